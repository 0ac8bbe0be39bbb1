/*
 * Runs the email and password sign-in screen on Firebase Authentication and sends the user on to
 * HomeActivity. onCreate loads the cached data from Utils.get_Data into the shared Constants lists
 * and shows the offline button only when those lists are filled. It also restores a remembered
 * email and wires the buttons. A login tap checks the fields, then login() signs in asynchronously
 * and routes on the result. The static operationEnCours flag blocks repeated login and
 * reset-password taps until an attempt ends, a check fails or the screen stops. onStart skips the
 * screen when Firebase already reports a signed-in user.
 */
package apax.hamed.qbacdz.activities.Auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.HomeActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tfb.fbtoast.FBCustomToast;
import com.tfb.fbtoast.FBToast;

import java.util.ArrayList;

/**
 * The static LoginAct reference lets other screens finish this activity through closeSignIn or
 * closeLogin.
 */
public class SignInActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    private FirebaseAuth mAuth;
    TextView mForget, mSignUp;
    EditText mEmail, mPassword;
    CheckBox mRememberMe;
    Button mLogin;
    private DatabaseReference mDatabase;
    Button mOffline;
    public static ProgressBar loading_bar;
    /**
     * Static, so it outlives this instance; it is set when a login or reset-password action starts
     * and cleared by closeDialogLoading, onStop or a failed field check.
     */
    public static boolean operationEnCours = false;
    /**
     * Holds the most recently created instance, so the static close methods finish that one.
     */
    public static SignInActivity LoginAct;
    int count = 0;
    SweetAlertDialog mConnextionEncours;

    SharedPreferences prefLogin;
    SharedPreferences.Editor editprefLogin;

    FirebaseUser currentUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        mAuth = FirebaseAuth.getInstance();
        // Read once here, before onStart runs, so the automatic skip in onStart uses the session
        // as it stood when the screen was created.
        currentUser = mAuth.getCurrentUser();

        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Clears the identity left by an earlier session; login and onStart fill these again.
        Utils.userName = null;
        Utils.userEmail = null;
        loading_bar = (ProgressBar) findViewById(R.id.loading_bar);
        // Below API 21 the spinner is tinted through a DrawableCompat wrap and unwrap; newer
        // versions apply the same color as an SRC_IN color filter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable progressDrawable = DrawableCompat.wrap(loading_bar.getIndeterminateDrawable());
            DrawableCompat.setTint(progressDrawable, ContextCompat.getColor(this, R.color.mColorET));
            loading_bar.setIndeterminateDrawable(DrawableCompat.unwrap(progressDrawable));
        } else
            loading_bar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.mColorET), PorterDuff.Mode.SRC_IN);


        LoginAct = this;
        mForget = (TextView) findViewById(R.id.reset_password);
        mSignUp = (TextView) findViewById(R.id.signup);
        mEmail = (EditText) findViewById(R.id.email);
        mPassword = (EditText) findViewById(R.id.password);
        mRememberMe = (CheckBox) findViewById(R.id.rememberme);
        mLogin = (Button) findViewById(R.id.login);
        mOffline = (Button) findViewById(R.id.offline);
        // Hidden by default; it is shown again below only when the cache is complete.
        mOffline.setVisibility(View.GONE);


        // When this returns null the Constants lists are not reassigned, and the check below reads
        // whatever they already hold.
        Constants.mSaved = Utils.get_Data(this);

        if (Constants.mSaved != null) {
            Constants.list_categories = Constants.mSaved.getCategories();
            Constants.list_subcategories = Constants.mSaved.getSubcategories();
            Constants.list_quizzes = Constants.mSaved.getQuizzes();
            Constants.list_news = Constants.mSaved.getPubs();
            Constants.list_users = Constants.mSaved.getUsers();
			Constants.list_modules = Constants.mSaved.getModules();
            Constants.list_subcate_matiers = Constants.mSaved.getSubcate_matiers();
        }

        // Offline mode is only offered when every cached list has content
        if ((Constants.list_categories.size() != 0)
                && (Constants.list_subcategories.size() != 0)
                && (Constants.list_subcate_matiers.size() != 0)
				&& (Constants.list_modules.size() != 0)
                && (Constants.list_quizzes.size() != 0)
                && (Constants.list_users.size() != 0)) {
            // list_news is copied above but takes no part in this check, so an empty news list
            // does not hide the button.
            mOffline.setVisibility(View.VISIBLE);
        }


        mLogin.setTypeface(Constants.custom_font_ar);
        mOffline.setTypeface(Constants.custom_font_ar);
        mForget.setTypeface(Constants.custom_font_ar);
        mSignUp.setTypeface(Constants.custom_font_ar);
        mEmail.setTypeface(Constants.custom_font_ar);
        mPassword.setTypeface(Constants.custom_font_ar);
        mRememberMe.setTypeface(Constants.custom_font_ar);


        mForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a double tap from opening two reset screens; the flag stays set until
                // onStop runs as that screen covers this one.
                if (!operationEnCours) {
                    operationEnCours = true;
                    Intent intent = new Intent(SignInActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent);
                }

            }
        });

        mSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not guarded by operationEnCours, unlike login and reset-password.
                Intent intent = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });

        mOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared offline flag before opening HomeActivity; finish removes this
                // screen from the back stack.
                Constants.modeOffline = true;
                Intent intent = new Intent(SignInActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // Fetch Email
        prefLogin = getSharedPreferences(Constants.myPrefLogin, Context.MODE_PRIVATE);
        // The empty default means nothing was saved, and the field stays blank; a value is stored
        // only after a successful login with remember-me checked.
        String KeySavedEmail = prefLogin.getString("savedEmail", "");
        if (!KeySavedEmail.isEmpty()) {
            mEmail.setText(KeySavedEmail);
        }


        // On Click Listeners
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!operationEnCours) {
                    // The flag is set before validation; every early exit below clears it again,
                    // while the login path keeps it set until closeDialogLoading.
                    operationEnCours = true;
                    // Stored in shared Constants; the success handler saves Constants.myEmail, not
                    // its parameter, as the remembered email.
                    Constants.myEmail = mEmail.getText().toString();
                    Constants.myPass = mPassword.getText().toString();


                    if (!Constants.myEmail.isEmpty() && !Constants.myPass.isEmpty()) {

                        if (isValidEmail(Constants.myEmail)) {
                            login(Constants.myEmail, Constants.myPass);
                        } else {
                            operationEnCours = false;
                            FBToast.warningToast(SignInActivity.this, getString(R.string.invalid_email), FBToast.LENGTH_LONG);
                        }
                    } else {
                        // Both branches show the same empty-field warning; they differ only in
                        // which field was found empty first.
                        if (Constants.myEmail.isEmpty()) {



                            FBCustomToast customToast=new FBCustomToast(SignInActivity.this);
                            customToast.setMsg("This is Custom Toast");

                            customToast.setTypeface(Constants.custom_font_ar);

                            FBToast.warningToast(SignInActivity.this, getString(R.string.champs_vide), FBToast.LENGTH_LONG);
                        } else if (Constants.myPass.isEmpty()) {
                            FBToast.warningToast(SignInActivity.this, getString(R.string.champs_vide), FBToast.LENGTH_LONG);
                        }
                        operationEnCours = false;
                    }
                }


            }
        });


    }


    /**
     * Shows the blocking progress dialog and refreshes the auth and database references. It then
     * clears the identity statics and starts the sign-in. The completion listener runs later on
     * the main thread and either opens HomeActivity or shows an error toast.
     */
    private void login(String user_email, String user_password) {
        Log.e(TAG, "login:   **********user_email " + user_email);

        showDialogLoading();
        mAuth = FirebaseAuth.getInstance();

        currentUser = mAuth.getCurrentUser();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        Utils.userName = null;
        Utils.userEmail = null;

        mAuth.signInWithEmailAndPassword(user_email, user_password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {


                        if (task.isSuccessful()) {



                            FirebaseUser currentUser = mAuth.getCurrentUser();
                            // Enregistrer l'email.
                            editprefLogin = getSharedPreferences(Constants.myPrefLogin, Context.MODE_PRIVATE).edit();

                            // Remember-me is read when the request completes, not when login was
                            // tapped, so toggling it while the request is in flight changes what
                            // is saved. When it is unchecked, any saved email is erased, so the
                            // next launch starts with a blank field.
                            if (mRememberMe.isChecked() && !user_email.isEmpty()) {
                                editprefLogin = getSharedPreferences(Constants.myPrefLogin, Context.MODE_PRIVATE).edit();
                                editprefLogin.putString("savedEmail", Constants.myEmail);
                                editprefLogin.apply();
                            } else {
                                editprefLogin.remove("savedEmail").apply();
                            }


                            // Only the email is recorded on this path; Utils.userName stays null
                            // as cleared at the start of login.
                            Utils.userEmail = user_email;
                            Constants.modeOffline = false;


                            Intent intent = new Intent(SignInActivity.this, HomeActivity.class);
                            startActivity(intent);
                            // closeDialogLoading also clears operationEnCours; finish keeps this
                            // screen off the back stack.
                            closeDialogLoading();
                            finish();

                        } else {

                            closeDialogLoading();
                            // If sign in fails, display a message to the user.
                            try {
                                // Rethrowing lets each catch map the exception type to a message.
                                // An unknown account and bad credentials give the same
                                // wrong_credentials text, and a network failure gets its own
                                // message. Anything else, including a null exception, which makes
                                // throw raise a NullPointerException, falls to login_error.
                                throw task.getException();

                            } catch (FirebaseAuthInvalidUserException e) {
                                FBToast.errorToast(SignInActivity.this, getString(R.string.wrong_credentials), FBToast.LENGTH_LONG);
                            } catch (FirebaseAuthInvalidCredentialsException e) {
                                FBToast.errorToast(SignInActivity.this, getString(R.string.wrong_credentials), FBToast.LENGTH_LONG);
                            } catch (FirebaseNetworkException e) {
                                FBToast.errorToast(SignInActivity.this, getString(R.string.error_message_failed_sign_in_no_network), FBToast.LENGTH_LONG);
                            } catch (Exception e) {
                                FBToast.errorToast(SignInActivity.this, getString(R.string.login_error), FBToast.LENGTH_LONG);
                            }


                        }

                    }
                });
    }


    /**
     * Sets the busy flag and shows a non-cancelable progress dialog. The title is widened to 90
     * percent of the screen, for example 1080 px becomes 972 px. The null checks skip styling when
     * the dialog layout lacks a view.
     */
    private void showDialogLoading() {
        operationEnCours = true;
        mConnextionEncours = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        mConnextionEncours.setContentText(getString(R.string.Patienter));
        mConnextionEncours.setTitleText(getString(R.string.connexion_encours));
        mConnextionEncours.getProgressHelper().setBarColor(getResources().getColor(R.color.green_trans));
        mConnextionEncours.setCancelable(false);
        mConnextionEncours.show();

        TextView TextView_title = (TextView) mConnextionEncours.findViewById(R.id.title_text);
        if (TextView_title != null) {
            TextView_title.setTypeface(Constants.custom_font_ar);
            TextView_title.setWidth((int) (getDeviceMetrics(this).widthPixels * 0.9));
        }
        TextView TextView_body = (TextView) mConnextionEncours.findViewById(R.id.content_text);
        if (TextView_body != null) {
            TextView_body.setTypeface(Constants.custom_font_ar);
        }
    }

    /**
     * Needs a prior showDialogLoading, since mConnextionEncours is only assigned there.
     */
    private void closeDialogLoading() {
        operationEnCours = false;
        mConnextionEncours.dismissWithAnimation();
    }


    /**
     * Finishes the instance held in LoginAct, so it needs onCreate to have run at least once.
     */
    public static void closeSignIn() {
        LoginAct.finish();
    }


    /**
     * With a restored session, users/<uid> is read once in the background and the screen moves
     * straight to HomeActivity. Navigation happens right after the listener is registered, so
     * Utils.userName and Utils.userEmail may still be null when HomeActivity starts.
     */
    @Override
    protected void onStart() {
        // Check if user is signed in (non-null) and update UI accordingly.
        if (currentUser != null) {

            Utils.userUid = currentUser.getUid();

            mDatabase.child("users").child(Utils.userUid)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {

                            // Collects every child key of the user node for logging.
                            ArrayList<String> mFields = new ArrayList<>();
                            String user_state = "";
                            String user_niveaux = "";
                            String user_likes = "";

                            String indice;
                            for (DataSnapshot ds : snapshot.getChildren()) {
                                indice = ds.getKey();
                                mFields.add(indice);

                                // Each child is matched by key; only pseudonyme and email reach
                                // shared state, while state, niveaux and likes are only logged.
                                if (indice != null && indice.equals("pseudonyme")) {
                                    Utils.userName = "" + ds.getValue().toString();
                                }
                                if (indice != null && indice.equals("email")) {
                                    Utils.userEmail = "" + ds.getValue().toString();
                                }
                                if (indice != null && indice.equals("state")) {
                                    user_state = "" + ds.getValue().toString();
                                }
                                if (indice != null && indice.equals("niveaux")) {
                                    user_niveaux = "" + ds.getValue().toString();
                                }
                                if (indice != null && indice.equals("likes")) {
                                    user_likes = "" + ds.getValue().toString();
                                }
                            }

                            Log.e(TAG, "mFields =" + mFields);
                            Log.e("user_name", "" + Utils.userName);
                            Log.e("user_email", "" + Utils.userEmail);
                            Log.e("user_state", "" + user_state);
                            Log.e("user_niveaux", "" + user_niveaux);
                            Log.e("user_likes", "" + user_likes);

                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                        }
                    });

            Constants.modeOffline = false;
            startActivity(new Intent(SignInActivity.this, HomeActivity.class));
            finish();

        }
        // super.onStart still runs after finish, so the lifecycle call chain is kept when the
        // screen is skipped.
        super.onStart();
    }


    @Override
    protected void onStop() {
        // Clearing the flag here means buttons work again when the user comes back from the
        // reset-password screen; it also clears during a pending login if the screen stops.
        operationEnCours = false;
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Each time this screen shows, any offline flag from an earlier visit is cleared, so only
        // the offline button sets it again.
        Constants.modeOffline = false;
        super.onResume();
    }


    /**
     * A null or empty input returns false before the pattern runs; otherwise the whole string must
     * match Patterns.EMAIL_ADDRESS.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Fills metrics from the default display; callers size dialog text to 90 percent of
     * widthPixels.
     */
    public static DisplayMetrics getDeviceMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }


    /**
     * Shows a fixed, non-cancelable information dialog that only its confirm button closes. Views
     * are looked up after show(), because a Dialog builds its content view on first show.
     */
    private void showOurDialog() {
        SweetAlertDialog pDialog = new SweetAlertDialog(SignInActivity.this, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setCancelable(false);
        pDialog.setTitleText("D\u00e9velopp\u00e9e Par :")
                .setContentText("Alex Martin\n" +
                        "alex.martin@mail.example\n\n" +
                        "Sam Durand\n" +
                        "sam.durand@mail.example")
                .showCancelButton(false);
        pDialog.setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                pDialog.dismiss();
            }
        });

        pDialog.show();

        Button btn = (Button) pDialog.findViewById(R.id.confirm_button);
        btn.setBackgroundResource(R.drawable.btn_state);
        btn.setTypeface(Constants.custom_font_ar);

        TextView TextView_title = (TextView) pDialog.findViewById(R.id.title_text);
        if (TextView_title != null) {
            TextView_title.setTypeface(Constants.custom_font_ar);
            TextView_title.setWidth((int) (getDeviceMetrics(this).widthPixels * 0.9));
        }

        TextView TextView_body = (TextView) pDialog.findViewById(R.id.content_text);
        if (TextView_body != null) {
            TextView_body.setTypeface(Constants.custom_font_ar);
            TextView_body.setWidth((int) (getDeviceMetrics(this).widthPixels * 0.9));
            // WRAP_CONTENT height lets the multi-line body grow to fit its text.
            ViewGroup.LayoutParams param = TextView_body.getLayoutParams();
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            TextView_body.setLayoutParams(param);
            TextView_body.setGravity(Gravity.CENTER);

        }
        // Sized after show() so the window wraps the widened title and body.
        pDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Same effect as closeSignIn: finishes the instance held in LoginAct.
     */
    public static void closeLogin() {
        LoginAct.finish();
    }

}
