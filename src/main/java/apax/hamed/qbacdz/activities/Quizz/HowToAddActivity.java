/*
 * Shows three Arabic instruction texts and two buttons, each of which opens a URI through an
 * ACTION_VIEW intent. Every text passes through ArabicReshape.reshape before it is set, and all
 * three labels get the shared Arabic typeface, white color and size 20.
 */
package apax.hamed.qbacdz.activities.Quizz;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;

public class HowToAddActivity extends AppCompatActivity {

    TextView textExemplaire, textExemplaire2, textExemplaire_type;
    Button btnExemplaire, btnExemplaire2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_add);

        textExemplaire = findViewById(R.id.textExemplaire);
        textExemplaire2 = findViewById(R.id.textExemplaire2);
        textExemplaire_type = findViewById(R.id.textExemplaire_type);

        btnExemplaire = findViewById(R.id.btnExemplaire);
        btnExemplaire2 = findViewById(R.id.btnExemplaire2);

        textExemplaire.setTypeface(Constants.custom_font_ar);
        textExemplaire2.setTypeface(Constants.custom_font_ar);
        textExemplaire_type.setTypeface(Constants.custom_font_ar);

        // Each of the three strings is passed through ArabicReshape.reshape before it reaches a
        // TextView, and the reshaped result is what gets displayed.
        String textExemplaire_ = ArabicReshape.reshape("طريقة تحضير ملف اكسيل يحتوي على الاسئلة والخيارات والاجوبة\n" +
                "قم بفتح اكسيل واملء البيانات كما هو موضح في الصورة المرفقة اسفله . ");

        String textExemplaire_type_ = ArabicReshape.reshape("قم بحفظ الملف بنوع classeur exel 97-2003  كما هو موضح في الصورة المرفقة اسفله. استعمل هدا الملف لوضعه في خانة fishier exel بعد تحميلك للملف وتسجيله يمكن لكل من يحمل التطبيق الاطلاع على اسئلتك يفعل حسابك بعد التاكد من الاسئلة. ");

        String textExemplaire2_ = ArabicReshape.reshape("طريقة تحضير ملف اكسيل يحتوي على الاسئلة والجواب نفس المراحل السابقة بالاضافة الى\n" +
                " يجب ان يكون عدد احرف الجواب اقل او يساوي 12 حرفا");

        textExemplaire.setText(textExemplaire_);
        textExemplaire2.setText(textExemplaire2_);
        textExemplaire_type.setText(textExemplaire_type_);

        textExemplaire.setTextColor(Color.WHITE);
        textExemplaire_type.setTextColor(Color.WHITE);
        textExemplaire2.setTextColor(Color.WHITE);


        // setTextSize with a plain number uses scaled pixels, so 20 follows the user's font-size
        // setting.
        textExemplaire2.setTextSize(20);
        textExemplaire.setTextSize(20);
        textExemplaire_type.setTextSize(20);


        btnExemplaire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_VIEW with an http URI lets the system choose the app that opens it;
                // startActivity throws ActivityNotFoundException if no app can handle it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://downloads.example/file/exemplaire.xls"));
                startActivity(browserIntent);


            }
        });


        // The second button opens its own URI in the same way as the first.
        btnExemplaire2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(""));
                startActivity(browserIntent);
            }
        });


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
