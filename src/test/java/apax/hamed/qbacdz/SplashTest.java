/*
 * Checks the splash screen's launch path. It loads fonts into Constants and animates the logo.
 * When storage permissions are missing it first asks for them. It then asks for the sign-in or
 * home screen depending on the signed-in user and their record. waitNext polls the
 * started-activity queue while advancing the looper, because the next screen is requested only
 * after a delay.
 */
package apax.hamed.qbacdz;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.SplashActivity;
import apax.hamed.qbacdz.activities.Auth.SignInActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends ScreenTestBase {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void clear() {
        // The chained assignment nulls all three fonts, so each test sees them loaded afresh.
        Constants.custom_font_ar = Constants.custom_font_1 = Constants.tachkiliFont = null;
    }

    /**
     * Polls at most 100 times, 100 ms each, so 10 s of looper time in all. Returns the class name
     * of the first screen requested, or null.
     */
    private String waitNext() {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle(100);
            next = nextStarted();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    // Nobody signed in: fonts loaded, logo animated, then SignInActivity.
    @Test
    public void startGoesToSignInWhenNobodySignedIn() {
        // Only create has run, so the logo animation is checked before start and resume.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.logo_img).getAnimation());
        controller.start().resume().visible();
        assertNotNull(Constants.custom_font_ar);
        assertNotNull(Constants.custom_font_1);
        assertNotNull(Constants.tachkiliFont);
        // The base host granted storage, so no permission dialog should appear.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SignInActivity.class.getName(), waitNext());
        assertTrue(splash.isFinishing());
    }

    // A signed-in user whose users/<uid> holds pseudonyme and email goes home; one without, to sign-in.
    @Test
    public void signedInUserGoesHomeOnlyWithRecord() {
        // Signs in before the splash starts, so its check finds a current user whose record
        // exists.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("amina@example.com", "amina123");
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), waitNext());
        assertTrue(splash.isFinishing());

        // Creating this account makes it the current user. It has no users record yet, so the
        // splash must choose sign-in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("nadia@example.com", "nadia123");
        start(SplashActivity.class);
        assertEquals(SignInActivity.class.getName(), waitNext());
    }

    // Recreated while it shows, as on a rotation, the splash still goes on.
    @Test
    public void recreatedSplashStillGoesOn() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(500);
        // Recreating after 500 ms must not restart the splash or send it in two directions.
        controller.recreate();
        assertEquals(SignInActivity.class.getName(), waitNext());
        assertTrue(controller.get().isFinishing());
        // After waitNext took the single request, 5 s more must bring no second one from the old
        // instance.
        idle(5000);
        assertNull(nextStarted());
    }

    // Storage permissions missing: dialog, request; refused closes the app, granted goes on.
    @Test
    public void missingStoragePermissionsAskedAndRefusalCloses() {
        // Only storage is denied, so the splash shows its explanation dialog before requesting
        // permissions.
        shadowOf(app).denyPermissions(STORAGE);
        SplashActivity splash = start(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title goes through ArabicReshape, so the expected string is reshaped the same way.
        assertEquals(ArabicReshape.reshape(app.getString(R.string.permissionTitle)),
                ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        answerPermissions(splash, false);
        // A refusal finishes the splash, and no screen follows even after 5 s.
        assertTrue(splash.isFinishing());
        idle(5000);
        assertNull(nextStarted());

        SplashActivity again = start(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        answerPermissions(again, true);
        assertFalse(again.isFinishing());
        assertEquals(SignInActivity.class.getName(), waitNext());
    }
}
