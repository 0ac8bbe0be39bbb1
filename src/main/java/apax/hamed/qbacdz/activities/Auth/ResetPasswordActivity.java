/*
 * Reset-password screen that collects a new password and its confirmation from the
 * activity_reset_password layout. A tap is ignored while operationEncors is true. Otherwise both
 * entries are trimmed and compared, then checked for a minimum length of 6. Either failure lowers
 * the flag and shows a warning, and success shows a progress dialog.
 */
package apax.hamed.qbacdz.activities.Auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tfb.fbtoast.FBToast;

public class ResetPasswordActivity extends AppCompatActivity {
    Button btnUpdatePassword;
    EditText newPassword, newPasswordConfirmation;
    SweetAlertDialog pDialog;
    /**
     * Guards against repeated taps. It is cleared only on validation failure, so after the dialog
     * appears further taps do nothing.
     */
    boolean operationEncors = false;
 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        newPasswordConfirmation = findViewById(R.id.new_password_confirmation);
        newPassword = findViewById(R.id.new_password);

        btnUpdatePassword = findViewById(R.id.btn_update_password);
        btnUpdatePassword.setOnClickListener(

            new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        if (!operationEncors) {
                            operationEncors = true;
                            String password_confirmation = newPasswordConfirmation.getText().toString().trim();
                            String password = newPassword.getText().toString().trim();
                            // A mismatch is reported before length is checked. Example: "secret1"
                            // and "secret2" give password_non_identique. "pass" twice gives
                            // password_length, since 4 < 6. "secret1" twice passes.
                            if (password.equals(password_confirmation)) {
                                if (password.length() >= 6) {
                                    showDialogLoading();
                                } else {
                                    operationEncors = false;
                                    FBToast.warningToast(ResetPasswordActivity.this, "" + getString(R.string.password_length), FBToast.LENGTH_LONG);
                                }
                            } else {
                                operationEncors = false;
                                FBToast.warningToast(ResetPasswordActivity.this, "" + getString(R.string.password_non_identique), FBToast.LENGTH_LONG);
                            }
                        }

                }
            }

        );
    }
    /**
     * The dialog is non-cancelable and uses Constants.custom_font for its text when the
     * content_text view is found.
     */
    private void showDialogLoading()
    {
        pDialog = new SweetAlertDialog(ResetPasswordActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setContentText(getString(R.string.laoding));
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.color_dialog));
        pDialog.setCancelable(false);
        pDialog.show();
        TextView textView = (TextView) pDialog.findViewById(R.id.content_text);
        if (null != textView) {
            textView.setTypeface(Constants.custom_font);
        }
    }
}
