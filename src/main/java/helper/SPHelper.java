/*
 * Reads and writes string values in a single private preferences file, named by
 * Constant.PREFRENCE, that every caller in the app shares.
 */
package helper;

import android.content.Context;

import util.Constant;

public class SPHelper {

    public static void setSP(Context context, String key, String value) {
        // apply writes to disk later, but a getSP straight after still sees the new value.
        context.getSharedPreferences(Constant.PREFRENCE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key that was never set.
     */
    public static String getSP(Context context, String key) {
        return context.getSharedPreferences(Constant.PREFRENCE, Context.MODE_PRIVATE).getString(key, "");
    }
}
