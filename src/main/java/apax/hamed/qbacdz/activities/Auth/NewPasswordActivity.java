/*
 * Screen where the user types a new password twice. A tap is accepted only while operationEncors
 * is false. Both entries are trimmed, must be equal and must be at least 6 characters long.
 * Failing either check lowers the flag and shows a warning toast. When both checks pass, a
 * progress dialog is shown.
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

public class NewPasswordActivity extends AppCompatActivity {
    EditText                newPasswordConfirmation, newPassword;
    TextView                tv_reset_password_message;
    Button                  btn_updatePassword;
    /**
     * Raised on each accepted tap and lowered only when validation fails. Once the dialog is
     * shown, the flag stays true and later taps are ignored.
     */
    boolean                 operationEncors = false;
    SweetAlertDialog        pDialog;
 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

     newPasswordConfirmation = findViewById(R.id.newPasswordConfirmation);
     newPassword = findViewById(R.id.newPassword);
     tv_reset_password_message = findViewById(R.id.tv_reset_password_message);
     btn_updatePassword = findViewById(R.id.btn_updatePassword);
     tv_reset_password_message.setTypeface(Constants.custom_font_ar);
     newPassword.setTypeface(Constants.custom_font_ar);
     newPasswordConfirmation.setTypeface(Constants.custom_font_ar);

     btn_updatePassword.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             if (!operationEncors) {
                 operationEncors = true;
                 String password_confirmation = newPasswordConfirmation.getText().toString().trim();
                 String password = newPassword.getText().toString().trim();
                 // Equality is checked before length, so two short but different entries get the
                 // mismatch warning. Example: "abc12" in both fields trims equal, but its length 5
                 // < 6 gives the password_length warning. " abc123" and "abc123" both trim to
                 // "abc123", pass both checks and show the dialog.
                 if (password.equals(password_confirmation)) {
                     if (password.length() >= 6) {
                         showDialogLoading();
                     } else {
                         operationEncors = false;
                         FBToast.warningToast(NewPasswordActivity.this, "" + getString(R.string.password_length), FBToast.LENGTH_LONG);
                     }
                 } else {
                     operationEncors = false;
                     FBToast.warningToast(NewPasswordActivity.this, "" + getString(R.string.password_non_identique), FBToast.LENGTH_LONG);
                 }
             }

                  }
     });


    }

    /**
     * A non-cancelable dialog using Constants.custom_font, while the input fields use
     * custom_font_ar. The content_text view is null-checked because the lookup may fail.
     */
    private void showDialogLoading() {
        pDialog = new SweetAlertDialog(NewPasswordActivity.this, SweetAlertDialog.PROGRESS_TYPE);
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
