/*
 * Gathers app-wide helpers around static state that screens share: selection fields that one
 * screen sets and another reads, Gson-backed storage of model lists and objects in one private
 * SharedPreferences file, fragment switching that remembers the last tag shown, AES text
 * encryption, and small formatting and conversion helpers. Each save_X method writes JSON under
 * its own Constants key, and the matching get_X method reads that key back. A get before any save
 * yields an empty list, or null for the two single-object readers. Both fragment helpers write
 * CURRENT_TAG, and switchContent checks it to skip a repeated tag. The static fields are held only
 * in memory and last as long as the process.
 */
package apax.hamed.qbacdz.Utils;

import android.content.Context;
import android.content.CursorLoader;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import apax.hamed.qbacdz.Models.Category;
import apax.hamed.qbacdz.Models.Dates;
import apax.hamed.qbacdz.Models.Matiere;
import apax.hamed.qbacdz.Models.Module;
import apax.hamed.qbacdz.Models.Niveau;
import apax.hamed.qbacdz.Models.Pub;
import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.Models.Saved;
import apax.hamed.qbacdz.Models.Subcategory;
import apax.hamed.qbacdz.Models.SubcategoryMatiere;
import apax.hamed.qbacdz.Models.User;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.activities.Riddle.tools.Riddle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("deprecation")
public class Utils {
    /**
     * Of these values, the two fragment helpers below act only on SLIDE_UP; every other value,
     * like null, commits the transaction with no custom animation.
     */
    public enum AnimationType {
        SLIDE_LEFT,
        SLIDE_RIGHT,
        SLIDE_UP,
        SLIDE_DOWN,
        FADE_IN,
        SLIDE_IN_SLIDE_OUT,
        FADE_OUT
    }


    /**
     * Pattern "0" prints no decimals and rounds half-even by DecimalFormat's default, so 2.5
     * formats as "2" and 3.5 as "4".
     */
    public final static DecimalFormat df_1C = new DecimalFormat("0");

    /**
     * Held in memory only; nothing in these helpers saves or restores it, so it is empty again
     * after the process restarts.
     */
    public static ArrayList<Niveau> copyOfLesNiveaux = new ArrayList<>();

    /**
     * Plain static strings, null until some caller assigns them; they are not written to
     * preferences here.
     */
    public static String userName = null;
    public static String userEmail = null;
    public static String userUid = null;

    /**
     * Selection state that one screen writes before the next screen reads it. The values are not
     * synchronised and are lost when the process dies, so a reader must cope with null.
     */
    public static Niveau Selected_Niveau=null;
    public static Category mCategory=null;
    public static ArrayList<Subcategory> mSubcategories_list=new ArrayList<>();;
    public static ArrayList<Quizz> mQuizzes_list=new ArrayList<>();

    public static ArrayList<Module> mModules_list=new ArrayList<>();

    public static Subcategory mSubcategory=null;
    public static Quizz mQuizz=null;

    public static Module mModule=null;

    public static User Selected_User=null;
    public static String Selected_UID;

    public static Matiere selected_Matiere=null;
    public static Quizz selected_Quizz=null;

    /**
     * Same in-memory lifetime as the other selection fields; null until assigned.
     */
    public static Riddle current_riddle=null;

    /**
     * Returns "versionCode versionName", so code 12 with name "2.3" gives "12 2.3". If the package
     * cannot be looked up, a fixed fallback string is returned instead.
     */
    public static String getVersion(Context context) {
        String version = null;
        int verCode = 1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            version = pInfo.versionName;
            // versionCode is the deprecated int field, which the class-level SuppressWarnings
            // covers.
            verCode = pInfo.versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "1.0.1";
        }


