/*
 * Drives two activities in turn through Robolectric's ActivityController. The first is the
 * launcher, resolved from the package manager. The second is whatever the first one starts, found
 * by polling the shadow application's queue of started intents between slices of main-looper time.
 * The second activity's decor view is walked recursively for its texts and then drawn onto a
 * bitmap sized to its laid-out bounds.
 */
package apax.hamed.qbacdz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric, as an install with the manifest's permissions granted. Launches
 * the manifest's launcher activity, runs the main looper through its timers and animations until the next screen
 * shows, prints that screen's visible texts and writes its screenshot to target/start.png.
 * Run it with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Every MediaPlayer data source reports a 500 ms duration and no preparation delay, so any
        // sound the screens play can be prepared and run to completion under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the app's runtime permission checks pass without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Resolved from the manifest's MAIN/LAUNCHER entry; its component names the class that is
        // loaded by reflection below.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, post-create, resume and visible, so the splash is showing
        // and has scheduled its timers before the polling loop starts.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Showing: " + splash.getClass().getSimpleName());

        Intent next = null;
        // Up to 100 slices of 100 ms each, about ten seconds of looper time, stopping at the first
        // activity started.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the start screen never gave way");
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // One more second lets the new screen's posted work and animations settle before it is
        // read and drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        printTexts(shown.getWindow().getDecorView());

        View root = shown.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1 by 1 pixel, because createBitmap rejects a zero
        // width or height, as happens when the view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect, because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first in child order; a hidden view returns before recursing, so its whole subtree is
     * skipped, since isShown is false for it and for all of its descendants.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Empty text falls back to the hint in parentheses, so empty input fields still show
            // what they ask for; a TextView with neither prints nothing.
            if (text.length() > 0) System.out.println("  " + text);
            else if (hint != null) System.out.println("  (" + hint + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
