// Stand-in for tyrantgit.explosionfield.ExplosionField (ExplosionField library), plain: no particles
// are drawn; an exploded view shrinks and fades away, and ends at scale 0 and alpha 0.
package tyrantgit.explosionfield;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class ExplosionField extends View {

    private final List<View> exploding = new ArrayList<>();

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
        exploding.add(view);
        view.animate().setDuration(150).setStartDelay(100).scaleX(0f).scaleY(0f).alpha(0f).start();
    }

    /** Stops the explosions still running, so that what the caller sets on their views stays. */
    public void clear() {
        for (View view : exploding) view.animate().cancel();
        exploding.clear();
    }
}
