package apax.hamed.qbacdz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.content.pm.PackageManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import apax.hamed.qbacdz.Utils.Constants;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the screen tests: an install with the manifest's permissions granted, sounds known to the
 * media player, and the stand-in services started afresh from stubs/ for each test (the sandbox keeps
 * static state from one test to the next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected Application app;

    @Before
    public void host() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        forget(FirebaseDatabase.class);
        forget(FirebaseAuth.class);
        Constants.modeOffline = false;
        Constants.inFav = false;
    }

    private static void forget(Class<?> service) throws Exception {
        Field instance = service.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper for the given time: timers, animations and the database's answers. */
    protected static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(new Intent(app, screen), screen);
    }

    protected <T extends Activity> T start(Intent intent, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(500);
        return activity;
    }

    /** A finger on a list row: a tap, or a long press. */
    protected static void touch(RecyclerView rv, int position, boolean longPress) {
        rv.scrollToPosition(position);
        idle(100);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) idle(1000);
        rv.dispatchTouchEvent(MotionEvent.obtain(t, Math.max(t + 50, SystemClock.uptimeMillis()),
                longPress ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /** What the database holds at the path, read as the app reads it. */
    protected static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            public void onCancelled(DatabaseError error) { }
        });
        idle(200);
        return value[0];
    }

    /** The screen that the app asked for last, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Answers, as the system's prompt would, the permission request that the app made last. */
    protected void answerPermissions(Activity screen, boolean grant) {
        Intent request = nextStarted();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app).grantPermissions(names);
        else shadowOf(app).denyPermissions(names);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** Opens, as the system would, the screen that the app asked for; fails when it asked for another. */
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent next = nextStarted();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName()))
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + next);
        return start(next, screen);
    }
}
