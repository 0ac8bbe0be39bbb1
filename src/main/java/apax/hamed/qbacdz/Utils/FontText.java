/*
 * Text view that can take its typeface from a custom layout attribute naming a font file, loaded
 * through Utils.getFonts. Only the two-argument constructor, used for XML inflation, reads that
 * attribute.
 */
package apax.hamed.qbacdz.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontText extends AppCompatTextView {

    String TAG = this.getClass().getName();
    private String ttfName;
    private Context mContext;

    public FontText(Context context) {
        super(context);
        mContext = context;
    }

    public FontText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;

        // Layout editor previews skip font loading and keep the default face.
        if (isInEditMode()) {
            return;
        }

        // getAttributeValue looks up by namespace and name, not by index i, so every pass reads
        // the same value. With no attributes, the loop body never runs.
        for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
            ttfName = attributeSet.getAttributeValue(Constants.ATTRIBUTE_SCHEMA, Constants.ATTRIBUTE_TTF_KEY);

            if (ttfName != null) {
                init();
            }
        }
    }

    public FontText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mContext = context;
    }

    private void init() {

        Typeface typeface = Utils.getFonts(mContext, ttfName);

        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
}
