/*
 * Shows the about screen: it styles its text with the Arabic typeface that SplashActivity stores
 * in Constants, wires four image buttons to this class's onClick, and hides the news banner's
 * bottom bar. Close finishes the screen, and the other three buttons each open an external web
 * page through an ACTION_VIEW intent. A SoundPool held in static fields is built in onCreate, used
 * by playSound and released in onDestroy, so the static sound ids are only valid between those two
 * calls.
 */
package apax.hamed.qbacdz.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "AboutActivity";
    private ListView mListView;
    /**
     * Static, so this view reference stays reachable through the class rather than through an
     * instance; it is assigned in onCreate.
     */
    public  static TextView actualiteTxt ;
    public static String actualite_finaltxt = "" ;
    TextView txtcontact , txt_warn ;
    static  View view_bottom_ActualiteList;
    ImageButton btnclose , btnfacebook, btnyoutube, btnplaystore ;
    // SoundPool
    public static SoundPool sounds;
    /**
     * Sample ids returned by SoundPool.load; each one is only meaningful for the pool that loaded
     * it.
     */
    public static int shortSound, sound_level, plo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //SoundPool
        initSounds();

        txt_warn = findViewById(R.id.txt_warn);

        btnyoutube = findViewById(R.id.btnyoutube);
        btnclose = findViewById(R.id.closecor);
        btnfacebook = findViewById(R.id.btnfacebook);
        btnplaystore = findViewById(R.id.btnplaystore);


        btnfacebook.setOnClickListener(AboutActivity.this);
        btnyoutube.setOnClickListener(AboutActivity.this);
        btnclose.setOnClickListener(AboutActivity.this);

        btnplaystore.setOnClickListener(AboutActivity.this);

        TextView txtDev = findViewById(R.id.txtdev);
        TextView txtEmail = findViewById(R.id.txtemail);
        TextView txtVersion = findViewById(R.id.txtversion);
        TextView tvAppName = findViewById(R.id.tv_app_name);
        // Overrides whatever version text the layout holds with a fixed string.
        txtVersion.setText("2.0.0");
        txtDev.setTypeface(Constants.custom_font_ar);
        txtEmail.setTypeface(Constants.custom_font_ar);
        txtVersion.setTypeface(Constants.custom_font_ar);
        tvAppName.setTypeface(Constants.custom_font_ar);

        txt_warn.setTypeface(Constants.custom_font_ar);

        actualiteTxt = findViewById(R.id.new_offers_banner);
        view_bottom_ActualiteList = findViewById(R.id.view_bottom_pub_info);
        // The bottom bar under the banner starts hidden every time the screen is built.
        view_bottom_ActualiteList.setVisibility(View.GONE);


    }



    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only the four buttons registered in onCreate reach
        // this method.
        switch (v.getId()) {


            case R.id.closecor:
                finish();
                break;

            case R.id.btnplaystore:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=example_dev")));
                break;

            //Social network Links

            case R.id.btnfacebook:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.facebook.com/example-page-000000000000000"));
                startActivity(intent);
                break;
            case R.id.btnyoutube:
                Intent intent4 = new Intent(Intent.ACTION_VIEW);
                intent4.setData(Uri.parse("https://www.youtube.com/watch?v=EXAMPLE0000"));
                startActivity(intent4);

                break;

        }
    }


    @Override
    public void onBackPressed() {
        // Plays the short click from the static pool and then closes, so the sound is played by
        // the pool that onDestroy will release.
        playSound(shortSound);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Frees the pool and all loaded samples; after this the static ids in shortSound,
        // sound_level and plo no longer refer to a live pool.
        sounds.release();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //SoundPool

    private void initSounds() {
        // Makes the hardware volume keys adjust the music stream while this screen is in front,
        // matching the stream the pool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // At most 4 samples can play at once on the music stream; the last argument is the
        // sample-rate quality, 0 being the default.
        sounds = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        // load works in the background and returns the id straight away, so a play call made
        // before decoding finishes produces no sound.
        shortSound = sounds.load(this, R.raw.shortclick, 1);
        sound_level = sounds.load(this, R.raw.sound_level, 1);
        plo = sounds.load(this, R.raw.plo, 1);

    }

    public static void playSound(int sound) {
        // Full volume on both channels, priority 0, loop 0 so the sample plays once, and rate 1
        // for normal speed.
        sounds.play(sound, 1, 1, 0, 0, 1);
    }
}
