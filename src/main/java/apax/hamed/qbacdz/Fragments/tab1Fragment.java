/*
 * Builds the category tab: a RecyclerView of categories where a tap picks one category and narrows
 * the global quiz list to it. The tap also wires the two filter spinners and moves the pager to
 * its second page. Nearly all state sits in static fields of HomeActivity, Constants and Utils.
 * The quiz list view, search view, spinner row and spinners that a tap drives are the ones
 * tab2Fragment stores in HomeActivity. Shared lists such as Utils.mQuizzes_list and
 * Utils.mModules_list are changed in place, so adapters built on them see the new contents.
 */
package apax.hamed.qbacdz.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apax.hamed.qbacdz.Adapters.CategoryAdapter;
import apax.hamed.qbacdz.Adapters.QuizzAdapter;
import apax.hamed.qbacdz.Models.Module;
import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.Models.Subcategory;
import apax.hamed.qbacdz.Models.SubcategoryMatiere;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.Utils.RecyclerItemClickListener;
import apax.hamed.qbacdz.Utils.Utils;
import apax.hamed.qbacdz.activities.HomeActivity;

import com.tfb.fbtoast.FBToast;

import java.util.ArrayList;

public class tab1Fragment extends Fragment {
    private static final String TAG = "SelecletACategoryFragme";
    private View rootView;
    public static Fragment newInstance() {
        return new tab1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_tab1, container, false);
        // Context and list view go into HomeActivity statics rather than fields, so other classes
        // reach this fragment's view through them.
        HomeActivity.myContext = getContext();
        HomeActivity.lv_categories = (RecyclerView) rootView.findViewById(R.id.CategoriesListView);
        HomeActivity.lv_categories.startAnimation(AnimationUtils.loadAnimation(HomeActivity.myContext, R.anim.slide_in_top));

        HomeActivity.categories_adapter = new CategoryAdapter(Constants.list_categories,HomeActivity.myContext);
        HomeActivity.lv_categories.setAdapter(HomeActivity.categories_adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.myContext);
        HomeActivity.lv_categories.setLayoutManager(layoutManager);

