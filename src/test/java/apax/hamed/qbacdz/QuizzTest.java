/*
 * Plays quiz rounds end to end: the home screen opens a category's first quiz, the quiz screen is
 * answered question by question, and the correction screen is checked. The helper that finds the
 * shown question matches the on-screen text against Utils.selected_Quizz, since the test reads the
 * question rather than assuming an order. The answering helper clicks a right or wrong choice,
 * checks colours and counters, then waits 3 s for the next question. Help buttons, the 60 s timer,
 * exit paths, sharing, likes and favourites each get their own round.
 */
package apax.hamed.qbacdz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;



import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import apax.hamed.qbacdz.Models.Question;
import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.Quizz.CorrectionActivity;
import apax.hamed.qbacdz.activities.Quizz.QuizzActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizzTest extends ScreenTestBase {

    /**
     * These lists are static, so they are emptied before each test to start it from empty lists.
     */
    @Before
    public void clearLists() {
        Utils.mQuizzes_list.clear();
        HomeActivity.list_filtered_quizzes.clear();
        HomeActivity.list_filtered_categories.clear();
    }

    /**
     * Scans Constants.list_categories for the name and uses that index as the adapter position,
     * which assumes both share one order. An unknown name runs off the list and throws. The quiz
     * at position 0 is then opened.
     */
    private QuizzActivity openQuiz(String category) {
        start(HomeActivity.class);
        idle(1000);
        int c = 0;
        while (!Constants.list_categories.get(c).getName().equals(category)) c++;
        touch(HomeActivity.lv_categories, c, false);
        touch(HomeActivity.mQuizzes_lv, 0, false);
        return follow(QuizzActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Button choice(Activity a, int n) {
        return a.findViewById(n == 1 ? R.id.btnchoix1 : n == 2 ? R.id.btnchoix2 : R.id.btnchoix3);
    }

    /**
     * getReponce holds the 1-based number of the right choice as text; a non-numeric value makes
     * parseInt throw.
     */
    private static int right(Question x) {
        return Integer.parseInt(x.getReponce());
    }

    private static String rightText(Question x) {
        return right(x) == 1 ? x.getChoix1() : right(x) == 2 ? x.getChoix2() : x.getChoix3();
    }

    /**
     * Returns the drawable resource id the background was built from, so the selector_green,
     * selector_red and selector_orange states can be compared as ints.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Fails with the shown text when no question of the selected quiz matches it.
     */
    private static Question shown(Activity q) {
        String asked = text(q, R.id.te);
        for (Question x : Utils.selected_Quizz.getQuestions()) if (x.getQuestion().equals(asked)) return x;
        throw new AssertionError("not a question of the quiz: " + asked);
    }

    private static Question answer(Activity q, boolean ok) {
        Question x = shown(q);
        // The wrong pick r % 3 + 1 maps 1→2, 2→3 and 3→1, so it always differs from r and stays in
        // 1..3.
        int r = right(x), picked = ok ? r : r % 3 + 1;
        // Both counters are read before the click so the +1 check below compares before and after.
        String rights = text(q, R.id.txtRight), wrongs = text(q, R.id.txtWrong);
        choice(q, picked).performClick();
        assertEquals(ok ? R.drawable.selector_green : R.drawable.selector_red, background(choice(q, picked)));
        // The right choice turns green even when the pick was wrong.
        assertEquals(R.drawable.selector_green, background(choice(q, r)));
        assertEquals(Integer.parseInt(ok ? rights : wrongs) + 1, Integer.parseInt(text(q, ok ? R.id.txtRight : R.id.txtWrong)));
        // Lets the 3 s pause after an answer pass so the next question, or the correction screen,
        // is shown.
        idle(3000);
        return x;
    }

    /**
     * The result text has one line each for the grade, right, wrong and unanswered counts. Only
     * the line endings are checked, so the label wording is free.
     */
    private static String[] result(Activity c) {
        return text(c, R.id.txtnote).split("\n");
    }

    private static void assertResult(Activity c, String grade, int ok, int wrong, int none) {
        String[] lines = result(c);
        assertTrue(lines[0], lines[0].endsWith(" " + grade + "/20"));
        assertTrue(lines[1], lines[1].endsWith(" " + ok));
        assertTrue(lines[2], lines[2].endsWith(" " + wrong));
        assertTrue(lines[3], lines[3].endsWith(" " + none));
    }

    // The 5-question quiz from the home screen, all right: 5 questions, 20/20; replay
    @Test
    public void fiveQuestionQuizAllRightGivesTwenty() {
        // The first quiz of Sciences is expected to be "Calcul mental" with five questions.
        QuizzActivity q = openQuiz("Sciences");
        assertEquals("Calcul mental", Utils.selected_Quizz.getTitle());
        // Collecting question texts proves none of the five repeats.
        Set<String> seen = new HashSet<>();
        for (int n = 1; n <= 5; n++) {
            assertEquals("" + n, text(q, R.id.txt_question_num));
            seen.add(answer(q, true).getQuestion());
        }
        assertEquals(5, seen.size());
        CorrectionActivity c = follow(CorrectionActivity.class);
        assertResult(c, "20", 5, 0, 0);
        // With no misses, the correction list is empty.
        assertEquals("", text(c, R.id.q));
        // Back replays the same quiz from question 1 with the right counter at 0.
        c.findViewById(R.id.back).performClick();
        assertTrue(c.isFinishing());
        QuizzActivity again = follow(QuizzActivity.class);
        assertEquals("1", text(again, R.id.txt_question_num));
        assertEquals("0", text(again, R.id.txtRight));
        shown(again);
    }

    // 10 of 12 questions; a wrong one and one left 60 s are counted and listed with their answers; home
    @Test
    public void wrongAndTimedOutQuestionsGoToCorrection() {
        QuizzActivity q = openQuiz("Culture générale");
        // The quiz holds 12 questions, but a round stops after 10.
        assertEquals(12, Utils.selected_Quizz.getQuestions().size());
        Question wrong = answer(q, false);
        Question late = shown(q);
        // After 59 s the second question is still up. The next 1.5 s passes the 60 s limit and
        // shows its right choice in green. After 4 more seconds, question 3 is shown.
        idle(59000);
        assertEquals("2", text(q, R.id.txt_question_num));
        idle(1500);
        assertEquals(R.drawable.selector_green, background(choice(q, right(late))));
        idle(4000);
        assertEquals("3", text(q, R.id.txt_question_num));
        Set<String> seen = new HashSet<>();
        seen.add(wrong.getQuestion());
        seen.add(late.getQuestion());
        for (int n = 3; n <= 10; n++) seen.add(answer(q, true).getQuestion());
        assertEquals(10, seen.size());
        CorrectionActivity c = follow(CorrectionActivity.class);
        // 8 right of 10 gives 8 × 20 / 10 = 16.
        assertResult(c, "16", 8, 1, 1);
        String missed = text(c, R.id.q);
        // Each missed entry is the question, a newline, a space, the right choice's text and a
        // newline.
        assertTrue(missed, missed.contains(wrong.getQuestion() + "\n " + rightText(wrong) + "\n"));
        assertTrue(missed, missed.contains(late.getQuestion() + "\n " + rightText(late) + "\n"));
        // The two missed entries give three pieces when split on the dashed separator.
        assertEquals(3, missed.split("-----------------").length);
        c.findViewById(R.id.homeb).performClick();
        assertTrue(c.isFinishing());
        follow(HomeActivity.class);
    }

    // Audience, stop time, remove a choice and change question each work once and cost 0.25
    @Test
    public void helpButtonsEachCostAQuarter() {
        QuizzActivity q = openQuiz("Sciences");
        Question first = shown(q);
        q.findViewById(R.id.jomhorb).performClick();
        // The audience toast has one line per choice, beginning " % N"; the regex keeps N.
        String[] votes = ShadowToast.getTextOfLatestToast().split("\n");
        int[] share = new int[3];
        for (int n = 0; n < 3; n++) share[n] = Integer.parseInt(votes[n].replaceAll("^ % (\\d+).*$", "$1"));
        assertEquals(100, share[0] + share[1] + share[2]);
        // The shares total 100, and the right choice's share must be strictly above each other
        // share.
        for (int n = 0; n < 3; n++) assertTrue(n == right(first) - 1 || share[right(first) - 1] > share[n]);
        assertEquals(R.drawable.selector_orange, background(choice(q, right(first))));
        // Removing blanks the text of one choice, which must not be the right one.
        q.findViewById(R.id.buttonremove).performClick();
        int removed = 0;
        for (int n = 1; n <= 3; n++) if (choice(q, n).getText().length() == 0) removed = n;
        assertNotEquals(0, removed);
        assertNotEquals(right(first), removed);
        assertEquals(rightText(first), choice(q, right(first)).getText().toString());
        // Stopping time holds the question: 70 s passes the 60 s limit, yet question 1 stays.
        q.findViewById(R.id.stoptime).performClick();
        idle(70000);
        assertEquals("1", text(q, R.id.txt_question_num));
        // Each help used once is hidden afterwards.
        for (int id : new int[]{R.id.jomhorb, R.id.buttonremove, R.id.stoptime})
            assertEquals(View.INVISIBLE, q.findViewById(id).getVisibility());
        // Answering moves on and fully restores the removed button: text, clickable, alpha 1 and
        // scale 1.
        answer(q, true);
        Button restored = choice(q, removed);
        assertTrue(restored.getText().length() > 0 && restored.isClickable() && restored.getAlpha() == 1f && restored.getScaleX() == 1f);
        Question skipped = shown(q);
        // Changing skips question 2: the counter jumps to 3, a different question shows, and the
        // skipped one counts as unanswered.
        q.findViewById(R.id.buttonchange).performClick();
        assertEquals(View.INVISIBLE, q.findViewById(R.id.buttonchange).getVisibility());
        assertEquals("3", text(q, R.id.txt_question_num));
        assertNotEquals(skipped.getQuestion(), shown(q).getQuestion());
        for (int n = 3; n <= 5; n++) answer(q, true);
        CorrectionActivity c = follow(CorrectionActivity.class);
        // 4 right of 5 gives 16; four helps at 0.25 each cost 1, leaving 15.
        assertResult(c, "15", 4, 0, 1);
        assertTrue(text(c, R.id.q).contains(skipped.getQuestion() + "\n " + rightText(skipped) + "\n"));
    }

    // Back asks first; "no" keeps the round, "yes" closes it and stops the timer; the menu goes home
    @Test
    public void exitDialogAndMenu() {
        QuizzActivity q = openQuiz("Sciences");
        // In the exit dialog, dialogBtn2 keeps the round and dialogBtn closes it.
        q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialogBtn2).performClick();
        assertFalse(d.isShowing());
        assertFalse(q.isFinishing());
        q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialogBtn).performClick();
        assertTrue(q.isFinishing());
        // 390 s is enough for several 60 s limits to pass; no next screen may be started, which
        // shows the timer stopped with the round.
        idle(6 * 65000);
        assertNull(nextStarted());
        // Starting QuizzActivity directly reuses Utils.selected_Quizz, which openQuiz left set.
        QuizzActivity again = start(QuizzActivity.class);
        again.findViewById(R.id.btnmenu).performClick();
        assertTrue(again.isFinishing());
        follow(HomeActivity.class);
    }

    // Leaving within 3 s of an answer, by the exit dialog or the menu, ends the round there
    @Test
    public void leavingRightAfterAnAnswerEndsTheRound() {
        QuizzActivity q = openQuiz("Sciences");
        // Each screen is left during the 3 s pause after a choice; after 390 s neither one has
        // moved past question 1 or started another screen.
        choice(q, 1).performClick();
        q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtn).performClick();
        QuizzActivity again = start(QuizzActivity.class);
        choice(again, 1).performClick();
        again.findViewById(R.id.btnmenu).performClick();
        follow(HomeActivity.class);
        idle(6 * 65000);
        assertEquals("1", text(q, R.id.txt_question_num));
        assertEquals("1", text(again, R.id.txt_question_num));
        assertNull(nextStarted());
    }

    // Share when the screenshot folder can't be made (a file holds its name): no crash, the round goes on
    @Test
    public void shareWithoutScreenshotFileKeepsTheQuiz() throws Exception {
        QuizzActivity q = openQuiz("Sciences");
        // A plain file named after the app at the storage root blocks a folder of that name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), q.getString(R.string.app_name)).createNewFile());
        q.findViewById(R.id.bpost).performClick();
        assertFalse(q.isFinishing());
        answer(q, true);
        assertEquals("2", text(q, R.id.txt_question_num));
    }

    // A like is counted once in the database; favourite kept; share without Facebook says so
    @Test
    public void likeCountedOnceFavouriteAndShare() {
        QuizzActivity q = openQuiz("Sciences");
        String key = Utils.selected_Quizz.getKey();
        View like = q.findViewById(R.id.btn_like);
        assertEquals(View.VISIBLE, like.getVisibility());
        like.performClick();
        assertEquals(View.GONE, like.getVisibility());
        idle(500);
        // One like leaves the stored count at 4; reading it again after reopening shows the second
        // screen adds nothing.
        assertEquals(4L, ((Number) read("quizzes/" + key + "/likes")).longValue());
        q.findViewById(R.id.favorite).performClick();
        assertEquals(View.INVISIBLE, q.findViewById(R.id.favorite).getVisibility());
        boolean saved = false;
        for (Quizz f : Utils.get_Favorites(app)) saved |= f.getKey().equals(key);
        assertTrue(saved);
        q.findViewById(R.id.bpost).performClick();
        // The exact toast the app shows when Facebook is not installed.
        assertEquals("facebook is not availble in your mobile!!", ShadowToast.getTextOfLatestToast());
        // Reopening keeps the like hidden and the favourite button invisible.
        QuizzActivity again = start(QuizzActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.btn_like).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.favorite).getVisibility());
        idle(500);
        assertEquals(4L, ((Number) read("quizzes/" + key + "/likes")).longValue());
    }
}
