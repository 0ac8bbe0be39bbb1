/*
 * Registers a new account from a name, email and password form: signUp first requires the
 * phone-state permission, then validates the fields and hands off to createUser, which asks
 * Firebase Authentication to create the account asynchronously. On success, addUser builds a
 * device fingerprint from the first SIM's IMSI and several Build fields, saves it in private
 * preferences, and writes a User record under users/<uid> in the Realtime Database before
 * HomeActivity opens. The static operationEnCours flag is set when the progress dialog opens and
 * cleared when it closes, so a second tap cannot start another request while one is pending. If
 * the permission is denied, an explanation dialog is shown instead.
 */
package apax.hamed.qbacdz.activities.Auth;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import apax.hamed.qbacdz.Dialogs.DialogExplainPermissions;
import apax.hamed.qbacdz.Models.User;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.TelephonyInfo;
import apax.hamed.qbacdz.activities.HomeActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.tfb.fbtoast.FBToast;

import java.util.regex.Pattern;

public class SignUpActivity extends AppCompatActivity {
    private static final String TAG = "SignUpActivity";

    private FirebaseAuth mAuth;
    private DatabaseReference mDatabase;
    EditText mName, mEmail, mPassword, mPhone, mConfirmPassword;
    TextView tv_sign_up_message;
    Button btnSignUp;

    String Name, Email, Password, ConfirmPassword;
    SharedPreferences.Editor editprefActivation;

    SweetAlertDialog mConnextionEncours;
    /**
     * Public and static, so one value is shared by every instance of this activity for as long as
     * the process lives; while it is true, signUp ignores new requests.
     */
    public static boolean operationEnCours = false;
    /**
     * Read once in onCreate; the sign-up flow below does not use it and calls
     * mAuth.getCurrentUser() again after creation.
     */
    FirebaseUser currentUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        mName = findViewById(R.id.mNom);
        mEmail = findViewById(R.id.mEmail);
        mPassword = findViewById(R.id.mPassword);
        mConfirmPassword = findViewById(R.id.mPasswordConfirmation);
        btnSignUp = findViewById(R.id.btn_mSignUp);
        tv_sign_up_message = findViewById(R.id.tv_sign_up_message);

