/*
 * Runs one timed round of three-choice questions from Utils.selected_Quizz and hands the score to
 * CorrectionActivity. StartGame resets the counters and calls nextquestion, which draws an unused
 * question index, loads it through placer and populatekl, and restarts the 60-second
 * MyCountDownTimer. A click goes through fct_choix1 to fct_choix3 and afterclickbtn, a timeout
 * through onFinish and coloritem, and both reach correction after a delay, which files misses and
 * calls nextquestion again until EndOfGame. The fields trj, tq and tr1 to tr3 hold the current
 * question for every step, and each help button used adds 0.25 to the deduction moc.
 */
package apax.hamed.qbacdz.activities.Quizz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apax.hamed.qbacdz.Adapters.DBAdapter2;
import apax.hamed.qbacdz.Models.Pub;
import apax.hamed.qbacdz.Models.Question;
import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.PubInfoActivity;
import apax.hamed.qbacdz.activities.Riddle.tools.AudioPlayer;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import tyrantgit.explosionfield.ExplosionField;

public class QuizzActivity extends AppCompatActivity {
    private static final String TAG = "QuizzActivity";

    /**
     * Replaced on every populatekl call, which uses it to play the question sound.
     */
    AudioPlayer audioPlayer ;

    public int nmrtotalq = 83;
    File imageFile;

    Bitmap imageToShare;
    public Animation animZoomin;
    private CountDownTimer countDownTimer;
    LinearLayout L1;
    /**
     * Time allowed per question in milliseconds: 1 * 60 * 1000 = 60000, so the timer, the progress
     * bar with its 60 steps and every elapsed-time sum work in a 60-second frame.
     */
    private long startTime = 1 * 60 * 1000;
    private final long interval = 1000;

    ExplosionField mExplosionField;
    /**
     * Correct answers as counted by correction; EndOfGame turns this count into the mark out of
     * 20.
     */
    public int mRA = 0;
    /**
     * Total seconds spent on questions that were answered, timed out or changed; each adds 60
     * minus the seconds left at the last tick.
     */
    public float thinkintime = 0;
    /**
     * nbrwa, nbrca and nbrna are the wrong, right and unanswered counts shown on screen and sent
     * to CorrectionActivity; nbrna also grows when a question is changed.
     */
    public int nexti = 0, nbrwa = 0, nbrca = 0, nbrna = 0;
    public float notefinal = 0;
    /**
     * Deduction from the final mark; each help used adds 0.25, so all four helps together remove
     * one point.
     */
    public float moc ;

    /**
     * reno is 1 once a choice has been removed from the current question and is reset to 0 by
     * nextquestion; jomhor reads it to choose the three-choice or two-choice vote split. reponcet
     * sums the seconds spent on questions answered right.
     */
    public float reno = 0, reponcet = 0;
    /**
     * res tells whether the last clicked choice matches trj; takea turns true once the current
     * question got a click, so onFinish does not also count it as unanswered.
     */
    public boolean res, takea = false;
    /**
     * noa is the index of the current question; reis is the choice number from 1 to 3 that
     * fct_removechoix emptied, and it is only read while reno is nonzero.
     */
    public int noa,reis=0;
    /**
     * Number of questions in the round, at most 10; StartGame() sets it once.
     */
    public int nbrq = 10;
    public int listchosen = 0;
    public String listclick = "";
    public String Reponce = "";
    public int numi = 0;

    /**
     * Work array for bubbleSort; StartGame fills its first three slots.
     */
    public int[] t = new int[1000];
    /**
     * corra and corrb hold the question text and the correct answer text for each question missed
     * or changed, at slots from 1 upward, with corri pointing at the next free slot; correction
     * and fct_changeq never write slot 0, and EndOfGame sends slots 1 to 11.
     */
    public String[] corra = new String[12];
    public String[] corrb = new String[12];
    public int corri = 1;
    /**
     * Number of the last clicked choice.
     */
    public int posres;
    //more animations
    public Animation animFadeIn, animFadeOut, animShake, animFromRight, animFromLeft,animCorrect;
    //flags
    private boolean timerHasStarted = false;

    /**
     * trj is the correct choice number as a string and is compared with "1", "2" and "3"
     * everywhere; tq and tr1 to tr3 are the reshaped question and choice texts of the current
     * question.
     */
    public String trj, tq, tr1, tr2, tr3 ;
    RelativeLayout bacdztest;

    //screenshot share test
    BitmapDrawable bitmapDrawable;
    //SoundPool
    SoundPool sounds;
    /**
     * SoundPool ids returned by initSounds; playSound expects one of these.
     */
    int shortSound, sound_level, ding,plo;

    public MediaPlayer mPlayer;

    ImageView imgRight, imgWrong;

    //image button
    ImageButton btnmenu, btn_like, btn_favorite;
    public static TextView actualiteTxt;

    //Fire Base
    private DatabaseReference mDatabase;
    /**
     * Kept so that onDestroy can detach the listener that getDataNews adds on "news".
     */
    ValueEventListener newsListener;
    /**
     * Hidden at start; displayNews shows it once there is a non-blank banner text.
     */
    static View view_bottom_mob;
    public static String actualite_finaltxt = "";
    public static int resultMadaLikes, resultUserLikes;

    DBAdapter2 db;
    //text view
    public TextView text;
    TextView textq, txtRight, txtWrong, txt_question_num;

    //Button
    Button posBtn, nagBtn, btnchoix1, btnchoix2, btnchoix3;
    //SmartImageView links declaration
    SmartImageView mDimg1, mDimg3;
    TextView txt_middle;
    //variable
    final Context context = this;
    /**
     * onticktime holds the seconds left at the last timer tick and is read by every elapsed-time
     * sum.
     */
    public float onticktime = 0 , onticktime2 = 0;

    //Linear Layout
    LinearLayout Lprojet;

    //file container
    StringBuilder sb;

    //bitmapdrawable and bitmap

    BitmapDrawable bitmapDrawable2;
    Bitmap bm2;

    //image button
    ImageButton bpost, jomhorb, stopB, removeB, changeB;

    String txtarabicresulta0,txtarabicresulta1;
    /**
     * questionChanged becomes 1 after fct_changeq; removedChoix stays 0 except while
     * fct_removechoix redraws the buttons.
     */
    public int questionChanged = 0 , removedChoix = 0;

    private int  mProgressStatus = 0 ;
    /**
     * Carries the delayed correction runnables posted after a click or a timeout.
     */
    private Handler mHandler = new Handler();
    ProgressBar mProgressBar;

    /**
     * correction sets answeredRight and jomhor sets jomhorUsed; StartGame clears jomhorUsed for a
     * new round.
     */
    private boolean dtest = false, answeredRight = false, jomhorUsed = false;