        return String.valueOf(verCode)+" "+version;
    }


    /**
     * Last tag handed to either fragment helper. switchContent compares against it, so both
     * helpers must keep it current.
     */
    private static String CURRENT_TAG = null;

    /**
     * Replaces whatever fragment is in the container and pushes the transaction on the back stack
     * under the given tag, so Back restores the previous fragment. Custom animations must be set
     * before replace, which is why they come first.
     */
    public static void switchFragmentWithAnimation(int containerResId, Fragment fragment,
                                                  FragmentActivity activity, String tag,
                                                  AnimationType animationType) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (animationType != null) {
            switch (animationType) {
                case SLIDE_UP:
                    ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
                    break;
                default:
                    break;
            }
        }

        CURRENT_TAG = tag;
        ft.replace(containerResId, fragment);
        ft.addToBackStack(tag);
        ft.commit();



    }

    /**
     * Shows a fragment that the manager already holds under this tag. The tag must not be null,
     * because tag.equals runs before any check. The transaction is not added to the back stack, so
     * Back does not undo this switch.
     */
    public static void switchContent(int containerResId, String tag, FragmentActivity activity,
                                     AnimationType animationType) {


        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Returning here leaves the transaction just begun uncommitted, so nothing changes when
        // the requested tag is already current.
        if (CURRENT_TAG != null && tag.equals(CURRENT_TAG))
            return;
        if (animationType != null) {
            switch (animationType) {
                case SLIDE_UP:
                    ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);
                    break;
                default:
                    break;
            }
        }

        // Looks up an existing instance and creates none, so a fragment must have been registered
        // with this same tag earlier.
        Fragment fragment = fm.findFragmentByTag(tag);


        CURRENT_TAG = tag;
        ft.replace(containerResId, fragment, tag);

        ft.commit();



    }

    public static void vibrate(Context context) {

    }



    // Categories list in preferences
    public static void save_Categories(ArrayList<Category> mArrayListcategories, Context mContext) {

        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mArrayListcategories);
        editor.putString(Constants.pref_categories, json);

        editor.apply();
    }

    /**
     * Every list getter follows this pattern. A missing key yields "", Gson turns "" or "null"
     * into null, and that is replaced by a new empty list. Gson builds an ArrayList for a List
     * type, which is why the result can be assigned to ArrayList. The first empty list created is
     * always overwritten.
     */
    public static ArrayList<Category> get_Categories(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        ArrayList<Category> mArrayList_categories =new ArrayList<>();
        String json = shared.getString(Constants.pref_categories, "");
        mArrayList_categories= gson.fromJson(json, new TypeToken<List<Category>>() {}.getType());

        if(mArrayList_categories==null)
            mArrayList_categories = new ArrayList<>();

        return mArrayList_categories;
    }


    // SubCategories list in preferences
    public static void save_SubCategories(ArrayList<Subcategory> mArrayListSubcategories, Context mContext) {

        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mArrayListSubcategories);
        editor.putString(Constants.pref_subcategories, json);

        editor.apply();
    }



    public static ArrayList<Subcategory> get_SubCategories(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        ArrayList<Subcategory> mArrayList_subcategories =new ArrayList<>();
        String json = shared.getString(Constants.pref_subcategories, "");

        mArrayList_subcategories= gson.fromJson(json, new TypeToken<List<Subcategory>>() {}.getType());
        if(mArrayList_subcategories==null)
            mArrayList_subcategories = new ArrayList<>();

        return mArrayList_subcategories;
    }

    // get mdates from P

    public static Dates get_Dates(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        Dates mdates;
        String json = shared.getString(Constants.pref_dates, "");

        mdates=gson.fromJson(json, new TypeToken<Dates>() {}.getType());

        return mdates;
    }

    // save mdates to P



    public static void save_Dates(Dates mdates, Context mContext) {
        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mdates);
        editor.putString(Constants.pref_dates, json);

        editor.apply();
    }


    // Quizzes list in preferences
    public static void save_Quizzes(ArrayList<Quizz> mArrayListQuizzes, Context mContext) {

        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mArrayListQuizzes);
        editor.putString(Constants.pref_quizzes, json);

        editor.apply();
    }

    /**
     * Reads the same shape of data as get_Favorites, but under a separate key, so the two lists
     * are stored independently.
     */
    public static ArrayList<Quizz> get_Quizzes(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        ArrayList<Quizz> mArrayList_quizzes =new ArrayList<>();
        String json = shared.getString(Constants.pref_quizzes, "");
        mArrayList_quizzes= gson.fromJson(json, new TypeToken<List<Quizz>>() {}.getType());

        if(mArrayList_quizzes==null)
            mArrayList_quizzes = new ArrayList<>();

        return mArrayList_quizzes;
    }

    // News list in preferences
    public static void save_News(ArrayList<Pub> mArrayListPubs, Context mContext) {

        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mArrayListPubs);
        editor.putString(Constants.pref_news, json);

        editor.apply();
    }

    public static ArrayList<Pub> get_News(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        ArrayList<Pub> mArrayList_pubs =new ArrayList<>();
        String json = shared.getString(Constants.pref_news, "");
        mArrayList_pubs= gson.fromJson(json, new TypeToken<List<Pub>>() {}.getType());

        if(mArrayList_pubs==null)
            mArrayList_pubs = new ArrayList<>();

        return mArrayList_pubs;
    }

    // Users list in preferences
    public static void save_Users(ArrayList<User> mArrayListUsers, Context mContext) {

        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mArrayListUsers);
        editor.putString(Constants.pref_users, json);

        editor.apply();
    }

    public static ArrayList<User> get_Users(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        ArrayList<User> mArrayList_users =new ArrayList<>();
        String json = shared.getString(Constants.pref_users, "");
        mArrayList_users= gson.fromJson(json, new TypeToken<List<User>>() {}.getType());

        if(mArrayList_users==null)
            mArrayList_users = new ArrayList<>();

        return mArrayList_users;
    }


    // Modules list in preferences
    public static void save_Modules(ArrayList<Module> mArrayListmodules, Context mContext) {

        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mArrayListmodules);
        editor.putString(Constants.pref_modules, json);

        editor.apply();
    }

    public static ArrayList<Module> get_Modules(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        ArrayList<Module> mArrayList_modules =new ArrayList<>();
        String json = shared.getString(Constants.pref_modules, "");
        mArrayList_modules= gson.fromJson(json, new TypeToken<List<Module>>() {}.getType());

        if(mArrayList_modules==null)
            mArrayList_modules = new ArrayList<>();

        return mArrayList_modules;
    }


    // Subcategories Matieres list in preferences
    public static void save_SubcatMatiers(ArrayList<SubcategoryMatiere> mArrayListSubcatsMatieres, Context mContext) {

        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mArrayListSubcatsMatieres);
        editor.putString(Constants.pref_subcat_matiers, json);

        editor.apply();
    }

    public static ArrayList<SubcategoryMatiere> get_SubcatMatiers(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        ArrayList<SubcategoryMatiere> mArrayList_subcatsMatieres =new ArrayList<>();
        String json = shared.getString(Constants.pref_subcat_matiers, "");
        mArrayList_subcatsMatieres= gson.fromJson(json, new TypeToken<List<SubcategoryMatiere>>() {}.getType());

        if(mArrayList_subcatsMatieres==null)
            mArrayList_subcatsMatieres = new ArrayList<>();

        return mArrayList_subcatsMatieres;
    }


    // get mData lIST
    public static Saved get_Data(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        Saved mData;
        String json = shared.getString(Constants.pref_data, "");

        // Like get_Dates, this returns null while Constants.pref_data has never been written.
        mData=gson.fromJson(json, new TypeToken<Saved>() {}.getType());

        return mData;
    }

    // save Data to P



    public static void save_Data(Saved mData, Context mContext) {
        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mData);
        editor.putString(Constants.pref_data, json);

        editor.apply();
    }


    // favorites list in preferences
    public static void save_Favorites(ArrayList<Quizz> mArrayListFavorites, Context mContext) {

        final SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mArrayListFavorites);
        editor.putString(Constants.pref_favorites, json);

        editor.apply();
    }

    /**
     * Favorites are kept as full Quizz objects, so they stay as they were serialised when saved,
     * even if the quiz list is later saved with changes.
     */
    public static ArrayList<Quizz> get_Favorites(Context mContext) {
        Gson gson = new Gson();
        SharedPreferences shared = mContext.getSharedPreferences(Constants.myPref, Context.MODE_PRIVATE);
        ArrayList<Quizz> mArrayList_Favorites =new ArrayList<>();
        String json = shared.getString(Constants.pref_favorites, "");
        mArrayList_Favorites= gson.fromJson(json, new TypeToken<List<Quizz>>() {}.getType());

        if(mArrayList_Favorites==null)
            mArrayList_Favorites = new ArrayList<>();

        return mArrayList_Favorites;
    }

    // get an int between 0 included and max excluded
    public static int choixAleatoire( int max )
    {
        return (int) (Math.random() * ((max)));
    }


    /**
     * Cache of loaded typefaces keyed by file name, so each asset is read once per process. A
     * plain HashMap, not synchronised.
     */
    private static Map<String, Typeface> TYPEFACE = new HashMap<>();

    /**
     * Loads "font/<name>" from assets on the first request and returns the cached instance after
     * that. The context only matters on that first load.
     */
    public static Typeface getFonts(Context context, String font) {
        Typeface tf = TYPEFACE.get(font);
        if (tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(), "font/" + font);
            TYPEFACE.put(font, tf);
        }
        return tf;
    }


    /**
     * Same computation and range as choixAleatoire.
     */
    public static int Aleatoire( int max )
    {
        return (int) (Math.random() * ((max)));
    }

    // encrypt decrypt
    public static String enc(byte[] key, byte[] iv, String data){
        try
        {
            IvParameterSpec iv_par_spe = new IvParameterSpec(iv);
            SecretKeySpec sec_key_spe = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, sec_key_spe, iv_par_spe);
            byte[] encrypted = cipher.doFinal(data.getBytes());

            // base64
            String encoded = Base64.encodeToString(encrypted,Base64.NO_WRAP);
            return Base64.encodeToString(encrypted,Base64.NO_WRAP);

        }
        catch (Exception e)
        {

            e.printStackTrace(); return null;
        }
    }


    /**
     * Reverses enc: Base64-decodes, then decrypts with the same key and iv. A wrong key, a wrong
     * iv or altered input fails padding, or yields garbage, and a failure returns null. The text
     * is decoded with the default charset, matching enc.
     */
    public static String dec(byte[] key, byte[] iv, String data){

        try
        {
            IvParameterSpec iv_par_spe = new IvParameterSpec(iv);
            SecretKeySpec sec_key_spe = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, sec_key_spe, iv_par_spe);
            byte[] decrypt = Base64.decode(data,Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(decrypt);

            return new String(decrypted);
        }
        catch (Exception e)
        {

            e.printStackTrace(); return null;
        }
    }

    /**
     * Builds a string from a fixed prefix and the device's Build fields, encrypts it twice, and
     * logs the result. It then decrypts a fixed ciphertext twice and logs that. The key and IV
     * come from the same call, so they hold the same 16 bytes.
     */
    public static void prepareCry(){
        byte[] key_en_de =setKey("dzmultip");
        byte[] iv_en_de =setKey("dzmultip");

        String data_to_encrypt = "353894090347773"
                +Build.DEVICE
                +Build.PRODUCT
                +Build.BRAND
                +Build.MANUFACTURER
                +Build.MODEL;
        // Inner enc runs first and outer enc encrypts its Base64 output. The matching dec calls
        // below peel the layers in reverse order.
        String chain_encoded=enc(key_en_de,iv_en_de, enc(key_en_de,iv_en_de, data_to_encrypt));
        Log.e("crypted ",chain_encoded);
        String chain_decoded=dec(key_en_de,iv_en_de, dec(key_en_de,iv_en_de, "SGyFwCbZemazBR5GnbzWGk3VmcYwasIhuDuvdycb3grYLersuzX7uLVC9jKTrnuRHAqdFTJFAn4T7e3Cz8eN4Pm85aTBQ/WVUTqi1sSxncw2C4aVQtAOr//O0++lZUtd"));
        Log.e("decrypt ",chain_decoded);

    }
    /**
     * Takes the SHA-1 digest of the UTF-8 bytes (20 bytes) and keeps the first 16, giving a
     * 128-bit AES key. The SecretKeySpec built inside is not returned. If getBytes fails, key
     * stays null; if SHA-1 is missing, the raw UTF-8 bytes are returned.
     */
    public static byte[] setKey(String myKey){
        MessageDigest sha = null;
        byte[] key = null;

        try {
            key = myKey.getBytes("UTF-8");
            sha = MessageDigest.getInstance("SHA-1");

            key = sha.digest(key);
            key = Arrays.copyOf(key, 16);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return key;
    }
// end encrypt decrypt


    public static Drawable tintMyDrawable(Drawable drawable, int color) {
        // The returned drawable may be a new wrapper rather than the argument, so callers must use
        // the return value.
        Drawable wrap = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrap , color);

        // SRC_IN keeps the drawable's alpha shape and replaces its colour with the tint.
        DrawableCompat.setTintMode(wrap, PorterDuff.Mode.SRC_IN);
        return wrap;
    }


    // path from content uri
    public static String getRealPathFromURI(Uri uri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        String result;
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The uri must resolve to at least one row that has a DATA column. Otherwise the read
            // below throws, and the cursor is still closed.
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } finally {
            cursor.close();
        }
        return result;
    }

    // format a duration in milliseconds as [h:]mm:ss
    public static String getDuration(long duration){
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";

        // Convert total duration into time
        long hours = duration / (1000 * 60 * 60);
        long minutes = (duration % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (duration % (1000 * 60 * 60)) % (1000 * 60) / 1000;

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        if (minutes < 10) {
            minutesString = "0" + minutes;
        } else {
            minutesString = "" + minutes;
        }

        finalTimerString = finalTimerString + minutesString + ":" + secondsString;
        if(hours > 0)
            finalTimerString = hours + ":" + finalTimerString ;


        // return timer string
        return finalTimerString;
    }




    /**
     * getDimension already returns pixels for the current density; the cast drops the fraction.
     */
    public static int getToolbarHeight(Context context) {
        return (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);

    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

}
