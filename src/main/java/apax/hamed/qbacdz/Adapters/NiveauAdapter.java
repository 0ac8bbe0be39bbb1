/*
 * Backs a list-style AdapterView with one row per Niveau, showing each name in black 20-unit text
 * in the Arabic typeface from Constants. getView inflates item_niveau for the position and fades
 * the row in the first time that position is reached. filterResult replaces the data with a copy
 * of a new list and notifies the view.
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

import apax.hamed.qbacdz.Models.Niveau;
import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class NiveauAdapter extends BaseAdapter {
    // Declare variables
    private Context context;
    private ArrayList<Niveau> mNiveaux;
    private final Animation mAnimation;

    /**
     * Highest position faded in so far; -1 lets position 0 animate.
     */
    private int mLastPosition = -1;

    public NiveauAdapter(ArrayList<Niveau> mNiveaux, Context context) {

        this.mNiveaux = mNiveaux;
        this.context = context;

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    @Override
    public int getCount() {
        return mNiveaux.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Inflates a new item_niveau row on each call; convertView is ignored, so rows that scroll
        // away are not recycled.
        View itemView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_niveau, null);


        TextView name =  itemView.findViewById(R.id.name);

        name.setText(mNiveaux.get(position).getName());
        name.setTextColor(Color.BLACK);
        name.setTypeface(Constants.custom_font_ar);
        name.setTextSize(20);

        setAnimation(itemView, position);

        return itemView;
    }

    /**
     * Copies niveaux into a fresh list so the adapter no longer shares the caller's list.
     */
    public void filterResult(ArrayList<Niveau> niveaux) {
        mNiveaux = new ArrayList<>();
        mNiveaux.addAll(niveaux);
        notifyDataSetChanged();
    }

    /**
     * Example: showing positions 0 to 4 fades each in and leaves mLastPosition at 4; scrolling
     * back to 2 shows that row without animation.
     */
    private void setAnimation(View view, int position) {
        if (position > mLastPosition) {
            view.startAnimation(mAnimation);
            mLastPosition = position;
        }
    }

}
