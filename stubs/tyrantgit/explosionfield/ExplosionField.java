// Stand-in for tyrantgit.explosionfield.ExplosionField (ExplosionField library): a view laid over
// the activity's content that scatters a view's colours as fading dots while the view shrinks and
// fades out; the view is left at scale 0 and alpha 0.
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {

    private static final int DOTS = 30;

    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    private static class Explosion {
        final float[] x = new float[DOTS], y = new float[DOTS], vx = new float[DOTS], vy = new float[DOTS];
        final int[] color = new int[DOTS];
        float t;
        ValueAnimator animator;
    }

    private ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        content.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        int[] here = new int[2], there = new int[2];
        getLocationOnScreen(here);
        view.getLocationOnScreen(there);
        int w = view.getWidth(), h = view.getHeight();
        Bitmap shot = null;
        if (w > 0 && h > 0) {
            shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
        }
        float speed = 200 * getResources().getDisplayMetrics().density;
        final Explosion e = new Explosion();
        for (int i = 0; i < DOTS; i++) {
            int px = w > 0 ? random.nextInt(w) : 0, py = h > 0 ? random.nextInt(h) : 0;
            e.x[i] = there[0] - here[0] + px;
            e.y[i] = there[1] - here[1] + py;
            e.vx[i] = (random.nextFloat() - 0.5f) * 2 * speed;
            e.vy[i] = (random.nextFloat() - 0.8f) * speed;
            e.color[i] = shot != null ? shot.getPixel(px, py) : Color.GRAY;
        }
        e.animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1024);
        e.animator.addUpdateListener(a -> {
            e.t = (float) a.getAnimatedValue();
            invalidate();
        });
        e.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(e);
                invalidate();
            }
        });
        explosions.add(e);
        e.animator.start();
        view.animate().setDuration(150).setStartDelay(100).scaleX(0f).scaleY(0f).alpha(0f).start();
    }

    public void clear() {
        for (Explosion e : new ArrayList<>(explosions)) e.animator.cancel();
        explosions.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gravity = 300 * getResources().getDisplayMetrics().density;
        for (Explosion e : explosions) {
            for (int i = 0; i < DOTS; i++) {
                paint.setColor(e.color[i]);
                paint.setAlpha((int) (Color.alpha(e.color[i]) * (1 - e.t)));
                canvas.drawCircle(e.x[i] + e.vx[i] * e.t, e.y[i] + e.vy[i] * e.t + gravity * e.t * e.t, 3 + 5 * (1 - e.t), paint);
            }
        }
    }
}
