/*
 * Backs a list-style AdapterView with one row per Matiere, showing its name and likes in the
 * Arabic typeface from Constants. getView builds each row from item_matiere, fills it from mMawads
 * and fades it in the first time a position beyond any earlier one is shown. filterResult swaps in
 * a copy of a new list and asks the view to redraw.
 */
package apax.hamed.qbacdz.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apax.hamed.qbacdz.Models.Matiere;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MatiereAdapter extends BaseAdapter {
    // Declare variables
    private Context context;
    private ArrayList<Matiere> mMawads;

    private final Animation mAnimation;
    /**
     * Highest position faded in so far; starting at -1 lets position 0 animate.
     */
    private int mLastPosition = -1;

    public MatiereAdapter(ArrayList<Matiere> mMawads, Context context) {
        this.mMawads = mMawads;
        this.context = context;

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    @Override
    public int getCount() {
        return mMawads.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here, and getItemId returns 0, for every position, so callers get neither
        // an item object nor a distinct id from the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call; convertView is not reused.
        itemView = inflater.inflate(R.layout.item_matiere, null);

        TextView name = itemView.findViewById(R.id.name);
        TextView likes = itemView.findViewById(R.id.likes);

        likes.setText(mMawads.get(position).getLikes());

        name.setText(mMawads.get(position).getName());
        name.setTextColor(Color.BLACK);
        name.setTypeface(Constants.custom_font_ar);
        name.setTextSize(20);

        likes.setTypeface(Constants.custom_font_ar);

        setAnimation(itemView, position);

        return itemView;
    }

    /**
     * Copies mawads into a new list, so later changes to the caller's list only show after
     * filterResult is called again.
     */
    public void filterResult(ArrayList<Matiere> mawads) {
        mMawads = new ArrayList<>();
        mMawads.addAll(mawads);
        notifyDataSetChanged();
    }

    private void setAnimation(View view, int position) {
        if (position > mLastPosition) {
            view.startAnimation(mAnimation);
            mLastPosition = position;
        }
    }
}
