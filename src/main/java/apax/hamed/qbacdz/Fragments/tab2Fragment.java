/*
 * Builds the quiz tab: a searchable RecyclerView of Utils.mQuizzes_list plus two filter spinners,
 * all stored as HomeActivity statics so that tab1Fragment can fill them when a category is picked.
 * Typing fills HomeActivity.list_filtered_quizzes. The tap and long-press handlers read from that
 * list whenever it is non-empty, so row positions follow the filtered view. A tap opens the quiz
 * or riddle screen according to the quiz type and finishes the host activity. A long-press opens a
 * popup that adds the quiz to, or removes it from, the favourites saved through Utils.
 */
package apax.hamed.qbacdz.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.ClickListener;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.CustomTypeFaceSpan;
import apax.hamed.qbacdz.Utils.RecyclerTouchListener;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.HomeActivity;
import apax.hamed.qbacdz.activities.Quizz.QuizzActivity;
import apax.hamed.qbacdz.activities.Riddle.RiddleActivity;

public class tab2Fragment extends Fragment {
    private static final String TAG = "tab2Fragment";
    private View rootView;
    public static Fragment newInstance() {
        return new tab2Fragment();
    }

    /**
     * Quiz under the last long-press, kept in a field because the popup's click callback runs
     * after the long-press handler has returned.
     */
    Quizz pressed_Quizz = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_tab2, container, false);
        HomeActivity.myContext = getContext();
        HomeActivity.mQuizzes_sv = (SearchView) rootView.findViewById(R.id.searchView);
        HomeActivity.mSpinners = (LinearLayout) rootView.findViewById(R.id.spinners);
        HomeActivity.mSpinners.setVisibility(View.GONE);

        // search_src_text is the id of the SearchView's inner text field; it is looked up so the
        // Arabic font can be applied to it.
        TextView searchText = (TextView) HomeActivity.mQuizzes_sv.findViewById(R.id.search_src_text);

        searchText.setTypeface(Constants.custom_font_ar);

        HomeActivity.mQuizzes_sv.setQueryHint(getString(R.string.hint_recherche_quizzes));

        HomeActivity.mQuizzes_sv.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                return false;
            }
        });
        HomeActivity.mQuizzes_sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {

                // The query is lower-cased and trimmed; a blank or whitespace-only query clears
                // the filter and restores the full list.
                String lowerString = newText.toLowerCase().trim();
                if (!lowerString.isEmpty()) {

                    HomeActivity.list_filtered_quizzes.clear();

                    for (Quizz q : Utils.mQuizzes_list) {
                        // Matches against the title and creator name joined by a space, so "alg
                        // ahm" matches title "Alg" with creator "Ahmed" ("alg ahmed").
                        String quizText = q.getTitle() + " " + q.getCreatorName();
                        if (quizText.toLowerCase().contains(lowerString)) {

                        // This guard stops a quiz from being added twice when it appears more than
                        // once in mQuizzes_list.
                        if (!HomeActivity.list_filtered_quizzes.contains(q))
                                HomeActivity.list_filtered_quizzes.add(q);

                        }

                    }
                    HomeActivity.mQuizzes_adapter.filterResult(HomeActivity.list_filtered_quizzes);
                    HomeActivity.mQuizzes_adapter.notifyDataSetChanged();
                } else {
                    HomeActivity.list_filtered_quizzes.clear();
                    HomeActivity.mQuizzes_adapter.filterResult(Utils.mQuizzes_list);
                    HomeActivity.mQuizzes_adapter.notifyDataSetChanged();
                }


                // Returning false leaves the SearchView's default handling of text changes in
                // place.
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled, so the SearchView takes no further
                // action on it.
                return true;
            }
        });

        HomeActivity.mQuizzes_lv = (RecyclerView) rootView.findViewById(R.id.recycleview);
        HomeActivity.mSpinner1_sp = (Spinner) rootView.findViewById(R.id.spinner1);
        HomeActivity.mSpinner2_sp = (Spinner) rootView.findViewById(R.id.spinner2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.myContext);
        HomeActivity.mQuizzes_lv.setLayoutManager(layoutManager);

        HomeActivity.mQuizzes_lv.addOnItemTouchListener(new RecyclerTouchListener(getContext(), HomeActivity.mQuizzes_lv, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                HomeActivity.playSound(HomeActivity.sound_level);
                // The position indexes the filtered list when a search has filled it; otherwise it
                // indexes the full list.
                if (HomeActivity.list_filtered_quizzes.size() == 0)
                    Utils.selected_Quizz = Utils.mQuizzes_list.get(position);
                else
                    Utils.selected_Quizz = HomeActivity.list_filtered_quizzes.get(position);


                // Types are matched case-insensitively in two independent checks; a quiz of any
                // other type opens nothing.
                if (Utils.selected_Quizz.getType().equalsIgnoreCase("qcm")) {
                    Intent intent = new Intent(HomeActivity.myContext, QuizzActivity.class);
                    startActivity(intent);
                    // The host activity is finished once the quiz screen starts, so it does not
                    // stay beneath it.
                    getActivity().finish();
                }

                if (Utils.selected_Quizz.getType().equalsIgnoreCase("riddle")) {
                    Log.e(TAG,"selected_Quizz List riddles size = " +Utils.selected_Quizz.getRiddles().size());
                    Intent intent = new Intent(HomeActivity.myContext, RiddleActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }


            @Override
            public void onLongClick(View view, int position) {

                Log.e(TAG,"onLongClick  = "+position);
                if (HomeActivity.list_filtered_quizzes.size() == 0)
                    pressed_Quizz = Utils.mQuizzes_list.get(position);
                else
                    pressed_Quizz = HomeActivity.list_filtered_quizzes.get(position);


                // Favourites are reloaded from storage on every long-press, so the popup reflects
                // what is saved.
                Constants.list_favorite = Utils.get_Favorites(getContext());
                boolean exist = HomeActivity.quizz_exists(Constants.list_favorite, pressed_Quizz);
                PopupMenu menu = new PopupMenu(getContext(), view);
                menu.inflate(R.menu.options_menu);

                Menu menuOpts = menu.getMenu();
                for (int i = 0; i < menuOpts.size(); i++) {
                    MenuItem item = menuOpts.getItem(i);
                    applyFontToMenuItem(item);
                }


                // Only one of add or delete stays visible: add when the quiz is not yet a
                // favourite, delete when it already is.
                if (exist)
                    menu.getMenu().findItem(R.id.add).setVisible(false);

                if (!exist)
                    menu.getMenu().findItem(R.id.delete).setVisible(false);

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.add:
                                // Existence is checked again before adding, so choosing add on an
                                // existing favourite does not duplicate it.
                                if (!HomeActivity.quizz_exists(Constants.list_favorite, pressed_Quizz)) {
                                    Constants.list_favorite.add(pressed_Quizz);
                                    Utils.save_Favorites(Constants.list_favorite,getContext());

                                }
                                HomeActivity.mQuizzes_adapter.notifyDataSetChanged();
                                break;
                            case R.id.delete:

                                // Favourites are matched by key; the first match is removed and
                                // saved, and then the loop stops.
                                for (int i = 0; i < Constants.list_favorite.size(); i++) {
                                    if (Constants.list_favorite.get(i).getKey().equals(pressed_Quizz.getKey())) {
                                        Constants.list_favorite.remove(i);
                                        Utils.save_Favorites(Constants.list_favorite, getContext());
                                        // In favourites mode the shown list is the favourites
                                        // themselves, so it is rebuilt from the updated list and
                                        // any search filter is dropped; otherwise the rows are
                                        // only redrawn.
                                        if (Constants.inFav) {
                                            HomeActivity.list_filtered_quizzes.clear();
                                            Utils.mQuizzes_list.clear();
                                            Utils.mQuizzes_list.addAll(Constants.list_favorite);
                                            HomeActivity.mQuizzes_adapter.updateData(Constants.list_favorite);
                                        } else {
                                            HomeActivity.mQuizzes_adapter.notifyDataSetChanged();
                                        }

                                        break;
                                    }
                                }

                                break;
                        }


                        return false;
                    }
                });
                menu.show();

            }
        }));


        return rootView;
    }
    /**
     * Wraps the whole title, from 0 to its length, in a CustomTypeFaceSpan with the Arabic font
     * and color_2. SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either end take the same style.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypeFaceSpan("" , Constants.custom_font_ar,
                        getContext().getResources().getColor(R.color.color_2)), 0 , mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);

    }
}
