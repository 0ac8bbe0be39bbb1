/*
 * Exercises the sign-up screen opened from sign-in. send fills the form and taps the button; fill
 * also waits for the answer. The tests check the created account, its users record, the toasts,
 * the phone-state permission flow and which screens close. open keeps the sign-in screen in a
 * field because a successful sign-up is expected to finish it too. Both screens' static operation
 * flags are cleared before each test because they outlive a test.
 */
package apax.hamed.qbacdz;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apax.hamed.qbacdz.Dialogs.DialogExplainPermissions;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.Auth.SignInActivity;
import apax.hamed.qbacdz.activities.Auth.SignUpActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends ScreenTestBase {

    /**
     * The single-permission array serves both to deny the permission and to compare against what
     * the screen requests.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Set by open, or directly in signUpEndsWhenScreenStopsMeanwhile. A successful sign-up must
     * finish this screen as well.
     */
    private SignInActivity signIn;

    @Before
    public void reset() {
        SignInActivity.operationEnCours = false;
        SignUpActivity.operationEnCours = false;
    }

    private SignUpActivity open() {
        signIn = start(SignInActivity.class);
        // Opening sign-up through the sign-in button lets follow check that sign-in requested
        // SignUpActivity.
        signIn.findViewById(R.id.signup).performClick();
        return follow(SignUpActivity.class);
    }

    private void fill(SignUpActivity screen, String name, String email, String password, String confirm) {
        send(screen, name, email, password, confirm);
        // The 500 ms idle gives account creation and the users write time to finish before
        // assertions.
        idle(500);
    }

    /** Types the form and taps sign-up, without waiting for the answer. */
    private static void send(SignUpActivity screen, String name, String email, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.mNom)).setText(name);
        ((EditText) screen.findViewById(R.id.mEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.mPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.mPasswordConfirmation)).setText(confirm);
        // No idle follows the tap, so signUpEndsWhenScreenStopsMeanwhile can stop the screen while
        // the request is still pending.
        screen.findViewById(R.id.btn_mSignUp).performClick();
    }

    // Good input creates the account, writes users/<uid>, opens HomeActivity and closes sign-in.
    @Test
    public void signUpCreatesAccountAndRecord() {
        SignUpActivity screen = open();
        fill(screen, "Nadia", "nadia@example.com", "nadia123", "nadia123");
        // The uid is not known in advance, so the record path is built from the signed-in user.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("nadia@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        @SuppressWarnings("unchecked")
        Map<String, Object> user = (Map<String, Object>) read("users/" + uid);
        assertEquals("Nadia", user.get("pseudonyme"));
        assertEquals("nadia@example.com", user.get("email"));
        // The record must not hold the password.
        assertFalse(user.containsKey("password"));
        assertTrue(screen.isFinishing());
        assertTrue(signIn.isFinishing());
        // follow throws unless HomeActivity was the requested screen, so this line is also an
        // assertion.
        follow(HomeActivity.class);
    }

    // The screen stopped while the sign-up is pending still ends it, so a next one can run.
    @Test
    public void signUpEndsWhenScreenStopsMeanwhile() {
        signIn = start(SignInActivity.class);
        // The screen is built directly rather than through open; setup runs create, start and
        // resume.
        ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class).setup();
        send(controller.get(), "Nadia", "nadia@example.com", "nadia123", "nadia123");
        // The screen is paused and stopped before any idle, so the sign-up answer arrives only
        // after onStop.
        controller.pause().stop();
        idle(500);
        // The flag is false again, so the operation ended despite the stop and a later sign-up is
        // not blocked.
        assertFalse(SignUpActivity.operationEnCours);
        assertEquals("Nadia", read("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/pseudonyme"));
        follow(HomeActivity.class);
    }

    // Each bad input gets its own message and creates nothing.
    @Test
    public void badInputRefused() {
        SignUpActivity screen = open();
        // Columns are name, email, password, confirmation and expected toast. The rows cover an
        // empty name, no '@', a mismatched confirmation, a '!' in the name, a five-character
        // password and an email that already has an account. A null toast means a substring check.
        String[][] cases = {
                {"", "nadia@example.com", "nadia123", "nadia123", app.getString(R.string.champs_vide)},
                {"Nadia", "nadia.example.com", "nadia123", "nadia123", app.getString(R.string.invalid_email)},
                {"Nadia", "nadia@example.com", "nadia123", "nadia124", app.getString(R.string.password_non_identique)},
                {"Nadia!", "nadia@example.com", "nadia123", "nadia123", null},
                {"Nadia", "nadia@example.com", "nad12", "nad12", app.getString(R.string.error_weak_password)},
                {"Nadia", "amina@example.com", "nadia123", "nadia123", app.getString(R.string.error_user_exists)}};
        for (String[] c : cases) {
            ShadowToast.reset();
            fill(screen, c[0], c[1], c[2], c[3]);
            String toast = ShadowToast.getTextOfLatestToast();
            // Only the phrase about special characters is checked, not the whole message.
            if (c[4] == null) assertTrue(c[0], toast != null && toast.contains("caractères spéciaux"));
            else assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[4], toast);
            assertFalse(screen.isFinishing());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
        // After all six refusals the app has asked for no screen at all.
        assertNull(nextStarted());
    }

    // Phone-state permission refused: DialogExplainPermissions; retry asks again and, granted, signs up; cancel closes.
    @Test
    public void refusedPhonePermissionExplained() {
        // The permission is denied before the screen opens, so the sign-up tap must request it.
        shadowOf(app).denyPermissions(PHONE);
        SignUpActivity screen = open();
        fill(screen, "Nadia", "nadia@example.com", "nadia123", "nadia123");
        assertArrayEquals(PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // Feeds a denial back to the screen as the system prompt would, which should bring up the
        // explanation dialog.
        answerPermissions(screen, false);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogExplainPermissions && dialog.isShowing());
        assertEquals(app.getString(R.string.request_readphone),
                ((TextView) dialog.findViewById(R.id.myrequest_text)).getText().toString());

        // Retry must request the permission again; answerPermissions reads that new request, and
        // granting it lets the pending sign-up run.
        dialog.findViewById(R.id.btn_ressayer).performClick();
        answerPermissions(screen, true);
        idle(500);
        assertEquals("nadia@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        follow(HomeActivity.class);

        FirebaseAuth.getInstance().signOut();
        shadowOf(app).denyPermissions(PHONE);
        screen = open();
        // The fields are left empty, yet a permission request is still expected, since
        // answerPermissions reads it from the started intents.
        screen.findViewById(R.id.btn_mSignUp).performClick();
        answerPermissions(screen, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
