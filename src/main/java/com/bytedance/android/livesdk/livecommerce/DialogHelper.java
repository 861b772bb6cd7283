package com.bytedance.android.livesdk.livecommerce;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.android.livesdk.livecommerce.broadcast.ui.ECWebFragment;

/**
 * Confirm dialogs of the live-shopping pages (texts given as resource ids) and opening a page's
 * url in the web sheet.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static Dialog showTitledDialog(Context context, int title, int message, int positiveText,
            DialogInterface.OnClickListener positive, int negativeText, DialogInterface.OnClickListener negative) {
        if (context == null) {
            return null;
        }
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative).show();
    }

    public static Dialog showMessageDialog(Activity activity, int message, int positiveText,
            DialogInterface.OnClickListener positive, int negativeText, DialogInterface.OnClickListener negative) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative).show();
    }

    /** Opens the url in the web sheet over the current page; nothing without an activity or url. */
    public static void openUrl(Context context, String url) {
        if (context instanceof FragmentActivity && url != null) {
            ECWebFragment.newInstance(null, url).show(((FragmentActivity) context).getSupportFragmentManager(), "ec_web_fragment");
        }
    }
}
