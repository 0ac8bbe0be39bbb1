/*
 * Feeds a RecyclerView with one row per User from item_user, showing the pseudonym and email in
 * two text views. Each row plays a modal-in animation the first time a position beyond any earlier
 * one is bound. filterResult replaces the backing list with a copy and redraws every row.
 */
package apax.hamed.qbacdz.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apax.hamed.qbacdz.Models.User;
import apax.hamed.qbacdz.R;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {


    private ArrayList<User> mUserList;
    private Context context;
    private Animation animation;
    /**
     * Highest position animated so far; starting at -1 lets the first row animate.
     */
    private int lastPosition = -1;

    public UserAdapter(ArrayList<User> mUserList, Context context) {
        this.mUserList = mUserList;
        this.context = context;

        animation = AnimationUtils.loadAnimation(context, R.anim.modal_in);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Text is set with no reshaping or custom typeface, unlike the category and quiz rows.
        holder.name.setText(mUserList.get(position).getPseudonyme());
        holder.email.setText(mUserList.get(position).getEmail());
        setAnimation(holder.rootView,position);
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }

    /**
     * Copies users into a new list, so the adapter stops sharing the caller's list; lastPosition
     * is not reset.
     */
    public void filterResult(ArrayList<User> users) {

        mUserList = new ArrayList<>();

        mUserList.addAll(users);

        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name, email;
        LinearLayout parent;
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            email = itemView.findViewById(R.id.email);
            parent = itemView.findViewById(R.id.parent);

            this.rootView = itemView.getRootView();
        }
    }

    /**
     * Example: after rows 0 to 7 have animated, lastPosition is 7, so only row 8 or later animates
     * again.
     */
    private void setAnimation(View v, int position) {
        if (position > lastPosition) {
            v.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so rows carry no distinct ids.
        return 0;
    }


}