        // Uses whatever typeface Constants.custom_font_ar holds at this point for every input and
        // label on the screen.
        mName.setTypeface(Constants.custom_font_ar);
        mConfirmPassword.setTypeface(Constants.custom_font_ar);
        mEmail.setTypeface(Constants.custom_font_ar);
        mPassword.setTypeface(Constants.custom_font_ar);
        btnSignUp.setTypeface(Constants.custom_font_ar);
        tv_sign_up_message.setTypeface(Constants.custom_font_ar);

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    private void signUp() {
        // The permission is checked before any validation because addUser later reads the SIM
        // IMSI; without it the else branch requests it, and onRequestPermissionsResult calls
        // signUp again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Values are trimmed, so a field holding only spaces counts as empty, and leading or
            // trailing spaces in the password are dropped before they reach Firebase.
            Name = mName.getText().toString().trim();
            Email = mEmail.getText().toString().trim();
            Password = mPassword.getText().toString().trim();
            ConfirmPassword = mConfirmPassword.getText().toString().trim();

            if (!Name.isEmpty() && !Email.isEmpty() && !Password.isEmpty() && !ConfirmPassword.isEmpty()) {
                // SignInActivity.isValidEmail only checks the format; Firebase can still reject
                // the address, and createUser reports that case separately.
                if (SignInActivity.isValidEmail(Email)) {
                    if (Password.equals(ConfirmPassword)) {
                        boolean bonNom = false;

                        // The character class lists forbidden punctuation, and find() matches
                        // anywhere in the name, so "Ali-B" is rejected for its hyphen while
                        // letters, digits, spaces and underscores pass.
                        Pattern p = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
                        if (p.matcher(Name).find()) {
                            FBToast.warningToast(this, "Opération echoué !\n ne doit pas contenir de caractères spéciaux. ", FBToast.LENGTH_SHORT);
                        } else {
                            bonNom = true;
                        }

                        // Both conditions must hold: a bad name only produces the toast above, and
                        // a pending request (operationEnCours true) turns the tap into a silent
                        // no-op.
                        if (bonNom && !operationEnCours) {
                            operationEnCours = true;
                            showDialogLoading();
                            createUser(Name, Email, Password);
                        }
                    } else {
                        FBToast.warningToast(this, "" + getString(R.string.password_non_identique), FBToast.LENGTH_LONG);
                    }
                } else {
                    FBToast.warningToast(this, "" + getString(R.string.invalid_email), FBToast.LENGTH_LONG);
                }
            } else {
                FBToast.warningToast(this, getString(R.string.champs_vide), FBToast.LENGTH_LONG);
            }
        } else {
            // Request code 1 is the code onRequestPermissionsResult matches; on retry the fields
            // are read again, not carried over from this call.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }


    /**
     * Starts account creation asynchronously; the listener runs later on the main thread, so the
     * loading dialog opened by signUp stays visible until a branch below calls closeDialogLoading.
     */
    public void createUser(final String user_name, final String user_email, final String user_password) {
        mAuth.createUserWithEmailAndPassword(user_email, user_password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign up success, store the new user and open the home screen
                            FirebaseUser user = mAuth.getCurrentUser();
                            // addUser runs before navigation, but its database write is not
                            // awaited, so HomeActivity can open while that write is still in
                            // flight.
                            if (user != null) {
                                String uid = user.getUid();
                                addUser(uid, user_name, user_email);
                                SignInActivity.closeLogin();
                                closeDialogLoading();
                                startActivity(new Intent(SignUpActivity.this, HomeActivity.class));
                                finish();
                            }
                        } else {
                            closeDialogLoading();
                            // If sign up fails, display a message to the user.
                            try {
                                // Rethrows the task's failure so the catch clauses can sort it by
                                // type; a null exception would become a NullPointerException and
                                // land in the final generic clause, which also logs the message.
                                throw task.getException();
                            } catch (FirebaseAuthWeakPasswordException e) {
                                FBToast.warningToast(SignUpActivity.this, getString(R.string.error_weak_password), FBToast.LENGTH_SHORT);
                            } catch (FirebaseAuthInvalidCredentialsException e) {
                                // FirebaseAuthWeakPasswordException is a subclass of this type,
                                // which is why it has to be caught first in the clause above.
                                FBToast.warningToast(SignUpActivity.this, getString(R.string.error_invalid_email), FBToast.LENGTH_SHORT);
                            } catch (FirebaseAuthUserCollisionException e) {
                                FBToast.warningToast(SignUpActivity.this, getString(R.string.error_user_exists), FBToast.LENGTH_SHORT);
                            } catch (FirebaseNetworkException e) {
                                FBToast.errorToast(SignUpActivity.this, getString(R.string.error_connexion_verification), FBToast.LENGTH_LONG);
                            } catch (Exception e) {
                                Log.e(TAG, "" + e.getMessage());
                                FBToast.errorToast(SignUpActivity.this, getString(R.string.opp_failed), FBToast.LENGTH_LONG);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Builds the activation fingerprint and the user record; createUser calls it after Firebase
     * has created the account, so uid is the new account's id.
     */
    public void addUser(String uid, String userName, String userEmail) {
        // Create a new user entry at /users/$uid

        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(this);
        String imsiSIM1 = telephonyInfo.getImsiSIM1();
        // The fingerprint is a plain concatenation with no separators: the SIM1 IMSI followed by
        // Build DEVICE, PRODUCT, BRAND, MANUFACTURER and MODEL; a null IMSI becomes the text
        // "null" at the front, and the result is also kept in the shared Constants.DATA_3.
        Constants.DATA_3 = imsiSIM1 + Build.DEVICE + Build.PRODUCT + Build.BRAND + Build.MANUFACTURER + Build.MODEL;

        SharedPreferences prefa = getSharedPreferences(Constants.myPrefActivation, MODE_PRIVATE);
        editprefActivation = prefa.edit();
        // Stores the fingerprint under infoActivation and resets codeActivation to an empty
        // string; apply() writes the preferences asynchronously.
        editprefActivation.putString("infoActivation", Constants.DATA_3);
        editprefActivation.putString("codeActivation", "");
        editprefActivation.apply();
        // Arguments follow the User constructor's order: uid, name, email, the literal "off", a
        // device description joined with " / ", the model, the fingerprint and an empty trailing
        // value; each "" + prefix turns a null into the text "null" instead of passing null.
        User user = new User(
                "" + uid, "" + userName, "" + userEmail, "" + "off",
                Build.DEVICE + " / " + Build.PRODUCT + " / " + Build.BRAND + " / " +
                        Build.MANUFACTURER,
                Build.MODEL,
                "" + Constants.DATA_3, ""
        );

        // Gets the root reference again, replacing the one assigned in onCreate.
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Overwrites whatever is stored at users/<uid> with the serialized User; the returned task
        // is not observed, so a failed write is not reported here.
        mDatabase.child("users").child(uid).setValue(user);
    }


    /**
     * Sets operationEnCours again (signUp has already set it) and shows a non-cancelable progress
     * dialog, so the user cannot dismiss it while the request runs; closeDialogLoading is what
     * dismisses it.
     */
    private void showDialogLoading() {
        operationEnCours = true;
        mConnextionEncours = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mConnextionEncours.setContentText(getString(R.string.Patienter));
        mConnextionEncours.setTitleText(getString(R.string.opp_encours));
        mConnextionEncours.getProgressHelper().setBarColor(getResources().getColor(R.color.green_trans));
        mConnextionEncours.setCancelable(false);
        mConnextionEncours.show();
        // The title and content views are looked up after show(), once the dialog's layout exists;
        // the null checks cover a layout that lacks these ids.
        TextView title = mConnextionEncours.findViewById(R.id.title_text);
        if (title != null) {
            title.setTypeface(Constants.custom_font_ar);
            // The width is 90% of the screen width from SignInActivity.getDeviceMetrics; for
            // example, 1080 px gives (int) 972.0 = 972 px.
            title.setWidth((int) (SignInActivity.getDeviceMetrics(this).widthPixels * 0.9));

        }
        TextView content = mConnextionEncours.findViewById(R.id.content_text);
        if (content != null) {
            content.setTypeface(Constants.custom_font_ar);
        }
    }

    /**
     * Clears the busy flag before dismissing so a new sign-up can start; mConnextionEncours must
     * already have been created by showDialogLoading.
     */
    private void closeDialogLoading() {
        operationEnCours = false;
        mConnextionEncours.dismissWithAnimation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the code sent from signUp, is handled; any other code is ignored.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted: retry the sign up.
                    signUp();
                } else {
                    // Permission denied: explain why it is needed.
                    DialogExplainPermissions dialogPermissions = new DialogExplainPermissions(this);
                    // Because the dialog is not cancelable, the back key and touches outside it do
                    // not dismiss it.
                    dialogPermissions.setCancelable(false);
                    dialogPermissions.show();
                }
                return;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
