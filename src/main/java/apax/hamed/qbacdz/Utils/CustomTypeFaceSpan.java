/*
 * A span that swaps in a given typeface and colour when its text is drawn.
 */
package apax.hamed.qbacdz.Utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text with the given typeface and colour.
 */
public class CustomTypeFaceSpan extends TypefaceSpan {

    private final Typeface newType;
    private final int color;

    public CustomTypeFaceSpan(String family, Typeface type, int color) {
        super(family);
        this.newType = type;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is set only when drawing, because colour does not change how wide the text
        // measures.
        ds.setTypeface(newType);
        ds.setColor(color);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // The typeface is set here too, so the measured width matches the drawn glyphs.
        paint.setTypeface(newType);
    }
}
