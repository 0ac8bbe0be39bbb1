/*
 * Feeds a RecyclerView with one row per Category and shows each name, passed through
 * ArabicReshape.reshape, in the Arabic typeface from Constants. onCreateViewHolder inflates
 * item_category into a MyViewHolder. onBindViewHolder fills the name and slides the row in the
 * first time a position further down than any before is bound. filterResult swaps the whole
 * backing list and redraws every row.
 */
package apax.hamed.qbacdz.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apax.hamed.qbacdz.Models.Category;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private ArrayList<Category> mlist_categories;
    private Context context;
    /**
     * Highest position animated so far; -1 means none, so position 0 animates on its first bind.
     */
    private int lastPosition = -1;
    private Animation animation;

    public CategoryAdapter(ArrayList<Category> mlist_categories, Context context) {
        this.mlist_categories = mlist_categories;
        this.context = context;

        // Loaded once here; the same Animation object is started on every row that slides in.
        animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(ArabicReshape.reshape(mlist_categories.get(position).getName()));
        holder.name.setTypeface(Constants.custom_font_ar);

        setAnimation(holder.rootView, position);
    }

    @Override
    public int getItemCount() {
        return mlist_categories.size();

    }

    /**
     * Replaces the backing list with a new copy of arrayList, so later edits to the caller's list
     * do not reach the adapter; lastPosition is kept, so after filtering only rows past the
     * previous highest position animate.
     */
    public void filterResult(ArrayList<Category> arrayList) {

        mlist_categories = new ArrayList<>();

        mlist_categories.addAll(arrayList);

        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView image;
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
            name.setTypeface(Constants.custom_font_ar);

            // Captured when the holder is built; this is the view that setAnimation animates on
            // bind.
            this.rootView = itemView.getRootView();
        }
    }


    /**
     * Animates only on the first downward reach: binding 0, 1, 2 animates each and leaves
     * lastPosition at 2, then scrolling back to 1 binds it with no animation.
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
