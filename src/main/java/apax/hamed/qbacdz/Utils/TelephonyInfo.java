/*
 * Each getInstance call builds a fresh object and reads the first SIM's subscriber id from
 * TelephonyManager once.
 */
package apax.hamed.qbacdz.Utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The subscriber id of the first SIM. Needs the READ_PHONE_STATE permission.
 */
public class TelephonyInfo {

    private String imsiSIM1;

    public static TelephonyInfo getInstance(Context context) {
        TelephonyInfo info = new TelephonyInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager returns null when the id is not available, and throws a
        // SecurityException when the permission is missing.
        info.imsiSIM1 = tm.getSubscriberId();
        return info;
    }

    public String getImsiSIM1() {
        return imsiSIM1;
    }
}
