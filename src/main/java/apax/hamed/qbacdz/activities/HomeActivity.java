/*
 * Home screen that keeps the app's content lists (categories, subcategories, subject links,
 * modules, quizzes, users and news) in shared static lists in Constants and Utils, and shows them
 * in a two-page ViewPager. On each start, unless offline mode is set, getDataAll reloads every
 * list from local storage. It then starts a Firebase Realtime Database fetch for each list that is
 * empty or whose stored stamp is not today's yyyyMMdd date. The static fetch methods append into
 * those same lists, then save the list and its stamp through Utils. All but the quiz fetch
 * register through listen, which keeps one listener per node until onDestroy. Toolbar buttons play
 * a SoundPool click, then open dialogs or screens or switch the quiz list to favorites.
 */
package apax.hamed.qbacdz.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apax.hamed.qbacdz.Adapters.CategoryAdapter;
import apax.hamed.qbacdz.Adapters.MatiereAdapter;
import apax.hamed.qbacdz.Adapters.NiveauAdapter;
import apax.hamed.qbacdz.Adapters.QuizzAdapter;
import apax.hamed.qbacdz.Adapters.SubCategoryAdapter;
import apax.hamed.qbacdz.Adapters.UserAdapter;
import apax.hamed.qbacdz.Fragments.tab1Fragment;
import apax.hamed.qbacdz.Fragments.tab2Fragment;
import apax.hamed.qbacdz.Models.Category;
import apax.hamed.qbacdz.Models.Dates;
import apax.hamed.qbacdz.Models.Matiere;
import apax.hamed.qbacdz.Models.Module;
import apax.hamed.qbacdz.Models.Niveau;
import apax.hamed.qbacdz.Models.Pub;
import apax.hamed.qbacdz.Models.Question;
import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.Models.Saved;
import apax.hamed.qbacdz.Models.Subcategory;
import apax.hamed.qbacdz.Models.SubcategoryMatiere;
import apax.hamed.qbacdz.Models.User;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.Auth.SignInActivity;
import apax.hamed.qbacdz.activities.Quizz.CreateQuizzActivity;
import apax.hamed.qbacdz.activities.Quizz.QuizzActivity;
import apax.hamed.qbacdz.activities.Riddle.tools.Riddle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.loopj.android.image.SmartImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tfb.fbtoast.FBToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Most views, adapters and lists are public static so that other classes and the static fetch
 * callbacks can reach them; each onCreate reassigns them, so they refer to the most recently
 * created activity's objects.
 */
public class HomeActivity extends AppCompatActivity {
	
	/**
	 * Created in initSounds and released in onDestroy; every click handler goes through playSound
	 * on this pool, so it must exist before any button can be pressed.
	 */
	public static SoundPool sounds;
    /**
     * Sample ids returned by SoundPool.load in initSounds and passed back to the pool by
     * playSound.
     */
    public static int sound_level;
	public static int shortSound;
	public static int plo;
	/**
	 * Tag shared by this activity's logs and by the static fetch callbacks.
	 */
	private static final String TAG = "SelectActivity";
    /**
     * Views of the current dialog; both dialog builders reassign them, so they always point at the
     * dialog built last.
     */
    Button posBtn, nagBtn;
    SmartImageView mDimg1;
    SmartImageView mDimg3;
	TextView txt_middle;
	/**
	 * Bar around the news banner; displayNews shows or hides it, and a tap on it opens
	 * PubInfoActivity.
	 */
	static View view_bottom_mob;


    ImageButton btnRefresh;
    ImageButton btnAbout;
    ImageButton btnQuitter;
	ImageButton btnFavorite;
	ImageButton btnNewQ;
	ImageButton btnlogout;

	private FirebaseAnalytics mFirebaseAnalytics;
	private DatabaseReference mDatabase;
    private FirebaseAuth mAuth;
    FirebaseUser currentUser;
    /**
     * Today's date as yyyyMMdd, set in onCreate. Each fetch stamps its list with this string, and
     * getDataAll compares stored stamps against it, so a non-empty list stamped with this value is
     * not fetched again.
     */
    public static String currentDateandTime;
    /**
     * Spinner row that the favorite button hides when it switches the quiz list to favorites.
     */
    public static LinearLayout mSpinners;
	public static Spinner mSpinner1_sp;
	public static Spinner mSpinner2_sp;

	public static ArrayAdapter mSpinner1_adapter;
	public static ArrayAdapter mSpinner2_adapter;
	
	/**
	 * Adapters created in onCreate over the shared lists; static so the static fetch callbacks and
	 * other classes can notify them.
	 */
	public static SubCategoryAdapter mSubcategories_adapter;
	public static QuizzAdapter mQuizzes_adapter;
	public static SearchView mSubcategories_sv;
	public static SearchView mQuizzes_sv;

	public static RecyclerView mSubcategories_lv;
	public static RecyclerView mQuizzes_lv;

	static TextView actualiteTxt;
	/**
	 * getDataCategories animates this view on each non-empty category update, so it must be
	 * assigned before a category fetch returns.
	 */
	public static RecyclerView lv_categories;
	public static RecyclerView lv_comptes;

	public static MatiereAdapter matieres_adapter;
	public static NiveauAdapter niveaux_adapter;
	public static CategoryAdapter categories_adapter;
	public static UserAdapter Users_adapter;
	public static ListView lv_niveaux;
	public static ListView lv_matieres;
	public static  SearchView mMatieres_sv;
	public static SearchView mNiveaux_sv;
	/**
	 * Backing lists handed to UserAdapter, NiveauAdapter and MatiereAdapter in onCreate.
	 */
	public static ArrayList<Niveau> list_niveaux = new ArrayList<>();
	public static ArrayList<User> list_Users = new ArrayList<>();
	public static ArrayList<Matiere> list_matieres = new ArrayList<>();
	
	public static ArrayList<User> list_filtered_Users = new ArrayList<>();
	public static  ArrayList<Matiere> list_filtered_matieres = new ArrayList<>();
	public static  ArrayList<Niveau> list_filtered_niveaux = new ArrayList<>();
	public static  ArrayList<Category> list_filtered_categories = new ArrayList<>();
	public static  ArrayList<Subcategory> list_filtered_subcategories = new ArrayList<>();
	public static  ArrayList<Quizz> list_filtered_quizzes = new ArrayList<>();


