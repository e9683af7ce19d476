/*
 * Small UI and network helpers. The progress dialog lives in one static field, so only one is
 * tracked at a time and each show replaces the last.
 */
package util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utils {

    private static ProgressDialog progressDialog;

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showNetworkAlert(Context context) {
        new AlertDialog.Builder(context).setMessage(Constant.NO_INTERNET).setPositiveButton("Ok", null).show();
    }

    public static void showProgressDialog(Context context) {
        // Dismissing first keeps an earlier dialog from staying on screen with no reference left
        // to close it.
        hideProgressDialog();
        progressDialog = ProgressDialog.show(context, null, "Loading...Please wait");
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog had already gone, so a second hide does nothing.
        progressDialog = null;
    }
}
