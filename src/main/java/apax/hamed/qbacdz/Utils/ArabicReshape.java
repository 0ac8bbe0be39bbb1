package apax.hamed.qbacdz.Utils;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Gives Arabic letters their joined presentation forms (lam-alef ligatures included) in logical
 * order; other characters are left as they are.
 */
public class ArabicReshape {

    private static final ArabicShaping SHAPING = new ArabicShaping(ArabicShaping.LETTERS_SHAPE
            | ArabicShaping.LENGTH_GROW_SHRINK | ArabicShaping.TEXT_DIRECTION_LOGICAL);

    public static String reshape(String text) {
        try {
            return SHAPING.shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