    public int QuestionNum = 0;
    /**
     * Indexes of the questions not yet shown; nextquestion removes each one it uses, so a round
     * never repeats a question.
     */
    ArrayList listnumchoice = new ArrayList();
    /**
     * Refills the list with 0 up to size minus 1, one entry per question of the selected quiz; for
     * example, 4 questions give [0, 1, 2, 3].
     */
    private void refreshListNumChoice() {
        listnumchoice.clear();
        Log.e("refreshListNumChoice", "selected_Quizz.getQuestions().size() = " + Utils.selected_Quizz.getQuestions().size());
        for (int i = 0; i<Utils.selected_Quizz.getQuestions().size();i++){
            listnumchoice.add(i);
        }
    }
    /**
     * Runs after the delay that follows a click or a timeout. A match between listclick and trj
     * counts as right: the elapsed seconds go into reponcet and mRA grows. Anything else,
     * including the empty listclick left by a timeout, files the question and its correct answer
     * text for the review screen. Both paths then call nextquestion.
     */
    public void correction() {
        countDownTimer.cancel();
        if (listclick.equals("" + trj)) {
            answeredRight = true;
            // For example, an answer given with 42 seconds left adds 60 - 42 = 18 seconds.
            reponcet += startTime/1000 - onticktime;
            mRA += 1;
            nextquestion();
        } else {
            // The texts must be stored here, before nextquestion, because placer overwrites tq and
            // tr1 to tr3 with the next question.
            corra[corri] = "" + tq;
            corrb[corri] = "" + getCorrectAnswer();
            corri += 1;
            nextquestion();
        }
    }
    boolean isFavorite = false;

