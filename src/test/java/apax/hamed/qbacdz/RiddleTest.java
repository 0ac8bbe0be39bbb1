/*
 * Plays riddle quizzes from category "2" on the home screen. Each riddle is answered by clicking
 * letters from a pool of twelve buttons into the slot buttons of world_layout. The tests check the
 * fill direction for Arabic and French, letter sounds, the hint and bomb, the points and level
 * dialogs, likes, favourites, sharing, exit, and the news listener's lifetime. Sounds are caught
 * by a MediaPlayer info provider set before each test. The open helper uses choose to tap the
 * category and quiz, then follows to the riddle screen. The pool, visible, letter and slots
 * helpers read the board.
 */
package apax.hamed.qbacdz;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.FontText;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.Riddle.RiddleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RiddleTest extends ScreenTestBase {

    /**
     * Pool button ids in pool order; a button's index in this order picks its sound.
     */
    private static final int[] POOL = {R.id.char1, R.id.char2, R.id.char3, R.id.char4, R.id.char5, R.id.char6,
            R.id.char7, R.id.char8, R.id.char9, R.id.char10, R.id.char11, R.id.char12};
    /**
     * Every data source a MediaPlayer is given, in order, so a test can check which sound played.
     */
    private final List<DataSource> sounds = new ArrayList<>();

    @Before
    public void reset() {
        // Records each data source and reports 500 ms of media with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.add(ds);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        Constants.custom_font_ar = ResourcesCompat.getFont(app, R.font.lailasemibold);
        // Cleared so each test opens its own quiz.
        Utils.selected_Quizz = null;
        Utils.mQuizzes_list.clear();
        HomeActivity.list_filtered_categories.clear();
        HomeActivity.list_filtered_quizzes.clear();
    }

    // A riddle quiz read from the database opens from tab 2, a letter sounds and fills right to left.
    @Test
    public void arabicRiddleFromHomePlaysToSuccess() {
        RiddleActivity r = open("ألغاز");
        String answer = Utils.current_riddle.getAnswer();
        assertTrue(text(r, R.id.txt_riddle).length() > 0);
        List<Button> slots = slots(r);
        assertEquals(answer.length(), slots.size());
        Button first = letter(r, answer.substring(0, 1));
        // Pool positions 0–9 play a1–a10, and positions 10 and 11 fall back to a1; for example,
        // position 3 plays a4 and position 11 plays a1.
        int pos = Arrays.asList(pool(r)).indexOf(first);
        sounds.clear();
        first.performClick();
        // Sounds are named by an android.resource URI built from the package name and the raw id.
        assertTrue(sounds.contains(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + new int[]{R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8,
                R.raw.a9, R.raw.a10}[pos > 9 ? 0 : pos])));
        assertEquals(View.INVISIBLE, first.getVisibility());
        // In Arabic, the first letter lands in the last slot in view order, and the first slot
        // stays empty.
        assertEquals(answer.substring(0, 1), slots.get(slots.size() - 1).getText().toString());
        assertEquals("", slots.get(0).getText().toString());
        for (int i = 1; i < answer.length(); i++) letter(r, answer.substring(i, i + 1)).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // One point per letter: a four-letter answer shows "+4".
        assertEquals("+" + answer.length(), ((TextView) d.findViewById(R.id.points)).getText().toString());
    }

    // French: letters fill left to right; the points text is a FontText in its ttf_name font.
    @Test
    public void frenchFillsLeftToRightAndPointsShowInTheirFont() {
        RiddleActivity r = open("Devinettes");
        String answer = Utils.current_riddle.getAnswer();
        List<Button> slots = slots(r);
        letter(r, answer.substring(0, 1)).performClick();
        assertEquals(answer.substring(0, 1), slots.get(0).getText().toString());
        assertEquals("", slots.get(slots.size() - 1).getText().toString());
        for (int i = 1; i < answer.length(); i++) letter(r, answer.substring(i, i + 1)).performClick();
        TextView points = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.points);
        assertTrue(points instanceof FontText);
        // assertSame requires the very Typeface instance Utils.getFonts returns for that file
        // name, not just an equal one.
        assertSame(Utils.getFonts(app, "bahijbadiaregular.ttf"), points.getTypeface());
        assertNotEquals(Typeface.DEFAULT, points.getTypeface());
    }

    // A wrong full word flashes and locks the slots; after it, the broom clears and a letter fills.
    @Test
    public void wrongWordFlashesThenBroomAndNextLetterFill() {
        RiddleActivity r = open("ألغاز");
        String answer = Utils.current_riddle.getAnswer();
        List<Button> slots = slots(r);
        // Clicks the answer's letters from last to first, so the full word is entered in reversed
        // order, and every slot then shows matchbox4.
        for (int i = answer.length() - 1; i >= 0; i--) letter(r, answer.substring(i, i + 1)).performClick();
        for (Button s : slots) assertEquals(R.drawable.matchbox4, shadowOf(s.getBackground()).getCreatedFromResId());
        // While the slots are locked, clicking one does not empty it; the 1.6 s idle ends the
        // lock.
        slots.get(0).performClick();
        assertFalse(slots.get(0).getText().toString().isEmpty());
        idle(1600);
        // The broom empties every slot and returns all twelve letters to the pool.
        r.findViewById(R.id.linearclear).performClick();
        for (Button s : slots) assertEquals("", s.getText().toString());
        assertEquals(12, visible(r).size());
        letter(r, answer.substring(0, 1)).performClick();
        assertEquals(answer.substring(0, 1), slots.get(slots.size() - 1).getText().toString());
    }

    // The hint reveals one letter in its mirrored Arabic slot; the bomb hides up to 3 letters not in the answer.
    @Test
    public void hintAndBomb() {
        RiddleActivity r = open("ألغاز");
        String answer = Utils.current_riddle.getAnswer();
        List<Button> slots = slots(r);
        // The hint works once. In Arabic, slot j holds answer character size−1−j; for example,
        // with a four-letter answer, slot 1 holds character 2. The hinted slot shows matchbox5 and
        // its letter leaves the pool, leaving 11.
        r.findViewById(R.id.button5).performClick();
        assertEquals(View.INVISIBLE, r.findViewById(R.id.button5).getVisibility());
        int filled = 0;
        for (int j = 0; j < slots.size(); j++) {
            if (slots.get(j).getText().length() == 0) continue;
            filled++;
            assertEquals(answer.substring(slots.size() - 1 - j, slots.size() - j), slots.get(j).getText().toString());
            assertEquals(R.drawable.matchbox5, shadowOf(slots.get(j).getBackground()).getCreatedFromResId());
        }
        assertEquals(1, filled);
        assertEquals(11, visible(r).size());
        bombKeepsAnswer(r, answer);
    }

    // A lower-case French answer keeps its letters through hint and bomb and can still be solved.
    @Test
    public void lowerCaseFrenchAnswerSurvivesHintAndBomb() {
        // Writes a one-riddle quiz with a lower-case answer under quizzes/quiz9, in category "2",
        // so choose can find it by title.
        Map<String, Object> riddle = new HashMap<>();
        riddle.put("answer", "lune");
        riddle.put("question", "Je brille la nuit. Qui suis-je ?");
        riddle.put("type", "text");
        riddle.put("levelNumber", "1");
        Map<String, Object> quiz = new HashMap<>();
        quiz.put("likes", 0);
        quiz.put("title", "Minuscules");
        quiz.put("category_id", "2");
        quiz.put("subcategory_id", "4");
        quiz.put("matiere_id", "5");
        quiz.put("state", "on");
        quiz.put("user_id", "user2");
        quiz.put("type", "riddle");
        quiz.put("ques", Arrays.asList(riddle));
        FirebaseDatabase.getInstance().getReference().child("quizzes").child("quiz9").setValue(quiz);
        RiddleActivity r = open("Minuscules");
        r.findViewById(R.id.button5).performClick();
        assertEquals(11, visible(r).size());
        // The pool shows upper-case letters, so the answer is passed as "LUNE".
        bombKeepsAnswer(r, "LUNE");
        List<Button> slots = slots(r);
        // French fills left to right, so slot j pairs with letter j; only the slots the hint left
        // empty are filled, and the full word still scores 4.
        for (int j = 0; j < 4; j++)
            if (slots.get(j).getText().length() == 0) letter(r, "LUNE".substring(j, j + 1)).performClick();
        assertEquals("+4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.points)).getText().toString());
    }

    // Next tapped during the point count scores the whole word, and the next riddle only its own.
    @Test
    public void nextDuringPointCountScoresEachWordOnce() throws Exception {
        // Next is clicked at once, while the points may still be counting; the score must equal
        // the running total of answer lengths, so a word is never counted twice.
        RiddleActivity r = open("ألغاز");
        int total = 0;
        for (int n = 0; n < 2; n++) {
            String answer = Utils.current_riddle.getAnswer();
            for (int i = 0; i < answer.length(); i++) letter(r, answer.substring(i, i + 1)).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtn).performClick();
            total += answer.length();
            assertEquals("" + total, text(r, R.id.textView1));
            // Waits in real time for 150 ms per letter plus 300 ms, for example 1050 ms for a
            // five-letter word, then idles. Any count still running for that word would show up in
            // the next riddle's total.
            Thread.sleep(150 * answer.length() + 300);
            idle(500);
        }
    }

    // A round has at most 5 distinct riddles, then the level dialog starts the next round.
    @Test
    public void roundOfFiveEndsWithLevelDialog() {
        RiddleActivity r = open("ألغاز");
        List<String> seen = new ArrayList<>();
        for (int n = 1; n <= 5; n++) {
            // textView2 shows the riddle's number in the round, padded as " n ".
            assertEquals(" " + n + " ", text(r, R.id.textView2));
            String answer = Utils.current_riddle.getAnswer();
            assertFalse(seen.contains(answer));
            seen.add(answer);
            for (int i = 0; i < answer.length(); i++) letter(r, answer.substring(i, i + 1)).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtn).performClick();
            idle(300);
        }
        // After five riddles the level dialog has no points view and no second button; its button
        // starts a new round at riddle 1.
        Dialog level = ShadowDialog.getLatestDialog();
        assertTrue(level.isShowing());
        assertNull(level.findViewById(R.id.points));
        assertNull(level.findViewById(R.id.dialogBtn2));
        level.findViewById(R.id.dialogBtn).performClick();
        assertFalse(level.isShowing());
        assertEquals(" 1 ", text(r, R.id.textView2));
    }

    // Like counted once in the database, favourite saved, share, back key exit dialog, back button home.
    @Test
    public void likeFavouriteShareBackAndExit() {
        RiddleActivity r = open("Devinettes");
        String key = Utils.selected_Quizz.getKey();
        // The stored likes are read as a Long before the like, so the check is +1 whatever the
        // fixture holds.
        long before = (Long) read("quizzes/" + key + "/likes");
        r.findViewById(R.id.linearlike).performClick();
        idle(500);
        assertEquals(View.GONE, r.findViewById(R.id.linearlike).getVisibility());
        assertEquals(before + 1, read("quizzes/" + key + "/likes"));
        r.findViewById(R.id.favorite).performClick();
        assertTrue(HomeActivity.quizz_exists(Utils.get_Favorites(app), Utils.selected_Quizz));
        r.findViewById(R.id.linearshare).performClick();
        assertEquals("facebook is not availble in your mobile!!", ShadowToast.getTextOfLatestToast());
        // In the exit dialog, dialogBtn2 keeps the screen and dialogBtn finishes it.
        r.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.dialogBtn2).performClick();
        assertFalse(exit.isShowing() || r.isFinishing());
        r.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtn).performClick();
        assertTrue(r.isFinishing());
        // Reopening keeps the like hidden and the favourite button invisible.
        RiddleActivity again = open("Devinettes");
        assertEquals(View.GONE, again.findViewById(R.id.linearlike).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.favorite).getVisibility());
        again.findViewById(R.id.button1).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    // Share when the screenshot folder can't be made (a file holds its name): no crash, play goes on.
    @Test
    public void shareWithoutScreenshotFileKeepsTheRiddle() throws Exception {
        RiddleActivity r = open("Devinettes");
        assertTrue(new File(Environment.getExternalStorageDirectory(), r.getString(R.string.app_name)).createNewFile());
        r.findViewById(R.id.linearshare).performClick();
        assertFalse(r.isFinishing());
        String answer = Utils.current_riddle.getAnswer();
        for (int i = 0; i < answer.length(); i++) letter(r, answer.substring(i, i + 1)).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // A news change reaches the riddle screen's banner while it lives, and no longer once it is destroyed.
    @Test
    public void newsStopReachingTheScreenOnceDestroyed() {
        choose("Devinettes");
        // Built from the next started intent through a controller so the screen can be destroyed
        // explicitly.
        ActivityController<RiddleActivity> c = Robolectric.buildActivity(RiddleActivity.class, nextStarted()).setup();
        idle(500);
        TextView banner = c.get().findViewById(R.id.new_offers_banner);
        DatabaseReference news = FirebaseDatabase.getInstance().getReference().child("news");
        news.child("news3/title").setValue("Nouveau quiz");
        idle(500);
        assertTrue(banner.getText().toString().contains("Nouveau quiz"));
        // After destroy, a news change must not reach the banner, which fails if the listener is
        // still attached.
        c.pause().stop().destroy();
        news.child("news4/title").setValue("Encore un");
        idle(500);
        assertFalse(banner.getText().toString().contains("Encore un"));
    }

    private RiddleActivity open(String title) {
        choose(title);
        return follow(RiddleActivity.class);
    }

    /**
     * Finds the category by id "2" rather than by name. The 500 ms idle gives the quiz list time
     * to fill, and the quiz's index in Utils.mQuizzes_list is used as its adapter position. A
     * missing title runs off the list and throws.
     */
    private void choose(String title) {
        start(HomeActivity.class);
        RecyclerView cats = HomeActivity.lv_categories;
        int c = 0;
        while (!Constants.list_categories.get(c).getId().equals("2")) c++;
        touch(cats, c, false);
        idle(500);
        int q = 0;
        while (!Utils.mQuizzes_list.get(q).getTitle().equals(title)) q++;
        touch(HomeActivity.mQuizzes_lv, q, false);
    }

    /**
     * Counts visible letters not in the answer, ignoring case. The bomb must hide min(3, that
     * count): with 11 visible and 5 foreign, 8 remain; with 2 foreign, 9 remain. Every answer
     * letter must stay visible.
     */
    private void bombKeepsAnswer(Activity r, String answer) {
        List<Button> before = visible(r);
        int others = 0;
        for (Button b : before) if (!answer.toUpperCase().contains(b.getText().toString().toUpperCase())) others++;
        r.findViewById(R.id.button4).performClick();
        assertEquals(View.INVISIBLE, r.findViewById(R.id.button4).getVisibility());
        List<Button> after = visible(r);
        assertEquals(before.size() - Math.min(3, others), after.size());
        for (Button b : before)
            if (answer.toUpperCase().contains(b.getText().toString().toUpperCase())) assertTrue(after.contains(b));
    }

    private static Button[] pool(Activity r) {
        Button[] b = new Button[12];
        for (int i = 0; i < 12; i++) b[i] = r.findViewById(POOL[i]);
        return b;
    }

    private static List<Button> visible(Activity r) {
        List<Button> v = new ArrayList<>();
        for (Button b : pool(r)) if (b.getVisibility() == View.VISIBLE) v.add(b);
        return v;
    }

    /**
     * Returns the first visible button with that text, so clicked letters, which are invisible,
     * are skipped, and a repeated letter uses another button.
     */
    private static Button letter(Activity r, String l) {
        for (Button b : visible(r)) if (b.getText().toString().equals(l)) return b;
        throw new AssertionError("no letter " + l + " in the pool");
    }

    /**
     * Slots are the children of world_layout in view order, each cast to Button.
     */
    private static List<Button> slots(Activity r) {
        LinearLayout w = r.findViewById(R.id.world_layout);
        List<Button> s = new ArrayList<>();
        for (int i = 0; i < w.getChildCount(); i++) s.add((Button) w.getChildAt(i));
        return s;
    }

    private static String text(Activity r, int id) {
        return ((TextView) r.findViewById(id)).getText().toString();
    }
}
