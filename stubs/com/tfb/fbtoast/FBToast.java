// Stand-in for com.tfb.fbtoast.FBToast (FBToast library): each kind shows its message as an
// Android Toast.
package com.tfb.fbtoast;

import android.content.Context;
import android.widget.Toast;

public class FBToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    /**
     * A plain Toast; the library styles each kind with its own colour and icon.
     */
    public static void warningToast(Context context, String message, int length) {
        Toast.makeText(context, message, length).show();
    }

    public static void errorToast(Context context, String message, int length) {
        Toast.makeText(context, message, length).show();
    }

    public static void successToast(Context context, String message, int length) {
        Toast.makeText(context, message, length).show();
    }

    public static void infoToast(Context context, String message, int length) {
        Toast.makeText(context, message, length).show();
    }
}
