/*
 * Callback pair that reports a tapped or long-pressed view together with its int position.
 */
package apax.hamed.qbacdz.Utils;

import android.view.View;

public interface ClickListener {

    void onClick(View view, int position);

    void onLongClick(View view, int position);

}