    /**
     * Locks the screen to portrait and full screen, loads the sounds and animations, sets up
     * favorites, likes, the news banner and every button, then creates the timer and calls
     * StartGame. The button handlers all delegate to the fct_ methods below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizz);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Sound pool
        initSounds();
        Log.e("quizz", "Selected Matiere  " + Utils.selected_Quizz.getTitle());

        animZoomin= AnimationUtils.loadAnimation(QuizzActivity.this, R.anim.zooming);
        animCorrect= AnimationUtils.loadAnimation(QuizzActivity.this,R.anim.zoom_in_out);

        //animations nbr 2
        animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animShake= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        animFromLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        animFromRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);


        mExplosionField = ExplosionField.attach2Window(this);


        imgRight = (ImageView) findViewById(R.id.right);
        imgWrong = (ImageView) findViewById(R.id.wrong);


        btn_like = (ImageButton) findViewById(R.id.btn_like);
        btn_favorite = (ImageButton) findViewById(R.id.favorite);

        // Hides the favorite button when the selected quiz key, compared after trimming, is
        // already among the saved favorites.
        Constants.list_favorite = Utils.get_Favorites(this);
        for(Quizz log : Constants.list_favorite) {
            if(log.getKey().trim().equals(Utils.selected_Quizz.getKey().trim()))
            {
                btn_favorite.setVisibility(View.INVISIBLE);

            }
        }
        btn_favorite.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Reloads the favorites from storage at click time and adds the quiz only when
                // HomeActivity.quizz_exists reports it absent, so the quiz is not stored twice.
                Constants.list_favorite = Utils.get_Favorites(QuizzActivity.this);
                boolean isFavoriteNOT= (!HomeActivity.quizz_exists(Constants.list_favorite,Utils.selected_Quizz));
                if(isFavoriteNOT)
                {
                    Constants.list_favorite.add(Utils.selected_Quizz);
                    Utils.save_Favorites( Constants.list_favorite,QuizzActivity.this);
                    btn_favorite.setVisibility(View.INVISIBLE);
                }
            }
        });


        txt_question_num = (TextView) findViewById(R.id.txt_question_num);
        txtRight = (TextView) findViewById(R.id.txtRight);
        txtWrong = (TextView) findViewById(R.id.txtWrong);

        txt_question_num.setTypeface(Constants.custom_font_ar);
        txtRight.setTypeface(Constants.custom_font_ar);
        txtWrong.setTypeface(Constants.custom_font_ar);

        txt_question_num.setTextSize(14);
        txtRight.setTextSize(14);
        txtWrong.setTextSize(14);


        String quizzKey = Utils.selected_Quizz.getKey();

        // A liked quiz has its key stored under itself in this preference file; the like button
        // shows only while that entry is missing and the app is not in offline mode.
        Constants.prefLikes = getSharedPreferences(Constants.pref_likes , Context.MODE_PRIVATE);
        String checkQuizzBekeyLikes = Constants.prefLikes.getString(quizzKey, "");
        if (!checkQuizzBekeyLikes.equals(quizzKey) && !Constants.modeOffline) {
            btn_like.setVisibility(View.VISIBLE);

        } else {
            btn_like.setVisibility(View.GONE);

        }

        mDatabase = FirebaseDatabase.getInstance().getReference();


        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(plo);
                // Records the like locally before the server update, so the button stays hidden on
                // later visits whatever happens to the server call.
                Constants.editprefLikes = getSharedPreferences(Constants.pref_likes , Context.MODE_PRIVATE).edit();
                Constants.editprefLikes.putString(quizzKey, quizzKey);
                Constants.editprefLikes.apply();
                btn_like.setVisibility(View.GONE);
                updateQuizzLikes(Utils.selected_Quizz.getKey());


            }
        });

        //home or Menu button
        btnmenu = (ImageButton) findViewById(R.id.btnmenu);


        //TEXT VIEW BANNER NEWS
        actualiteTxt = (TextView) findViewById(R.id.new_offers_banner);
        actualiteTxt.setTypeface(Constants.custom_font_ar);
        view_bottom_mob = findViewById(R.id.view_bottom_quizz);
        view_bottom_mob.setVisibility(View.GONE);
        //Download news firebase
        getDataNews();

        //screenshot
        sb = new StringBuilder();

        // sb holds the screenshot folder path: the external storage root, a separator, then the
        // app name string; shareBackground and sharePhotoToFacebook build their file paths from
        // it.
        sb.append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(getString(R.string.app_name));


        btnmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(shortSound);
                Intent n = new Intent(QuizzActivity.this, HomeActivity.class);
                // Cancel the countdown and a pending scoring so they do not run on after the
                // activity is gone.
                countDownTimer.cancel();
                mHandler.removeCallbacksAndMessages(null);
                startActivity(n);
                finish();
            }
        });



        bacdztest = (RelativeLayout) findViewById(R.id.bacdztest);
        bacdztest.setVisibility(View.INVISIBLE);
        // Like every Arabic string shown here, the result labels pass through ArabicReshape before
        // use.
        txtarabicresulta1 = "إجابة صحيحة";
        txtarabicresulta1 = ArabicReshape.reshape(txtarabicresulta1);
        txtarabicresulta0 = "إجابة خاطئة";
        txtarabicresulta0 = ArabicReshape.reshape(txtarabicresulta0);
        textq=(TextView) findViewById(R.id.te);
        btnchoix1=(Button) findViewById(R.id.btnchoix1);
        btnchoix2=(Button) findViewById(R.id.btnchoix2);
        btnchoix3=(Button) findViewById(R.id.btnchoix3);

        Lprojet=(LinearLayout) findViewById(R.id.la);


        // Opened here and closed in onDestroy.
        db = new DBAdapter2(this);
        db.open();

        bpost=(ImageButton) findViewById(R.id.bpost);
        jomhorb=(ImageButton) findViewById(R.id.jomhorb);
        stopB=(ImageButton) findViewById(R.id.stoptime);
        removeB=(ImageButton) findViewById(R.id.buttonremove);
        changeB=(ImageButton) findViewById(R.id.buttonchange);
        btnchoix1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fct_choix1();
            }
        });

        btnchoix2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fct_choix2();

            }
        });
        btnchoix3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fct_choix3();

            }
        });

        bpost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fct_post();
            }
        });

        jomhorb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fct_jomhor();

            }
        });

        stopB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fct_stoptime();

            }
        });

        removeB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fct_removechoix();

            }
        });

        changeB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fct_changeq();

            }
        });

        mProgressBar = (ProgressBar)findViewById(R.id.bartimer);
        // The timer has to exist before StartGame, because nextquestion cancels and starts it.
        countDownTimer = new MyCountDownTimer(startTime, interval);
        StartGame();

        // Tapping the news banner opens PubInfoActivity.
        findViewById(R.id.view_bottom_quizz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent=new Intent(QuizzActivity.this, PubInfoActivity.class);
                startActivity(newIntent);
            }
        });

    }

    /**
     * One instance serves every question: nextquestion restarts it, and afterclickbtn, correction,
     * startDTimer and the exit paths cancel it. Its elapsed-time sums read startTime from the
     * activity.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // Timeout path: coloritem shows the right answer and schedules correction, which files
            // the question as missed because listclick is still empty.
            coloritem();
            // takea is false when no choice was clicked, so the question counts as unanswered and
            // its time is added.
            if (!takea) {
                nbrna=nbrna+1;
                thinkintime += startTime/1000 - onticktime;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated; for example, 41999 ms gives 41.
            onticktime = millisUntilFinished/1000;
            Resources res = getResources();
            // setProgressDrawable swaps in a new drawable, so the old bounds are copied onto it to
            // keep it drawn in the same area.
            Rect bound = mProgressBar.getProgressDrawable().getBounds();
            mProgressBar.setProgressDrawable(res.getDrawable(R.drawable.greenprogressbar));
            mProgressBar.getProgressDrawable().setBounds(bound);
            // The bar is green with 10 or more seconds left and red below that; for example, 9
            // seconds left turns it red.
            if (onticktime >= 10) {
                mProgressBar.setProgressDrawable(res.getDrawable(R.drawable.greenprogressbar));
            }else {
                mProgressBar.setProgressDrawable(res.getDrawable(R.drawable.redprogressbar));
            }
            mProgressBar.getProgressDrawable().setBounds(bound);
            mProgressBar.setProgress((int)onticktime);
        }
    }
    /**
     * Reads quizzes/<key> once, finds its "likes" child, parses it as an int, adds one and writes
     * the result back to the same path. A node without a "likes" child gets no write, and
     * onCancelled ignores failures. The stored value must be numeric text for Integer.parseInt.
     */
    private void updateQuizzLikes(final String quizzKey) {
        Log.e(TAG, "updateQuizzLikes:  quizzKey+   " + quizzKey);
        FirebaseDatabase.getInstance().getReference().child("quizzes").child(quizzKey)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        Log.e(TAG, "dataSnapshot " + dataSnapshot.getKey());
                        for (DataSnapshot item : dataSnapshot.getChildren()) {
                            String key = item.getKey();
                            if (key != null) {
                                if (key.equals("likes")) {
                                    String s = item.getValue() + "";
                                    int like = Integer.parseInt(s);
                                    like++;
                                    FirebaseDatabase.getInstance().getReference().child("quizzes").child(quizzKey)
                                            .child("likes")
                                            .setValue(like);

                                }

                            }
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
    /**
     * Back opens the exit dialog and returns true, consuming the key so the activity is not closed
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {


            showDialog_exit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Fades out the question and the three choices after a click; the first button is forced
     * visible before the animation.
     */
    private void tfadeout(){

        btnchoix1.setVisibility(View.VISIBLE);
        btnchoix1.startAnimation(animFadeOut);
        btnchoix2.startAnimation(animFadeOut);
        btnchoix3.startAnimation(animFadeOut);
        textq.startAnimation(animFadeOut);

    }

    private void tfadein(){

        btnchoix1.setVisibility(View.VISIBLE);
        btnchoix1.startAnimation(animFadeIn);
        btnchoix2.startAnimation(animFadeIn);
        btnchoix3.startAnimation(animFadeIn);
        textq.startAnimation(animFadeIn);

    }

    /**
     * Timeout handling: marks the correct button green, blocks every button, and after 4000 ms
     * runs correction and unblocks them. This delay is one second longer than the 3000 ms used
     * after a click.
     */
    public void coloritem(){

        if(trj.equals("1")){btnchoix1.setBackground(getResources().getDrawable(R.drawable.selector_green));btnchoix1.startAnimation(animCorrect);  }
        if(trj.equals("2")){btnchoix2.setBackground(getResources().getDrawable(R.drawable.selector_green));btnchoix2.startAnimation(animCorrect); }
        if(trj.equals("3")){
            btnchoix3.setBackground(getResources().getDrawable(R.drawable.selector_green));
            btnchoix3.startAnimation(animCorrect);
        }
        // Blocks clicks during the delay so that a late tap cannot start a second correction for
        // the same question.
        helpbuttons(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                correction(); helpbuttons(true);
            }
        }, 4000);

    }
    /**
     * Toggles only clickability, not the enabled state, so a help button disabled by EndOfGame or
     * by its own use stays disabled when x is true. The help buttons are looked up again by id on
     * each call.
     */
    public void helpbuttons(Boolean x){
        btnchoix1.setClickable(x);
        btnchoix2.setClickable(x);
        btnchoix3.setClickable(x);

        jomhorb=(ImageButton) findViewById(R.id.jomhorb);
        jomhorb.setClickable(x);
        stopB=(ImageButton) findViewById(R.id.stoptime);
        stopB.setClickable(x);
        removeB=(ImageButton) findViewById(R.id.buttonremove);
        removeB.setClickable(x);
        changeB=(ImageButton) findViewById(R.id.buttonchange);
        changeB.setClickable(x);

    }
    // audience help: shows vote percentages per choice, the largest one on the correct answer
    public void jomhor(){
        jomhorUsed = true;
        // Splits 100 votes: j1 goes to the correct choice and is 100 minus (choixAleatoire(30) +
        // 1); the remainder j3 is split into ch3 and j2 = |j3 - ch3|. For example, draws of 9 and
        // 4 give j1 = 90, j3 = 10, ch3 = 6 and j2 = 4, and 90 + 4 + 6 = 100.
        int j1=100-(Utils.choixAleatoire(30)+1);
        int j3=100-j1;

        int ch3=j3-Utils.choixAleatoire(j3);

        int j2=Math.abs(j3-ch3);


        String txtt1 = ArabicReshape.reshape("  الاقتراح الاول ");
        String txtt2 = ArabicReshape.reshape("  الاقتراح الثاني ");
        String txtt3 = ArabicReshape.reshape("  الاقتراح الثالث ");
        // With all three choices shown, the correct one gets j1 and turns orange, and the other
        // two get j2 and ch3; a trj outside "1" to "3" shows zeros.
        if(reno==0) {
            // Fallback split, used only when all three shares came out zero.
            if(j1==0&&j2==0&&ch3==0){j1=50;j2=5;ch3=45;}

            if(trj.equals("1")){

                btnchoix1.setBackground(getResources().getDrawable(R.drawable.selector_orange));
                Toast.makeText(this, " % "+j1+txtt1+"\n % "+j2+txtt2+"\n % "+ch3+txtt3, Toast.LENGTH_SHORT).show();

            }
            else if(trj.equals("2")){
                btnchoix2.setBackground(getResources().getDrawable(R.drawable.selector_orange));
                Toast.makeText(this, " % "+j2+txtt1+"\n % "+j1+txtt2+"\n % "+ch3+txtt3, Toast.LENGTH_SHORT).show();
            }
            else if(trj.equals("3")){
                btnchoix3.setBackground(getResources().getDrawable(R.drawable.selector_orange));
                Toast.makeText(this, " % "+j2+txtt1+"\n % "+ch3+txtt2+"\n % "+j1+txtt3, Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(this, " % "+0+txtt1+"\n % "+0+txtt2+"\n % "+0+txtt3, Toast.LENGTH_SHORT).show();
            }

        }else {
            // After a removal, reis names the emptied choice, which shows 0 %; the correct choice
            // shows j1 and the remaining one gets j2 + ch3, so the total still matches the
            // three-way split.
            switch (reis) {
                case 1:
                    if(trj.equals("2")){
                        btnchoix2.setBackground(getResources().getDrawable(R.drawable.selector_orange));
                        Toast.makeText(this, " % "+0+txtt1+"\n % "+j1+txtt2+"\n % "+(j2+ch3)+txtt3, Toast.LENGTH_SHORT).show();
                    }
                    else if(trj.equals("3")){
                        btnchoix3.setBackground(getResources().getDrawable(R.drawable.selector_orange));
                        Toast.makeText(this, " % "+0+txtt1+"\n % "+(j2+ch3)+txtt2+"\n % "+j1+txtt3, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(this, " % "+0+txtt1+"\n % "+0+txtt2+"\n % "+0+txtt3, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if(trj.equals("1")){
                        btnchoix1.setBackground(getResources().getDrawable(R.drawable.selector_orange));
                        Toast.makeText(this, " % "+j1+txtt1+"\n % "+0+txtt2+"\n % "+(j2+ch3)+txtt3, Toast.LENGTH_SHORT).show();
                    }
                    else if(trj.equals("3")){
                        btnchoix3.setBackground(getResources().getDrawable(R.drawable.selector_orange));
                        Toast.makeText(this, " % "+(j2+ch3)+txtt1+"\n % "+0+txtt2+"\n % "+j1+txtt3, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(this, " % "+0+txtt1+"\n % "+0+txtt2+"\n % "+0+txtt3, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if(trj.equals("1")){
                        btnchoix1.setBackground(getResources().getDrawable(R.drawable.selector_orange));
                        Toast.makeText(this, " % "+j1+txtt1+"\n % "+(j2+ch3)+txtt2+"\n % "+0+txtt3, Toast.LENGTH_SHORT).show();
                    }
                    else if(trj.equals("2")){
                        btnchoix2.setBackground(getResources().getDrawable(R.drawable.selector_orange));
                        Toast.makeText(this, " % "+(j2+ch3)+txtt1+"\n % "+j1+txtt2+"\n % "+0+txtt3, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(this, " % "+0+txtt1+"\n % "+0+txtt2+"\n % "+0+txtt3, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    Toast.makeText(this, " % "+0+txtt1+"\n % "+0+txtt2+"\n % "+0+txtt3, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }

    /**
     * Clears listclick, stops the timer and increments QuestionNum. While QuestionNum is at most
     * nbrq, it draws a position in listnumchoice, removes that index, refills the bar, loads the
     * question and restarts the timer. Past nbrq, or on an index of -1, it ends the game; with
     * nbrq = 10 the eleventh call goes to EndOfGame.
     */
    public void nextquestion(){

        listclick = "";
        countDownTimer.cancel();
        QuestionNum++;
        // With an empty quiz nbrq is 0, so the first call already has QuestionNum = 1 and ends the
        // game without reading the empty list.
        if (QuestionNum <= nbrq) {
            Log.e(TAG, "QuestionNum =  " + QuestionNum);
            txt_question_num.setText("" + (QuestionNum));
            txt_question_num.startAnimation(animZoomin);
            int nom = Utils.choixAleatoire(listnumchoice.size());
            int choix = (int) listnumchoice.get(nom);
            if (choix!=(-1)){
                // Removing the drawn position keeps this index from coming back later in the
                // round.
                listnumchoice.remove(nom);
                noa = choix;
                // Cleared so that jomhor treats the new question as having all three choices.
                reno = 0;
                progresscall();
                placer(choix);
                countDownTimer.start();
            } else {
                EndOfGame();
            }
        } else {
            EndOfGame();
        }
    }

    /**
     * Stops the timer, disables the four help buttons, computes the mark and an Arabic summary
     * text, and starts CorrectionActivity with the counts, the times and the filed questions,
     * finishing this activity in the same step.
     */
    public void EndOfGame() {

        countDownTimer.cancel();
        jomhorb = (ImageButton) findViewById(R.id.jomhorb);
        jomhorb.setEnabled(false);

        stopB=(ImageButton) findViewById(R.id.stoptime);
        stopB.setEnabled(false);
        removeB=(ImageButton) findViewById(R.id.buttonremove);
        removeB.setEnabled(false);
        changeB = (ImageButton) findViewById(R.id.buttonchange);
        changeB.setEnabled(false);

        //note final
        notefinal = mRA * 20 / nbrq ;
        // The help deduction applies only to a mark of at least 1; for example, 14 with two helps
        // used becomes 14 - 0.5 = 13.5, while a mark of 0 stays 0.
        if (notefinal >= 1) {
            notefinal = notefinal - moc;
        }

        String txtt1 = ArabicReshape.reshape(" معدلك: ");
        String txtt2 = ArabicReshape.reshape(" عدد الاجابات الصحيحة: ");
        String txtt3 = ArabicReshape.reshape(" عدد الاجابات الخاطئة: ");
        String txtt4 = ArabicReshape.reshape("عدد الاسئلة التي لم تجب عليها: ");
        String txtt5 = ArabicReshape.reshape(" الوقت الكلي:  ");
        String txtt6 = ArabicReshape.reshape(" ثانية ");
        String correction = ArabicReshape.reshape(" التصحيح ");
        String kamlo = ArabicReshape.reshape(" اعادة اللعب ");

        // Prints up to five decimals with no trailing zeros: 73.5 prints "73.5" and 73.0 prints
        // "73".
        DecimalFormat form = new DecimalFormat("0.#####");
        String thinkintimeT = form.format(thinkintime);

        String txt = txtt1 + form.format(notefinal) + "/" + 20 + "\n" + txtt2 + nbrca + "\n" + txtt3 +
                nbrwa + "\n" + txtt4 + nbrna + "\n" + txtt5 + thinkintimeT + txtt6 + "\n";


        Intent i = new Intent(QuizzActivity.this, CorrectionActivity.class);
        i.putExtra("txtresultat", txt);
        i.putExtra("nbrna", nbrna);
        i.putExtra("nbrca", nbrca);
        i.putExtra("nbrwa", nbrwa);
        i.putExtra("thinkintime", thinkintimeT);
        i.putExtra("rept", reponcet);
        i.putExtra("goback", "QuizzActivity");
        i.putExtra("notef", notefinal);
        // corri is one past the last filled slot, so three missed or changed questions send
        // nombrec = 4.
        i.putExtra("nombrec", corri);
        i.putExtra("q1", corra[1]);
        i.putExtra("r1", corrb[1]);
        i.putExtra("q2", corra[2]);
        i.putExtra("r2", corrb[2]);
        i.putExtra("q3", corra[3]);
        i.putExtra("r3", corrb[3]);
        i.putExtra("q4", corra[4]);
        i.putExtra("r4", corrb[4]);
        i.putExtra("q5", corra[5]);
        i.putExtra("r5", corrb[5]);
        i.putExtra("q6", corra[6]);
        i.putExtra("r6", corrb[6]);
        i.putExtra("q7", corra[7]);
        i.putExtra("r7", corrb[7]);
        i.putExtra("q8", corra[8]);
        i.putExtra("r8", corrb[8]);
        i.putExtra("q9", corra[9]);
        i.putExtra("r9", corrb[9]);
        i.putExtra("q10", corra[10]);
        i.putExtra("r10", corrb[10]);
        i.putExtra("q11", corra[11]);
        i.putExtra("r11", corrb[11]);

        finish();
        startActivity(i);
    }

    /**
     * Sorts the first n entries of numArray in place in ascending order and applies each swap to
     * corra at the same indexes, so each question text stays paired with its number. An n of 0 or
     * 1 does nothing.
     */
    public void bubbleSort(int[] numArray, int n) {
        for (int i = 0; i < n - 1; i++) {
            for (int j = 1; j < (n - i); j++) {
                if (numArray[j - 1] > numArray[j]) {
                    // swap elements
                    int temp = numArray[j];
                    numArray[j] = numArray[j - 1];
                    numArray[j - 1] = temp;
                    String s = corra[j];
                    corra[j] = corra[j - 1];
                    corra[j - 1] = s;

                }
            }
        }
    }

    /**
     * Switches the shared timer between started and cancelled according to timerHasStarted, then
     * refills the progress bar in either case.
     */
    public void startDTimer() {

        if (timerHasStarted == false) {
            countDownTimer.start();
            timerHasStarted = true;

        } else {
            countDownTimer.cancel();
            timerHasStarted = false;

        }

        progresscall();
    }
    /**
     * Resets the bar to full and green. startTime is cast to int before the division, so tt =
     * 60000 / 1000 = 60, which serves as both the maximum and the current progress.
     */
    private void progresscall() {
        final int tt = (int) startTime / 1000;

        mProgressStatus = 0;
        mProgressBar.setProgress(tt);
        mProgressBar.setMax(tt);
        Resources res = getResources();
        Rect bound = mProgressBar.getProgressDrawable().getBounds();
        mProgressBar.setProgressDrawable(res.getDrawable(R.drawable.greenprogressbar));
        mProgressBar.getProgressDrawable().setBounds(bound);
    }

    /**
     * Loads question j of the selected quiz into trj, tq and tr1 to tr3 and draws it, clearing
     * takea so that the new question starts unanswered. An index outside the list, an empty list
     * or no selected quiz only logs, leaving the previous question on screen.
     */
    protected void placer(int j) {
        if (Utils.selected_Quizz != null && (j < Utils.selected_Quizz.getQuestions().size())  && Utils.selected_Quizz.getQuestions().size() != 0 ) {
            bitmapDrawable =  null;
            imageToShare = null;
            bacdztest.setVisibility(View.INVISIBLE);
            takea = false;

            helpbuttons(true);

            String txtarabicq = Utils.selected_Quizz.getQuestions().get(j).getQuestion();
            String txtarabicr1 = Utils.selected_Quizz.getQuestions().get(j).getChoix1();
            String txtarabicr2 = Utils.selected_Quizz.getQuestions().get(j).getChoix2();
            String txtarabicr3 = Utils.selected_Quizz.getQuestions().get(j).getChoix3();

            trj = Utils.selected_Quizz.getQuestions().get(j).getReponce();
            // trj goes through the same reshape as the texts, and every comparison with "1", "2"
            // or "3" uses the result.
            trj = ArabicReshape.reshape(trj);
            tq = ArabicReshape.reshape(txtarabicq);
            tr1 = ArabicReshape.reshape(txtarabicr1);
            tr2 = ArabicReshape.reshape(txtarabicr2);
            tr3 = ArabicReshape.reshape(txtarabicr3);
            populatekl();
        } else {
            Log.e(TAG, "fct plcaer j = " + j);
        }

    }
    /**
     * Draws the current question and choices from tq and tr1 to tr3. It is also used after a
     * choice is removed, with removedChoix set so the fade-in is skipped.
     */
    private void populatekl() {
        // Each call builds a new AudioPlayer for the question sound, including the redraw made by
        // fct_removechoix.
        audioPlayer =new AudioPlayer();
        audioPlayer.play(this,R.raw.sound_text);
        textq.setText("" + tq);

        btnchoix1.setBackground(getResources().getDrawable(R.drawable.selector_normal));
        btnchoix2.setBackground(getResources().getDrawable(R.drawable.selector_normal));
        btnchoix3.setBackground(getResources().getDrawable(R.drawable.selector_normal));

        btnchoix1.setText(tr1);
        btnchoix2.setText(tr2);
        btnchoix3.setText(tr3);

        helpbuttons(true);

        helpbuttons(true);

        textq.setGravity(Gravity.CENTER);
        textq.setTextColor(Color.WHITE);

        textq.setTypeface(Constants.custom_font_ar);
        btnchoix1.setTypeface(Constants.custom_font_ar);
        btnchoix2.setTypeface(Constants.custom_font_ar);
        btnchoix3.setTypeface(Constants.custom_font_ar);


        textq.setTextSize(24);
        btnchoix1.setTextSize(20);
        btnchoix2.setTextSize(20);
        btnchoix3.setTextSize(20);

        // removedChoix is 0 for a fresh question, which plays the fade-in; values 1 to 3 mark a
        // removed choice and skip it.
        switch (removedChoix) {
            default:
                tfadein();
                findViewById(R.id.te).startAnimation(animFadeIn);
                findViewById(R.id.btnchoix1).startAnimation(animFadeIn);
                findViewById(R.id.btnchoix2).startAnimation(animFadeIn);
                findViewById(R.id.btnchoix3).startAnimation(animFadeIn);

                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
        // reset puts the scale and alpha of each button back to 1 and the explosion field is
        // cleared, so a button blown up by fct_removechoix looks normal again on the next
        // question.
        reset(btnchoix1);
        reset(btnchoix2);
        reset(btnchoix3);
        mExplosionField.clear();
    }

    /**
     * Resets every round counter and help button, shows the help bars after 300 ms with slide-in
     * animations, and calls nextquestion for the first question. For example, a quiz of 6
     * questions plays 6, and one of 25 plays 10.
     */
    private void StartGame() {
        refreshListNumChoice();
        nbrq = Math.min(listnumchoice.size(), 10);
        nbrwa=0;
        nbrca=0;
        nbrna=0;
        txtWrong.setText("" + nbrwa);
        txtRight.setText("" + nbrca);

        txtRight.startAnimation(animZoomin);
        txtWrong.startAnimation(animZoomin);

        thinkintime = 0;
        removedChoix = 0;
        moc = 0;

        reponcet  = 0 ;
        corri = 1;


        jomhorUsed = false;

        helpbuttons(true);

        jomhorb = (ImageButton) findViewById(R.id.jomhorb);
        jomhorb.setEnabled(true);
        jomhorb.setVisibility(View.VISIBLE);
        stopB=(ImageButton) findViewById(R.id.stoptime);
        stopB.setEnabled(true);
        stopB.setVisibility(View.VISIBLE);
        removeB=(ImageButton) findViewById(R.id.buttonremove);
        removeB.setEnabled(true);
        removeB.setVisibility(View.VISIBLE);
        changeB = (ImageButton) findViewById(R.id.buttonchange);
        changeB.setEnabled(true);
        changeB.setVisibility(View.VISIBLE);
        questionChanged = 0 ;
        for (int i = 0; i <= 2; i++) {
            t[i] = 3333;
        }

        QuestionNum = 0;
        mRA= 0;
        // Both help bars start hidden and appear through the delayed runnable while the first
        // question is already loading.
        findViewById(R.id.help_btns_1).setVisibility(View.INVISIBLE);
        findViewById(R.id.help_btns_2).setVisibility(View.INVISIBLE);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.help_btns_1).setVisibility(View.VISIBLE);
                findViewById(R.id.help_btns_2).setVisibility(View.VISIBLE);
                findViewById(R.id.help_btns_1).startAnimation(animFromRight);
                findViewById(R.id.help_btns_2).startAnimation(animFromLeft);
            }
        }, 300);
        nextquestion();
    }

    /**
     * Walks a view tree depth first and restores scale 1 and full opacity on every leaf; a view
     * that is not a ViewGroup is treated as a leaf itself.
     */
    private void reset(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                reset(vg.getChildAt(i));
            }
        } else {
            v.setScaleX(1);
            v.setScaleY(1);
            v.setAlpha(1f);
        }
    }

    /**
     * Plays a click and shares a screenshot through shareBackground; unlike the help buttons, it
     * adds nothing to moc.
     */
    private void fct_post() {

        playSound(plo);
        shareBackground();

    }
    /**
     * Costs 0.25 of the final mark, removes the button for the rest of the round until StartGame
     * brings it back, and shows the vote toast.
     */
    private void fct_jomhor() {
        playSound(plo);
        moc = (float) (moc + 0.25);
        jomhorb = (ImageButton) findViewById(R.id.jomhorb);
        jomhorb.setEnabled(false);
        jomhorb.setVisibility(View.INVISIBLE);
        jomhor();
    }
    /**
     * Costs 0.25. Setting timerHasStarted to true first forces startDTimer into its cancel branch,
     * so the countdown stops for this question only, and nextquestion starts it again for the next
     * one. The elapsed-time sums then use the seconds left when it stopped.
     */
    private void fct_stoptime() {
        playSound(plo);
        moc +=0.25;

        timerHasStarted = true;
        startDTimer();
        mProgressStatus = (int) startTime/1000;

        stopB = (ImageButton) findViewById(R.id.stoptime);
        stopB.setEnabled(false);
        stopB.setVisibility(View.INVISIBLE);

    }
    /**
     * Costs 0.25. Draws a choice number until it differs from trj, blanks that choice's text,
     * redraws the buttons without the fade, makes the blanked one unclickable and explodes it,
     * then records it in reis and sets reno for jomhor.
     */
    private void fct_removechoix(){

        playSound(plo);
        moc=(float) (moc+.25);
        removeB.setVisibility(View.INVISIBLE);
        String choixToRemove = "" + (Utils.choixAleatoire(3) + 1);
        int a = 0;
        reno = 1;
        // Retries until the draw differs from trj; with trj "2", draws of 2 are repeated until 1
        // or 3 comes up.
        while (a == 0) {
            if (!choixToRemove.equals("" + trj)) {
                a = 1;
            } else {
                int j1 = Utils.choixAleatoire(3);
                choixToRemove = "" + (j1 + 1);
            }
        }

        if (choixToRemove.equals("1")) {
            tr1 = "";
            removedChoix = 1;// value of choix removed
            // populatekl runs before explode because it resets the buttons' scale and alpha and
            // clears the explosion field, which would undo the effect.
            populatekl();
            btnchoix1.setClickable(false);

            View viewToExplode1 = findViewById(R.id.btnchoix1);
            mExplosionField.explode(viewToExplode1);
            reis = 1;// value of choix removed

        }
        if (choixToRemove.equals("2")) {
            tr2 = "";
            removedChoix = 2;// value of choix removed
            populatekl();
            btnchoix2.setClickable(false);

            View viewToExplode2 = findViewById(R.id.btnchoix2);
            mExplosionField.explode(viewToExplode2);
            reis = 2;// value of choix removed
        }

        if (choixToRemove.equals("3")) {
            tr3 = "";
            removedChoix = 3;// value of choix removed
            populatekl();
            btnchoix3.setClickable(false);

            View viewToExplode3 = findViewById(R.id.btnchoix3);
            mExplosionField.explode(viewToExplode3);

            reis = 3;// value of choix removed
        }

        removeB = (ImageButton) findViewById(R.id.buttonremove);
        removeB.setEnabled(false);
        // Set back to 0 so that the next question fades in as usual.
        removedChoix = 0;
    }
    /**
     * Skips the current question at a cost of 0.25: it counts as unanswered, its time is added,
     * and its text and correct answer are filed for review before nextquestion loads another. The
     * skipped question uses up one of the nbrq question numbers.
     */
    private void fct_changeq() {

        moc=(float) (moc+0.25);
        nbrna++;

        // Filed before nextquestion for the same reason as in correction: placer overwrites tq and
        // tr1 to tr3.
        corra[corri] = "" + tq;
        corrb[corri] = "" + getCorrectAnswer();
        corri += 1;
        thinkintime += (startTime/1000 - onticktime);
        changeB.setVisibility(View.INVISIBLE);
        nextquestion();

        changeB = (ImageButton) findViewById(R.id.buttonchange);
        changeB.setEnabled(false);
        questionChanged = 1;
    }

    /**
     * Click on choice 1: fades the choices, records the click in listclick and res, colours the
     * button green or red, lets afterclickbtn score the answer and block input, and runs
     * correction after 3000 ms.
     */
    private void fct_choix1(){
        tfadeout();

        listclick = "1";

        // The comparison is between strings, so trj must be exactly "1" for this choice to count.
        res = ("1").equals("" + trj);
        posres = 1;
        takea = true;
        if (res) {
            btnchoix1.setBackground(getResources().getDrawable(R.drawable.selector_green));
        } else {
            btnchoix1.setBackground(getResources().getDrawable(R.drawable.selector_red));
        }
        afterclickbtn();
        listchosen = 1;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                correction();helpbuttons(true);

            }
        }, 3000);

    }
    /**
     * The same steps as fct_choix1, with "2" and the second button.
     */
    private void fct_choix2(){
        tfadeout();

        listclick = "2";

        res = ("2").equals("" + trj);
        posres = 2;
        takea = true;
        if (res) {
            btnchoix2.setBackground(getResources().getDrawable(R.drawable.selector_green));

        } else {
            btnchoix2.setBackground(getResources().getDrawable(R.drawable.selector_red));

        }
        afterclickbtn();
        listchosen = 2;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                correction();helpbuttons(true);
            }
        }, 3000);

    }
    /**
     * The same steps as fct_choix1, with "3" and the third button.
     */
    private void fct_choix3(){
        tfadeout();

        listclick = "3";

        res = ("3").equals("" + trj);
        posres = 3;
        takea = true;
        if (res) {
            btnchoix3.setBackground(getResources().getDrawable(R.drawable.selector_green));

        } else {
            btnchoix3.setBackground(getResources().getDrawable(R.drawable.selector_red));

        }
        afterclickbtn();
        listchosen = 3;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                correction();helpbuttons(true);

            }
        }, 3000);
    }

    /**
     * Returns the text of the choice named by trj, or "" when trj is not "1", "2" or "3". After
     * fct_removechoix the text is still present, because the blanked choice always differs from
     * trj.
     */
    private String getCorrectAnswer() {
        String correctANstring = "";
        if (trj.equals("1")) {
            correctANstring = tr1;
        }
        if (trj.equals("2")) {
            correctANstring = tr2;
        }
        if (trj.equals("3")) {
            correctANstring = tr3;
        }
        return correctANstring;
    }

    /**
     * Plays the right or wrong sound through a MediaPlayer that releases itself on completion, and
     * cancels the timer so that onFinish cannot also fire. It then blocks input, increments nbrca
     * or nbrwa along with its label, and adds the elapsed seconds to thinkintime. A wrong pick
     * also marks the correct button green.
     */
    private void afterclickbtn() {

        if (res) {
            mPlayer = MediaPlayer.create(this, R.raw.right_ans);
            mPlayer.setOnCompletionListener(MediaPlayer::release);
            mPlayer.start();
            countDownTimer.cancel();
            helpbuttons(false);
            nbrca += 1;

            txtRight.setText("" + nbrca);
            txtRight.startAnimation(animShake);
            imgRight.startAnimation(animShake);

            thinkintime += (startTime/1000 - onticktime);

        } else {
            String choix = trj + "";
            switch (choix) {
                case "1":
                    btnchoix1.setBackground(getResources().getDrawable(R.drawable.selector_green));
                    btnchoix1.startAnimation(animCorrect);
                    break;
                case "2":
                    btnchoix2.setBackground(getResources().getDrawable(R.drawable.selector_green));
                    btnchoix2.startAnimation(animCorrect);
                    break;
                case "3":
                    btnchoix3.setBackground(getResources().getDrawable(R.drawable.selector_green));
                    btnchoix3.startAnimation(animCorrect);
                    break;
            }

            mPlayer = MediaPlayer.create(this, R.raw.wronge_ans);
            mPlayer.setOnCompletionListener(MediaPlayer::release);
            mPlayer.start();
            countDownTimer.cancel();
            helpbuttons(false);
            nbrwa += 1;

            txtWrong.setText("" + nbrwa);
            txtWrong.startAnimation(animShake);
            imgWrong.startAnimation(animShake);

            thinkintime += (startTime/1000 - onticktime);
        }

    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, filling it first with the
     * view's background or with white. The view must already be laid out, because
     * Bitmap.createBitmap rejects a width or height of 0.
     */
    public static Bitmap getScreenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes bm as a JPEG at quality 100 into the "BAC DZ Questionnaire" folder of external
     * storage, creating the folder and its parents if needed; any exception is printed and not
     * passed on, so the caller gets no signal of failure.
     */
    public void store(Bitmap bm, String fileName) {
        final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BAC DZ Questionnaire";
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dirPath, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the saved image to the media scanner, then sends it with a hashtag through ACTION_SEND
     * to the single package named below if that package has a launch intent; otherwise it shows a
     * toast. fileName locates the file under sb for the scan, while mFile is the file actually
     * attached.
     */
    private void sharePhotoToFacebook(String fileName, File mFile) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        String file_path = sb.toString();
        Log.e(TAG, "sharePhotoToFacebook: file_path ======== "+file_path );
        Log.e(TAG, "sharePhotoToFacebook: fileName  ======== "+fileName);
        File dir = new File(file_path);
        File file = new File(dir, fileName);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri fileContentUri = Uri.fromFile(file);
        scanFileIntent.setData(fileContentUri);
        sendBroadcast(scanFileIntent);
        Uri photoURI = Uri.fromFile(mFile);
        PackageManager pm = getPackageManager();
        boolean app_installed = (pm.getLaunchIntentForPackage("com.facebook.katana") != null);
        if (app_installed) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "#BACDZQuestionnaire");
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.facebook.katana");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_intent_title)));
        } else {
            Toast.makeText(this, "facebook is not availble in your mobile!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes the children before their folder, since a directory must be empty to be removed.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Captures img_to_share with a temporary background and the bacdztest overlay, then removes
     * both right after the capture. The capture is saved as PNG under sb and shared, and the saved
     * path is returned; when the file cannot be created, nothing is shared and "" is returned.
     */
    public String shareBackground() {
        RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.img_to_share);
        rlLayout.setBackgroundResource(R.drawable.main_backgroung);
        bacdztest.setVisibility(View.VISIBLE);
        rlLayout.invalidate();
        rlLayout.setDrawingCacheEnabled(true);
        rlLayout.buildDrawingCache();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        Bitmap bm = getScreenShot(rlLayout);
        rlLayout.setDrawingCacheEnabled(false);
        File file = new File(sb.toString());
        if (!file.isDirectory()) {

            file.mkdir();
        }
        rlLayout.setBackgroundResource(0);
        bacdztest.setVisibility(View.INVISIBLE);
        FileOutputStream ostream = null;
        // The current time in milliseconds gives each capture its own file name.
        String string = "guess_help_" + System.currentTimeMillis() + ".png";
        File file2 = new File(file, string);
        String raison_save = "";
        try {
            try {
                ostream = new FileOutputStream(file2);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return raison_save;
            }
            bm.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            raison_save = sb.toString() + File.separator + string;
            ostream.flush();
            ostream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        sharePhotoToFacebook(string,new File(file,string));
        return raison_save;
    }


    /**
     * Deletes the whole "BAC DZ Questionnaire" folder first, so only the new capture remains. It
     * then captures img_to_share with a background and the overlay, stores it through store under
     * a name of the form year_month_day_hour_minute_second.jpeg, and removes the overlay and the
     * background again.
     */
    private void screenView() {

        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BAC DZ Questionnaire";
        File file = new File(dirPath);
        File file2 = new File(file, "BACDZQ image" + ".jpeg");
        if (file.exists() ) {
            deleteRecursive(file);
        }


        bacdztest.setVisibility(View.VISIBLE);

        View v = findViewById(R.id.img_to_share);
        v.setBackgroundResource(R.drawable.background);
        imageToShare = getScreenShot(v);

        String strDate = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        String fileName = strDate + ".jpeg";
        Log.e("fileName", "fileName *** "+fileName);
        store(imageToShare, fileName);

        bacdztest.setVisibility(View.INVISIBLE);
        bitmapDrawable = null;
        imageToShare = null;
        bacdztest.setVisibility(View.INVISIBLE);
        v.setBackgroundResource(0);

    }

    /**
     * Computes a SHA digest of each signing certificate of this package, Base64-encodes it, logs
     * it and shows the last one in a toast. If the lookup or the hashing fails, s stays null and
     * the toast reads "null".
     */
    public void infopack() {
        String s = null;
        try {
            // getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();
            // Retriving package info
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Log.e("Package Name=", context.getApplicationContext().getPackageName());
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                s = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("Key Hash=", s);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Undoes the setup from onCreate: detaches the news listener, closes the database and releases
     * the SoundPool.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FirebaseDatabase.getInstance().getReference().child("news").removeEventListener(newsListener);
        db.close();
        sounds.release();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Goes to the same exit dialog as the back key in onKeyDown.
     */
    @Override
    public void onBackPressed() {

        showDialog_exit();

    }

    /**
     * The confirm button stops the countdown and a pending scoring and closes the quiz; the other
     * button only dismisses.
     */
    private void showDialog_exit() {
        playSound(shortSound);


        // showAlertDialogExit only builds the dialog; the button handlers are attached here,
        // before show.
        final Dialog dialog = showAlertDialogExit(2130837589, 2130837594, 2130837722);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogBtn);
        Button dialogButton2 = (Button) dialog.findViewById(R.id.dialogBtn2);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSound(shortSound);
                countDownTimer.cancel();
                mHandler.removeCallbacksAndMessages(null);
                finish();
                dialog.dismiss();

            }
        });
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                playSound(shortSound);
            }
        });

        dialog.show();

    }

    /**
     * Builds the exit dialog from dialog2 with a transparent window at full width that does not
     * close on an outside touch. It stores the dialog's views in the posBtn, nagBtn, mDimg1,
     * txt_middle and mDimg3 fields and returns the dialog unshown.
     */
    private Dialog showAlertDialogExit(int img1, int img2, int img3) {

        final Dialog dialog = new Dialog(this, R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog2);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        posBtn = (Button) dialog.findViewById(R.id.dialogBtn);
        nagBtn = (Button) dialog.findViewById(R.id.dialogBtn2);

        mDimg1 = (SmartImageView) dialog.findViewById(R.id.dialogimg1);
        txt_middle = (TextView) dialog.findViewById(R.id.dialogimg2);
        txt_middle.setTypeface(Constants.custom_font_ar);
        mDimg3 = (SmartImageView) dialog.findViewById(R.id.dialogimg3);

        return dialog;

    }

    /**
     * Plays a loaded SoundPool id at full volume on both the left and right channels, with
     * priority 0, no loop and normal rate.
     */
    private void playSound(int sound) {
        sounds.play(sound, 1, 1, 0, 0, 1);
    }
    private void initSounds() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // At most four sounds play at once, on the music stream, which the volume keys are also
        // set to control.
        sounds = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        shortSound = sounds.load(this, R.raw.shortclick, 1);
        sound_level = sounds.load(this, R.raw.sound_level, 1);
        ding = sounds.load(this, R.raw.ding, 1);
        plo = sounds.load(this, R.raw.plo, 1);
    }

    /**
     * Listens on "news" until onDestroy removes the listener, so the banner refreshes on every
     * server change. A non-empty result is cached with the current date; an empty one falls back to the
     * cache.
     */
    public void getDataNews() {

        newsListener = FirebaseDatabase.getInstance().getReference().child("news").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<String> key_list = new ArrayList<>();
                // The shared list is cleared and rebuilt on every change the listener receives.
                Constants.list_news.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    String key = postSnapshot.getKey();
                    key_list.add(key);
                    // A missing title becomes "", while desc and lien go through string
                    // concatenation, so a missing one becomes the text "null".
                    String titre = Objects.toString(postSnapshot.child("title").getValue(), "");
                    String desc = postSnapshot.child("desc").getValue() + "";
                    String lien = postSnapshot.child("lien").getValue() + "";

                    Pub pub = new Pub(key, "" + desc, "" + titre ,"" + lien);
                    Constants.list_news.add(pub);

                }
                if ((Constants.list_news.size() != 0)) {
                    Constants.mDates = Utils.get_Dates(QuizzActivity.this);
                    Constants.mDates.setDateNews(HomeActivity.currentDateandTime);
                    Utils.save_Dates(Constants.mDates, QuizzActivity.this);
                    Utils.save_News(Constants.list_news, QuizzActivity.this);
                } else {
                    Constants.list_news = Utils.get_News(QuizzActivity.this);
                }
                displayNews();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("DatabaseError", "onCancelled" + " news");

            }
        });
    }
    /**
     * Joins the non-blank titles, each followed by the news separator, into the banner, shows it
     * and marks the text view selected. A non-empty list whose titles are all blank leaves the
     * banner as it was; an empty list hides it.
     */
    private void displayNews() {
        if (Constants.list_news.size() != 0) {
            actualite_finaltxt ="";
            for (Pub nw : Constants.list_news) {
                if(!nw.getTitle().trim().isEmpty())
                    actualite_finaltxt += (nw.getTitle()+getString(R.string.news_seperator));
            }
            if(!actualite_finaltxt.trim().isEmpty())
            {
                actualiteTxt.setText(actualite_finaltxt);
                view_bottom_mob.setVisibility(View.VISIBLE);
                actualiteTxt.setSelected(true);
            }
        } else {
            view_bottom_mob.setVisibility(View.GONE);

        }
    }
    private void showDialogPermissionLocation(){

    }

}
