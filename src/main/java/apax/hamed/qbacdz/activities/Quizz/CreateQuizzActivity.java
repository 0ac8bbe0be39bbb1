/*
 * Lets a signed-in user build a quiz from a spreadsheet and store it in the Firebase Realtime
 * Database. onCreate wires a category spinner, a type spinner, a title field, a read-only file
 * field that opens a system file chooser, and a save button; onActivityResult turns the chosen Uri
 * into a filesystem path kept in mPath. On save, once every input passes its check, the button is
 * disabled and readExcelFileQCM or readExcelFileRiddle reads sheet 0 with jxl into the static list
 * AllQ or AllR, checks the rows and the title, and hands the list to addquizz or addRiddles, which
 * each push one new node under quizzes. A successful write closes the activity, while the failure
 * paths in these methods re-enable the button so the user can retry. Click sounds come from a
 * SoundPool loaded in onCreate and released in onDestroy.
 */
package apax.hamed.qbacdz.activities.Quizz;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import apax.hamed.qbacdz.Models.Category;
import apax.hamed.qbacdz.Models.Matiere;
import apax.hamed.qbacdz.Models.Niveau;
import apax.hamed.qbacdz.Models.Question;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.FilePathHelper;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.Riddle.tools.LevelSAXParserHandler;
import apax.hamed.qbacdz.activities.Riddle.tools.Riddle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tfb.fbtoast.FBToast;

