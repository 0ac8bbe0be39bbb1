/*
 * Splash screen that loads the app's typefaces into Constants, animates the logo and slogan, and
 * then routes the user. flyIn starts the entry animations and checks storage permissions: if they
 * are missing, a dialog asks for them and onRequestPermissionsResult either closes the app or
 * continues. openApp waits 2000 ms and calls flyOut, and when the slogan's fade-out ends the user
 * goes to HomeActivity or SignInActivity. Meanwhile onCreate reads the signed-in user's record
 * once into the Utils fields that flyOut checks, so that routing depends on the read having
 * returned before the fade-out ends.
 */
package apax.hamed.qbacdz.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.Auth.SignInActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashScreenActivity";
    /**
     * Holds 2, but the delay openApp uses is a literal 2000 ms.
     */
    int secondsDelayed = 2 ;
    /**
     * Static reference to the same loading_bar view that progressBar points to; onCreate tints it.
     */
    public static ProgressBar loading_bar;
    boolean noInternet = true;
    /**
     * While true, onBackPressed ignores the back key; showDialogConnection sets it back to false.
     */
    boolean mEncours = false;
    /**
     * Request code passed with the storage permission request in showPermissionDialog.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private ImageView logo;
    private TextView appSlogan;
    private TextView appName;
    private Animation animation;
    private ProgressBar progressBar;
    Animation mAnim;
    // shared preferences
    SharedPreferences prefLogin;
    SharedPreferences.Editor editprefLogin;

    FirebaseUser currentUser;
    private FirebaseAuth mAuth;
    private static final int REQUEST = 112;

    private DatabaseReference mDatabase;
    SweetAlertDialog pDialog ;
    SweetAlertDialog perDialog;
    /**
     * Bound to the main looper, so the delayed flyOut in openApp runs on the UI thread; onDestroy
     * clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    String prefToken ;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // These typefaces go into static Constants fields, which the other screens read, so they
        // are set before anything else here.
        Constants.custom_font =  ResourcesCompat.getFont(this, R.font.montserratr);
        Constants.custom_font_ar =  ResourcesCompat.getFont(this, R.font.lailasemibold);
        Constants.custom_font_1 = Typeface.createFromAsset(getAssets(), "fonts/bahijbadiaregular.ttf");

        Constants.custom_font_2 = Typeface.createFromAsset(getAssets(), "fonts/lailasemibold.ttf");
        Constants.choixfont = Typeface.createFromAsset(getAssets(), "fonts/arefmennanormal.ttf") ;
        Constants.dkfont = Typeface.createFromAsset(getAssets(), "fonts/DK.ttf") ;
        //choix tachkili font
        Constants.tachkiliFont = Typeface.createFromAsset(getAssets(), "fonts/Tachkili.otf");

        logo = findViewById(R.id.logo_img);
        appSlogan = findViewById(R.id.app_slogan);
        appName = findViewById(R.id.app_name);
        progressBar = findViewById(R.id.loading_bar);
        progressBar.setVisibility(View.VISIBLE);
        appSlogan.setTypeface(Constants.custom_font_ar);
        appName.setTypeface(Constants.custom_font_ar);

        // Start animating the image. This runs again when the activity is recreated, so the
        // permission check and delayed navigation start again too.
        flyIn();

        loading_bar = (ProgressBar) findViewById(R.id.loading_bar);
        // Below Lollipop the indeterminate drawable is wrapped and tinted through DrawableCompat;
        // on newer versions a SRC_IN color filter recolors it in place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final Drawable drawable = DrawableCompat.wrap(loading_bar.getIndeterminateDrawable());
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.mColorET0));
            loading_bar.setIndeterminateDrawable(DrawableCompat.unwrap(drawable));
        } else {
            loading_bar.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(this, R.color.mColorET0),
                    PorterDuff.Mode.SRC_IN);
        }

        //connection
        mAuth = FirebaseAuth.getInstance();
        // [START initialize_database_ref]
        currentUser = mAuth.getCurrentUser();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // Clears the user fields left in static Utils by an earlier run, so flyOut only sees
        // values filled by the read below.
        Utils.userName = null;
        Utils.userEmail = null;
        // [END initialize_database_ref]

        //check if user is alogged in
        if(currentUser != null) {
            Utils.userUid = currentUser.getUid();
            // A single read of users/<uid> in the Realtime Database; the listener fires once and
            // is then removed, so later changes to the record are not picked up.
            mDatabase.child("users").child(Utils.userUid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Get  User information
                    List<String> mFields = new ArrayList<String>();
                    // Local to the callback and only logged below; unlike name and email they are
                    // not kept anywhere.
                    String user_state = "", user_niveaux = "", user_likes = "";
                    // Children are matched by key. A missing "pseudonyme" or "email" leaves that
                    // field null, and other missing keys leave their locals as "".
                    for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                        String key = postSnapshot.getKey();
                        mFields.add(key);

                        if (key != null && key.equals("pseudonyme")) {
                            Utils.userName = postSnapshot.getValue().toString();
                        }
                        if (key != null && key.equals("email")) {
                            Utils.userEmail = postSnapshot.getValue().toString();
                        }

                        if (key != null && key.equals("state")) {
                            user_state = postSnapshot.getValue().toString();
                        }
                        if (key != null && key.equals("niveaux")) {
                            user_niveaux = postSnapshot.getValue().toString();
                        }
                        if (key != null && key.equals("likes")) {
                            user_likes = postSnapshot.getValue().toString();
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
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }


    }

    /**
     * Posts flyOut to the main handler after 2000 ms; onDestroy removes the pending post if the
     * activity goes away first.
     */
    private void openApp() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                flyOut();

            }
        }, 2000);
    }
    private void flyOut() {
        // The animation field is reassigned, so after the next load it holds the slogan's
        // fade-out, and the listener below is attached only to that one.
        animation = AnimationUtils.loadAnimation(this, R.anim.logo_animation_back);
        logo.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.fade_out_splash);
        appSlogan.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e("openApp" , "userName " + Utils.userName);
                // Home needs all three: a signed-in account plus both the email and the pseudonyme
                // read from the database record. If either key is missing or the read has not
                // returned yet, the user lands on SignInActivity.
                if ((currentUser != null) && (Utils.userEmail != null) && (Utils.userName != null)) {
                    // User is signed in once, go to HomeActivity
                    Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                    // Together with overridePendingTransition(0, 0), this switches screens without
                    // any transition animation.
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    overridePendingTransition( 0, 0);
                    //finish the current activity and, go to Home-Activity
                    finish();

                } else {
                    Intent i = new Intent(getApplicationContext(), SignInActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    overridePendingTransition( 0, 0);
                    //finish the current activity and, go to Sign-In Activity
                    finish();
                }
            }
        });
    }

    /**
     * Returns true only if every listed permission is granted. A null context, a null array or an
     * empty list also give true because the loop is skipped. For example, with READ granted and
     * WRITE denied, the WRITE check returns false at once.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // perDialog exists here because the permission request is only made from its confirm
        // button.
        perDialog.dismiss();

        // Rechecks the real grant state instead of reading grantResults, so any permission still
        // denied closes the splash without moving on.
        if (!hasPermissions(this, PERMISSIONS)) {
            finish();
        } else {
            openApp();
        }

    }

    private void showPermissionDialog() {
        // Strings are passed through ArabicReshape before they reach the dialog.
        String  txtSubTitlePermission  = ArabicReshape.reshape(getResources().getString(R.string.permissionMessage));
        String  txtTitlePermission  = ArabicReshape.reshape(getResources().getString(R.string.permissionTitle));
        String txtOk  = ArabicReshape.reshape(getString(R.string.ok));
        String txtPatienter  = ArabicReshape.reshape(getString(R.string.Patienter));

        perDialog = new SweetAlertDialog(SplashActivity.this, SweetAlertDialog.WARNING_TYPE);
        perDialog.setCancelable(false);
        perDialog.setTitleText(txtTitlePermission)
                .setContentText(txtSubTitlePermission)
                .setConfirmText(txtOk)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The same dialog switches to a non-cancelable progress state and stays up
                        // until onRequestPermissionsResult dismisses it.
                        perDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        perDialog.setContentText(txtPatienter);
                        perDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.green_trans));
                        perDialog.setCancelable(false);
                        // The system answers through onRequestPermissionsResult with request code
                        // PERMISSION_ALL.
                        ActivityCompat.requestPermissions(SplashActivity.this, PERMISSIONS, PERMISSION_ALL);
                    }
                })
                .show();

        // design Alert
        Button btnDial = perDialog.findViewById(R.id.confirm_button);
        btnDial.setBackgroundResource(R.drawable.btn_style1);
        btnDial.setTypeface(Constants.custom_font_ar);
        TextView txtTitle = perDialog.findViewById(R.id.title_text);
        final TextView txtContent = (TextView) perDialog.findViewById(R.id.content_text);
        if (txtTitle != null) {
            txtTitle.setTypeface(Constants.custom_font_ar);
        }

        if (txtContent != null) {
            txtContent.setTypeface(Constants.custom_font_ar);

        }
    }
    private void showDialogConnection() {
        mEncours = false;
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        pDialog.setCancelable(false);
        pDialog.setTitleText(getString(R.string.connexion_title))
                .setContentText(getString(R.string.connexion_verification))
                .setConfirmText(getString(R.string.ressayer))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Retrying restarts the whole flyIn sequence, including the permission
                        // check and the delayed navigation.
                        pDialog.dismissWithAnimation();
                        progressBar.setVisibility(View.VISIBLE);
                        flyIn();
                    }
                })
                .show();

        // design Alert
        Button btnDial = pDialog.findViewById(R.id.confirm_button);
        btnDial.setBackgroundResource(R.drawable.btn_state);
        btnDial.setTypeface(Constants.custom_font_ar);
        TextView txtTitle = pDialog.findViewById(R.id.title_text);
        final TextView txtContent = (TextView) pDialog.findViewById(R.id.content_text);
        if (txtTitle != null) {
            txtTitle.setTypeface(Constants.custom_font_ar);
        }

        if (txtContent != null) {
            txtContent.setTypeface(Constants.custom_font_ar);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back only leaves the splash while mEncours is false; otherwise the key press is ignored.
        if (!mEncours){
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // A destroyed splash (one recreated, say) leaves the navigation to the new one.
        handler.removeCallbacksAndMessages(null);
        // Only the animation currently held in the field loses its listener; once flyOut has run,
        // that is the slogan fade-out that triggers navigation.
        if (animation != null) animation.setAnimationListener(null);
        super.onDestroy();
    }
    private void setLanguageForApp(String language){
        Log.e("sss" , "Locale.getDefault().getLanguage() " + Locale.getDefault().getLanguage());
        // Starts from "fr"; only "ar" selects Arabic, and every other code leaves langue at "fr".
        String langue = "fr";
        switch (language) {
            case "ar":
                langue = "ar";
                break;
            case "en":
                langue = "fr";
                break;
            default:
                break;
        }
        Locale  myLocale= new Locale(langue);
        // Changes the JVM default locale and pushes the new locale into the base context's
        // resource configuration, so resources loaded afterwards use it.
        Locale.setDefault(myLocale);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
    }
    private void flyIn() {

        // Animate the logo
        animation = AnimationUtils.loadAnimation(this, R.anim.logo_animation);
        logo.startAnimation(animation);
        animation = AnimationUtils.loadAnimation(this, R.anim.pro_animation);
        appSlogan.startAnimation(animation);
        // Hides the bar that onCreate or the retry button just made visible, so it stays hidden
        // during the animation.
        progressBar.setVisibility(View.INVISIBLE);
        // Chooses the next step: with both storage permissions granted it goes straight to the
        // timed openApp, otherwise the permission dialog must be answered first.
        if (!hasPermissions(this, PERMISSIONS)) {
            showPermissionDialog();
        } else {
            openApp();
        }

    }


}
