/*
 * Drives the sign-in and forgotten-password screens through the shared host. Each test starts a
 * screen, types into its fields, taps buttons and runs the looper. It then checks toasts, the
 * current auth user, the database and which screen the app asked for next. The helpers chain:
 * login fills the form and waits; logout confirms the home screen's logout dialog and then follows
 * to the sign-in screen the app requested, so later steps act on that new instance. Static flags
 * and cached lists in Constants outlive a test, so reset clears them before each one.
 */
package apax.hamed.qbacdz;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apax.hamed.qbacdz.Models.Saved;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.Auth.ForgetPasswordActivity;
import apax.hamed.qbacdz.activities.Auth.SignInActivity;

import static org.junit.Assert.*;

public class SignInTest extends ScreenTestBase {

    @Before
    public void reset() {
        // The flag is static and would keep whatever value an earlier test left in it.
        SignInActivity.operationEnCours = false;
        Constants.mSaved = null;
        // The lists start empty rather than holding an earlier test's data, so
        // offlineModeNeedsFullCache begins with nothing cached.
        Constants.list_categories = new ArrayList<>();
        Constants.list_subcategories = new ArrayList<>();
        Constants.list_subcate_matiers = new ArrayList<>();
        Constants.list_modules = new ArrayList<>();
        Constants.list_quizzes = new ArrayList<>();
        Constants.list_users = new ArrayList<>();
        Constants.list_news = new ArrayList<>();
    }

