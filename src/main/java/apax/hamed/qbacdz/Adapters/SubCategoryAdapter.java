/*
 * Feeds a RecyclerView with one row per Subcategory from item_subcategory, showing each name in
 * the Arabic typeface from Constants. Rows play a modal-in animation the first time a position
 * past any earlier one is bound. filterResult replaces the backing list with a copy and redraws
 * all rows.
 */
package apax.hamed.qbacdz.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apax.hamed.qbacdz.Models.Subcategory;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {

    private ArrayList<Subcategory> mlist_subcategories;
    private Context context;
    private Animation animation;
    /**
     * Highest position animated so far; -1 means no row has animated yet.
     */
    private int lastPosition = -1;

    public SubCategoryAdapter(ArrayList<Subcategory> mlist_subcategories, Context context) {
        this.mlist_subcategories = mlist_subcategories;
        this.context = context;

        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subcategory, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Unlike the category and quiz rows, the name is set without ArabicReshape.reshape.
        holder.name.setText(mlist_subcategories.get(position).getName());
        holder.name.setTypeface(Constants.custom_font_ar);
        setAnimation(holder.rootView, position);
    }

    @Override
    public int getItemCount() {
        return mlist_subcategories.size();

    }

    /**
     * Copies subcategories into a new list, so later edits to the caller's list do not reach the
     * adapter; lastPosition keeps its value.
     */
    public void filterResult(ArrayList<Subcategory> subcategories) {

        mlist_subcategories = new ArrayList<>();

        mlist_subcategories.addAll(subcategories);

        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);

            this.rootView = itemView.getRootView();
        }
    }


    /**
     * The shared animation runs only when position exceeds lastPosition: after rows 0 to 5, only
     * row 6 or later animates again.
     */
    private void setAnimation(View v, int position) {
        if (position > lastPosition) {
            v.startAnimation(animation);
            lastPosition = position;
        }
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }
}
