/*
 * Lets the user ask Firebase Authentication to send a password-reset email. On start, the email
 * field is prefilled from the login preferences. A tap is accepted only while operationEncors is
 * false. The trimmed address is checked for being non-empty and valid, then handed to fct_reset.
 * That method shows a progress dialog, sends the request and, when it completes, toasts the
 * outcome and closes the dialog, finishing the activity only on success. The click handler and the
 * dialog helpers share the operationEncors flag, so only one request is in flight at a time.
 */
package apax.hamed.qbacdz.activities.Auth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.tfb.fbtoast.FBToast;

public class ForgetPasswordActivity extends AppCompatActivity {
    String                  email                 = "";
    /**
     * Busy flag: set when a tap is accepted and by showDialogLoading, and cleared by
     * closeDialogLoading or by a failed validation. While it is true, taps are ignored.
     */
    boolean                 operationEncors       = false;
    SharedPreferences       prefLogin;
    SharedPreferences.Editor editprefLogin;
    EditText                 forgetEmail;
    TextView                 text_forgetemail;
    Button                   recuperer_email_btn;
    SweetAlertDialog         pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_email);
        recuperer_email_btn = findViewById(R.id.recuperer_email_btn);
        forgetEmail = findViewById(R.id.forgetEmail);
        text_forgetemail = findViewById(R.id.tv_forgetemail_message);

        recuperer_email_btn.setTypeface(Constants.custom_font_ar);
        forgetEmail.setTypeface(Constants.custom_font_ar);
        text_forgetemail.setTypeface(Constants.custom_font_ar);

        prefLogin = getSharedPreferences(Constants.myPrefLogin,MODE_PRIVATE);
        // A missing "savedEmail" key yields "", so the field then starts empty.
        email = prefLogin.getString("savedEmail","");
        if(email.isEmpty())
        {
            forgetEmail.setText(email);
        } else {
            forgetEmail.setText(email);
        }

        recuperer_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!operationEncors) {
                    // The flag is raised before validation, and each rejecting branch lowers it
                    // again so the user can correct the input and retry.
                    operationEncors = true;
                    // Send the reset mail only if the email is not empty and valid
                    Constants.myEmail = forgetEmail.getText().toString().trim();
                    // Emptiness is checked first; both the empty and the invalid case show the
                    // same invalid_email error.
                    if (!Constants.myEmail.isEmpty()) {
                        if (SignInActivity.isValidEmail(Constants.myEmail) == true ) {
                            fct_reset(Constants.myEmail);
                        } else {
                            FBToast.errorToast(ForgetPasswordActivity.this, "" + getString(R.string.invalid_email), FBToast.LENGTH_LONG);
                            operationEncors = false;
                        }
                    } else {
                        FBToast.errorToast(ForgetPasswordActivity.this, "" + getString(R.string.invalid_email), FBToast.LENGTH_LONG);
                        operationEncors = false;
                    }
                }
            }
        });

    }


    /**
     * Runs asynchronously: the dialog is shown first, then Firebase calls the listener when the
     * request finishes. Both outcomes close the dialog, which also clears the busy flag. Only
     * success finishes the activity, so after a failure the user stays here and can tap again.
     */
    private void fct_reset(String email)
    {
        showDialogLoading();
        FirebaseAuth auth;
        auth = FirebaseAuth.getInstance();
        auth.sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            FBToast.successToast(ForgetPasswordActivity.this,getBaseContext().getString(R.string.opp_succeed), FBToast.LENGTH_SHORT);
                            closeDialogLoading();
                            finish();
                        } else {
                            FBToast.errorToast(ForgetPasswordActivity.this,getBaseContext().getString(R.string.opp_failed), FBToast.LENGTH_SHORT);
                            closeDialogLoading();
                        }
                    }
                });
    }

    private void showDialogLoading()
    {
        operationEncors = true;
        pDialog = new SweetAlertDialog(ForgetPasswordActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setContentText(getString(R.string.Patienter));
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.color_dialog));
        // The dialog cannot be dismissed with back, so it stays up until closeDialogLoading runs.
        pDialog.setCancelable(false);
        pDialog.show();
        TextView textView = (TextView) pDialog.findViewById(R.id.content_text);
        // The lookup by the library's content_text id may return null, so the font is applied only
        // when the view exists.
        if (null != textView) {
            textView.setTypeface(Constants.custom_font_ar);
        }
    }

    /**
     * Must follow showDialogLoading, which assigns pDialog; before that the field is null.
     */
    private void closeDialogLoading()
    {
        operationEncors = false;
        pDialog.dismissWithAnimation();
    }
}
