/*
 * Shows a full-screen, portrait-locked screen that lists every news item from the shared
 * Constants.list_news inside a single text view, using the Arabic typeface loaded by
 * SplashActivity. The close button and the back key both just finish the activity.
 */
package apax.hamed.qbacdz.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;

public class PubInfoActivity extends AppCompatActivity {

    TextView texActualite ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_info);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        texActualite = findViewById(R.id.txt_actualite);
        texActualite.setTypeface(Constants.custom_font_ar);
        // Size 20 is in scaled pixels, the TextView default unit for this call.
        texActualite.setTextSize(20);
        TextView txtTitle = findViewById(R.id.pub_info_title);
        txtTitle.setTypeface(Constants.custom_font_ar);


        ImageButton btnclose = findViewById(R.id.btn_close);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Each item appends three pieces to the text already in the view: a star separator line,
        // then the title followed by a blank line, then the description followed by a line holding
        // one space. With two items the view ends with separator, title 1, desc 1, separator,
        // title 2, desc 2. An empty list leaves the layout's text unchanged.
        for (int i =0; i < Constants.list_news.size(); i++){
            texActualite.setText(texActualite.getText()+ "✸✸✸✸✸✸✸✸✸✸✸✸\n");
            texActualite.setText(texActualite.getText()+ Constants.list_news.get(i).getTitle()+ "\n\n");
            texActualite.setText(texActualite.getText()+ Constants.list_news.get(i).getDesc() + "\n" + " \n");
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
        finish();
    }
}
