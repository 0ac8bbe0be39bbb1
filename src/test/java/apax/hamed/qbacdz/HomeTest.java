/*
 * Drives HomeActivity against seeded database data, from sign-in through its lists, search,
 * favourites, dialogs and the screens it opens. HomeActivity, Utils and Constants keep their lists
 * and selections in static fields, so reset clears them before each test; otherwise one test's
 * data would show up in the next. Most steps act through the UI, wait with idle for asynchronous
 * loads and clicks, then read back rows, spinner items, toasts, cached stores or the next started
 * activity. HomeTest also checks the lasting database listeners HomeActivity registers. For that,
 * listening reads the database instance's listener list by reflection and counts the entries for
 * each top-level node.
 */
package apax.hamed.qbacdz;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import apax.hamed.qbacdz.Models.Dates;
import apax.hamed.qbacdz.Models.Question;
import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.AboutActivity;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.PubInfoActivity;
import apax.hamed.qbacdz.activities.Auth.SignInActivity;
import apax.hamed.qbacdz.activities.Quizz.QuizzActivity;
import apax.hamed.qbacdz.activities.Riddle.RiddleActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ScreenTestBase {

    @Before
    public void reset() {
        // The static lists and the selected quiz outlive each test, so they are cleared here.
        Utils.mQuizzes_list.clear();
        Utils.mModules_list.clear();
        Utils.selected_Quizz = null;
        HomeActivity.list_filtered_quizzes.clear();
        HomeActivity.list_filtered_categories.clear();
        // Favourites get a fresh list rather than a cleared one.
        Constants.list_favorite = new ArrayList<>();
    }

    private HomeActivity home() {
        // The static user fields are set before start, so the activity finds them when it loads.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("amina@example.com", "amina123");
        Utils.userUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Utils.userName = "Amina";
        Utils.userEmail = "amina@example.com";
        return start(HomeActivity.class);
    }

    private static List<String> rows(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Reads the view with the given id in every adapter position's holder, so every row must
        // be laid out when this is called.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        return out;
    }

    private static List<String> items(Spinner sp) {
        List<String> out = new ArrayList<>();
        // Items are read through toString, which returns the name for categories, subcategories
        // and modules.
        for (int i = 0; i < sp.getAdapter().getCount(); i++) out.add(sp.getAdapter().getItem(i).toString());
        return out;
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        idle(300);
    }

    private static void confirm(boolean yes) {
        // The latest dialog must already be showing; dialogBtn confirms and dialogBtn2 cancels.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(yes ? R.id.dialogBtn : R.id.dialogBtn2).performClick();
        idle(300);
    }

    private static Quizz quizz(String key) {
        // A linear search of the loaded quizzes; null means the key was not loaded.
        for (Quizz q : Constants.list_quizzes) if (q.getKey().equals(key)) return q;
        return null;
    }

    // Seeded data loaded and cached, only "on" quizzes and users, categories listed, news banner, refresh
    @Test
    public void homeLoadsListsAndCachesThem() {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> draft = new HashMap<>();
        // The draft quiz has state "off" and the extra user below has state "off"; neither should
        // appear once home has loaded.
        draft.put("title", "Brouillon");
        draft.put("state", "off");
        draft.put("type", "qcm");
        draft.put("category_id", "1");
        draft.put("user_id", "user1");
        draft.put("likes", 0);
        // The question list is stored as Question objects under "ques", the key the quizzes use
        // for their questions.
        draft.put("ques", Arrays.asList(new Question("0", "1 + 1 = ?", "2", "3", "4", "1")));
        db.child("quizzes/quiz5").setValue(draft);
        Map<String, Object> off = new HashMap<>();
        off.put("pseudonyme", "Nadia");
        off.put("email", "nadia@example.com");
        off.put("state", "off");
        db.child("users/user3").setValue(off);

        HomeActivity a = home();
        // The three categories are listed in the order they are stored.
        assertEquals(Arrays.asList("Sciences", "Langues", "Culture générale"), rows(HomeActivity.lv_categories, R.id.name));
        assertEquals(5, Constants.list_subcategories.size());
        assertEquals(8, Constants.list_subcate_matiers.size());
        assertEquals(6, Constants.list_modules.size());
        // Four quizzes and two users: the two records set to "off" above are left out.
        assertEquals(4, Constants.list_quizzes.size());
        assertNull(quizz("quiz5"));
        assertEquals(2, Constants.list_users.size());
        assertEquals("Amina", quizz("quiz1").getCreatorName());
        // quiz1 is a qcm quiz with 12 questions and quiz4 a riddle quiz with 6 riddles.
        assertEquals(12, quizz("quiz1").getQuestions().size());
        assertEquals(6, quizz("quiz4").getRiddles().size());
        String sep = a.getString(R.string.news_seperator);
        // Each news title is followed by the separator, the last one included.
        assertEquals("Bienvenue" + sep + "Devinettes" + sep,
                ((TextView) a.findViewById(R.id.new_offers_banner)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_bottom_mob).getVisibility());
        // The same counts come back from the on-device stores, so loading also caches every list.
        assertEquals(3, Utils.get_Categories(a).size());
        assertEquals(4, Utils.get_Quizzes(a).size());
        assertEquals(2, Utils.get_Users(a).size());
        assertEquals(2, Utils.get_News(a).size());

        click(a, R.id.btnRefresh);
        assertEquals(a.getString(R.string.data_succeed), ShadowToast.getTextOfLatestToast());
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // A refresh stamps the saved bundle with today's date in yyyyMMdd form, using the default
        // locale to match.
        assertEquals(today, Utils.get_Data(a).getDate());
        assertEquals(4, Utils.get_Data(a).getQuizzes().size());
        assertEquals(3, HomeActivity.lv_categories.getAdapter().getItemCount());

        // Categories cached on an earlier day, one added since: a refresh lists the server's three
        Utils.save_Categories(new ArrayList<>(Constants.list_categories.subList(0, 2)), a);
        Dates dates = Utils.get_Dates(a);
        dates.setDateCategories("");
        Utils.save_Dates(dates, a);
        click(a, R.id.btnRefresh);
        // The refresh must replace the stale two-item cache with the server's three categories.
        assertEquals(3, HomeActivity.lv_categories.getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    private static int listening(String node) throws Exception {
        // The private listeners field holds one Object[] per listener; element 0 is the path as a
        // list of segments.
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        int n = 0;
        for (Object[] l : (List<Object[]>) listeners.get(FirebaseDatabase.getInstance()))
            if (l[0].equals(Collections.singletonList(node))) n++;
        return n;
    }

    // One lasting listener a node however often home loads, none once it is gone
    @Test
    public void homeKeepsOneListenerPerNodeUntilDestroyed() throws Exception {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("amina@example.com", "amina123");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(500);
        // A refresh followed by a full pause, stop, start and resume cycle must not add a second
        // listener to any node.
        click(controller.get(), R.id.btnRefresh);
        controller.pause().stop().start().resume();
        idle(500);
        assertEquals(1, listening("news"));
        assertEquals(1, listening("categories"));
        controller.pause().stop().destroy();
        // The sum must be zero: destroying the activity removes the listeners on news, categories
        // and users.
        assertEquals(0, listening("news") + listening("categories") + listening("users"));
    }

    // Category tap fills the quiz tab (Arabic reshaped, Latin as is) and both spinners; quiz tap opens it
    @Test
    public void pickingACategoryFillsTheQuizTab() {
        HomeActivity a = home();
        // touch is given an adapter position and whether to long-press; false is a plain tap.
        touch(HomeActivity.lv_categories, 1, false);
        // A category tap moves the pager to the quiz tab, page 1.
        assertEquals(1, HomeActivity.viewPager.getCurrentItem());
        RecyclerView quizzes = HomeActivity.mQuizzes_lv;
        // The Arabic title is shown after ArabicReshape.reshape, and the Latin title is shown
        // unchanged.
        assertEquals(Arrays.asList(ArabicReshape.reshape("ألغاز"), "Devinettes"), rows(quizzes, R.id.name));
        // Checks that the shaped text differs from the raw Arabic, so the reshaping really took
        // place.
        assertNotEquals("ألغاز", rows(quizzes, R.id.name).get(0));
        assertEquals(Arrays.asList("Amina", "Karim"), rows(quizzes, R.id.creator));
        // Likes are shown as the stored text, in the same row order as the titles.
        assertEquals(Arrays.asList("5", "4"), rows(quizzes, R.id.likes));

        HomeActivity.viewPager.setCurrentItem(0);
        idle(500);
        touch(HomeActivity.lv_categories, 0, false);
        assertEquals(Arrays.asList("Calcul mental"), rows(quizzes, R.id.name));
        assertEquals(Arrays.asList("Karim"), rows(quizzes, R.id.creator));
        // Spinner 1 lists the tapped category's subcategories.
        assertEquals(Arrays.asList("Mathématiques", "Physique"), items(HomeActivity.mSpinner1_sp));
        // false selects without animation; idle then gives spinner 2 time to be refilled.
        HomeActivity.mSpinner1_sp.setSelection(0, false);
        idle(300);
        // Spinner 2's items follow the subcategory picked in spinner 1: two items for the first,
        // one for the second.
        assertEquals(Arrays.asList("Calcul", "Géométrie"), items(HomeActivity.mSpinner2_sp));
        HomeActivity.mSpinner1_sp.setSelection(1, false);
        idle(300);
        assertEquals(Arrays.asList("Mécanique"), items(HomeActivity.mSpinner2_sp));

        touch(quizzes, 0, false);
        // Tapping the qcm quiz selects it, opens QuizzActivity and closes the home screen.
        assertEquals("quiz2", Utils.selected_Quizz.getKey());
        assertEquals(QuizzActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // Search on title and creator name, blank query restores, a tap picks from the filtered rows
    @Test
    public void searchFiltersOnTitleAndCreator() {
        HomeActivity a = home();
        touch(HomeActivity.lv_categories, 1, false);
        RecyclerView quizzes = HomeActivity.mQuizzes_lv;
        // Leading and trailing spaces and capital letters in the query still match "Devinettes",
        // so the query is trimmed and matched without regard to case.
        HomeActivity.mQuizzes_sv.setQuery(" DEVIN ", false);
        idle(300);
        assertEquals(Arrays.asList("Devinettes"), rows(quizzes, R.id.name));
        // The query also matches the creator's name, lower case against a capitalised name.
        HomeActivity.mQuizzes_sv.setQuery("amina", false);
        idle(300);
        assertEquals(Arrays.asList("Amina"), rows(quizzes, R.id.creator));
        // A blank query brings back both quizzes of the category.
        HomeActivity.mQuizzes_sv.setQuery("  ", false);
        idle(300);
        assertEquals(2, quizzes.getAdapter().getItemCount());
        // A creator-name query leaves only that creator's quiz.
        HomeActivity.mQuizzes_sv.setQuery("karim", false);
        idle(300);
        assertEquals(Arrays.asList("Devinettes"), rows(quizzes, R.id.name));

        touch(quizzes, 0, false);
        // The tap on filtered row 0 gets quiz4, not quiz2 at position 0 of the full list, and
        // opens RiddleActivity because quiz4 is a riddle quiz.
        assertEquals("quiz4", Utils.selected_Quizz.getKey());
        assertEquals(RiddleActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // Long press adds and removes a favourite, saved with Question objects; the button shows them or warns
    @Test
    public void favouritesAddShowAndRemove() {
        HomeActivity a = home();
        click(a, R.id.btnFavorite);
        // With no favourites, the button only shows the fav_empty toast.
        assertEquals(a.getString(R.string.fav_empty), ShadowToast.getTextOfLatestToast());

        touch(HomeActivity.lv_categories, 2, false);
        RecyclerView quizzes = HomeActivity.mQuizzes_lv;
        // A long press on a quiz that is not a favourite offers add and hides delete.
        touch(quizzes, 0, true);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.add).isVisible());
        assertFalse(menu.getMenu().findItem(R.id.delete).isVisible());
        menu.getMenu().performIdentifierAction(R.id.add, 0);
        idle(300);
        ArrayList<Quizz> saved = Utils.get_Favorites(a);
        assertEquals(1, saved.size());
        assertEquals("quiz1", saved.get(0).getKey());
        // The saved favourite comes back with typed Question objects, so the choice fields can be
        // read.
        Question first = saved.get(0).getQuestions().get(0);
        assertEquals("Alger", first.getChoix1());
        // A favourite row gets the selector_green background.
        assertEquals(R.drawable.selector_green,
                shadowOf(quizzes.findViewHolderForAdapterPosition(0).itemView.getBackground()).getCreatedFromResId());

        HomeActivity.viewPager.setCurrentItem(0);
        click(a, R.id.btnFavorite);
        // The favourite button turns on favourites mode, moves to the quiz tab and lists only the
        // favourites.
        assertTrue(Constants.inFav);
        assertEquals(1, HomeActivity.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("Capitales du monde"), rows(quizzes, R.id.name));
        touch(quizzes, 0, true);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // In favourites mode the long-press menu hides add and offers delete.
        assertFalse(menu.getMenu().findItem(R.id.add).isVisible());
        menu.getMenu().performIdentifierAction(R.id.delete, 0);
        idle(300);
        // Deleting removes the favourite from the store and from the shown list.
        assertTrue(Utils.get_Favorites(a).isEmpty());
        assertEquals(0, quizzes.getAdapter().getItemCount());
        click(a, R.id.btnFavorite);
        assertEquals(a.getString(R.string.fav_empty), ShadowToast.getTextOfLatestToast());
    }

    // A favourite deleted from search results leaves rows that a tap reads right
    @Test
    public void favouriteDeletedFromSearchResults() {
        HomeActivity a = home();
        // Two favourites are stored directly, without using the long-press menu.
        ArrayList<Quizz> favourites = new ArrayList<>(Arrays.asList(quizz("quiz1"), quizz("quiz2")));
        Utils.save_Favorites(favourites, a);
        click(a, R.id.btnFavorite);
        RecyclerView quizzes = HomeActivity.mQuizzes_lv;
        // The search narrows the favourites to the one whose title contains "calcul".
        HomeActivity.mQuizzes_sv.setQuery("calcul", false);
        idle(300);
        assertEquals(Arrays.asList("Calcul mental"), rows(quizzes, R.id.name));
        touch(quizzes, 0, true);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delete, 0);
        idle(300);
        // After the delete, the list shows the remaining favourite, not stale filtered rows.
        assertEquals(Arrays.asList("Capitales du monde"), rows(quizzes, R.id.name));
        touch(quizzes, 0, false);
        // Position 0 now maps to quiz1, so a tap reads from the rows actually shown.
        assertEquals("quiz1", Utils.selected_Quizz.getKey());
    }

    // Logout asks, cancel keeps the session, confirm signs out and opens sign-in
    @Test
    public void logoutSignsOutAndOpensSignIn() {
        HomeActivity a = home();
        click(a, R.id.btnlogout);
        // Cancelling keeps the user signed in and the screen open.
        confirm(false);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(a.isFinishing());
        click(a, R.id.btnlogout);
        confirm(true);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(a.isFinishing());
        // follow checks that the sign-in screen was the one started.
        follow(SignInActivity.class);
    }

    // Quit button and back key ask, confirm closes the screen
    @Test
    public void quitClosesAfterConfirm() {
        HomeActivity a = home();
        click(a, R.id.closebutton);
        confirm(false);
        assertFalse(a.isFinishing());
        // The back key shows the same confirmation dialog as the quit button.
        a.onBackPressed();
        idle(300);
        confirm(true);
        assertTrue(a.isFinishing());
    }

    // Info button opens about with version and store, Facebook and YouTube links; close
    @Test
    public void aboutShowsVersionAndLinks() {
        click(home(), R.id.btninfo);
        AboutActivity about = follow(AboutActivity.class);
        // The about screen shows version 2.0.0.
        assertEquals("2.0.0", ((TextView) about.findViewById(R.id.txtversion)).getText().toString());
        int[] buttons = {R.id.btnplaystore, R.id.btnfacebook, R.id.btnyoutube};
        // hosts is paired by index with buttons, so each link button must open a VIEW intent to
        // its own host.
        String[] hosts = {"play.google.com", "www.facebook.com", "www.youtube.com"};
        for (int i = 0; i < buttons.length; i++) {
            about.findViewById(buttons[i]).performClick();
            Intent link = nextStarted();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(hosts[i], link.getData().getHost());
        }
        about.findViewById(R.id.closecor).performClick();
        assertTrue(about.isFinishing());
    }

    // Banner tap opens the news with every title and text; close
    @Test
    public void bannerOpensEveryNewsItem() {
        home().findViewById(R.id.view_bottom_mob).performClick();
        PubInfoActivity news = follow(PubInfoActivity.class);
        String text = ((TextView) news.findViewById(R.id.txt_actualite)).getText().toString();
        // Each news item appears as its title, a blank line, its text and a newline; the text is
        // passed as the message so a failure shows it.
        assertTrue(text, text.contains("Bienvenue\n\nDe nouveaux quiz de géographie et de calcul sont en ligne.\n"));
        assertTrue(text, text.contains("Devinettes\n\nEssayez les devinettes en arabe et en français.\n"));
        news.findViewById(R.id.btn_close).performClick();
        assertTrue(news.isFinishing());
    }
}
