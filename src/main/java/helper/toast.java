/*
 * Shows a short Toast with the given text, taking the same arguments in the same order as
 * Utils.showToast.
 */
package helper;

import android.content.Context;
import android.widget.Toast;

public class toast {

    public static void DisplayToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
