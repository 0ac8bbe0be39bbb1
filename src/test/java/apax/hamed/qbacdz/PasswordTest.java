/*
 * Drives both password-change screens through one table of entry pairs and checks the toast each
 * pair leaves. It also checks that the last pair, the only accepted one, leaves exactly one
 * loading SweetAlertDialog showing.
 */
package apax.hamed.qbacdz;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apax.hamed.qbacdz.activities.Auth.NewPasswordActivity;
import apax.hamed.qbacdz.activities.Auth.ResetPasswordActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.*;

public class PasswordTest extends ScreenTestBase {

    private void checkNewPassword(Class<? extends Activity> type, int password, int confirm, int button) {
        Activity screen = start(type);
        // Each row holds the password, the confirmation and the expected latest toast, where null
        // means no toast. " abc12 " is still five characters once trimmed, so it is rejected,
        // while "abc123 " matches "abc123" after trimming and is accepted.
        String[][] cases = {{"abc123", "abc124", app.getString(R.string.password_non_identique)},
                {"abc12", "abc12", app.getString(R.string.password_length)},
                {" abc12 ", "abc12", app.getString(R.string.password_length)},
                {"abc123", "abc123 ", null}};
        for (String[] c : cases) {
            // Without the reset, a row expecting null would see the previous row's message.
            ShadowToast.reset();
            ((EditText) screen.findViewById(password)).setText(c[0]);
            ((EditText) screen.findViewById(confirm)).setText(c[1]);
            screen.findViewById(button).performClick();
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof SweetAlertDialog && loading.isShowing());
        // Only the final accepted row may open a dialog; a rejected row that opened one would push
        // this count above 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    // Both screens check both entries (equal, six characters or more, trimmed) before the loading dialog.
    @Test
    public void newPasswordScreensCheckBothEntries() {
        checkNewPassword(ResetPasswordActivity.class, R.id.new_password, R.id.new_password_confirmation,
                R.id.btn_update_password);
        // Clears the first screen's dialogs so the count of 1 applies to the second screen alone.
        ShadowDialog.reset();
        checkNewPassword(NewPasswordActivity.class, R.id.newPassword, R.id.newPasswordConfirmation,
                R.id.btn_updatePassword);
    }
}
