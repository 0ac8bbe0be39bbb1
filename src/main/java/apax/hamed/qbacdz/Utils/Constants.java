/*
 * Holds app-wide mutable state as static fields: typefaces, preference file names and keys, a
 * cached list for each data set, shared Saved and Dates objects, and the current user's name, uid
 * and email. Other classes read and write these fields directly. The lists start out empty rather
 * than null. SubcategoryMatiere.getMatiereName, for example, only returns names after list_modules
 * has been filled.
 */
package apax.hamed.qbacdz.Utils;

import android.content.SharedPreferences;
import android.graphics.Typeface;

import apax.hamed.qbacdz.Models.Category;
import apax.hamed.qbacdz.Models.Dates;
import apax.hamed.qbacdz.Models.Pub;
import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.Models.Saved;
import apax.hamed.qbacdz.Models.Subcategory;
import apax.hamed.qbacdz.Models.SubcategoryMatiere;
import apax.hamed.qbacdz.Models.User;

import java.util.ArrayList;

public class Constants {


    /**
     * These stay null until assigned elsewhere, because nothing in this class loads them.
     */
    public static Typeface choixfont,custom_font,dkfont,custom_font_2,custom_font_1,custom_font_ar,tachkiliFont;


    /**
     * FontText looks up its font file name under this namespace URI and the ttf_name key. A layout
     * must declare the attribute with exactly this URI for the font to apply.
     */
    public static final String ATTRIBUTE_SCHEMA = "http://schemas.android.com/apk/lib/com.sample_dev.retailapp.util";
    public static final String ATTRIBUTE_TTF_KEY = "ttf_name";

    public static String myEmail,myPass;

    /**
     * Names of SharedPreferences files. Renaming one leaves any values already saved under the old
     * name unread.
     */
    public static final String myPref = "DZQuestionnairePrefs";
    public static final String myPrefLogin = "DZQuesLoginPrefs";
    public static final String myPrefActivation = "DZQuesLoginActivation";
    public static String myCodeDeRecuperation;

    public static final String pref_likes = "DZQuesLikes";
    public static SharedPreferences prefLikes;
    public static SharedPreferences.Editor editprefLikes;


    public static final String pref_data = "listData";
    public static ArrayList<Pub> pubList = new ArrayList<>();
    public static String DATA_3 ="";

    public static boolean modeOffline = false;

    /**
     * Keys under which each cached list, the favorites and the refresh dates are stored.
     */
    public static final String pref_categories = "listCategories";
    public static final String pref_subcategories = "listSubcategories";
    public static final String pref_modules = "listModules";
    public static final String pref_quizzes = "listQuizzes";
    public static final String pref_subcat_matiers = "listSubcatMatiers";
    public static final String pref_favorites = "listFavorites";
    public static final String pref_dates = "refreshDates";
    public static final String pref_users = "listUsers";
    public static final String pref_news = "listNews";

    public static ArrayList<String> list_types = new ArrayList<>();

    public static ArrayList<Category> list_categories = new ArrayList<>();

    public static ArrayList<Subcategory> list_subcategories = new ArrayList<>();

    public static ArrayList<apax.hamed.qbacdz.Models.Module> list_modules = new ArrayList<>();

    public static ArrayList<Quizz> list_quizzes = new ArrayList<>();

    public static ArrayList<Pub> list_news = new ArrayList<>();

    public static ArrayList<User> list_users = new ArrayList<>();

    public static ArrayList<SubcategoryMatiere> list_subcate_matiers = new ArrayList<>();

    public static ArrayList<Quizz> list_favorite = new ArrayList<>();

    public static ArrayList<Category> spinner_categories = new ArrayList<>();

    /**
     * Stays null until assigned elsewhere, as does mDates below.
     */
    public static Saved mSaved;

    public static Dates mDates;

    public static boolean inFav = false;

    public static String userName,userUid,userEmail;
}