import java.io.File;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CreateQuizzActivity extends AppCompatActivity {

    private static final String TAG = "CreateQuizzActivity";
    /**
     * Static and reassigned by addquizz and addRiddles to the freshly pushed child, so after a
     * save it points at that quiz node rather than at the database root.
     */
    public static DatabaseReference mDatabase;
    /**
     * Static, so its contents outlive this activity instance; readExcelFileQCM clears it before
     * filling it, while getQuestions only appends to it.
     */
    public static ArrayList<Question> AllQ = new ArrayList<>();
    public static ArrayList<Riddle> AllR = new ArrayList<>();
    public Category mCategory;
    /**
     * Holds "--" until a type is picked, then "qcm" or "riddle" as mapped by the type spinner
     * listener; "--" blocks saving.
     */
    public String mType = "--";
    /**
     * Stays null until a file is picked in onActivityResult; the save check refuses to run while
     * it is null.
     */
    public String mPath = null;
    public static boolean Insert_Failed;
    public ArrayAdapter adapter_categories;
    public ArrayAdapter adapter_types;
    public Spinner sp_categories, sp_types;
    EditText mTitle, btnFishier;
    ImageButton btn_back;
    Question mQuestion;
    TextView mComment;
    Button btnSavequizz;
    public static FirebaseAuth mAuth;
    public static FirebaseUser currentUser;
    /**
     * Request code passed to startActivityForResult in showFileChooser and matched again in
     * onActivityResult.
     */
    private static final int FILE_SELECT_CODE = 0;
    // sons
    int sound_level;
    /**
     * Sound ids returned by SoundPool.load in initSounds and passed to playSound.
     */
    private int shortSound, ding, plo;
    SoundPool sounds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quizz);
        //fullscreen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e(TAG, " : sqdqsdfghjkl = " + 12);
        Log.e(TAG, " : sqdqsdfghjkl1 = " + 12);

        // initialisation DB
        mAuth = FirebaseAuth.getInstance();
        currentUser = mAuth.getCurrentUser();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Cleared before refilling so that reopening this screen doesn't append the three labels
        // again; the two non-placeholder labels must match the exact strings the type spinner
        // listener compares against.
        Constants.list_types.clear();
        Constants.list_types.add("--");
        Constants.list_types.add("QCM (3 choix)");
        Constants.list_types.add("Puzzle (composition de mot)");

        initSounds();



        btn_back = (ImageButton) findViewById(R.id.back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(shortSound);
                finish();
            }
        });

        // Position 0 gets a placeholder category whose id is "0"; the save check treats that id as
        // "nothing chosen". The real categories from Constants.list_categories follow it.
        Constants.spinner_categories.clear();
        Constants.spinner_categories.add(new Category("", "0", "--"));
        Constants.spinner_categories.addAll(Constants.list_categories);


        // spin
        sp_categories =
                (Spinner) findViewById(R.id.sp_categories);
        sp_types = (Spinner) findViewById(R.id.sp_types);
        adapter_categories = new ArrayAdapter<>(this,
                R.layout.item_spinner, Constants.spinner_categories);

        adapter_types = new ArrayAdapter<>(this, R.layout.item_spinner, Constants.list_types);
        adapter_categories.setDropDownViewResource(R.layout.item_spinner_list);
        sp_categories.setAdapter(adapter_categories);
        adapter_types.setDropDownViewResource(R.layout.item_spinner_list);
        sp_types.setAdapter(adapter_types);

        // listeners
        sp_categories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner's items are Category objects, so the selected item is cast back;
                // index 0 yields the placeholder.
                mCategory = (Category) adapterView.getSelectedItem();
                Log.e(TAG, "mCategory  = " + mCategory.getName());
                Log.e(TAG, "mCategory id  = " + mCategory.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Converts the display label into the stored type key, for example "QCM (3 choix)"
                // becomes "qcm". The placeholder "--" passes through unchanged.
                mType = (String) adapterView.getSelectedItem();
                if (mType.equalsIgnoreCase("QCM (3 choix)")) {
                    mType = "qcm";
                }
                if (mType.equalsIgnoreCase("Puzzle (composition de mot)")) {
                    mType = "riddle";
                }
                Log.e(TAG, "mType  = " + mType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // la mention
        mComment = (TextView) findViewById(R.id.comment);
        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateQuizzActivity.this,
                        HowToAddActivity.class);
                startActivity(intent);
            }
        });

        mTitle = findViewById(R.id.mTitle);
        btnSavequizz = findViewById(R.id.btnSave);
        btnFishier = findViewById(R.id.mFile);
        TextView intro = findViewById(R.id.intro);

        // font
        mTitle.setTypeface(Constants.custom_font_ar);
        btnSavequizz.setTypeface(Constants.custom_font_ar);
        btnFishier.setTypeface(Constants.custom_font_ar);
        intro.setTypeface(Constants.custom_font_ar);

        // TYPE_NULL keeps the soft keyboard from opening, so the field only shows the picked
        // file's name and a tap goes to the chooser; CUPCAKE is API level 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            btnFishier.setInputType(InputType.TYPE_NULL);
        }

        btnFishier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });

        btnSavequizz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound(plo);
                // verify inputs
                String title = mTitle.getText().toString().trim();

                // Saving needs a non-blank title, a real type, a category whose id isn't "0", a
                // picked path and a shown file name; if any one is missing, only a warning appears
                // and nothing is read.
                if (title.isEmpty()
                        || mType.trim().equalsIgnoreCase("--")
                        || mCategory == null
                        || mCategory.getId().trim().equalsIgnoreCase("0")
                        || mPath == null
                        || btnFishier.getText().toString().trim().isEmpty()) {
                    FBToast.warningToast(CreateQuizzActivity.this,getString(R.string.champs_vide),Toast.LENGTH_LONG);
                } else {
                    // Disabled before reading so a second tap can't start a second upload; the
                    // readers and the write callbacks turn it back on when something fails.
                    disableBTN();
                    FBToast.infoToast(CreateQuizzActivity.this, "Opération encours svp patienter..", Toast.LENGTH_SHORT);
                    // mType is either "riddle" or "qcm" here, because "--" was rejected above, so
                    // exactly one reader runs.
                    if (mType.trim().equalsIgnoreCase("riddle")) {
                        readExcelFileRiddle(mPath, mCategory, mType, title);
                    }
                    if (mType.trim().equalsIgnoreCase("qcm")) {
                        readExcelFileQCM(mPath, mCategory, mType, title);
                    }
                }
            }
        });
    }

    private void disableBTN() {
        btnSavequizz.setClickable(false);
        btnSavequizz.setEnabled(false);
    }

    private void enableBTN() {
        btnSavequizz.setClickable(true);
        btnSavequizz.setEnabled(true);
    }

    /**
     * Reads questions/<key> once and walks it as level → subject → entries: a "likes" entry gives
     * the subject's like count, and a "ques" entry maps question ids to fields. Each question is
     * added to a per-subject list and to the static AllQ, and after each "ques" block the whole of
     * AllQ is passed to addquizz with no category or title.
     */
    public void getQuestions(final String key) {
        Log.e(TAG, "getNiveaux  for " + key);
        final ArrayList<Niveau> Niveau_list = new ArrayList<>();
        Niveau_list.clear();

        FirebaseDatabase.getInstance().getReference().child("questions").child(key)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot postsnapshot : snapshot.getChildren()) {
                            Map<String, Object> mawadListsMapN = (Map<String, Object>) postsnapshot.getValue();
                            Niveau niveau;
                            String Niveau_name = postsnapshot.getKey().toString();
                            ArrayList<Matiere> Niveau_Mawad = new ArrayList<>();

                            // Note : un niveau 3alemi or 1moutawasit ...

                            // Niveau.Matiere
                            for (Map.Entry<String, Object> Niveau_Matiere : mawadListsMapN.entrySet()) {
                                // la matiere du niveau
                                String matiere = Niveau_Matiere.getKey();
                                String mLikes = "0";
                                Log.e(TAG, "getNiveaux  for " + " matiere=" + matiere);
                                ArrayList<Question> list_ques = new ArrayList<>();
                                Map<String, Object> questionListMap = (Map<String, Object>) Niveau_Matiere.getValue();

                                for (Map.Entry<String, Object> ques : questionListMap.entrySet()) {
                                    // Niveau.Mawad.list_questions
                                    String list_question_id = ques.getKey();
                                    // Keys other than "likes" and "ques" under a subject are
                                    // ignored; mLikes stays "0" when no "likes" key exists.
                                    if (list_question_id.equals("likes")) {
                                        mLikes = ques.getValue().toString();
                                    }
                                    if (list_question_id.equals("ques")) {
                                        Map<String, Object> questionMap = (Map<String, Object>) ques.getValue();
                                        // Niveau.Mawad.question
                                        Question mQuestion;
                                        for (Map.Entry<String, Object> q1 : questionMap.entrySet()) {
                                            Map<String, Object> qListsMapO = (Map<String, Object>) q1.getValue();
                                            // String concatenation turns a missing field into the
                                            // text "null" instead of a null reference.
                                            mQuestion = new Question("" + q1.getKey(), "" + qListsMapO.get("question"), "" + qListsMapO.get("choix1"),
                                                    "" + qListsMapO.get("choix2"), "" + qListsMapO.get("choix3"), "" + qListsMapO.get("reponce"));
                                            list_ques.add(mQuestion);
                                            AllQ.add(new Question("" + q1.getKey(), "" + qListsMapO.get("question"), "" + qListsMapO.get("choix1"),
                                                    "" + qListsMapO.get("choix2"), "" + qListsMapO.get("choix3"), "" + qListsMapO.get("reponce")));
                                            Log.e(TAG, "onDataChange: " + qListsMapO.get("question"));
                                        }
                                        // insert in db
                                        CreateQuizzActivity.this.addquizz(
                                                CreateQuizzActivity.currentUser.getUid(), AllQ, null, null);
                                    }// end if ques
                                }// end for ques
                                // One Matiere per subject, holding the questions gathered under it
                                // and its like count.
                                Matiere M = new Matiere(matiere, list_ques, mLikes);
                                Niveau_Mawad.add(M);
                                Log.e(TAG, "size Niveau_Mawad   " + Niveau_Mawad.size());
                                // Add Niveau d'une Matiere
                                if (!HomeActivity.checkNiveaux(Niveau_list, Niveau_name)) {
                                    niveau = new Niveau(Niveau_name, Niveau_Mawad);
                                    Niveau_list.add(niveau);
                                    Log.e(TAG, "***Niveau_Name =" + Niveau_name);
                                    Log.e(TAG, "***Niveau_Mawad size =" + Niveau_Mawad.size());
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
     * Asks any app able to return an openable document of any MIME type; the answer comes back
     * through onActivityResult with FILE_SELECT_CODE, and if no app can handle the request a
     * warning toast is shown instead.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            FBToast.warningToast(CreateQuizzActivity.this,
                    "Please install a File Manager.",
                    Toast.LENGTH_LONG);

        }
    }

    /**
     * Pushes one quiz under quizzes with a generated key. The quiz is stored with state "off" and
     * type "qcm", and the questions are written as a list under "ques", so they get index keys 0,
     * 1, 2…
     */
    public void addquizz(String uid, ArrayList<Question> AllQ, Category mCategory, String title) {
        Insert_Failed = false;
        mDatabase = FirebaseDatabase.getInstance().getReference()
                .child("quizzes").push();
        Map<String, Object> map = new HashMap<>();
        map.put("likes", "0");
        map.put("title", title);
        map.put("category_id", mCategory.getId());
        map.put("subcategory_id", "subcategory_id");
        map.put("state", "off");
        map.put("matiere_id", "matiere_id");
        map.put("user_id", "" + uid);
        map.put("type", "qcm");
        map.put("ques", AllQ);

        // The write completes asynchronously: on success the activity finishes, and on failure the
        // save button is re-enabled for another try.
        mDatabase.setValue(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            FBToast.successToast(CreateQuizzActivity.this, "Opération terminer", Toast.LENGTH_SHORT);
                            finish();
                            Log.e(TAG, "onComplete:  suceesed  added to dataDB product: ");
                        } else {
                            FBToast.errorToast(CreateQuizzActivity.this, "Opération echoueé", Toast.LENGTH_SHORT);
                            enableBTN();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    Log.e("TAG", "File Uri: " + uri.toString());
                    FilePathHelper filePathHelper = new FilePathHelper();
                    // On KitKat and later, getPathnew is tried first and getFilePathFromURI is
                    // used only when it returns null; older releases use getPath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (filePathHelper.getPathnew(uri, CreateQuizzActivity.this) != null) {
                            mPath = filePathHelper.getPathnew(uri, CreateQuizzActivity.this);
                        } else {
                            mPath = filePathHelper.getFilePathFromURI(uri, CreateQuizzActivity.this);
                        }


                    } else
                        mPath = filePathHelper.getPath(uri, CreateQuizzActivity.this);
                    // Keeps only the text after the last slash as the shown name, for example
                    // "/storage/emulated/0/quiz.xls" shows "quiz.xls"; with no slash, l is -1 and
                    // the whole path is shown.
                    int l = mPath.lastIndexOf('/');
                    String name = mPath.substring(l + 1);
                    btnFishier.setText(name);
                    Log.e("TAG", "========= File Path: " + mPath);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a content Uri by asking its provider for the MediaStore DATA column, and a file Uri
     * by returning its path. Every other scheme, a missing row, or any exception during the query
     * gives null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver()
                        .query(uri, projection, null, null, null);
                // getColumnIndexOrThrow throws when the provider has no DATA column; the empty
                // catch then lets the method fall through to null.
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {

            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Expects sheet 0 to hold one question per row after a header row: column 0 is the question,
     * columns 1 to 3 the three choices, and column 4 the correct choice number. The rows, the
     * answers and the title are all checked before anything is sent to addquizz.
     */
    public void readExcelFileQCM(String filePath, Category mCat, String mType, String mTitle) {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            FBToast.errorToast(CreateQuizzActivity.this, "Probleme Connexion!, SVP Réessayer", Toast.LENGTH_SHORT);
            enableBTN();
            return;
        }
        try {
            // Starts from an empty list so questions from an earlier attempt in the same process
            // aren't uploaded again.
            AllQ.clear();
            // jxl api
            Workbook w;
            Sheet sheet;
            Cell cell;
            // filterpath
            w = Workbook.getWorkbook(new File(filePath));
            // sheet en position
            sheet = w.getSheet(0);


            // Declared outside the row loop, so each variable keeps the last value it was given
            // until a cell in its column overwrites it.
            String mQuestion = null, mChoix1 = null, mChoix2 = null, mChoix3 = null, mChoix = null;
            // Row 0 is skipped by the loop below, so the first sheet row is treated as a header.
            boolean IStypesGOOD = true;
            boolean IS_GOOD_TITLE = true;
            // j for row, i for column
            for (int j = 1; j < sheet.getRows(); j++) {
                Log.e(TAG, " your are in row  " + j);
                for (int i = 0; i < sheet.getColumns(); i++) {
                    Log.e(TAG, " your are in cell  " + i);

                    // jxl's getCell takes the column first and then the row.
                    cell = sheet.getCell(i, j);
                    if (i == 0) {
                        mQuestion = cell.getContents();
                    }
                    if (i == 1) {
                        mChoix1 = cell.getContents();
                    }
                    if (i == 2) {
                        mChoix2 = cell.getContents();
                    }
                    if (i == 3) {
                        mChoix3 = cell.getContents();
                    }
                    // Column 4 is the answer. After the replace, for example "2.0" becomes "2",
                    // and any value other than 1, 2 or 3 marks the sheet as bad; the remaining
                    // rows are still read, and the upload is refused afterwards.
                    if (i == 4) {
                        // la case reponce
                        mChoix = cell.getContents();
                        // nettoyage des donnéés
                        mChoix = mChoix.replaceAll(".0", "");
                        if (!mChoix.equals("1") && !mChoix.equals("2") && !mChoix.equals("3")) {
                            IStypesGOOD = false;
                        }
                    }
                }

                // Questions get an empty id here; the list index they take in the stored "ques"
                // list serves as their key.
                Question q = new Question("", mQuestion, mChoix1, mChoix2
                        , mChoix3, mChoix);
                AllQ.add(q);
            }

            // filtre des caracteres speciaux
            Pattern p = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
            if (p.matcher(mTitle).find() || p.matcher(mTitle).find()) {
                FBToast.errorToast(CreateQuizzActivity.this, "Opération echoué !\nsvp changez les caractères spéciaux. ", Toast.LENGTH_SHORT);
                enableBTN();
                IS_GOOD_TITLE = false;
            }

            // Uploads only when the answers are valid, the user has a uid and the title is clean;
            // each failing check shows its own toast, so a file with bad answers and a bad title
            // gives two messages.
            if (!IStypesGOOD || currentUser.getUid() == null || !IS_GOOD_TITLE) {
                if (!IStypesGOOD) {
                    FBToast.errorToast(CreateQuizzActivity.this, "Opération echoué! Choix incorrect !\n Veillez virifier les reponces des question. ", Toast.LENGTH_SHORT);
                    enableBTN();
                }
                if (currentUser == null || currentUser.getUid() == null) {
                    FBToast.errorToast(CreateQuizzActivity.this, "Probleme Connexion!, SVP Réessayer", Toast.LENGTH_SHORT);
                    enableBTN();
                }
            } else {
                // insert in db
                addquizz(currentUser.getUid(), AllQ, mCat, mTitle);
            }

        } catch (Exception e) {
            FBToast.errorToast(CreateQuizzActivity.this, "eRREUR!, SVP Réessayer", Toast.LENGTH_SHORT);
            Log.e(TAG, "readExcelFileQCMCerror " + e.toString());
            enableBTN();
        }

    }

    /**
     * Expects sheet 0 to hold one riddle per row after a header row, with column 0 read into
     * mChoix1 and column 1 into mQuestion. Column 1 must be at most 12 characters, and the title
     * passes the same character check as in the QCM reader before addRiddles uploads the list.
     */
    public void readExcelFileRiddle(String filePath, Category mCat, String mType, String mTitle) {
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            FBToast.errorToast(CreateQuizzActivity.this, "Probleme Connexion!, SVP Réessayer", Toast.LENGTH_SHORT);
            enableBTN();
            return;
        }
        try {
            // Cleared first for the same reason as AllQ: the list is static and would otherwise
            // keep earlier rows.
            AllR.clear();
            // jxl api
            Workbook w;
            Sheet sheet;
            Cell cell;
            // filterpath
            w = Workbook.getWorkbook(new File(filePath));
            // sheet en position
            sheet = w.getSheet(0);


            String mQuestion = null, mChoix1 = null;
            boolean IStypesGOOD = true;
            boolean IS_GOOD_TITLE = true;
            // j for row, i for column
            for (int j = 1; j < sheet.getRows(); j++) {
                Log.e(TAG, " your are in row  " + j);
                for (int i = 0; i < sheet.getColumns(); i++) {
                    Log.e(TAG, " your are in cell  " + i);

                    cell = sheet.getCell(i, j);
                    if (i == 0) {
                        mChoix1 = cell.getContents();
                    }
                    if (i == 1) {
                        mQuestion = cell.getContents();
                        // A value of 13 or more characters marks the sheet as bad, for example a
                        // 13-letter word in column 1; reading still continues to the end.
                        if (mQuestion.length() > 12) {
                            IStypesGOOD = false;
                        }
                    }
                }

                // The string concatenation turns a null cell value into the text "null".
                Riddle r = new Riddle("", "" + mQuestion, "type", "" + mChoix1, "levelNumber");
                AllR.add(r);
            }

            // filtre des caracteres speciaux
            Pattern p = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
            if (p.matcher(mTitle).find() || p.matcher(mTitle).find()) {
                FBToast.errorToast(CreateQuizzActivity.this, "Opération echoué !\nsvp changez les caractères spéciaux. ", Toast.LENGTH_SHORT);
                enableBTN();
                IS_GOOD_TITLE = false;
            }

            // Same decision as in the QCM reader, with a message that names the 12-character
            // limit.
            if (!IStypesGOOD || currentUser.getUid() == null || !IS_GOOD_TITLE) {
                if (!IStypesGOOD) {
                    FBToast.errorToast(CreateQuizzActivity.this, "Opération echouée! Reponce >12 !\n Veillez virifier les reponces des question. ", Toast.LENGTH_LONG);
                    enableBTN();
                }
                if (currentUser == null || currentUser.getUid() == null) {
                    FBToast.errorToast(CreateQuizzActivity.this, "Probleme Connexion!, SVP Réessayer", Toast.LENGTH_SHORT);
                    enableBTN();
                }
            } else {
                // insert in db
                addRiddles(currentUser.getUid(), AllR, mCat, mTitle);
            }

        } catch (Exception e) {
            FBToast.errorToast(CreateQuizzActivity.this, "Erreur !, SVP Réessayer", Toast.LENGTH_SHORT);
            enableBTN();
            Log.e(TAG, "readExcelFileRiddle ERROR " + e.toString());
        }

    }

    /**
     * Parses the bundled asset LevelDatafr.xml with LevelSAXParserHandler, logs each riddle's
     * question and answer, passes the whole list to addRiddles with no category or title, and sets
     * isLast when index lies past the end of the list.
     */
    private void parseXML(int index) {
        AssetManager am = getBaseContext().getAssets();
        try {
            InputStream inputStream = am.open("LevelData" + "fr" + ".xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            LevelSAXParserHandler handler = new LevelSAXParserHandler();
            xr.setContentHandler(handler);
            xr.parse(new InputSource(inputStream));
            ArrayList<Riddle> list = handler.getRiddles();
            for (Riddle RD : list) {
                String q = RD.getQuestion();
                RD.getImage();
                String a = RD.getAnswer();
                RD.getType();
                Log.e(TAG, "parseXML --------: mQuestion " + q
                );
                Log.e(TAG, "======================== " + a);

            }
            addRiddles(currentUser.getUid(), list, null, null);

            // index equal to the list size already counts as past the end, for example index 5
            // with 5 riddles.
            if (index >= list.size()) {
                isLast = true;
            } else {
                Riddle RD = list.get(index);
                RD.getQuestion();
                RD.getImage();
                RD.getAnswer();
                RD.getType();
            }

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set only by parseXML, once the requested index is out of range.
     */
    boolean isLast = false;

    /**
     * Same layout as addquizz, but the stored quiz has type "riddle" and state "on", and the
     * messages come from string resources.
     */
    private void addRiddles(String uid, ArrayList<Riddle> riddles, Category category, String title) {
        mDatabase = FirebaseDatabase.getInstance().getReference()
                .child("quizzes").push();
        Map<String, Object> map = new HashMap<>();
        map.put("likes", "0");
        map.put("title", title);
        map.put("category_id", category.getId());
        map.put("subcategory_id", "subcategory_id");
        map.put("state", "on");
        map.put("matiere_id", "matiere_id");
        map.put("user_id", "" + uid);
        map.put("type", "riddle");
        map.put("ques", riddles);

        mDatabase.setValue(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            FBToast.successToast(CreateQuizzActivity.this, getString(R.string.opp_finished), Toast.LENGTH_SHORT);
                            finish();
                            Log.e(TAG, "onComplete:  suceesed  added to dataDB product: ");
                        } else {
                            FBToast.errorToast(CreateQuizzActivity.this, getString(R.string.opp_failed), Toast.LENGTH_SHORT);
                            enableBTN();
                        }
                    }
                });
    }


    // SFX
    private void playSound(int soundID) {
        // Plays at full left and right volume, priority 0, without looping (loop 0), at normal
        // speed (rate 1.0).
        sounds.play(soundID, 1, 1, 0, 0, 1);
    }

    // load sounds
    private void initSounds() {
        // will be used to change the sound in media volum (not rings)
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // From Lollipop, SoundPool is built with media usage attributes; older releases use the
        // constructor with a limit of 6 streams at once on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib);
            sounds = builder.build();
        } else {
            sounds = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // load returns an id right away while decoding continues in the background, so a sound
        // played very early may be silent; sound_level and ding are loaded but not played in this
        // activity.
        sound_level = sounds.load(this, R.raw.sound_level, 1);
        shortSound = sounds.load(this, R.raw.shortclick, 1);
        ding = sounds.load(this, R.raw.ding, 1);
        plo = sounds.load(this, R.raw.plo, 1);

    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool's native resources; playSound must not be called after this.
        sounds.release();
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
