// Stand-in for com.tfb.fbtoast.FBCustomToast (FBToast library): holds a message and a typeface
// for a toast; the code sets them and never shows it.
package com.tfb.fbtoast;

import android.content.Context;
import android.graphics.Typeface;

public class FBCustomToast {

    private final Context context;
    private String msg;
    private Typeface typeface;

    public FBCustomToast(Context context) {
        this.context = context;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
