/*
 * End-to-end tests of the quiz-creation screen, reached from the home screen's new-quiz button.
 * Each test builds an .xls sheet with jxl, hands it to the screen through the file chooser's
 * result, and presses save. It then checks the toast and what the database holds under quizzes.
 * The seeded quiz keys are filtered out, so only quizzes the test itself wrote are counted. One
 * test reads the saved riddle quiz back through HomeActivity. The Picker provider stands in for a
 * document picker that gives only a display name and a byte stream.
 */
package apax.hamed.qbacdz;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apax.hamed.qbacdz.Models.Category;
import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.Quizz.CreateQuizzActivity;
import apax.hamed.qbacdz.activities.Quizz.HowToAddActivity;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateQuizzTest extends ScreenTestBase {

    /**
     * Quiz keys present before any test runs; newQuizzes leaves these out, so a count of 0 means
     * nothing was written.
     */
    private static final List<String> SEEDED = Arrays.asList("quiz1", "quiz2", "quiz3", "quiz4");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** What a document picker's provider gives: a display name and the bytes, no file path. */
    public static class Picker extends ContentProvider {
        /**
         * Static because the provider instance is created by the framework; a test must set the
         * file before the Uri is resolved.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same single row, whatever its arguments. There is no data column,
         * so the screen must copy the bytes rather than read a path, and the display name is what
         * the file field is expected to show.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{file.getName(), file.length()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            // Opened read-only; the screen only needs to read the sheet.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri u) { return "application/vnd.ms-excel"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs before each test so the screen has a signed-in user; the first test expects that user's
     * id, "user1", in the saved quiz.
     */
    @Before
    public void signedIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("amina@example.com", "amina123");
        // Gives the sign-in result time to arrive before the activity starts.
        idle(100);
    }

    // The user's way in: HomeActivity loads the categories, its new-quiz button opens the screen.
    private CreateQuizzActivity openFromHome() {
        HomeActivity home = start(HomeActivity.class);
        // Gives the home screen time to load the categories that the category spinner in the
        // creation screen offers.
        idle(500);
        home.findViewById(R.id.btnNewQ).performClick();
        // follow returns the activity that the click started, so the test works on the screen the
        // user would see.
        return follow(CreateQuizzActivity.class);
    }

    /**
     * Writes each row into sheet "Feuil1" at row r and column c. An Integer becomes a numeric cell
     * and anything else is cast to String as a label, so only those two types may be passed. For
     * example, rows[1][4] = 2 becomes a Number at column 4, row 1.
     */
    private static File sheet(File file, Object[]... rows) throws Exception {
        WritableWorkbook wb = Workbook.createWorkbook(file);
        WritableSheet s = wb.createSheet("Feuil1", 0);
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length; c++)
                s.addCell(rows[r][c] instanceof Integer
                        ? new jxl.write.Number(c, r, (Integer) rows[r][c]) : new Label(c, r, (String) rows[r][c]));
        // The workbook must be written and closed before the file is picked, or the sheet on disk
        // is empty.
        wb.write();
        wb.close();
        return file;
    }

    /**
     * Header row plus two questions. The first question's answer column is 2. The second
     * question's is the answer argument: 1 and 3 are accepted choices, while 4 points past the
     * three choices and is refused.
     */
    private static File qcm(File file, int answer) throws Exception {
        return sheet(file, new Object[]{"question", "choix1", "choix2", "choix3", "reponce"},
                new Object[]{"Capitale de la France ?", "Lyon", "Paris", "Nice", 2},
                new Object[]{"2 + 2 ?", "4", "5", "6", answer});
    }

    /**
     * Category position 1 is the second category. Type position 1 is the qcm type and 2 the riddle
     * type, as the saved "qcm" and "riddle" values in the tests show.
     */
    private void fill(CreateQuizzActivity a, int type, String title) {
        ((Spinner) a.findViewById(R.id.sp_categories)).setSelection(1);
        ((Spinner) a.findViewById(R.id.sp_types)).setSelection(type);
        ((EditText) a.findViewById(R.id.mTitle)).setText(title);
        idle(100);
    }

    // The file chooser is asked for, and the picked Uri comes back as its result.
    private void pick(CreateQuizzActivity a, Uri uri) {
        a.findViewById(R.id.mFile).performClick();
        // The click must start a chooser for a result, and the chooser must wrap an
        // ACTION_GET_CONTENT request; otherwise the asserts fail before any result is sent.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        // The picked Uri goes back through the same chooser intent, as the system would return it.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String save(CreateQuizzActivity a) {
        a.findViewById(R.id.btnSave).performClick();
        idle(500);
        // String.valueOf turns a missing toast into "null", so an assert fails with a message
        // instead of a NullPointerException.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static List<DataSnapshot> newQuizzes() {
        List<DataSnapshot> found = new ArrayList<>();
        // The listener fills the list later; found is returned only after the idle below gives the
        // read time to complete.
        FirebaseDatabase.getInstance().getReference().child("quizzes").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) {
                // Only quizzes whose keys are not among the seeded ones are collected.
                for (DataSnapshot q : s.getChildren()) if (!SEEDED.contains(q.getKey())) found.add(q);
            }
            @Override public void onCancelled(DatabaseError e) { }
        });
        idle(200);
        return found;
    }

    // A qcm sheet picked as a content Uri is written to quizzes/<new key>.
    @Test
    public void qcmSheetFromContentUriIsWrittenAsNewQuiz() throws Exception {
        CreateQuizzActivity a = openFromHome();
        // The file must be set on Picker before the provider is registered and queried.
        Picker.file = qcm(tmp.newFile("Capitales.xls"), 1);
        Robolectric.setupContentProvider(Picker.class, "test.picker");
        fill(a, 1, "Capitales faciles");
        // A content Uri with no file path, which makes the screen copy the content under its
        // display name.
        pick(a, Uri.parse("content://test.picker/document/42"));
        // The file field shows the provider's display name, not the Uri.
        assertEquals("Capitales.xls", ((TextView) a.findViewById(R.id.mFile)).getText().toString());

        assertEquals("Opération terminer", save(a));
        // A successful save closes the screen.
        assertTrue(a.isFinishing());
        List<DataSnapshot> added = newQuizzes();
        assertEquals(1, added.size());
        DataSnapshot q = added.get(0);
        Category cat = (Category) ((Spinner) a.findViewById(R.id.sp_categories)).getItemAtPosition(1);
        assertEquals("Capitales faciles", q.child("title").getValue());
        // The saved category_id must be the id of the category at spinner position 1, the one fill
        // selected.
        assertEquals(cat.getId(), q.child("category_id").getValue());
        assertEquals("qcm", q.child("type").getValue());
        assertEquals("user1", q.child("user_id").getValue());
        // ques/0 is the first data row; the header row is not stored as a question.
        assertEquals("Capitale de la France ?", q.child("ques/0/question").getValue());
        assertEquals("Paris", q.child("ques/0/choix2").getValue());
        // The numeric answer cell 2 is stored as the text "2", and the second row's answer
        // argument 1 becomes "1".
        assertEquals("2", q.child("ques/0/reponce").getValue());
        assertEquals("1", q.child("ques/1/reponce").getValue());
        assertEquals("6", q.child("ques/1/choix3").getValue());
    }

    // A riddle sheet at Download/Quiz.xls (capitals kept) comes back to HomeActivity as a riddle quiz.
    @Test
    public void riddleSheetWithCapitalsInPathIsReadBackByHome() throws Exception {
        CreateQuizzActivity a = openFromHome();
        // The sheet sits at Download/Quiz.xls with capital letters in both the folder and the file
        // name. Its columns are question and answer, the riddle layout.
        File xls = sheet(new File(tmp.newFolder("Download"), "Quiz.xls"),
                new Object[]{"question", "answer"},
                new Object[]{"Elles font entrer l'air", "RESPIRATIONS"},
                new Object[]{"Capitale du Japon", "TOKYO"});
        fill(a, 2, "Devinettes du jour");
        // A file: Uri, so its path is used directly with no copy.
        pick(a, Uri.fromFile(xls));
        assertEquals("Quiz.xls", ((TextView) a.findViewById(R.id.mFile)).getText().toString());
        // The toast is compared with the opp_finished resource here; the first test compares it
        // with the literal text.
        assertEquals(a.getString(R.string.opp_finished), save(a));

        // The quiz is read back through the home screen's loader, so the test checks that the
        // written riddle quiz is one HomeActivity can parse.
        HomeActivity.getDataQuizzes();
        idle(200);
        Quizz read = null;
        // The last quiz with the matching title wins; null means the quiz was not read back at
        // all.
        for (Quizz q : Constants.list_quizzes) if ("Devinettes du jour".equals(q.getTitle())) read = q;
        assertNotNull(read);
        assertEquals("riddle", read.getType());
        assertEquals(2, read.getRiddles().size());
        // Riddles keep the sheet's row order: the first data row is riddle 0.
        assertEquals("RESPIRATIONS", read.getRiddles().get(0).getAnswer());
        assertEquals("Elles font entrer l'air", read.getRiddles().get(0).getQuestion());
        assertEquals("TOKYO", read.getRiddles().get(1).getAnswer());
    }

    // Refused: empty field, special characters in the title, a bad answer column, an answer over 12 letters.
    @Test
    public void badInputIsRefusedWithItsMessage() throws Exception {
        CreateQuizzActivity a = openFromHome();
        // Saving with nothing filled in is refused with champs_vide.
        assertEquals(a.getString(R.string.champs_vide), save(a));

        // A title of spaces only counts as empty, even with a valid file picked.
        fill(a, 1, "  ");
        pick(a, Uri.fromFile(qcm(tmp.newFile("good.xls"), 3)));
        assertEquals(a.getString(R.string.champs_vide), save(a));

        // good.xls is still the picked file, so only the '#' in the title causes this refusal.
        fill(a, 1, "Quiz #1");
        assertTrue(save(a).contains("caractères spéciaux"));

        fill(a, 1, "Quiz un");
        // Answer 4 has no fourth choice to point to, so the screen rejects the answer column.
        pick(a, Uri.fromFile(qcm(tmp.newFile("bad.xls"), 4)));
        assertTrue(save(a).contains("Choix incorrect"));

        fill(a, 2, "Devinettes");
        // MICROBIOLOGIE has 13 letters, one over the 12-letter limit the refusal names.
        pick(a, Uri.fromFile(sheet(tmp.newFile("long.xls"), new Object[]{"question", "answer"},
                new Object[]{"Science des êtres vivants", "MICROBIOLOGIE"})));
        assertTrue(save(a).contains("Reponce >12"));

        // After every refusal the save button must still be enabled and the screen open, with
        // nothing written to the database.
        assertTrue(a.findViewById(R.id.btnSave).isEnabled());
        assertFalse(a.isFinishing());
        assertEquals(0, newQuizzes().size());
    }

    // The help link opens HowToAddActivity with its instructions, and the example link opens.
    @Test
    public void howToAddShowsInstructionsAndOpensExample() {
        CreateQuizzActivity a = openFromHome();
        // The comment view is the help link that opens the instructions screen.
        a.findViewById(R.id.comment).performClick();
        HowToAddActivity h = follow(HowToAddActivity.class);
        for (int id : new int[]{R.id.textExemplaire, R.id.textExemplaire_type, R.id.textExemplaire2}) {
            TextView t = h.findViewById(id);
            assertTrue(t.isShown());
            // Each of the three instruction texts must be visible and longer than 40 characters,
            // so an empty or placeholder text fails.
            assertTrue(t.getText().length() > 40);
        }
        h.findViewById(R.id.btnExemplaire).performClick();
        // The example button must open an https link whose path ends in .xls.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith(".xls"));
    }
}
