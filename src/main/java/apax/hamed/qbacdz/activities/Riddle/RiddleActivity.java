/*
 * Runs a word-guessing game: each riddle shows a question, a row of empty answer slots and twelve
 * pool buttons holding the answer's letters among random decoys. onCreate wires the views and
 * calls startRiddles, which picks the language from the first answer and lists the quiz's riddle
 * indices; nextRiddle then draws up to nmbr_max of them at random and showRiddle builds the slots
 * and pool for each. Pool taps fill slots through randCharClick, and createResult checks a full
 * row. A correct row opens the win dialog, whose button scores the word and calls nextRiddle; a
 * wrong one flashes the row and locks input for 1500 ms. In "ar" mode slots fill and read from the
 * last index down, otherwise from index 0 up, and hints, likes, favourites, screenshot sharing and
 * a Firebase news banner all work on the same fields.
 */
package apax.hamed.qbacdz.activities.Riddle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apax.hamed.qbacdz.Models.Pub;
import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.PubInfoActivity;
import apax.hamed.qbacdz.activities.Riddle.tools.AudioPlayer;
import apax.hamed.qbacdz.activities.Riddle.tools.Riddle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.loopj.android.image.SmartImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class RiddleActivity extends AppCompatActivity {
    Context mContext;
    /**
     * News titles joined by displayNews, each followed by the news_seperator string; it is static,
     * so it outlives this instance.
     */
    public static String actualite_finaltxt = "";
    public static TextView actualiteTxt;

    SmartImageView mDimg1, mDimg3;
    LinearLayout object_holder_letters;
    RelativeLayout object_splash;
    RelativeLayout bacdztest;
    public static boolean isGroupLevelFinished;
    public static FirebaseAuth mAuth;
    public static FirebaseUser currentUser;
    public static DatabaseReference mDatabase;

    ImageButton btn_back;
    ImageButton btn_broom;
    ImageView btn_score;
    Button btn_first;
    Button btn_bomb;
    TextView txt_score;
    TextView txt_riddle_num;
    TextView txt_riddle;
    TextView dialog_title;
    TextView txt_points;
    TextView dialog_text;
    TextView dialog_msg;
    TextView txt_middle;
    Button dialogBtn;
    /**
     * Slot filled by a random-reveal hint: clearBtns skips it, its click listener is removed, and
     * the mismatch timer in createResult restores its matchbox5 background. nextRiddle resets it
     * to null.
     */
    Button revealed_btn;
    /**
     * posBtn and nagBtn are reassigned by the final, level and exit dialog builders, so they
     * always point at the most recently built dialog; showLevelComplete depends on that.
     */
    Button posBtn;
    Button nagBtn;
    ImageButton btn_like;
    ImageButton btn_favorite;
    ImageButton btn_share;
    SmartImageView smart_Image;
    RelativeLayout root;
    ImageView imageRbn;
    String Ribbon_Image;
    String Ribbon;
    /**
     * News banner container: displayNews shows it when there are titles and hides it when the list
     * is empty, and a tap opens PubInfoActivity.
     */
    static View view_bottom_mob;

    /**
     * Ten clips indexed by pool position in "ar" mode; randCharClick maps positions 10 and 11 to
     * clip 0 so the index stays in range.
     */
    private int[] char_sounds = {R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8,
            R.raw.a9, R.raw.a10};
    /**
     * Decoy letters for "ar" mode, 28 entries; randomChars draws only from indices 0 to 24.
     */
    private String[] chars = {"\u0627", "\u0628", "\u062a", "\u062b", "\u062c", "\u062d", "\u062e", "\u062f", "\u0630",
            "\u0631", "\u0632", "\u0633", "\u0634", "\u0635", "\u0636", "\u0637", "\u0638", "\u0639", "\u063a",
            "\u0641", "\u0642", "\u0643", "\u0644", "\u0645", "\u0646", "\u0647", "\u0648", "\u064a"};
    /**
     * Decoy letters for other modes, 29 entries; randomChars uses A to Y only, while
     * refreshListNumChoice checks all 29 entries to decide that a quiz is not "ar".
     */
    private String[] chars2 = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "\u00c8", "\u00c9", "\u00ca"};

    Animation mAnimFlash;
    Animation mAnimFlash2;

    Animation mAnimHiding;
    Animation mAnimShowing;
    Animation mAnimTran;
    Animation mAnimTop;
    Animation mAnimZooming;
    Animation mAnimZoom;
    Animation mAnimRight;
    /**
     * Created in initSounds and released in onDestroy; the int fields below hold the sample ids it
     * returned.
     */
    SoundPool sounds;

    private int sound_image;
    private int sound_text;
    int sound_level;
    private int winSound;
    private int failureSound;
    private int clickSound;
    private int ding;
    private int plo;
    private int levelSound;
    private int shortSound;
    private int magicSound;
    /**
     * Directory for shared screenshots, built in onCreate: the external storage root plus the app
     * name.
     */
    StringBuilder sb;
    /**
     * Kept so that onDestroy can detach the news listener.
     */
    ValueEventListener newsListener;

    /**
     * Answer slots, one per letter, rebuilt by createWord for each riddle; null until the first
     * riddle is shown.
     */
    private Button word_btn[];
    /**
     * Answer split into one-character strings by getWord; its length is the slot count and the
     * full-row length that createResult waits for.
     */
    private String word_array[];

    /**
     * The twelve pool buttons char1 to char12, fetched again on every nextRiddle call; null only
     * before the first call, which is how nextRiddle tells the first riddle apart.
     */
    public Button randBtn[];

    /**
     * Expected answer, compared case-insensitively; remove3Chars also checks against it so that it
     * never hides a letter of the answer.
     */
    private String theWord = "999";
    /**
     * Letters currently in the slots, in reading order; randCharClick and createResult rebuild it.
     */
    private String resultWord = "";
    String mQuestion;
    /**
     * Key of the current riddle; showMyDialog parses it as an int when saving progress, so keys
     * must be numeric.
     */
    private String lvl = "0";
    /**
     * Running total for the round, kept as a string; startRiddles resets it to "0" and nextRiddle
     * adds counter to it.
     */
    private String score = "0";

    /**
     * Points of the riddle just solved, counted up by the win animation; the next nextRiddle adds
     * them to score.
     */
    private int counter = 0;

    /**
     * Clip index used by the last "ar" pool tap.
     */
    private int index = 0;
    /**
     * Riddles drawn in the current round; nextRiddle increments it before comparing it with nmbr.
     */
    public int RiddleNum = 0;

    /**
     * False for 1500 ms after a wrong full row. Until the timer sets it back, slot taps, the
     * reveal hint, the bomb and the broom's clearing do nothing.
     */
    boolean redDone = true;
    boolean isLast = false;

    /**
     * Riddle indices not yet drawn this round; nextRiddle removes each one it shows.
     */
    ArrayList listnumchoice = new ArrayList();
    /**
     * Riddles per round. nmbr is nmbr_max capped by the quiz size, so a quiz of 3 riddles gives
     * rounds of 3 and a quiz of 12 gives rounds of 5.
     */
    public int nmbr_max = 5;

    public int nmbr = nmbr_max;
    /**
     * Recreated by startRiddles; it plays the question sound and the per-position letter clips.
     */
    AudioPlayer audioPlayer;


    /**
     * Starts as "ar", and refreshListNumChoice may switch it to "fr"; every step that depends on
     * writing direction branches on it.
     */
    String mLangue = "ar";
    /**
     * Buttons that clearBtns must leave hidden: pool buttons removed by the bomb or used up by a
     * random reveal, plus the revealed slot. nextRiddle empties the list.
     */
    ArrayList<Button> used_randBtn = new ArrayList<>();

    /**
     * Listener for one answer slot: it puts the slot's letter back into the pool and empties the
     * slot.
     */
    private View.OnClickListener charOnClick(final Button btn) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps made during the mismatch flash are ignored because of this check.
                if (redDone) {

                    playSound(clickSound);


                    // The slot below is emptied whether or not a pool button was shown again.
                    for (int i = 0; i < 12; i++)
                        if (randBtn[i].getVisibility() == View.INVISIBLE
                                && randBtn[i].getText() == btn.getText())
                            randBtn[i].setVisibility(View.VISIBLE);
                    // The slot becomes empty again, and the next pool tap fills it if it is the
                    // first empty slot in fill order.
                    btn.setText("");
                    btn.setBackgroundResource(R.drawable.matchbox);

                }
            }
        };
    }

    /**
     * Returns the board to an empty state for the current riddle. Every hidden pool button not
     * listed in used_randBtn is shown again, and every slot except revealed_btn is blanked. The
     * hints, the broom, nextRiddle and showRiddle all call it.
     */
    private void clearBtns() {
        Log.e(TAG, "used btn size: " + used_randBtn.size());
        Log.e(TAG, "used btn  : " + used_randBtn);
        for (int j = 0; j < 12; j++) {
            if (randBtn[j].getVisibility() == View.INVISIBLE) {
                if (!used_randBtn.contains(randBtn[j])) {
                    randBtn[j].setVisibility(View.VISIBLE);
                }
            }
        }
        // word_btn is still null when showRiddle clears before the first riddle, hence the null
        // check.
        for (int i = 0; word_btn != null && i < word_btn.length; i++) {
            if (word_btn[i] != revealed_btn) {
                word_btn[i].setText("");
                word_btn[i].setBackgroundResource(R.drawable.matchbox);
            }
        }
    }

    /**
     * Reads the slots into resultWord and acts only when every slot is filled. A case-insensitive
     * match opens the win dialog; anything else flashes the row and locks input for 1500 ms. For
     * answer "CAT", slots C, A, T give "CAT" and showMyDialog(1, null) runs, while C, T, A takes
     * the failure path.
     */
    private void createResult() {

        resultWord = "";

        if (!mLangue.equalsIgnoreCase("ar")) {


            // Reads left to right for non-"ar" answers. Empty slots add nothing, so a result
            // shorter than word_array means the row is still incomplete.
            for (int i = 0; i < word_array.length; i++) {
                if (word_btn[i].getText() != "")
                    resultWord = resultWord
                            + (word_btn[i].getText());
            }
            if (resultWord.length() == word_array.length) {

                if (resultWord.equalsIgnoreCase(theWord)) {
                    showMyDialog(1, null);
                } else {
                    playSound(failureSound);

                    redDone = false;
                    for (int i = 0; i < word_btn.length; i++) {
                        redDone = false;
                        word_btn[i]
                                .setBackgroundResource(R.drawable.matchbox4);
                        word_btn[i].setTextColor(Color.parseColor("#4d4d4d"));
                        word_btn[i].startAnimation(mAnimFlash2);
                    }
                    // The flash's end listener sets every slot to matchbox2. After 1500 ms this
                    // runnable unlocks input and gives the revealed slot back its matchbox5 look.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redDone = true;
                            if (revealed_btn != null)
                                revealed_btn
                                        .setBackgroundResource(R.drawable.matchbox5);
                        }
                    }, 1500);
                }
            }
        } else {

            // "ar" slots are filled from the last index down, so reading from the end gives the
            // letters in typed order: in a 3-letter word the first letter sits in word_btn[2].
            for (int i = word_array.length - 1; i >= 0; i--) {
                if (word_btn[i].getText() != "") {
                    resultWord = resultWord
                            + (word_btn[i].getText());
                }
            }
            if (resultWord.length() == word_array.length) {
                if (resultWord.equalsIgnoreCase(theWord)) {
                    showMyDialog(1, null);
                } else {
                    playSound(failureSound);
                    redDone = false;
                    for (int i = 0; i < word_btn.length; i++) {
                        redDone = false;
                        word_btn[i]
                                .setBackgroundResource(R.drawable.matchbox4);
                        word_btn[i].setTextColor(Color.parseColor("#4d4d4d"));
                        word_btn[i].startAnimation(mAnimFlash2);
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            redDone = true;
                            if (revealed_btn != null)
                                revealed_btn
                                        .setBackgroundResource(R.drawable.matchbox5);
                        }
                    }, 1500);
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces the slot row in world_layout with w_length empty buttons. Words of up to 7 letters
     * use the fixed chart size with text size 15; longer words add layout weight 1 and use size
     * 10. Both branches build the same slots; the fill order in randCharClick and the read order
     * in createResult handle writing direction.
     */
    private void createWord(int w_length) {
        LinearLayout ll = (LinearLayout) this.findViewById(R.id.world_layout);
        LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.chart_width),
                (int) getResources().getDimension(R.dimen.chart_height));
        LinearLayout.LayoutParams pr1 = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.chart_width),
                (int) getResources().getDimension(R.dimen.chart_height), 1f);
        // Dropping the old views also drops the previous riddle's slots and their listeners.
        ll.removeAllViews();
        ll.clearAnimation();

        word_btn = new Button[w_length];

        if (mLangue.equalsIgnoreCase("ar")) {

            for (int i = 0; i < w_length; i++) {

                word_btn[i] = new Button(getApplicationContext());

                word_btn[i].setText("");

                word_btn[i].setId(i);

                word_btn[i].setTextColor(Color.parseColor("#4d4d4d"));

                word_btn[i].setLayoutParams(pr);

                if (w_length > 7) {
                    word_btn[i].setLayoutParams(pr1);
                    word_btn[i].setTextSize(10f);
                } else {
                    word_btn[i].setLayoutParams(pr);
                    word_btn[i].setTextSize(15f);
                }
                word_btn[i].setBackgroundResource(R.drawable.matchbox);

                ll.addView(word_btn[i]);

                word_btn[i].setOnClickListener(charOnClick(word_btn[i]));

                word_btn[i].setTypeface(Constants.custom_font_ar);
            }
        } else {

            for (int i = 0; i < w_length; i++) {

                word_btn[i] = new Button(getApplicationContext());

                word_btn[i].setText("");

                word_btn[i].setId(i);

                word_btn[i].setTextColor(Color.parseColor("#4d4d4d"));

                word_btn[i].setTypeface(Constants.custom_font_ar);

                if (w_length > 7) {

                    word_btn[i].setLayoutParams(pr1);
                    word_btn[i].setTextSize(10f);
                } else {
                    word_btn[i].setLayoutParams(pr);
                    word_btn[i].setTextSize(15f);
                }
                word_btn[i].setBackgroundResource(R.drawable.matchbox);
                ll.addView(word_btn[i]);

                word_btn[i].setOnClickListener(charOnClick(word_btn[i]));
            }

        }

    }

    /**
     * Splits the answer into one-character strings: "CAT" gives {"C", "A", "T"}. An empty answer
     * gives an empty array, because the single empty string from "".split("") is removed below.
     */
    private String[] getWord(String word) {
        ArrayList<String> characters = new ArrayList<>();
        String[] strings = word.split("");
        for (String c : strings)
            characters.add(c);
        // Some runtimes put an empty string before the first character
        if (!characters.isEmpty() && characters.get(0).isEmpty())
            characters.remove(0);
        return characters.toArray(new String[characters.size()]);
    }


    private final static String TAG = "RiddleActivity";


    /**
     * Builds the SoundPool, using audio attributes on Lollipop and later and the six-stream
     * constructor before that, then loads each effect and keeps the returned sample ids.
     * sound_level is loaded twice, under two ids. SoundPool loads asynchronously, so a sound
     * played before its load finishes can be silent.
     */
    private void initSounds() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            sounds = new SoundPool.Builder().setAudioAttributes(attr).build();
        } else {
            sounds = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        sound_level = sounds.load(this, R.raw.sound_level, 1);
        winSound = sounds.load(RiddleActivity.this, R.raw.sonwin, 1);
        failureSound = sounds.load(RiddleActivity.this, R.raw.sonlose, 1);
        clickSound = sounds.load(RiddleActivity.this, R.raw.a5, 1);
        sound_image = sounds.load(this, R.raw.sound_image, 1);
        sound_text = sounds.load(this, R.raw.sound_text, 1);
        levelSound = sounds.load(this, R.raw.sound_level, 1);
        shortSound = sounds.load(this, R.raw.shortclick, 1);
        magicSound = sounds.load(this, R.raw.show_letter, 1);
        ding = sounds.load(this, R.raw.ding, 1);
        plo = sounds.load(this, R.raw.plo, 1);
    }

    /**
     * Plays at full volume on both channels, with priority 0, no loop and normal rate; ids come
     * from initSounds.
     */
    private void playSound(int soundId) {
        sounds.play(soundId, 1f, 1f, 0, 0, 1);

    }

    /**
     * Listener for pool position "position". While the row has an empty slot, a tap hides the
     * button, copies its letter into the next empty slot in fill order and calls createResult.
     * With a full row, a tap only re-runs createResult. Unlike slot taps, it does not check
     * redDone.
     */
    private View.OnClickListener randCharClick(final Button btn, final int position) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The slots may have changed since createResult (broom, slot tap, bomb, new riddle).
                resultWord = "";
                for (int i = 0; i < word_btn.length; i++)
                    resultWord = mLangue.equalsIgnoreCase("ar") ? word_btn[i].getText() + resultWord : resultWord + word_btn[i].getText();

                // The clip follows the pool position, but char_sounds has only ten entries, so
                // positions 10 and 11 reuse clip 0.
                if (mLangue.equalsIgnoreCase("ar")) {
                    if (position == 10 || position == 11)
                        index = 0;
                    else
                        index = position;

                    try {
                        // Example: a 4-letter answer with three slots filled gives a 3-letter
                        // resultWord, so this tap fills the fourth slot and createResult then
                        // compares the full row.
                        if (resultWord.length() != word_array.length) {
                            audioPlayer.play(RiddleActivity.this, char_sounds[index]);
                            v.setVisibility(View.INVISIBLE);

                            // Fills from the last slot down, which matches the read order in
                            // createResult.
                            for (int i = word_array.length - 1; i >= 0; i--) {
                                if (word_btn[i].getText() == "") {
                                    word_btn[i]
                                            .setBackgroundResource(R.drawable.matchbox2);
                                    word_btn[i].setText(btn.getText());
                                    break;
                                }
                            }
                            createResult();
                        } else {
                            createResult();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (resultWord.length() != word_array.length) {
                        playSound(clickSound);

                        v.setVisibility(View.INVISIBLE);
                        // Fills from slot 0 up; setting i to the length ends the loop after the
                        // first empty slot.
                        for (int i = 0; i < word_array.length; i++) {
                            if (word_btn[i].getText() == "") {
                                word_btn[i]
                                        .setBackgroundResource(R.drawable.matchbox2);
                                word_btn[i].setText(btn.getText());
                                i = word_array.length;
                            }
                        }
                    }
                    createResult();
                }
            }
        };
    }


    /**
     * Fills the 12 pool buttons for the current word. Each button gets its click listener and a
     * random decoy from index 0 to 24, then the answer's letters overwrite distinct, randomly
     * chosen positions. For "CAT", a shuffle starting 7, 2, 10 puts C, A and T in pool buttons 7,
     * 2 and 10 and leaves nine decoys, which may repeat those letters.
     */
    private void randomChars() {

        for (int i = 0; i < 12; i++) {

            randBtn[i].setOnClickListener(randCharClick(randBtn[i], i));

            int a = 0;
            int b = new Random().nextInt(25);
            if (mLangue.equalsIgnoreCase("ar")) {
                randBtn[i].setText(chars[a + b]);
            } else {
                randBtn[i].setText(chars2[a + b]);
            }
            randBtn[i].setTypeface(Constants.custom_font_ar);
        }

        List<Integer> treated_pos = new LinkedList<>();
        for (int i = 0; i < 12; i++)
            treated_pos.add(i);
        Collections.shuffle(treated_pos);

        // Answers must have at most 12 letters: a 13th remove(0) on the emptied list would throw
        // NoSuchElementException.
        for (int i = 0; i < word_array.length; i++) {
            int pos = treated_pos.remove(0);
            if (mLangue.equalsIgnoreCase("ar")) {
                randBtn[pos]
                        .setText(word_array[i]);
            } else {
                // Non-"ar" letters are upper-cased here; createResult compares case-insensitively,
                // so the answer's own case does not matter.
                randBtn[pos]
                        .setText(word_array[i].toUpperCase());
            }
        }
    }

    /**
     * Returns the contents of the private file thewords.dat written by writeData, with its lines
     * joined without separators. A missing file or a read error gives an empty string.
     */
    private String readData() {
        String ret = "";
        try {
            FileInputStream inputStream = openFileInput("thewords.dat");
            if (inputStream != null) {
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (IOException e) {
        }
        return ret;
    }


    private Dialog showAlertDialog(int bgColor, int icon, int level) {

        Dialog dialog = new Dialog(RiddleActivity.this,
                R.style.dialogStyle);

        return dialog;
    }

    private Dialog showAlertDialog2(int bgColor, int icon, int level) {
        Dialog dialog = new Dialog(RiddleActivity.this,
                R.style.dialogStyle);
        return dialog;
    }


    /**
     * Builds the end-of-quiz dialog from dialog_final, full width and not closed by an outside
     * tap. A null posText or nagText hides that button, and both paths set the title, message and
     * fonts. The views are stored in the shared posBtn, nagBtn, dialog_title and dialog_msg
     * fields.
     */
    private Dialog showAlertDialogFinal(String title, String msg, int icon,
                                        String posText, String nagText) {
        Dialog dialog = new Dialog(RiddleActivity.this, R.style.dialogStyle);

        dialog.setContentView(R.layout.dialog_final);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView mimg = (ImageView) dialog.findViewById(R.id.dialogIcon);

        posBtn = (Button) dialog.findViewById(R.id.dialogBtn2);
        nagBtn = (Button) dialog.findViewById(R.id.dialogBtn);
        dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_msg = (TextView) dialog.findViewById(R.id.dialog_msg);
        if (posText == null)
            posBtn.setVisibility(View.GONE);
        else
            posBtn.setText(posText);

        if (nagText == null) {
            nagBtn.setVisibility(View.GONE);

            dialog_title.setText(title);
            dialog_msg.setText(msg);

            dialog_title.setTypeface(Constants.custom_font_ar);
            dialog_msg.setTypeface(Constants.custom_font_ar);
            posBtn.setTypeface(Constants.custom_font_ar);
            nagBtn.setTypeface(Constants.custom_font_ar);

            return dialog;
        }
        nagBtn.setText(nagText);

        dialog_title.setText(title);
        dialog_msg.setText(msg);

        dialog_title.setTypeface(Constants.custom_font_ar);
        dialog_msg.setTypeface(Constants.custom_font_ar);
        posBtn.setTypeface(Constants.custom_font_ar);
        nagBtn.setTypeface(Constants.custom_font_ar);

        return dialog;
    }

    /**
     * Builds the round-complete dialog from dialog_level and stores its button in posBtn, which
     * showLevelComplete wires right after. The zoom animation and level sound start here, before
     * the caller shows the dialog.
     */
    private Dialog showAlertDialogLevel(int bgColor, int image, int icon) {
        Dialog dialog = new Dialog(RiddleActivity.this,
                R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog_level);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        posBtn = (Button) dialog.findViewById(R.id.dialogBtn);

        mDimg1 = (SmartImageView) dialog.findViewById(R.id.dialogimg1);

        mDimg3 = (SmartImageView) dialog.findViewById(R.id.dialogimg3);
        mDimg3.startAnimation(mAnimZoom);
        playSound(levelSound);

        return dialog;
    }

    /**
     * Shows the result dialog. State 1, the value createResult passes, is a win: it shows the
     * word's points, counts counter up, plays the win sound and saves progress. State 2 plays the
     * failure sound, and any other state shows imgUrl with the button hidden and closes when the
     * image is tapped.
     */
    private void showMyDialog(int state, String imgUrl) {
        final Dialog dialog = new Dialog(RiddleActivity.this,
                R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog);

        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The points for a win equal the answer's letter count.
        String wordCount = (word_array.length) + "";

        mDimg1 = (SmartImageView) dialog.findViewById(R.id.dialogimg1);
        mDimg3 = (SmartImageView) dialog.findViewById(R.id.dialogimg3);

        dialogBtn = (Button) dialog.findViewById(R.id.dialogBtn);
        txt_points = (TextView) dialog.findViewById(R.id.points);

        if (state == 1) {
            mDimg3.startAnimation(mAnimZoom);
            txt_points.setText("+" + wordCount);
            Log.e(TAG, "showMyDialog: word_array ====" + word_array.length);
            Log.e(TAG, "showMyDialog: counter ====" + counter);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A background thread ticks every 150 ms and posts each increment to the UI
                    // thread. A 5-letter word counts +1 to +5 over about 750 ms, and counter is
                    // added to score in the next nextRiddle. Once the dialog is gone the ticks
                    // change nothing: its next button has already counted the rest.
                    for (int n = Integer.parseInt(wordCount); n > 0; n--) {
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        txt_points.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!dialog.isShowing()) return;
                                counter = counter + 1;
                                txt_points.setText("+" + counter);
                            }
                        });
                    }
                }
            }).start();
            playSound(winSound);
            // Saves the next key and the new score as "key+1|score+points": key "4", score "12"
            // and a 3-letter word write "5|15".
            writeData((Integer.parseInt(lvl) + 1) + "|"
                    + (Integer.parseInt(score) + Integer.parseInt(wordCount)));
        } else if (state == 2) {
            playSound(failureSound);
        } else {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialogBtn.setVisibility(View.GONE);
            mDimg1.setImageUrl(imgUrl);

            mDimg1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
        }
        dialog.show();

        dialogBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credits the full points even if the count-up thread has not finished, so
                // nextRiddle adds the whole word to score; for other states counter is left as it
                // is.
                if (state == 1) counter = word_array.length;
                nextRiddle();

                dialog.dismiss();
            }
        });
    }

    /**
     * Overwrites thewords.dat in private storage with data; write errors are ignored.
     */
    private void writeData(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                    openFileOutput("thewords.dat", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Permits every thread operation under StrictMode, so disk and network calls on the main
        // thread are not reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                try {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build());
                } catch (Exception e) {

                }
            }

        }
        isGroupLevelFinished = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riddle);
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();

        mDatabase = FirebaseDatabase.getInstance().getReference();



        initSounds();
        mContext = this;
        sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().toString())
                .append(File.separator).append(getString(R.string.app_name));
        actualiteTxt = (TextView) findViewById(R.id.new_offers_banner);
        view_bottom_mob = findViewById(R.id.view_bottom_mob);
        actualiteTxt.setTypeface(Constants.custom_font_ar);
        // Starts the persistent news listener, which onDestroy removes.
        getDataNews();

        view_bottom_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RiddleActivity.this,PubInfoActivity.class);
                startActivity(intent);
            }
        });

        bacdztest = (RelativeLayout) findViewById(R.id.bacdztest);
        bacdztest.setVisibility(View.INVISIBLE);
        txt_score = (TextView) findViewById(R.id.textView1);
        txt_riddle_num = (TextView) findViewById(R.id.textView2);
        txt_riddle = (TextView) findViewById(R.id.txt_riddle);
        btn_first = (Button) findViewById(R.id.button5);
        btn_bomb = (Button) findViewById(R.id.button4);
        btn_back = (ImageButton) findViewById(R.id.button1);
        btn_broom = (ImageButton) findViewById(R.id.linearclear);
        btn_score = (ImageView) findViewById(R.id.button7);
        btn_like = (ImageButton) findViewById(R.id.linearlike);
        btn_favorite = (ImageButton) findViewById(R.id.favorite);
        // Hides the favourite button when the selected quiz's trimmed key is already among the
        // saved favourites.
        Constants.list_favorite = Utils.get_Favorites(this);
        for (Quizz q : Constants.list_favorite)
            if (q.getKey().trim().equals(Utils.selected_Quizz.getKey().trim()))
                btn_favorite.setVisibility(View.INVISIBLE);
        btn_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the favourites before checking, so the add works on the list as it is
                // currently saved.
                Constants.list_favorite = Utils.get_Favorites(RiddleActivity.this);
                if (!HomeActivity.quizz_exists(Constants.list_favorite, Utils.selected_Quizz)) {
                    Constants.list_favorite.add(Utils.selected_Quizz);
                    Utils.save_Favorites(Constants.list_favorite, RiddleActivity.this);
                    btn_favorite.setVisibility(View.INVISIBLE);
                }
            }
        });
        btn_share = (ImageButton) findViewById(R.id.linearshare);
        imageRbn = (ImageView) findViewById(R.id.image_ribon);
        object_holder_letters = (LinearLayout) findViewById(R.id.holder_letters);
        object_splash = (RelativeLayout) findViewById(R.id.splash_logo);
        root = (RelativeLayout) findViewById(R.id.root);

        root.setDrawingCacheEnabled(true);
        root.buildDrawingCache();

        txt_riddle.setTypeface(Constants.custom_font_ar);

        txt_riddle_num.setTypeface(Constants.custom_font_ar);


        txt_score.setTypeface(Constants.custom_font_ar);
        mAnimTran = AnimationUtils.loadAnimation(this, R.anim.translate);

        mAnimTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        mAnimRight = AnimationUtils.loadAnimation(this, R.anim.slide_to_left);
        mAnimZoom = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);

        mAnimShowing = AnimationUtils.loadAnimation(this, R.anim.showing);
        mAnimHiding = AnimationUtils.loadAnimation(this, R.anim.heading);
        mAnimZooming = AnimationUtils.loadAnimation(this, R.anim.zooming);
        mAnimFlash = AnimationUtils.loadAnimation(this, R.anim.alpha_flash);
        mAnimFlash2 = AnimationUtils.loadAnimation(this, R.anim.alpha_flash2);
        // Runs after every mismatch flash and sets every slot back to matchbox2; this is why
        // createResult's timer re-applies matchbox5 to the revealed slot.
        mAnimFlash2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                for (int i = 0; i < word_btn.length; i++) {
                    word_btn[i]
                            .setBackgroundResource(R.drawable.matchbox2);
                }
            }

        });




        // This call must come after the animations load, because nextRiddle and showRiddle start
        // mAnimTop, mAnimZooming and mAnimShowing.
        startRiddles();

        btn_first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing first means the revealed letter lands in an empty row. The hint button
                // hides itself, so it works once per riddle until nextRiddle shows it again.
                if (redDone) {
                    clearBtns();
                    if (mLangue.equalsIgnoreCase("ar"))
                        showLetter_OneRandomly();
                    else
                        showLetterFR_OneRandomly();

                }
            }

        });
        btn_bomb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bomb is also used once per riddle. Clearing first makes every unused pool
                // button visible before remove3Chars picks its three.
                if (redDone) {

                    clearBtns();
                    btn_bomb.setVisibility(View.INVISIBLE);
                    remove3Chars();
                }
            }

        });
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(shortSound);

                Intent intent = new Intent(RiddleActivity.this,
                        HomeActivity.class);
                startActivity(intent);

                finish();

            }

        });
        btn_broom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound plays even while input is locked; only the clearing waits for redDone.
                playSound(plo);
                if (redDone) {

                    clearBtns();

                }
            }

        });
        btn_score.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Utils.selected_Quizz must be set before this activity starts. Its key also names the
        // like flag in the likes preferences.
        final String pref_quizz = Utils.selected_Quizz.getKey();
        Constants.prefLikes = getSharedPreferences(
                Constants.pref_likes, MODE_PRIVATE);
        // The like button is hidden when the value stored under the quiz key equals the key
        // itself, or in offline mode.
        if (Constants.prefLikes.getString(pref_quizz, "").equals(pref_quizz) || Constants.modeOffline)
            btn_like.setVisibility(View.GONE);
        else
            btn_like.setVisibility(View.VISIBLE);
        btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(plo);

                // The like is recorded locally before the database update, so the button stays
                // hidden on later visits whatever the update's outcome.
                Constants.editprefLikes = getSharedPreferences(
                        Constants.pref_likes, MODE_PRIVATE).edit();
                Constants.editprefLikes.putString(pref_quizz, pref_quizz);
                Constants.editprefLikes.apply();
                btn_like.setVisibility(View.GONE);
                updateQuizzLikes(Utils.selected_Quizz.getKey());
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(plo);
                shareBackground();
            }
        });

    }


    /**
     * Reveal hint for "ar" mode. It picks a random letter index k and puts word_array[k] in slot
     * length-1-k, because "ar" slots are read from the end; for a 4-letter word, k = 1 fills slot
     * 2. The slot loses its listener and becomes revealed_btn.
     */
    private void showLetter_OneRandomly() {

        btn_first.setVisibility(View.INVISIBLE);
        playSound(magicSound);

        int lglword = word_btn.length;
        Log.e(TAG, "word_btn length  =  " + lglword);
        // This check keeps Random.nextInt from getting a bound of 0, which would throw.
        if (word_btn.length != 0) {
            Log.e(TAG, "word_btn   =  " + word_btn);
            int lnumelem = new Random().nextInt(lglword);
            Log.e(TAG, "lnumelem =  " + lnumelem);
            Button mBtnLetter = word_btn[lnumelem];
            String mLetter = word_array[lnumelem];
            Log.e(TAG, "mLetter =  " + mLetter);
            Log.e(TAG, "mBtnLetter =  " + mBtnLetter);
            word_btn[word_btn.length
                    - (lnumelem + 1)].setText(word_array[lnumelem]);
            word_btn[word_btn.length - (lnumelem + 1)]
                    .setBackgroundResource(R.drawable.matchbox5);
            word_btn[word_btn.length - (lnumelem + 1)]
                    .setOnClickListener(null);
            word_btn[word_btn.length - (lnumelem + 1)]
                    .startAnimation(mAnimShowing);
            revealed_btn = word_btn[word_btn.length
                    - (lnumelem + 1)];
            used_randBtn.add(word_btn[word_btn.length - (lnumelem + 1)]);
            for (int i = 0; i < 12; i++)
                if (randBtn[i].getText().equals(
                        word_array[lnumelem])) {
                    randBtn[i].setVisibility(View.INVISIBLE);
                    used_randBtn.add(randBtn[i]);
                    // Setting i to 12 stops at the first match, so a decoy showing the same letter
                    // stays visible.
                    i = 12;
                }
        }
        // The reveal does not rebuild resultWord, so createResult runs here only if the last tap
        // had already produced a full-length result.
        try {
            if (resultWord.length() == word_array.length) {
                createResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same hint for other modes. The slot index equals the letter index because these slots
     * read left to right, and the letter is upper-cased to match the pool.
     */
    private void showLetterFR_OneRandomly() {
        btn_first.setVisibility(View.INVISIBLE);
        playSound(magicSound);

        int lglword = word_btn.length;
        Log.e(TAG, "word_btn length  =  " + lglword);
        if (word_btn.length != 0) {
            Log.e(TAG, "word_btn   =  " + word_btn);
            int lnumelem = new Random().nextInt(lglword);
            Log.e(TAG, "lnumelem =  " + lnumelem);
            Button mBtnLetter = word_btn[lnumelem];
            String mLetter = word_array[lnumelem];
            Log.e(TAG, "mLetter =  " + mLetter);
            Log.e(TAG, "mBtnLetter =  " + mBtnLetter);
            word_btn[lnumelem].setText(word_array[lnumelem].toUpperCase());
            word_btn[lnumelem]
                    .setBackgroundResource(R.drawable.matchbox5);
            word_btn[lnumelem]
                    .setOnClickListener(null);
            word_btn[lnumelem]
                    .startAnimation(mAnimShowing);
            revealed_btn = word_btn[lnumelem];
            used_randBtn.add(word_btn[lnumelem]);
            for (int i = 0; i < 12; i++)
                if (randBtn[i].getText().equals(
                        word_array[lnumelem].toUpperCase())) {
                    randBtn[i].setVisibility(View.INVISIBLE);
                    used_randBtn.add(randBtn[i]);
                    i = 12;
                }
        }
        try {
            if (resultWord.length() == word_array.length) {
                createResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the answer's upper-cased first letter in slot 0, removes that slot's listener and hides
     * the first pool button with that letter. Neither button is recorded in revealed_btn or
     * used_randBtn.
     */
    private void showLetterFR_OnlyFirst() {
        btn_first.setVisibility(View.INVISIBLE);
        StringBuilder builder = new StringBuilder();
        builder.append("");

        builder.append("").append(Integer.parseInt(lvl)).append("|");
        word_btn[0].setText(word_array[0].toUpperCase());
        word_btn[0].setOnClickListener(null);
        word_btn[0].setBackgroundResource(R.drawable.matchbox2);
        word_btn[0].startAnimation(mAnimShowing);
        for (int i = 0; i < 12; i++)
            if (randBtn[i].getText().equals(word_array[0].toUpperCase())) {
                randBtn[i].setVisibility(View.INVISIBLE);
                i = 12;
            }

    }

    /**
     * The "ar"-mode counterpart: the first letter goes into the last slot, which is read first in
     * that mode.
     */
    private void showLetter_OnlyFirst() {
        btn_first.setVisibility(View.INVISIBLE);
        playSound(magicSound);
        word_btn[word_btn.length - 1].setText(word_array[0]);
        word_btn[word_btn.length - 1]
                .setBackgroundResource(R.drawable.matchbox2);
        word_btn[word_btn.length - 1]
                .setOnClickListener(null);
        word_btn[word_btn.length - 1].startAnimation(mAnimShowing);
        for (int i = 0; i < 12; i++)
            if (randBtn[i].getText().equals(word_array[0])) {
                randBtn[i].setVisibility(View.INVISIBLE);
                i = 12;
            }
    }

    /**
     * Back opens the exit confirmation dialog instead of closing the screen at once.
     */
    @Override
    public void onBackPressed() {

		showDialog_exit();
    }

    /**
     * In the exit dialog, dialogBtn finishes the activity and dialogBtn2 only closes the dialog.
     */
    private void showDialog_exit() {
        playSound(shortSound);
        final Dialog dialog = showAlertDialogExit(2130837589, 2130837594, 2130837722);
        Button btnExit = (Button) dialog.findViewById(R.id.dialogBtn);
        Button btnReturn = (Button) dialog.findViewById(R.id.dialogBtn2);
        btnExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                playSound(shortSound);
                finish();
                dialog.dismiss();
            }
        });

        btnReturn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                playSound(shortSound);
            }
        });
        dialog.show();
    }

    /**
     * Builds the dialog2 layout at full width, not closed by an outside tap, and stores its views
     * in the shared posBtn, nagBtn, mDimg1, txt_middle and mDimg3 fields.
     */
    private Dialog showAlertDialogExit(int bgColor, int icon, int image) {
        Dialog dialog = new Dialog(RiddleActivity.this, R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog2);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        posBtn = (Button) dialog.findViewById(R.id.dialogBtn);
        nagBtn = (Button) dialog.findViewById(R.id.dialogBtn2);
        mDimg1 = (SmartImageView) dialog.findViewById(R.id.dialogimg1);
        txt_middle = (TextView) dialog.findViewById(R.id.dialogimg2);
        txt_middle.setTypeface(Constants.custom_font_ar);
        mDimg3 = (SmartImageView) dialog.findViewById(R.id.dialogimg3);

        return dialog;
    }

    /**
     * Reads quizzes/<quizzKey> once and writes back the likes child plus one, so a stored 7
     * becomes 8. A quiz without a likes child gets no write.
     */
    private void updateQuizzLikes(final String quizzKey) {
        Log.e(TAG, "updateQuizzLikes:  quizzKey+   " + quizzKey);
        FirebaseDatabase.getInstance().getReference().child("quizzes").child(quizzKey).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String key = dataSnapshot.getKey();
                        Log.e(TAG, "dataSnapshot " + dataSnapshot.getKey());
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            key = ds.getKey();
                            if (key != null && key.equals("likes")) {
                                // The value is parsed from its string form, so it must be stored
                                // as a whole number.
                                int likes = Integer.parseInt(ds.getValue() + "");
                                likes += 1;
                                FirebaseDatabase.getInstance().getReference().child("quizzes").child(quizzKey).child("likes").setValue(likes);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the news listener registered in getDataNews and frees the sound pool; no sound
        // can be played after this.
        FirebaseDatabase.getInstance().getReference().child("news").removeEventListener(newsListener);
        sounds.release();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Bomb hint: hides up to three pool buttons, taken in shuffled order, that are not already in
     * used_randBtn and whose letter does not occur in theWord, ignoring case. Each hidden button
     * joins used_randBtn, so clearBtns keeps it hidden. For "CAT", a pool with decoys Q, C, M, Z
     * loses Q, M and Z but never C.
     */
    public void remove3Chars() {
        // These are the same twelve buttons as randBtn, looked up again by id.
        Button[] poolBtns = new Button[]{(Button) findViewById(R.id.char1),
                (Button) findViewById(R.id.char2),
                (Button) findViewById(R.id.char3),
                (Button) findViewById(R.id.char4),
                (Button) findViewById(R.id.char5),
                (Button) findViewById(R.id.char6),
                (Button) findViewById(R.id.char7),
                (Button) findViewById(R.id.char8),
                (Button) findViewById(R.id.char9),
                (Button) findViewById(R.id.char10),
                (Button) findViewById(R.id.char11),
                (Button) findViewById(R.id.char12),};
        List<Integer> treated_pos = new LinkedList<>();
        for (int i = 0; i < 12; i++)
            treated_pos.add(i);
        Collections.shuffle(treated_pos);

        int i = 0;
        // The loop ends after three removals, or once all twelve positions have been tried when
        // fewer decoys qualify.
        while (i != 3 && !treated_pos.isEmpty()) {
            int pos = treated_pos.remove(0);
            if (!used_randBtn.contains(poolBtns[pos]) && !theWord.toUpperCase().contains(poolBtns[pos].getText().toString().toUpperCase())) {
                poolBtns[pos].setVisibility(View.INVISIBLE);
                used_randBtn.add(poolBtns[pos]);
                i++;
                playSound(magicSound);
                poolBtns[pos].startAnimation(mAnimHiding);
            }
        }
    }

    /**
     * Prepares a round. It resets the index list to 0..size-1 for the selected quiz and sets nmbr
     * to at most nmbr_max. It switches mLangue to "fr" when the first riddle's answer starts with
     * a chars2 letter, as in "Paris" or "école", since é equals É ignoring case. The quiz needs at
     * least one riddle with a non-empty first answer, or get(0) or charAt(0) throws.
     */
    private void refreshListNumChoice() {

            listnumchoice.clear();
            Log.e("refreshListNumChoice", "selected_Quizz.getRiddles().size() = "+Utils.selected_Quizz.getRiddles().size());
            String ch =  Utils.selected_Quizz.getRiddles().get(0).getAnswer().charAt(0) + "";
            for (int i = chars2.length-1 ; i >= 0; i--) {
                if (chars2[i].equalsIgnoreCase(ch))
                    mLangue = "fr";
            }

            for (int i = 0; i < Utils.selected_Quizz.getRiddles().size(); i++)
                listnumchoice.add(i);
            if (listnumchoice.size() < nmbr_max)
                nmbr = listnumchoice.size();
            else
                nmbr = nmbr_max;

    }


    /**
     * Starts a round from scratch with score "0", a new AudioPlayer, a fresh index list and
     * RiddleNum 0, then shows the first riddle. onCreate and the round-complete and final dialogs
     * call it.
     */
    private void startRiddles() {

        score = "0";
        audioPlayer = new AudioPlayer();
        refreshListNumChoice();
        RiddleNum = 0;
        nextRiddle();
    }


    /**
     * Moves to the next riddle of the round or ends the round. With nmbr 3, calls 1 to 3 draw
     * three distinct riddles and the fourth call shows the round-complete dialog. An empty index
     * list shows the final dialog instead.
     */
    public void nextRiddle() {
        // These are reset before clearBtns so that it shows every hidden pool button again and
        // also blanks the previously revealed slot.
        used_randBtn.clear();
        revealed_btn = null;
        // Skipped on the very first call, while randBtn is still null. Later calls restore both
        // hint buttons and add counter to score.
        if (randBtn != null && randBtn.length > 0) {
            clearBtns();
            btn_bomb.setVisibility(View.VISIBLE);
            btn_first.setVisibility(View.VISIBLE);
            score = (Integer.parseInt(score)+counter)+"";
            counter = 0;
        }
        object_holder_letters.setVisibility(View.VISIBLE);
        randBtn = new Button[]{(Button) findViewById(R.id.char1),
                (Button) findViewById(R.id.char2),
                (Button) findViewById(R.id.char3),
                (Button) findViewById(R.id.char4),
                (Button) findViewById(R.id.char5),
                (Button) findViewById(R.id.char6),
                (Button) findViewById(R.id.char7),
                (Button) findViewById(R.id.char8),
                (Button) findViewById(R.id.char9),
                (Button) findViewById(R.id.char10),
                (Button) findViewById(R.id.char11),
                (Button) findViewById(R.id.char12),};
        object_holder_letters.startAnimation(mAnimTop);

        RiddleNum++;
        Log.e(TAG, "RiddleNum   =  " + RiddleNum);
        Log.e(TAG, "nmbr         =  " + nmbr);

        if (RiddleNum <= nmbr) {
            Log.e(TAG, "RiddleNum =  " + RiddleNum);

            int lglnum = listnumchoice.size();
            if (lglnum == 0) {
                showFinal();
            } else {
                Log.e(TAG, "listnumchoice   =  " + listnumchoice);
                Log.e(TAG, "listnumchoice size =  " + lglnum);
                // le is a position in listnumchoice, and the value stored there is the riddle
                // index. Removing that position keeps riddles from repeating within a round.
                int le = Utils.choixAleatoire(lglnum);
                Log.e(TAG, "lnumelem =  " + le);
                int i = (int) listnumchoice.get(le);
                Log.e(TAG, "shwo Ridlle i =  " + i);

                if(i != -1){
                    listnumchoice.remove(le);
                    showRiddle(i);
                }else{
                    showLevelComplete();
                }

            }
        } else {
            showLevelComplete();
        }

    }


    /**
     * posBtn is read after showAlertDialogLevel has reassigned it, so it is this dialog's button;
     * tapping it starts a new round with the score reset.
     */
    private void showLevelComplete() {
        final Dialog dialog = showAlertDialogLevel(2130837589, 2130837591, 2130837669);
        posBtn .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                startRiddles();

            }
        });
        dialog.show();
    }

    /**
     * dialogBtn carries the "later" text and restarts the riddles; dialogBtn2 carries the
     * "appstory" text and opens this app's store listing with ACTION_VIEW.
     */
    private void showFinal() {

        final Dialog dialog = showAlertDialogFinal(
                getString(R.string.reset_msg_1),
                getString(R.string.reset_msg), R.drawable.ic_action_star,
                getString(R.string.appstory),
                getString(R.string.later));
        Button btnReview = (Button) dialog.findViewById(R.id.dialogBtn);
        Button btnStory = (Button) dialog.findViewById(R.id.dialogBtn2);
        btnReview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                startRiddles();

            }
        });
        btnStory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent goToMarket = new Intent(
                        Intent.ACTION_VIEW);
                goToMarket.setData(Uri
                        .parse("market://details?id=" + getPackageName()));
                startActivity(goToMarket);
            }
        });

        dialog.show();
    }

    /**
     * Loads riddle i onto the screen and returns silently for a missing quiz or an out-of-range
     * index. Otherwise it stores the riddle in Utils.current_riddle, shows the question, builds
     * the slots and pool from the answer, and refreshes the score and riddle number. word_array
     * must be set before createWord and randomChars, which size the slots and place letters from
     * it.
     */
    private void showRiddle( int i) {
        if (Utils.selected_Quizz == null || !(i < Utils.selected_Quizz.getRiddles().size()) || Utils.selected_Quizz.getRiddles().size() == 0)
            return;
            imageRbn.setVisibility(View.GONE);
            clearBtns();
            Utils.current_riddle = Utils.selected_Quizz.getRiddles().get(i);
            mQuestion = Utils.current_riddle.getQuestion();
            Ribbon_Image = Utils.current_riddle.getImage();
            theWord = Utils.current_riddle.getAnswer();
            Ribbon = Utils.current_riddle.getType();
            lvl = Utils.current_riddle.getKey();


            txt_riddle.setText("");
            audioPlayer.play(this, R.raw.sound_text);

            object_splash.clearAnimation();
            txt_riddle.setText(ArabicReshape.reshape( mQuestion));
            object_splash.startAnimation(mAnimZooming);

            word_array = getWord(theWord);
            createWord(word_array.length);
            randomChars();

            txt_score.setText(score);
            txt_riddle_num.setText(" " + RiddleNum + " ");
            txt_riddle_num.startAnimation(mAnimShowing);
    }

    /**
     * Shares the saved screenshot. It asks the media scanner to index the file, then, if the
     * target app has a launch intent, sends an ACTION_SEND image intent restricted to that package
     * through a chooser; otherwise it shows a toast.
     */
    private void sharePhotoToFacebook(String filename, File path) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        File file_path = new File(sb.toString());

        Log.e(TAG, "sharePhotoToFacebook: file_path ======== " + file_path);
        Log.e(TAG, "sharePhotoToFacebook: fileName  ======== " + filename);
        // sb plus filename names the same file as path, which shareBackground has just written.
        File file_scan = new File(file_path, filename);
        Intent scanFileIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(file_scan));
        this.sendBroadcast(scanFileIntent);


        Uri uri = Uri.fromFile(path);
        PackageManager pm = getPackageManager();
        // The launch intent only tests whether the app is installed; it is replaced by the send
        // intent below.
        Intent shareIntent = pm.getLaunchIntentForPackage("com.facebook.katana");

        if (shareIntent != null) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "#BACDZQuestionnaire");
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.facebook.katana");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_intent_title)));
        } else {
            Toast.makeText(RiddleActivity.this, "facebook is not availble in your mobile!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Renders view into a new ARGB_8888 bitmap of its current size, painting its background, or
     * plain white, first. The view must be laid out, because a zero width or height makes
     * createBitmap throw.
     */
    public static Bitmap getScreenShot(View view) {

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Captures the img_to_share layout as a PNG, passes it to sharePhotoToFacebook and returns the
     * file path, or "" if the file cannot be opened. For the capture it adds the main background,
     * shows the bacdztest overlay and hides the favourite button, then restores all three before
     * writing.
     */
    public String shareBackground() {
        // This local root is the img_to_share layout and hides the root field within this method.
        RelativeLayout root = (RelativeLayout) findViewById(R.id.img_to_share);
        root.setBackgroundResource(R.drawable.main_backgroung);
        bacdztest.setVisibility(View.VISIBLE);
        int favorite = btn_favorite.getVisibility();
        btn_favorite.setVisibility(View.GONE);
        root.invalidate();

        root.setDrawingCacheEnabled(true);
        root.buildDrawingCache();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        Bitmap mBitmap = getScreenShot(root);

        root.setDrawingCacheEnabled(false);

        String mpath = sb.toString();


        File imageFile = new File(mpath);
        // mkdir creates only the last directory level and returns false when it already exists.
        imageFile.isDirectory();
        imageFile.mkdir();

        root.setBackgroundResource(0);
        bacdztest.setVisibility(View.INVISIBLE);
        btn_favorite.setVisibility(favorite);

        File outputFile = null;
        FileOutputStream outputStream = null;
        // The millisecond timestamp gives each capture its own name, guess_help_<millis>.png.
        String time = System.currentTimeMillis() + "";

        String fileNames = "guess_help_" + time + ".png";


        try {
            outputFile = new File(imageFile, fileNames);
            outputStream = new FileOutputStream(outputFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // No file to write or share: nothing was saved.
            return "";
        }
        // PNG is lossless, so the quality argument of 100 has no effect.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        mpath = mpath + File.separator + fileNames;

        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

        sharePhotoToFacebook(fileNames, outputFile);
        return mpath;
    }


    /**
     * Registers a persistent listener on news. Each change rebuilds Constants.list_news from the
     * children and caches a non-empty list together with the current date. An empty node loads the
     * cached list instead, and the banner is refreshed either way.
     */
    public void getDataNews(){
        newsListener = FirebaseDatabase.getInstance()
                .getReference()
                .child("news")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        ArrayList<String> keys_pub = new ArrayList<>();
                        Constants.list_news.clear();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            String key = ds.getKey();
                            keys_pub.add(key);

                            // A missing title becomes "", but a missing desc or lien becomes the
                            // text "null" through string concatenation.
                            String title = Objects.toString(ds.child("title").getValue(), "");
                            String desc = ds.child("desc").getValue() + "";
                            String lien = ds.child("lien").getValue() + "";

                            Constants.list_news.add(new Pub(key, desc, title, lien));

                        }
                        if(Constants.list_news.size() != 0) {
                            Constants.mDates = Utils.get_Dates(RiddleActivity.this);
                            Constants.mDates.setDateNews(HomeActivity.currentDateandTime);
                            Utils.save_Dates(Constants.mDates, RiddleActivity.this);
                            Utils.save_News(Constants.list_news, RiddleActivity.this);
                        }else
                            Constants.list_news = Utils.get_News(RiddleActivity.this);
                        displayNews();



                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e("DatabaseError", "onCancelled news");
                    }
                });

    }

    /**
     * Joins the non-blank titles, each followed by the news_seperator string, into the banner, and
     * setSelected(true) lets the single-line marquee scroll. If news exists but every title is
     * blank, the banner's visibility is left as it was; an empty list hides the banner.
     */
    private void displayNews() {
        if (Constants.list_news.size() != 0) {
            actualite_finaltxt = "";
            for (Pub p : Constants.list_news) {
                if (!p.getTitle().trim().isEmpty())
                    actualite_finaltxt += p.getTitle() + getString(R.string.news_seperator);
            }
            if (!actualite_finaltxt.trim().isEmpty()) {
                actualiteTxt.setText(actualite_finaltxt);
                view_bottom_mob.setVisibility(View.VISIBLE);
                actualiteTxt.setSelected(true);
            }
        } else
            view_bottom_mob.setVisibility(View.GONE);


    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
