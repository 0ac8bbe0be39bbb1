/*
 * Feeds a RecyclerView with one row per Quizz. The title and creator name go through
 * ArabicReshape.reshape, the likes value is set as is, and all three use the Arabic typeface from
 * Constants. onBindViewHolder also picks the row background by checking the quiz against
 * Constants.list_favorite through HomeActivity.quizz_exists, and plays a modal-in animation the
 * first time a position beyond any earlier one is bound. updateData, addItem and removeItem change
 * the list in place, while filterResult replaces it.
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

import apax.hamed.qbacdz.Models.Quizz;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.ArabicReshape;
import apax.hamed.qbacdz.Utils.Constants;
import apax.hamed.qbacdz.activities.HomeActivity;

import java.util.ArrayList;

public class QuizzAdapter extends RecyclerView.Adapter<QuizzAdapter.MyViewHolder> {

    private ArrayList<Quizz> mlist_quizzes;
    private Context context;
    private Animation animation;
    private int lastPosition = -1;

    public QuizzAdapter(ArrayList<Quizz> mlist_quizzes, Context context) {
        this.mlist_quizzes = mlist_quizzes;
        this.context = context;

        // Loaded once; the same Animation object is started on each newly reached row.
        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quizz, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Quizz quizz = mlist_quizzes.get(position); // base quizz

        holder.name.setText(ArabicReshape.reshape(mlist_quizzes.get(position).getTitle()));
        holder.likes.setText(mlist_quizzes.get(position).getLikes());

        holder.creator.setText(ArabicReshape.reshape(mlist_quizzes.get(position).getCreatorName()));

        /*
         * Set font type
         * */
        holder.name.setTypeface(Constants.custom_font_ar);
        holder.likes.setTypeface(Constants.custom_font_ar);
        holder.creator.setTypeface(Constants.custom_font_ar);

        // Favorite quizzes get a green background
        if (HomeActivity.quizz_exists(Constants.list_favorite, mlist_quizzes.get(position))) {
            // Both branches set a background because holders are recycled; without the else
            // branch, a reused row could keep the green background of a favorite it showed before.
            holder.rootView.setBackground(holder.creator.getContext().getResources().getDrawable(R.drawable.selector_green));
        } else {
            holder.rootView.setBackground(holder.creator.getContext().getResources().getDrawable(R.drawable.selector_button));
        }


        setAnimation(holder.rootView, position);
    }

    public void updateData(ArrayList<Quizz> quizzes) {
        // Clears and refills the same list object the adapter was built with, so a caller holding
        // that list sees the change too; filterResult instead switches to a fresh copy.
        mlist_quizzes.clear();
        mlist_quizzes.addAll(quizzes);
        notifyDataSetChanged();
    }

    public void addItem(int position, Quizz quizz) {
        // position must be between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException; notifyItemInserted redraws only that row instead of the whole
        // list.
        mlist_quizzes.add(position, quizz);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        // Removes by index through the int overload, valid from 0 to size-1; lastPosition is left
        // unchanged.
        mlist_quizzes.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public int getItemCount() {
        return mlist_quizzes.size();
    }

    public void filterResult(ArrayList<Quizz> arrayList) {

        mlist_quizzes = new ArrayList<>();

        mlist_quizzes.addAll(arrayList);

        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView creator;
        TextView likes;
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            creator = itemView.findViewById(R.id.creator);
            likes = itemView.findViewById(R.id.likes);

            this.rootView = itemView.getRootView();
        }
    }

    private void setAnimation(View v, int position) {
        // Example: binding rows 0 to 3 animates each one and sets lastPosition to 3; rebinding row
        // 1 later shows it without the animation.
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