    /**
     * Context that the static fetch callbacks pass to Utils when they read and save dates and
     * lists.
     */
    public static Context myContext;
	/**
	 * Static so that selectNiveaux and other classes can switch pages without an activity
	 * reference.
	 */
	public static ViewPager viewPager;

    SmartTabLayout viewPagerTab;
	/**
	 * Activation preferences; both values default to an empty string when absent and are only
	 * logged in onCreate.
	 */
	SharedPreferences prefActivation;
	String prefCodeActivation;
	String prefInfoActivation;

	/**
	 * Runs after onCreate on first launch and again each time the activity comes back from being
	 * stopped. Offline, it only notifies categories_adapter about whatever
	 * Constants.list_categories already holds; online, getDataAll reloads from storage and fetches
	 * any stale lists.
	 */
	@Override
	protected void onStart() {
		if (!Constants.modeOffline)
			getDataAll();
        else 
        	categories_adapter.notifyDataSetChanged();	
		super.onStart();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Loaded first because every button handler set up below calls playSound on the shared
		// pool.
		initSounds();


		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mDatabase = FirebaseDatabase.getInstance().getReference();
		mAuth = FirebaseAuth.getInstance();
		currentUser = mAuth.getCurrentUser();
		// Only logs the signed-in user's id; nothing on this screen branches on sign-in.
		if(mAuth != null && mAuth.getCurrentUser() != null) {
			Log.e(TAG, "onCreate: welcome ----> "+mAuth.getCurrentUser().getUid() );
			//user connected
		}

		prefActivation = getSharedPreferences(Constants.myPrefActivation, Context.MODE_PRIVATE);
		prefCodeActivation = prefActivation.getString("codeActivation", "");
		prefInfoActivation = prefActivation.getString("infoActivation", "");
		Log.e("prefCodeActivation",prefCodeActivation);
		Log.e("prefInfoActivation",prefInfoActivation);

		Utils.setKey("dzmultip");
		Utils.setKey("dzmultip");

		// On first run this creates the private file with level 1 and score 10, written as the
		// text 1|10. Later runs find the file and leave it untouched.
		if (!fileExist()){
            int level = 1;
            int score = 10;
            writeData(level+"|"+score);
            Log.e(TAG, "file doesnt Exist: created succesfully");
		} else {
			Log.e(TAG, "file  Exist: ");
		}
		// Day-level stamp with no time part, so every fetch and comparison made on the same day
		// uses the same string.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		currentDateandTime = df.format(new Date());	
		// The adapters are given the shared Constants and Utils lists; getDataCategories later
		// fills Constants.list_categories in place and notifies categories_adapter.
		Users_adapter = new UserAdapter(list_Users, this);
		categories_adapter = new CategoryAdapter(Constants.list_categories, this);
		mSubcategories_adapter = new SubCategoryAdapter(Utils.mSubcategories_list, this);
		mQuizzes_adapter = new QuizzAdapter(Constants.list_quizzes, this);

		niveaux_adapter = new NiveauAdapter(list_niveaux, this);
		matieres_adapter = new MatiereAdapter(list_matieres, this);

		// Tab titles are passed through ArabicReshape before they are handed to the pager items.
		String txtCategory = ArabicReshape.reshape(getString(R.string.categories));
		String txtSubCategory = ArabicReshape.reshape(getString(R.string.subcategories));
		String txtMatiere = ArabicReshape.reshape(getString(R.string.matiere));

		
		viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);