    private void login(SignInActivity screen, String email, String password, boolean remember) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.rememberme)).setChecked(remember);
        // The 500 ms idle lets the auth answer and any follow-up screen request arrive before the
        // caller asserts.
        screen.findViewById(R.id.login).performClick();
        idle(500);
    }

    private SignInActivity logout(HomeActivity home) {
        home.findViewById(R.id.btnlogout).performClick();
        // The latest dialog is the confirmation that btnlogout just showed, and dialogBtn confirms
        // it. The user must be signed out before the requested sign-in screen is opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtn).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // follow returns a new SignInActivity, so callers must use the returned screen and not the
        // one they held before.
        return follow(SignInActivity.class);
    }

    private static String email(SignInActivity screen) {
        return ((EditText) screen.findViewById(R.id.email)).getText().toString();
    }

    // Good account opens HomeActivity; remember-me keeps the email for the next visit.
    @Test
    public void signInOpensHomeAndRemembersEmail() {
        SignInActivity screen = start(SignInActivity.class);
        login(screen, "amina@example.com", "amina123", true);
        // Finishing means the sign-in screen closed itself once home was requested.
        assertTrue(screen.isFinishing());
        assertEquals("user1", FirebaseAuth.getInstance().getCurrentUser().getUid());
        // The user's record must not hold a password field.
        assertNull(read("users/user1/password"));
        screen = logout(follow(HomeActivity.class));
        assertEquals("amina@example.com", email(screen));
    }

    // Empty field, malformed email, unknown account, wrong password refused; then the good one,
    // not remembered.
    @Test
    public void badInputRefusedThenGoodPasswordSignsIn() {
        SignInActivity screen = start(SignInActivity.class);
        // Each row holds an email, a password and the expected toast: empty email, empty password,
        // no '@', unknown account, and wrong password.
        String[][] cases = {
                {"", "amina123", app.getString(R.string.champs_vide)},
                {"amina@example.com", "", app.getString(R.string.champs_vide)},
                {"amina.example.com", "amina123", app.getString(R.string.invalid_email)},
                {"nobody@example.com", "amina123", app.getString(R.string.wrong_credentials)},
                {"amina@example.com", "wrong99", app.getString(R.string.wrong_credentials)}};
        for (String[] c : cases) {
            // Without this reset, a toast left by the previous case could satisfy this case's
            // assertion.
            ShadowToast.reset();
            login(screen, c[0], c[1], false);
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            // nextStarted removes the request it returns, so null here means no screen was asked
            // for during this case alone.
            assertNull(nextStarted());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertFalse(screen.isFinishing());
        }
        login(screen, "amina@example.com", "amina123", false);
        assertEquals("user1", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("", email(logout(follow(HomeActivity.class))));
    }

    // Offline button only when every cached list is filled; it opens HomeActivity without server actions.
    @Test
    public void offlineModeNeedsFullCache() {
        SignInActivity screen = start(SignInActivity.class);
        // The button stays hidden while the cached lists are empty.
        assertEquals(View.GONE, screen.findViewById(R.id.offline).getVisibility());
        login(screen, "amina@example.com", "amina123", false);
        HomeActivity home = follow(HomeActivity.class);
        // Refresh downloads the data and fills the cache; the 1000 ms idles give the database
        // answers time to arrive.
        idle(1000);
        home.findViewById(R.id.btnRefresh).performClick();
        idle(1000);
        screen = logout(home);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offline).getVisibility());

        screen.findViewById(R.id.offline).performClick();
        assertTrue(screen.isFinishing());
        home = follow(HomeActivity.class);
        // Only the offline path sets this flag; the lists it loads come from the saved cache, here
        // three categories.
        assertTrue(Constants.modeOffline);
        assertEquals(3, Constants.list_categories.size());
        // The refresh, new-question and logout buttons need the server, so all three are hidden
        // offline.
        for (int id : new int[]{R.id.btnRefresh, R.id.btnNewQ, R.id.btnlogout})
            assertEquals(View.GONE, home.findViewById(id).getVisibility());

        Saved s = Utils.get_Data(app);
        // Rewrites the saved cache with every value copied from s except the seventh argument,
        // which becomes an empty list. One empty list is enough to hide the offline button on the
        // next start.
        Utils.save_Data(new Saved(s.getDate(), s.getCategories(), s.getSubcategories(), s.getModules(),
                s.getQuizzes(), s.getPubs(), new ArrayList<>(), s.getSubcate_matiers()), app);
        screen = start(SignInActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.offline).getVisibility());
    }

    /**
     * Resets the toasts first, so the result is null when the tap shows no toast.
     */
    private static String send(ForgetPasswordActivity screen, String email) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.forgetEmail)).setText(email);
        screen.findViewById(R.id.recuperer_email_btn).performClick();
        idle(500);
        return ShadowToast.getTextOfLatestToast();
    }

    // The forgotten-password screen shows the remembered email; the mail sent, back to sign-in.
    @Test
    public void forgottenPasswordPrefilledAndSent() {
        SignInActivity screen = start(SignInActivity.class);
        // Remember-me is checked, so the forgotten-password screen can prefill the email.
        login(screen, "amina@example.com", "amina123", true);
        screen = logout(follow(HomeActivity.class));
        screen.findViewById(R.id.reset_password).performClick();
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        assertEquals("amina@example.com", ((EditText) forget.findViewById(R.id.forgetEmail)).getText().toString());
        // The prefilled email is sent without retyping it.
        forget.findViewById(R.id.recuperer_email_btn).performClick();
        idle(500);
        assertEquals(app.getString(R.string.opp_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
        // Only the forgotten-password screen closes; the sign-in screen under it stays.
        assertFalse(screen.isFinishing());
    }

    // Empty and malformed emails refused before any mail; an unknown account fails and the screen stays.
    @Test
    public void forgottenPasswordRefusals() {
        start(SignInActivity.class).findViewById(R.id.reset_password).performClick();
        ForgetPasswordActivity screen = follow(ForgetPasswordActivity.class);
        // Nobody signed in with remember-me during this test, so the field starts empty.
        assertEquals("", ((EditText) screen.findViewById(R.id.forgetEmail)).getText().toString());
        // Blank, spaces-only and '@'-less input all expect the same invalid_email message.
        for (String email : new String[]{"", "  ", "amina.example.com"}) {
            assertEquals(email, app.getString(R.string.invalid_email), send(screen, email));
            // No dialog may appear, because the screen refuses these inputs before any mail
            // request.
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(screen.isFinishing());
        }
        // The email is well formed but has no account, so the send fails with opp_failed.
        assertEquals(app.getString(R.string.opp_failed), send(screen, "nobody@example.com"));
        assertFalse(screen.isFinishing());
    }
}
