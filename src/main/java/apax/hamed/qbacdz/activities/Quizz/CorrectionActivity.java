/*
 * Shows the results of a finished quiz: the result text plus each question with its answer, all
 * passed in as Intent extras. onCreate copies the extras into fields, then settext writes the
 * result into txtnote and appends one block per question to the scrolling q view. The home and
 * back buttons each open HomeActivity or QuizzActivity and finish this screen, while the system
 * back key does nothing.
 */
package apax.hamed.qbacdz.activities.Quizz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.activities.HomeActivity;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.io.File;
import java.text.DecimalFormat;

public class CorrectionActivity extends Activity {

    BitmapDrawable bitmapDrawable;
    BitmapDrawable bitmapDrawable2;
    Bitmap bm;

    /**
     * Comes from the nombrec extra; settext lists questions 1 to nombrec - 1, so this is one more
     * than the number of entries shown.
     */
    public int nombrec;

    LinearLayout lcor;
    private String txtresultat;
    Bitmap bm2;

    private String nbrwa, nbrca, thinkintime, goback;
    /**
     * Question texts q1 to q11 pair by number with answer texts r1 to r11; an extra that is absent
     * stays null, and a null question is skipped.
     */
    private String q1, q2, q3, q4, q5, q6, q7, q8, q9, q10, q11;
    private String r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11;
    File imageFile;
    TextView textcor;
    private CallbackManager callbackManager;
    public float notef, rept;
    private LoginManager loginManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correction);

        lcor = findViewById(R.id.lcor);
        textcor = findViewById(R.id.q);

        callbackManager = CallbackManager.Factory.create();

        // getExtras() is used without a null check, so this activity expects to be started with an
        // Intent carrying these extras.
        Bundle extras = getIntent().getExtras();
        nbrwa = extras.getString("nbrwa");
        nbrca = extras.getString("nbrca");
        thinkintime = extras.getString("thinkintime");
        txtresultat = extras.getString("txtresultat");
        goback = extras.getString("goback");

        // A missing numeric extra reads as 0 (0f for the floats).
        notef = extras.getFloat("notef");
        nombrec = extras.getInt("nombrec");
        rept = extras.getFloat("rept");

        q1 = extras.getString("q1");
        q2 = extras.getString("q2");
        q3 = extras.getString("q3");
        q4 = extras.getString("q4");
        q5 = extras.getString("q5");
        q6 = extras.getString("q6");
        q7 = extras.getString("q7");
        q8 = extras.getString("q8");
        q9 = extras.getString("q9");
        q10 = extras.getString("q10");
        q11 = extras.getString("q11");

        r1 = extras.getString("r1");
        r2 = extras.getString("r2");
        r3 = extras.getString("r3");
        r4 = extras.getString("r4");
        r5 = extras.getString("r5");
        r6 = extras.getString("r6");
        r7 = extras.getString("r7");
        r8 = extras.getString("r8");
        r9 = extras.getString("r9");
        r10 = extras.getString("r10");
        r11 = extras.getString("r11");

        // Must run after the fields above are filled, because settext reads txtresultat, nombrec
        // and every q/r pair.
        settext();

        // Formats with up to five decimals and no trailing zeros, so 12.5 prints as 12.5 and 12.0
        // as 12.
        DecimalFormat df = new DecimalFormat("0.#####");

        String a0 = ArabicReshape.reshape(" معدلك " );

        String a2 = ArabicReshape.reshape(" الزمن بالثانية  ");

        String s = df.format(notef);
        String ss = df.format(rept);


        TextView txtnote = findViewById(R.id.txtnote);

        txtnote.setTextColor(Color.WHITE);

        txtnote.setGravity(Gravity.RIGHT);


        ImageButton homeb= findViewById(R.id.homeb);

        homeb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                nombrec = 0;
                Intent intent = new Intent(CorrectionActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ImageButton backb= findViewById(R.id.back);

        backb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                nombrec = 0;
                // Starts QuizzActivity with no extras and finishes this screen.
                Intent intent = new Intent(CorrectionActivity.this, QuizzActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Portrait is requested after the content is set up; if the screen was in landscape, the
        // system may recreate the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The empty body swallows the back key, leaving the home and back buttons as the ways out of
     * this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void settext() {
        TextView myTextView = (TextView) findViewById(R.id.q);
        TextView txtnote= findViewById(R.id.txtnote);


        myTextView.setGravity(Gravity.RIGHT);
        txtnote.setGravity(Gravity.RIGHT);

        myTextView.setTypeface(Constants.custom_font_ar);
        txtnote.setTypeface(Constants.custom_font_ar);

        txtnote.setTextSize(13);
        myTextView.setTextSize(15);

        txtnote.setText(txtresultat);
        // Text accumulates in this view below, starting from whatever text the layout gave it.
        myTextView.setSelected(true);


        // Runs i from 1 to nombrec - 1, so nombrec 4 lists questions 1, 2 and 3; a value of 1 or
        // less lists none, and an index above 11 matches no branch and leaves txtq null.
        for (int i = 1; i < nombrec; i++) {

            String txtq = null;
            String txtp = null;


            if (i == 1) {
                txtq = q1;
                txtp = r1;

            }


            if (i == 2) {
                txtq = q2;
                txtp = r2;


            }
            if (i == 3) {
                txtq = q3;
                txtp = r3;

            }
            if (i == 4) {


                txtq = q4;
                txtp = r4;

            }

            if (i == 5) {


                txtq = q5;
                txtp = r5;

            }
            if (i == 6) {
                txtq = q6;
                txtp = r6;

            }
            if (i == 7) {

                txtq = q7;
                txtp = r7;


            }
            if (i == 8) {

                txtq = q8;
                txtp = r8;

            }
            if (i == 9) {

                txtq = q9;
                txtp = r9;


            }
            if (i == 10) {

                txtq = q10;
                txtp = r10;

            }
            if (i == 11) {

                txtq = q11;
                txtp = r11;


            }

            // Each entry adds a dashed separator line, the question, then the answer on the next
            // line with a leading space; a null answer prints as the text "null".
            if (txtq != null) {
                txtq = txtq + "\n " + txtp + "\n";

                myTextView.setText(myTextView.getText() + "-----------------\n" + txtq);

            }


        }
        // Lets the TextView scroll its own content, since every entry shares this one view.
        myTextView.setMovementMethod(new ScrollingMovementMethod());
    }
}