		// lyTabs is captured once here and reused by the page listener below, which restyles the
		// titles on every page change.
		LinearLayout lyTabs=(LinearLayout) viewPagerTab.getChildAt(0);
		changeTabsTitleTypeFace(lyTabs, 0);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps the selected tab bold each time the visible page changes, whether by swipe or by
		// setCurrentItem.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				//Called when a new page becomes selected.
				changeTabsTitleTypeFace(lyTabs,i);
				Log.e(TAG, "onPageSelected: "+i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
				//Called when the scroll state changes.
			}
		});

		// Page 0 is the category tab and page 1 the subcategory tab. selectCategories, selectNiveaux and
		// the favorite button rely on these indexes.
		FragmentPagerItems pages = new FragmentPagerItems(this);
		pages.add(FragmentPagerItem.of(txtCategory, tab1Fragment.class));
		pages.add(FragmentPagerItem.of(txtSubCategory, tab2Fragment.class));
		FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(adapter);
		viewPagerTab.setViewPager(viewPager);
		
		// selectCategories() below moves the pager back to page 0. That change fires onPageSelected, which
		// styles the tabs.
		viewPager.setCurrentItem(1);
		
		btnFavorite = (ImageButton) findViewById(R.id.btnFavorite);
		btnlogout = (ImageButton) findViewById(R.id.btnlogout);
		btnNewQ = (ImageButton) findViewById(R.id.btnNewQ);
		btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
		btnQuitter = (ImageButton) findViewById(R.id.closebutton);
		btnAbout = (ImageButton) findViewById(R.id.btninfo);
		
		// The banner starts visible with the custom Arabic font; displayNews later sets its text
		// and shows or hides the bar around it.
		actualiteTxt = (TextView)findViewById(R.id.new_offers_banner);
		actualiteTxt.setTypeface(Constants.custom_font_ar);
		view_bottom_mob = findViewById(R.id.view_bottom_mob);
		
		actualiteTxt.setVisibility(View.VISIBLE);
		actualiteTxt.setSelected(true);
		// In offline mode the refresh, new-quiz and logout buttons are hidden, leaving favorites,
		// about and exit.
		if (Constants.modeOffline) {
			btnRefresh.setVisibility(View.GONE);
			btnNewQ.setVisibility(View.GONE);
			btnlogout.setVisibility(View.GONE);
		}
		
		selectCategories();
		
		btnlogout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playSound(plo);
				showDialog_logout();
			}
		});
        
		// Favorites are read here and read again on every favorite click, so the list reflects
		// what is stored at the moment of the click.
		Constants.list_favorite = Utils.get_Favorites(this);
		btnFavorite.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				playSound(plo);				
				
				Constants.list_favorite = Utils.get_Favorites(HomeActivity.this);
				playSound(shortSound);
				// Favorites mode replaces the contents of Utils.mQuizzes_list with the favorites,
				// hides the spinners and sets the selected level and subject to null. It then
				// moves to page 1 with an empty, unfocused quiz search. Constants.inFav is set to
				// true here and nowhere in this class set back.
				if ((Constants.list_favorite != null) && (Constants.list_favorite.size() > 0)) {
					Constants.inFav  = true;
					Log.e(TAG, "..... all list_favorite.size = "+Constants.list_favorite.size());
					Utils.mQuizzes_list.clear();
					Utils.mQuizzes_list.addAll(Constants.list_favorite);
					Log.e(TAG, "selected mQuizzes_list  size"+Utils.mQuizzes_list.size());

					Log.e(TAG, "selected mSubcategories_list  size"+Utils.mSubcategories_list.size());

					mSpinners.setVisibility(View.GONE);
					// A new adapter is set on the quiz list, so it shows Utils.mQuizzes_list
					// instead of Constants.list_quizzes, which the adapter from onCreate was
					// given.
					mQuizzes_adapter = new QuizzAdapter(Utils.mQuizzes_list, HomeActivity.this);
					mQuizzes_lv.setAdapter(mQuizzes_adapter);
					Utils.Selected_Niveau = null;
					Utils.selected_Matiere = null;
					viewPager.setCurrentItem(1);
					mQuizzes_sv.setQuery("",false);
					mQuizzes_sv.clearFocus();

				} else {
					// With no stored favorites the current page stays as it is and only a long
					// warning toast is shown.
					FBToast.warningToast(HomeActivity.this,
							getString(R.string.fav_empty), FBToast.LENGTH_LONG);
				}
			}
		});
        
        btnNewQ.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				playSound(plo);
				// Quiz creation needs loaded categories; with none, a short warning toast is shown
				// and no screen opens.
				if ((Constants.list_categories != null) && (Constants.list_categories.size() > 0)) {
					Intent intent = new Intent(HomeActivity.this ,CreateQuizzActivity.class );
					startActivity(intent);

				} else {
					FBToast.warningToast(HomeActivity.this,
							getString(R.string.data_failed), FBToast.LENGTH_SHORT);
				}
			}
		});
        
        btnRefresh.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				playSound(plo);
				// Logs a view_item analytics event naming this button and screen before reloading.
				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.ITEM_ID, "btnRefresh");
				params.putString(FirebaseAnalytics.Param.ITEM_NAME, "SelectActivity");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);	
				
				// Same reload that onStart performs online; the button is hidden in offline mode,
				// so this path only runs online.
				getDataAll();
			}
		});
    
		btnQuitter.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				playSound(plo);
				showDialog_exit();
			}
		});
        
		btnAbout.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				playSound(plo);
				Intent intent = new Intent(HomeActivity.this ,AboutActivity.class );
				startActivity(intent);
			}
		});

		// Tapping the news bar opens PubInfoActivity.
		view_bottom_mob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this ,PubInfoActivity.class );
				startActivity(intent);
			}
		});
        // News is requested here and again by getDataAll on each onStart. Each call replaces the
        // news listener.
        getDataNews();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Removes every lasting listener that listen registered and releases the sound pool. mDatabase
	 * is the root reference, so child(node) reaches the same path that listen attached each
	 * listener to.
	 */
	@Override
	protected void onDestroy() {
		for (Map.Entry<String, ValueEventListener> l : listeners.entrySet())
			mDatabase.child(l.getKey()).removeEventListener(l.getValue());
		// The map is static and outlives this activity, so clearing it keeps a later listen call
		// from removing a listener that is already gone.
		listeners.clear();
		sounds.release();
		super.onDestroy();
	}

	// One lasting listener per node: a new one replaces the one before, and onDestroy ends them.
	private static final Map<String, ValueEventListener> listeners = new HashMap<>();

	/**
	 * put returns the listener stored earlier under the same node, which is detached before the
	 * new one is attached. Example: calling getDataCategories twice leaves only the second
	 * categories listener active, and the first no longer appends. Firebase calls a newly added
	 * value listener once with the current data and again on every change.
	 */
	private static void listen(DatabaseReference dr, String node, ValueEventListener listener) {
		ValueEventListener old = listeners.put(node, listener);
		if (old != null)
			dr.child(node).removeEventListener(old);
		dr.child(node).addValueEventListener(listener);
	}

	/**
	 * Reloads every content list from local storage through Utils, then starts a fetch for each
	 * list that is null, empty or stamped with another day. Fetch callbacks arrive after this
	 * method returns, so the size checks, toasts and Saved snapshot at the end reflect the lists
	 * as they stand at return. Each callback saves its own list and stamp when it arrives.
	 */
	private void getDataAll() {

	// Every reload moves the pager back to the category page.
	selectCategories();
		
		Log.e(TAG, "cgetDataAll urrentDateandTime   "+currentDateandTime);
		Constants.list_categories.clear();
		// Refilled in place from storage, so the list object given to categories_adapter keeps its
		// identity.
		if ((Utils.get_Categories(this) != null))
			Constants.list_categories.addAll(Utils.get_Categories(this));
		categories_adapter.notifyDataSetChanged();
		
		if (Constants.list_news == null)
			Constants.list_news = new ArrayList<>();

		Constants.list_subcategories.clear();
		Constants.list_subcate_matiers.clear();
		Constants.list_modules.clear();
		Constants.list_quizzes.clear();
		Constants.list_news.clear();
		Constants.list_users.clear();
		Constants.list_modules.clear();
		Constants.list_subcate_matiers.clear();

		// Unlike list_categories, these lists are replaced by the objects Utils returns, so an
		// earlier reference to a previous list no longer sees later changes.
		Constants.mSaved = Utils.get_Data(this);
		Constants.mDates = Utils.get_Dates(this);
		
		Constants.list_subcategories = Utils.get_SubCategories(this);
		Constants.list_quizzes = Utils.get_Quizzes(this);
		Constants.list_news = Utils.get_News(this);
		Constants.list_users = Utils.get_Users(this);
		Constants.list_modules = Utils.get_Modules(this);
		Constants.list_subcate_matiers = Utils.get_SubcatMatiers(this);
		// With no stored stamps, all seven stamps start as empty strings, which never equal
		// today's eight-digit date, so every stamp check below triggers a fetch.
		if (Constants.mDates == null) {
			Constants.mDates = new Dates("", "", "", "", "", "", "");
			Utils.save_Dates(Constants.mDates, this);
			Log.e(TAG, "mDates nulls");
		}
		// With no stored snapshot, a Saved record with an empty date and the lists just read from
		// storage is saved.
		if (Constants.mSaved == null) {
			Constants.mSaved = new Saved("", Constants.list_categories,Constants.list_subcategories,
					Constants.list_modules ,Constants.list_quizzes,Constants.list_news,Constants.list_users,
					Constants.list_subcate_matiers);
			Utils.save_Data(Constants.mSaved, this);
			Log.e(TAG, "mSaved nulls save new empty");
		} else {
			if (!Constants.mSaved.getDate().trim().isEmpty()) {
			Log.e(TAG, "mSaved there all adata  go offline!!! "+Constants.mSaved.getDate());
			}
		}
		
		// A list is fetched when it is null, empty or stamped with a day other than today.
		// Example: 12 cached categories stamped yesterday are cleared and fetched again, while 12
		// stamped today are kept and no fetch starts.
		if ((Constants.list_categories == null) || (Constants.list_categories.size() == 0)
				|| (Constants.mDates != null && !Constants.mDates.getDateCategories().equalsIgnoreCase(currentDateandTime))) {
			Log.e(TAG, "loading ... list_categories");
			// The list is emptied in place before the fetch, so the listener fills the same list
			// that categories_adapter shows.
			Constants.list_categories.clear();
			getDataCategories();
		}
		
		if ((Constants.list_subcategories == null) || (Constants.list_subcategories.size() == 0)
				|| (Constants.mDates != null && !Constants.mDates.getDateSubcategories().equalsIgnoreCase(currentDateandTime))) {
			Log.e(TAG, "loading ... list_subcategories");
			// Subcategories, subject links, modules, quizzes and users each get a new empty list
			// rather than a clear, and their fetch appends to that new object.
			Constants.list_subcategories = new ArrayList<>();
			getDataSubCategories();
		}
		
		if ((Constants.list_subcate_matiers == null) || (Constants.list_subcate_matiers.size() == 0)
				|| (Constants.mDates != null && !Constants.mDates.getDateSubcateMatiere().equalsIgnoreCase(currentDateandTime))) {
			Log.e(TAG, "loading ... list_subcate_matiers");
			Constants.list_subcate_matiers = new ArrayList<>();
			getDataSubCategoryMatiere();
		}
		
		if ((Constants.list_modules == null) || (Constants.list_modules.size() == 0)
				|| (Constants.mDates != null && !Constants.mDates.getDateModules().equalsIgnoreCase(currentDateandTime))) {
			Log.e(TAG, "loading ... list_modules");
			Constants.list_modules = new ArrayList<>();
			getDataModules();
		}
		
		if ((Constants.list_quizzes == null) || (Constants.list_quizzes.size() == 0)
				|| (Constants.mDates != null && !Constants.mDates.getDateQuizzes().equalsIgnoreCase(currentDateandTime))) {
			Log.e(TAG, "loading ... list_quizzes");
			Constants.list_quizzes = new ArrayList<>();
			getDataQuizzes();
		}
		
		if ((Constants.list_users == null) || (Constants.list_users.size() == 0)
				|| (Constants.mDates != null && !Constants.mDates.getDateUsers().equalsIgnoreCase(currentDateandTime))) {
			Log.e(TAG, "loading ... list_users");
			Constants.list_users = new ArrayList<>();
			getDataUsers();
		}
		
		// News is fetched on every reload, with no stamp check.
		getDataNews();

		
		Log.e(TAG,"getDataAll:  Categories     ---"+Constants.mSaved.getDate()+" ***  size="+Constants.list_categories.size());
		Log.e(TAG,"getDataAll:  Subcategories  ---"+Constants.mSaved.getDate()+" ***  size="+Constants.list_subcategories.size());
		Log.e(TAG,"getDataAll:  SubcateMatiere ---"+Constants.mSaved.getDate()+" ***  size="+Constants.list_subcate_matiers.size());
		Log.e(TAG,"getDataAll:  Modules        ---"+Constants.mSaved.getDate()+" ***  size="+Constants.list_modules.size());
		Log.e(TAG,"getDataAll:  Quizzes        ---"+Constants.mSaved.getDate()+" ***  size="+Constants.list_quizzes.size());
		Log.e(TAG,"getDataAll:  Users          ---"+Constants.mSaved.getDate()+" ***  size="+Constants.list_users.size());
		Log.e(TAG,"getDataAll:  News           ---"+Constants.mSaved.getDate()+" ***  size="+Constants.list_news.size());

		// A Saved snapshot stamped with today is written only when all six content lists are
		// non-empty; the news list may be empty.
		if ((Constants.list_categories.size() != 0) && (Constants.list_subcategories.size() != 0)
				&& (Constants.list_subcate_matiers.size() != 0) && (Constants.list_modules.size() != 0)
				&& (Constants.list_quizzes.size() != 0) 
				&& (Constants.list_users.size() != 0)) {
			Constants.mSaved = new Saved(currentDateandTime, Constants.list_categories,
					Constants.list_subcategories, Constants.list_modules ,Constants.list_quizzes,
					Constants.list_news,Constants.list_users,Constants.list_subcate_matiers);
			Utils.save_Data(Constants.mSaved,HomeActivity.this);

			// Categories are reloaded in place from the snapshot just saved, so the success toast
			// depends on what Utils reads back.
			Constants.list_categories.clear();
			Constants.mSaved = Utils.get_Data(HomeActivity.this);
			Constants.list_categories.addAll(Constants.mSaved.getCategories());
			categories_adapter.notifyDataSetChanged();
			
			if (Constants.list_categories.size() > 0) {
				FBToast.successToast(this,
						getString(R.string.data_succeed), FBToast.LENGTH_LONG);
			} else {
				FBToast.warningToast(this,
						getString(R.string.data_failed), FBToast.LENGTH_LONG);
			}

		} else {
			FBToast.warningToast(this,
					getString(R.string.data_failed), FBToast.LENGTH_LONG);
		}	
		// Runs in both branches, so the banner reflects the news list as it stands after the
		// reload.
		displayNews();
	}	
	
	/**
	 * Joins every non-blank news title, each followed by the separator string, into
	 * QuizzActivity.actualite_finaltxt and shows the result in the banner. Example: titles A,
	 * blank and B give A, separator, B, separator. If every title is blank, the banner text and
	 * bar visibility are left as they were; an empty news list hides the bar.
	 */
	private void displayNews() {
		if (Constants.list_news.size() != 0) {
			
			QuizzActivity.actualite_finaltxt = "";
			for (Pub pb : Constants.list_news) {
				if (!pb.getTitle().trim().isEmpty())
					QuizzActivity.actualite_finaltxt += pb.getTitle() +getString(R.string.news_seperator);
			}
			if (!QuizzActivity.actualite_finaltxt.trim().isEmpty()) {
				actualiteTxt.setText(QuizzActivity.actualite_finaltxt);
				view_bottom_mob.setVisibility(View.VISIBLE);
				actualiteTxt.setSelected(true);
				
			}
		} else {
			view_bottom_mob.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * One-time read of the quizzes node. For each quiz whose state is on, it builds questions from
	 * the children of ques and adds the quiz unless one with the same trimmed key is already
	 * listed; it then stamps and saves quizzes. It does not go through listen, so it does not
	 * re-run on server changes and onDestroy does not remove it.
	 */
	public static void getDataQuizzes() {
		ArrayList<String> list_key = new ArrayList<String>();
		list_key.clear();
		DatabaseReference dr = FirebaseDatabase.getInstance().getReference();
		dr.child("quizzes").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				for(DataSnapshot ds : dataSnapshot.getChildren()) {
					String key = ""+ds.getKey();
					// Walks every field of the quiz node, but only the field named ques builds
					// questions; all other values are read from ds directly. ds.getValue() must be
					// a map for this cast.
					for (Map.Entry<String, Object> entry : ((Map<String, Object>) ds.getValue()).entrySet()) {
						String strEntry = entry.getKey();
						String subcategory_id  = ""+ds.child("subcategory_id").getValue();
						String matiere_id  = ""+ds.child("matiere_id").getValue();
						String likes = ""+ds.child("likes").getValue();
						String state  = ""+ds.child("state").getValue();
						String category_id = ""+ds.child("category_id").getValue();
						String user_id = ""+ds.child("user_id").getValue();
						String type_ret = ""+ds.child("type").getValue();
						String title = ""+ds.child("title").getValue();
						// A quiz whose state is anything but on, including a missing state read as
						// the text null, adds nothing.
						if (state.equals("on")) {
						if (strEntry.equals("ques")) {
							DataSnapshot dsnap = ds.child("ques");
							ArrayList<Question> list_Q = new ArrayList<>();
							ArrayList<Riddle> list_R = new ArrayList<>();
							for(DataSnapshot ds_quest : dsnap.getChildren()) {
								String key_num = ds_quest.getKey();
								
								// The quiz type, compared ignoring case, decides which list a
								// question joins: qcm fills list_Q with three choices and the
								// answer, riddle fills list_R, and any other type adds to neither.
								if (type_ret.equalsIgnoreCase("qcm")) {
									String choix1 = ""+ds_quest.child("choix1").getValue();
									String choix2 = ""+ds_quest.child("choix2").getValue();
									String choix3 = ""+ds_quest.child("choix3").getValue();
									String reponce = ""+ds_quest.child("reponce").getValue();
									String question = ""+ds_quest.child("question").getValue();
									Question qst = new Question(""+key_num,""+question,""+choix1,""+choix2,""+choix3,""+reponce);
									list_Q.add(qst);
								}
								if (type_ret.equalsIgnoreCase("riddle")) {
									String answer = ""+ds_quest.child("answer").getValue();
									String question = ""+ds_quest.child("question").getValue();
									String levelNumber = ""+ds_quest.child("levelNumber").getValue();
									String type = ""+ds_quest.child("type").getValue();
									
									Riddle quest = new Riddle(""+key_num,""+answer,""+type,""+question,""+levelNumber);
									list_R.add(quest);
								} 
								// the quizz shares the question lists, which keep filling up
								Quizz qz = new Quizz(likes,key,subcategory_id,matiere_id,state,category_id,user_id,type_ret,title,list_Q,list_R);
								// Only the first Quizz built for a key is added; because it holds
								// list_Q and list_R, later questions still reach it. Example: a
								// quiz with 3 questions builds 3 Quizz objects, and the first is
								// kept with all 3 questions. A quiz with no children under ques is
								// never added.
								boolean found = quizz_exists(Constants.list_quizzes,qz);
								if (!found)
									Constants.list_quizzes.add(qz);
							}
						}
					}
					}
					
					// These lines run inside the loop over quiz nodes, so the stamp and the saved
					// quiz list are rewritten after each node; with no quiz nodes at all nothing
					// is stamped or saved.
					Constants.mDates = Utils.get_Dates(myContext);
					Constants.mDates.setDateQuizzes(currentDateandTime);
					Utils.save_Dates(Constants.mDates, myContext);
					Utils.save_Quizzes(Constants.list_quizzes, myContext);
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});
		
	}
	
	/**
	 * Linear search comparing trimmed keys exactly, case-sensitive; getDataQuizzes calls it for
	 * every question it reads.
	 */
	public static boolean quizz_exists(ArrayList<Quizz> list, Quizz qz) {
		boolean found = false;
		for (Quizz q : list) {
			if (q.getKey().trim().equals(qz.getKey().trim())) {
				found = true;
				break;
			}
		}
		return found;
	}
	/**
	 * Searches Constants.list_users directly, not a passed list, comparing trimmed keys exactly.
	 */
	private static boolean user_exists(User user) {
		boolean found = false;
		for (User s : Constants.list_users) {
			if (s.getKey().trim().equals(user.getKey().trim())) {
				found = true;
				break;
			}
		}
		return found;
	}
	/**
	 * Builds the logout dialog from the dialog2 layout without showing it. The dialog has a
	 * transparent window background, full width and wrap-content height, and ignores touches
	 * outside it. Callers attach the button actions and call show.
	 */
	private Dialog showAlertDialogLogout() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog2);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        posBtn = (Button) dialog.findViewById(R.id.dialogBtn);
        nagBtn = (Button) dialog.findViewById(R.id.dialogBtn2);
        mDimg1      = (SmartImageView) dialog.findViewById(R.id.dialogimg1);
        txt_middle = (TextView) dialog.findViewById(R.id.dialogimg2);
        txt_middle.setText(getResources().getString(R.string.logout_msg));
        txt_middle.setTypeface(Constants.custom_font_ar);
        mDimg3      = (SmartImageView) dialog.findViewById(R.id.dialogimg3);
        return dialog;
    }
    
	/**
	 * Same layout and window setup as the logout dialog but with dialogStyle, and no message is
	 * set, so the middle text is whatever the layout gives it.
	 */
	private Dialog showAlertDialogExit(int dialogmsg, int nagmsg, int posmsg) {
        Dialog dialog = new Dialog(this, R.style.dialogStyle);
        dialog.setContentView(R.layout.dialog2);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        posBtn = (Button) dialog.findViewById(R.id.dialogBtn);
        nagBtn = (Button) dialog.findViewById(R.id.dialogBtn2);
        mDimg1      = (SmartImageView) dialog.findViewById(R.id.dialogimg1);
        txt_middle = (TextView) dialog.findViewById(R.id.dialogimg2);
        txt_middle.setTypeface(Constants.custom_font_ar);
        mDimg3      = (SmartImageView) dialog.findViewById(R.id.dialogimg3);
        return dialog;
    }
    
    /**
     * Plays at full volume on both channels, priority 0, no loop and normal rate. SoundPool skips
     * a sample that has not finished loading.
     */
    public static void playSound(int sound) {
        sounds.play(sound, 1.0f, 1.0f, 0, 0, 1.0f);
    }
    @Override
    public void onBackPressed() {
        showDialog_exit();
    }
    
    /**
     * Instance method because its callback calls displayNews on this activity.
     */
    public void getDataNews() {
    	DatabaseReference dr = FirebaseDatabase.getInstance().getReference();
    	// This listener stays attached until the next call or onDestroy, so news is rebuilt from
    	// scratch on every server change.
    	// Unlike the other lists, it is cleared before being refilled. An empty result falls back
    	// to the stored news without touching the stamp.
    	listen(dr, "news", new ValueEventListener() {
    		@Override
    		public void onDataChange(DataSnapshot dataSnapshot) {
    			ArrayList<String> list_key = new ArrayList<>();
    			
    			Constants.list_news.clear();
    			for (DataSnapshot ds : dataSnapshot.getChildren()) {
    				String key = ds.getKey();
    				list_key.add(key);
    				
    				// A missing field becomes the text null through string concatenation, so a
    				// news item without a title is not blank for displayNews.
    				String title  = ""+ds.child("title").getValue();
    				String desc = ""+ds.child("desc").getValue();
    				String lien = ""+ds.child("lien").getValue();
    				Pub pb = new Pub(key,""+desc,""+title,""+lien);
    				Constants.list_news.add(pb);
    			}
    			if (Constants.list_news.size() != 0) {
    				Constants.mDates = Utils.get_Dates(myContext);
    				Constants.mDates.setDateNews(currentDateandTime);
    				Utils.save_Dates(Constants.mDates, myContext);
					Utils.save_News(Constants.list_news, myContext);
    			} else {
    				Constants.list_news = Utils.get_News(myContext);
    			}
    			displayNews();
    		}
    		
    		@Override
    		public void onCancelled(DatabaseError databaseError) {
    			Log.e("DatabaseError", "onCancelled news");
    		}
    	});
    }
    private void selectCategories() {
    	viewPager.setCurrentItem(0);
	}



	
	/**
	 * Static so other classes can switch to page 1 and reset the level search; viewPager and
	 * mNiveaux_sv must already be assigned.
	 */
	public static void selectNiveaux() {
		viewPager.setCurrentItem(1);
		mNiveaux_sv.setQuery("",false);
    	mNiveaux_sv.clearFocus();
	}



	
	/**
	 * Confirming signs out, opens SignInActivity and finishes this activity; cancelling only
	 * closes the dialog.
	 */
	private void showDialog_logout() {
		playSound(shortSound);	
		final Dialog dialog1 = showAlertDialogLogout();
		Button act = (Button) dialog1.findViewById(R.id.dialogBtn);
		act.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				playSound(shortSound);
				// Sign-out happens before the sign-in screen is started, so that screen opens with
				// no current user.
				FirebaseAuth.getInstance().signOut();
				Intent intent = new Intent(HomeActivity.this ,SignInActivity.class );
				startActivity(intent);
				finish();
				dialog1.dismiss();
			}
		});

		Button canc = (Button) dialog1.findViewById(R.id.dialogBtn2);
		canc.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				playSound(shortSound);
			}
		});
		dialog1.show();
	}
	
	/**
	 * Reached from both the back button and the close button. Confirming finishes this activity;
	 * cancelling only closes the dialog.
	 */
	private void showDialog_exit() {
		playSound(shortSound);	
		final Dialog dialog1 = showAlertDialogExit(R.drawable.dialogimg5, R.drawable.dialogimg1, R.drawable.dialogimg3);
		Button act = (Button) dialog1.findViewById(R.id.dialogBtn);
		act.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				playSound(shortSound);
				finish();
				dialog1.dismiss();
			}
		});

		Button canc = (Button) dialog1.findViewById(R.id.dialogBtn2);
		canc.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				playSound(shortSound);
			}
		});
		dialog1.show();
	}

	/**
	 * Exact, case-sensitive key match with no trimming, unlike the id and key helpers below.
	 */
	public static boolean fct_contains(ArrayList<User> list_wd, String key) {
		boolean found =false;
		for (User user : list_wd) {
			if (user.getKey().equals(key)){
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * Ids are trimmed and compared ignoring case, so " C1" matches "c1".
	 */
	public static boolean category_exists(ArrayList<Category> list, String id) {
		boolean found =false;
		for (Category category : list) {
			if (category.getId().trim().equalsIgnoreCase(id.trim())){
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Same rule as category_exists: trimmed ids compared ignoring case.
	 */
	public static boolean subcategory_exists(ArrayList<Subcategory> list, String id) {
		boolean found =false;
		for (Subcategory subcategory : list) {
			if (subcategory.getId().trim().equalsIgnoreCase(id.trim())){
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	
	/**
	 * Matches on the node key rather than on the linked ids, trimmed and ignoring case.
	 */
	public static boolean subcategorymatiere_exists(ArrayList<SubcategoryMatiere> list, String key) {
		boolean found =false;
		for (SubcategoryMatiere link : list) {
			if (link.key.trim().equalsIgnoreCase(key.trim())){
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Matches on the node key, trimmed and ignoring case, even though each module also carries an
	 * id.
	 */
	public static boolean module_exists(ArrayList<Module> list, String key) {
		boolean found =false;
		for (Module module : list) {
			if (module.key.trim().equalsIgnoreCase(key.trim())){
				found = true;
				break;
			}
		}
		
		return found;
	}

	/**
	 * Trimmed keys compared exactly, case-sensitive.
	 */
	public static boolean news_exists(ArrayList<Pub> list, String key) {
		boolean found =false;
		for (Pub news : list) {
			if (news.getKey().trim().equals(key.trim())){
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Exact name match, with no trimming or case folding.
	 */
	public static boolean checkNiveaux(ArrayList<Niveau> list_, String name) {
		boolean check = false;
		for (Niveau niveau : list_) {
			if (niveau.getName().equals(name)) {
				check = true;
				break;
			}
		}
		return check;
		
	}

	/**
	 * Resets every tab title to the normal color, regular weight and size 14 (scaled pixels, the
	 * TextView default unit), then makes the one at index num_ bold in black_trans. An index
	 * outside the tab count leaves every tab normal. Each child of lyTabs must be a TextView for
	 * the cast to succeed.
	 */
	public void changeTabsTitleTypeFace(LinearLayout lyTabs, int num_) {
		for (int j = 0; j < lyTabs.getChildCount(); j++) {
			TextView tvTabTitle = (TextView) lyTabs.getChildAt(j);
			tvTabTitle.setTypeface(Constants.custom_font_ar, Typeface.NORMAL);
			tvTabTitle.setTextColor(getResources().getColor(R.color.tab_normal));
			tvTabTitle.setTextSize(14);

			if (j == num_) {
				tvTabTitle.setTextColor(getResources().getColor(R.color.black_trans));
				tvTabTitle.setTypeface(Constants.custom_font_ar, Typeface.BOLD);
			}
		}
	}
	
	/**
	 * Static so it runs without an activity instance; it relies on categories_adapter,
	 * lv_categories and myContext being set.
	 */
	public static void getDataCategories() {
		DatabaseReference dr = FirebaseDatabase.getInstance().getReference();
		// This listener stays attached until the next call or onDestroy, and re-runs on every
		// change to "categories". Each run only appends ids not already listed, so categories
		// removed on the server stay in the list until it is rebuilt.
		listen(dr, "categories", new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<String> list_key = new ArrayList<String>();
				for(DataSnapshot ds : dataSnapshot.getChildren()) {
					String key = ds.getKey();
					list_key.add(key);
					// A missing id or name becomes the text null through concatenation; duplicates
					// are found by id, with trimming and case folding done inside category_exists.
					String id  = ""+ds.child("id").getValue();
					String name = ""+ds.child("name").getValue();
					Category ctg = new Category(key,""+id.trim(),""+name.trim());
					boolean found = category_exists(Constants.list_categories, id);
					if (!found) {
						Constants.list_categories.add(ctg);
					}
				}

				Log.e(TAG, "list_categories.size() ="+Constants.list_categories.size());

				// The stamp and saved list are written only when at least one category is present,
				// so an empty server result leaves both the stored categories and their stamp as
				// they were.
				if (Constants.list_categories.size() != 0) {
					Constants.mDates = Utils.get_Dates(myContext);
					Constants.mDates.setDateCategories(currentDateandTime);
					Utils.save_Dates(Constants.mDates, myContext);
					Utils.save_Categories(Constants.list_categories, myContext);
					
					if (Constants.list_categories.size() != 0) {
						categories_adapter.notifyDataSetChanged();
						// The list slides in from the top on every non-empty update, including
						// later live changes on the server.
						lv_categories.startAnimation(AnimationUtils.loadAnimation(myContext, R.anim.slide_in_top));
					}
				}
			}
			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
		
	}
	
	/**
	 * Same pattern as categories for the subcategories node, but with no adapter refresh. Values
	 * are read with toString, so every child is expected to have id, name and category_id.
	 */
	public static void getDataSubCategories() {
		DatabaseReference dr = FirebaseDatabase.getInstance().getReference();
		listen(dr, "subcategories", new ValueEventListener() {
			
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<String> list_key = new ArrayList<String>();
				for(DataSnapshot ds : dataSnapshot.getChildren()) {
					String key = ds.getKey();
					list_key.add(key);
					String id  = ds.child("id").getValue().toString();
					String name = ds.child("name").getValue().toString();
					String category_id = ds.child("category_id").getValue().toString();
					Subcategory scat = new Subcategory(key,""+id.trim(),""+name.trim(),""+category_id.trim());
					// Duplicates are found by id, trimmed and compared ignoring case.
					boolean found = subcategory_exists(Constants.list_subcategories, id);
					if (!found) {
						Constants.list_subcategories.add(scat);
					}
				}
				Log.e(TAG, "list_subcategories.size() ="+Constants.list_subcategories.size());
				if (Constants.list_subcategories.size() != 0) {
					Constants.mDates = Utils.get_Dates(myContext);
					Constants.mDates.setDateSubcategories(currentDateandTime);
					Utils.save_Dates(Constants.mDates, myContext);
					Utils.save_SubCategories(Constants.list_subcategories, myContext);
				}
			}
			
			@Override
			public void onCancelled(DatabaseError databaseError) {
				
			}
		});
		
	}
	
	/**
	 * Builds links between a subcategory id and a subject id; every child is expected to have
	 * subcategory_id and matiere_id, and duplicates are found by node key.
	 */
	public static void getDataSubCategoryMatiere() {
		DatabaseReference dr = FirebaseDatabase.getInstance().getReference();
		listen(dr, "subcategory_matiere", new ValueEventListener() {
	
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<String> list_key = new ArrayList<String>();
					for(DataSnapshot ds : dataSnapshot.getChildren()) {
						String key = ds.getKey();
						list_key.add(key);
						String id_subcategory  = ds.child("subcategory_id").getValue().toString();
						String id_matiere = ds.child("matiere_id").getValue().toString();
						SubcategoryMatiere scat = new SubcategoryMatiere(key,""+id_subcategory.trim(),""+id_matiere.trim());
						boolean found = subcategorymatiere_exists(Constants.list_subcate_matiers, key);
						if (!found) {
							Constants.list_subcate_matiers.add(scat);
						}
					}
					Log.e(TAG, "list_subcate_matiers.size() ="+Constants.list_subcate_matiers.size());
					if (Constants.list_subcate_matiers.size() != 0) {
						Constants.mDates = Utils.get_Dates(myContext);
						Constants.mDates.setDateSubcateMatiere(currentDateandTime);
						Utils.save_Dates(Constants.mDates, myContext);
						Utils.save_SubcatMatiers(Constants.list_subcate_matiers, myContext);
					}
			}
			
			@Override
			public void onCancelled(DatabaseError databaseError) {
				
			}
		});
	
	}
	
	/**
	 * Reads the matieres node into Module objects; every child is expected to have id and name,
	 * and the list and stamp are saved under the module date.
	 */
	public static void getDataModules() {
		DatabaseReference dr = FirebaseDatabase.getInstance().getReference();
		listen(dr, "matieres", new ValueEventListener() {
			
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<String> list_key = new ArrayList<String>();
			
					for(DataSnapshot ds : dataSnapshot.getChildren()) {
						String key = ds.getKey();
						list_key.add(key);
						String id  = ds.child("id").getValue().toString();
						String name  = ds.child("name").getValue().toString();
						Module module = new Module(key,""+id.trim(),""+name.trim());
						boolean found = module_exists(Constants.list_modules, key);
						if (!found) {
							Constants.list_modules.add(module);
						}
					}
					Log.e(TAG, "list_modules.size() ="+Constants.list_modules.size());
					if (Constants.list_modules.size() != 0) {
						Constants.mDates = Utils.get_Dates(myContext);
						Constants.mDates.setDateModules(currentDateandTime);
						Utils.save_Dates(Constants.mDates, myContext);
						Utils.save_Modules(Constants.list_modules, myContext);
					}
			}
			
			@Override
			public void onCancelled(DatabaseError databaseError) {
				
			}
		});
	
	}
	
	
	/**
	 * Keeps only users whose state is on, and skips any whose trimmed key is already listed. Only
	 * key, pseudonyme, email and state are filled; the other four User fields are empty strings.
	 */
	public static void getDataUsers() {
		Log.e(TAG, "strg getDataUsers ...  ");
		DatabaseReference dr = FirebaseDatabase.getInstance().getReference();
		listen(dr, "users", new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				ArrayList<String> list_key = new ArrayList<String>();
				for(DataSnapshot ds : dataSnapshot.getChildren()) {
					String key = ds.getKey();
					list_key.add(key);
					String state  = ""+ds.child("state").getValue();
					String pseudonyme = ""+ds.child("pseudonyme").getValue();
					String email = ""+ds.child("email").getValue();
					User user = new User(key,""+pseudonyme.trim(),""+email,
							"" +state,"","","","");
					boolean found = user_exists(user);
					if (!found && state.equals("on")) {
						Constants.list_users.add(user);
					}
				}

				// As with the other lists, stamp and save happen only when the list is non-empty,
				// so a result with no active users leaves storage as it was.
				if (Constants.list_users.size() != 0) {
					Constants.mDates = Utils.get_Dates(myContext);
					Constants.mDates.setDateUsers(currentDateandTime);
					Utils.save_Dates(Constants.mDates, myContext);
					Utils.save_Users(Constants.list_users, myContext);
				}
			}
			
			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e(TAG, "getDataUsers onCancelled list_users size"+Constants.list_users.size());
			}
		});
	}

	/**
	 * Volume keys adjust the music stream while this activity is shown. The pool plays up to 4
	 * sounds at once, and load returns each id at once while loading goes on in the background.
	 */
	private void initSounds(){
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sounds = new SoundPool(4, AudioManager.STREAM_MUSIC,0);
		shortSound = sounds.load(this, R.raw.shortclick, 1);
		sound_level   = sounds.load(this, R.raw.sound_level,   1);
		plo   = sounds.load(this, R.raw.plo,   1);
	}

	/**
	 * Checks the app-private files directory, the same place openFileOutput in writeData writes
	 * to.
	 */
	public boolean fileExist(){
		File file = new File(HomeActivity.this.getFilesDir() +File.separator+ "thewords.dat");
		return file.exists();
	}
	//set up to create the file
	private void writeData(String data) {
		// MODE_PRIVATE overwrites any existing content rather than appending; this runs only when
		// fileExist has returned false.
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(HomeActivity.this.openFileOutput("thewords.dat", Context.MODE_PRIVATE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
		}
	}

}