        HomeActivity.lv_categories.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                HomeActivity.playSound(HomeActivity.shortSound);
                // Work goes ahead only when all six global lists are non-empty; if any of them is
                // empty, a long warning toast is shown and nothing is selected.
                if (Constants.list_categories.size() != 0 &&
                        Constants.list_subcategories.size() != 0 &&
                        Constants.list_subcate_matiers.size() != 0 &&
                        Constants.list_modules.size() != 0 &&
                        Constants.list_quizzes.size() != 0 &&
                        Constants.list_users.size() != 0) {
                    // An empty filtered-category list is read as no active filter, so the position
                    // indexes the full list; with filtered list [B, D], position 1 selects D.
                    if (HomeActivity.list_filtered_categories.size() == 0)
                        Utils.mCategory = Constants.list_categories.get(position);
                    else
                        Utils.mCategory = HomeActivity.list_filtered_categories.get(position);

                    Log.e(TAG, "mCategory = " + Utils.mCategory.getName());

                    Log.e(TAG, "..... all list_quizzes.size = " + Constants.list_quizzes.size());

                    // The list is cleared and refilled rather than replaced, so every holder of
                    // this same list object sees the category's quizzes.
                    Utils.mQuizzes_list.clear();
                    for (Quizz q : Constants.list_quizzes) {

                        // Ids are compared trimmed and case-insensitively, so a quiz with
                        // category_id " c1 " matches a category with id "C1".
                        if (q.getCategory_id().trim().equalsIgnoreCase(Utils.mCategory.getId().trim())) {
                            Utils.mQuizzes_list.add(q);

                        }
                    }

                    // Leaves favourites mode; tab2Fragment's delete handler checks this flag to
                    // decide whether to rebuild the shown list from favourites.
                    Constants.inFav = false;

                    Utils.mSubcategories_list = Utils.mCategory.getSubcategories();

                    Log.e(TAG, "selected mQuizzes_list  size" + Utils.mQuizzes_list.size());
                    Log.e(TAG, "selected mSubcategories_list  size" + Utils.mSubcategories_list.size());

                    // The spinner row stays hidden, although both spinners are still wired below.
                    HomeActivity.mSpinners.setVisibility(View.GONE);

                    HomeActivity.mQuizzes_adapter = new QuizzAdapter(Utils.mQuizzes_list, getContext());
                    HomeActivity.mQuizzes_lv.setAdapter(HomeActivity.mQuizzes_adapter);

                    // The second spinner's adapter wraps Utils.mModules_list, which the first
                    // spinner's listener refills in place and then notifies.
                    HomeActivity.mSpinner1_adapter = new ArrayAdapter<Subcategory>(getContext(), R.layout.item_spinner, Utils.mSubcategories_list);
                    HomeActivity.mSpinner2_adapter = new ArrayAdapter<Module>(getContext(), R.layout.item_spinner, Utils.mModules_list);
                    HomeActivity.mSpinner1_sp.setAdapter(HomeActivity.mSpinner1_adapter);
                    // Choosing a subcategory rebuilds the module choices for the second spinner by
                    // joining subcategory-matiere links with modules. Spinner also reports its
                    // first selection after an adapter is set, so this runs once without a user
                    // choice.
                    HomeActivity.mSpinner1_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                            if (Constants.list_categories.size() != 0 &&
                                    Constants.list_subcategories.size() != 0 &&
                                    Constants.list_subcate_matiers.size() != 0 &&
                                    Constants.list_modules.size() != 0 &&
                                    Constants.list_quizzes.size() != 0 &&
                                    Constants.list_users.size() != 0) {
                                Utils.mSubcategory = (Subcategory) adapterView.getSelectedItem();
                                Log.e(TAG, "mSubcategory  = " + Utils.mSubcategory.getName());

                                ArrayList<String> list_matieres = new ArrayList<>();

                                Log.e(TAG, "matieres ********************************************");


                                // Collects the matiere ids linked to the chosen subcategory; a
                                // subcategory with no links yields an empty module spinner.
                                for (SubcategoryMatiere link : Constants.list_subcate_matiers) {
                                    if (link.getSubcategory_id().trim().equalsIgnoreCase(Utils.mSubcategory.getId())) {
                                        Log.e(TAG, "matiere id  = " + link.getMatiere_id());
                                        list_matieres.add(link.getMatiere_id());
                                    }
                                }

                                Utils.mModules_list.clear();
                                Log.e(TAG, "matieres ********************************************");

                                // Keeps modules whose trimmed id equals a linked matiere id,
                                // ignoring case; a module is added once per matching link, so a
                                // duplicated link adds it twice.
                                for (Module m : Constants.list_modules) {
                                    for (String matiereId : list_matieres) {
                                        if (m.getId().trim().equalsIgnoreCase(matiereId)) {
                                            Utils.mModules_list.add(m);
                                            Log.e(TAG, "matieres ******" + m.getName());
                                        }
                                    }
                                }

                                HomeActivity.mSpinner2_adapter.notifyDataSetChanged();

                            } else {
                                FBToast.warningToast(getContext(), getString(R.string.data_failed), FBToast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    HomeActivity.mSpinner2_sp.setAdapter(HomeActivity.mSpinner2_adapter);
                    HomeActivity.mSpinner2_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            Module selectedItem = (Module) adapterView.getSelectedItem();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                    // Clears any previously chosen level and subject before the quiz page is
                    // shown.
                    Utils.Selected_Niveau = null;
                    Utils.selected_Matiere = null;
                    // Setting an empty query runs tab2Fragment's text listener, which clears
                    // list_filtered_quizzes so the new category's quizzes appear unfiltered.
                    HomeActivity.viewPager.setCurrentItem(1);
                    HomeActivity.mQuizzes_sv.setQuery("", false);
                    HomeActivity.mQuizzes_sv.clearFocus();
                } else {
                    FBToast.warningToast(getContext(), getString(R.string.data_failed), FBToast.LENGTH_LONG);
                }

            }
        }));



        return  rootView;
    }
}
