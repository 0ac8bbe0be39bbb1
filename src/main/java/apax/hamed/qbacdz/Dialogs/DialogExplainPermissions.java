/*
 * Shows a title-less dialog explaining why the phone-state permission is needed, with two text
 * buttons. One asks the platform again for READ_PHONE_STATE through the host activity, and the
 * other finishes that activity. The activity passed to the constructor is kept so that the message
 * text, the permission request and the cancel action all use it.
 */
package apax.hamed.qbacdz.Dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import apax.hamed.qbacdz.R;
import apax.hamed.qbacdz.Utils.Constants;

import java.util.List;

public class DialogExplainPermissions extends Dialog implements
        View.OnClickListener {

    /**
     * Host activity: the permission request is made on its behalf, so its
     * onRequestPermissionsResult gets the answer, and cancel finishes it.
     */
    public Activity c;
    public Dialog d;
    public TextView dialog_text,btn_ressayer,btn_cancel;

    public DialogExplainPermissions(Activity c) {
        super(c);
        this.c = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_explain_permissions);

        dialog_text = (TextView) findViewById(R.id.myrequest_text);

        btn_ressayer = (TextView) findViewById(R.id.btn_ressayer);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        // The message comes from the request_readphone string resource of the host activity and is
        // shown at 18sp in the shared custom font.
        dialog_text.setText(""+c.getResources().getString(R.string.request_readphone));

        dialog_text.setTextSize(18);

        btn_cancel.setOnClickListener(this);
        btn_ressayer.setOnClickListener(this);
        btn_ressayer.setTypeface(Constants.custom_font);
        btn_cancel.setTypeface(Constants.custom_font);
        dialog_text.setTypeface(Constants.custom_font);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ressayer:
                // Request code 1 is handed back with the user's answer in the host activity's
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(c,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        1);
                break;
            case R.id.btn_cancel:
                c.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
