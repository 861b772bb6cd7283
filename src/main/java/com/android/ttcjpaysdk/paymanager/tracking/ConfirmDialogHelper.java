/*
 * Builds and shows a two-button confirm dialog over a live activity. The title is visible, the
 * body text is hidden, the width is fixed at 270 dp and the first back-key press is swallowed. It
 * returns the dialog with its positive and negative button views attached so the caller can wire
 * the clicks, or null when the activity is null or finishing.
 */
package com.android.ttcjpaysdk.paymanager.tracking;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;

public final class ConfirmDialogHelper {
   public static CJPayDialog showConfirmDialog(final Activity activity) {
      if (activity != null && !activity.isFinishing()) {
         View view = activity.getLayoutInflater().inflate(2131692747, (ViewGroup)null);
         // The cancel listener is empty, and touching outside the dialog does not cancel it.
         CJPayDialog dialog = (new CJPayDialog.CJPayDialogBuilder(activity, 2131493229)).setContentView(view).setCancelable(true).setCanceledOnTouchOutside(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialogInterface) {
            }
         }).build();
         ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
         layoutParams.width = DisplayUtils.dipToPx(activity, 270.0F);
         // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content while the
         // width stays fixed.
         layoutParams.height = -2;
         view.setLayoutParams(layoutParams);
         TextView titleView = (TextView)view.findViewById(2131175479);
         TextView contentView = (TextView)view.findViewById(2131175477);
         TextView negativeView = (TextView)view.findViewById(2131175474);
         TextView positiveView = (TextView)view.findViewById(2131175473);
         titleView.setText(activity.getResources().getString(2131569662));
         titleView.setVisibility(View.VISIBLE);
         contentView.setVisibility(View.GONE);
         negativeView.setText(activity.getResources().getString(2131569663));
         negativeView.setVisibility(View.VISIBLE);
         positiveView.setText(activity.getResources().getString(2131569527));
         positiveView.setVisibility(View.VISIBLE);
         dialog.setCanceledOnTouchOutside(false);
         dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
               // consume the back key
               if (keyCode == 4 && event.getRepeatCount() == 0) {
                  return true;
               } else {
                  return false;
               }
            }
         });
         // No click listeners are set here; the caller wires the clicks through these fields.
         dialog.positiveButton = positiveView;
         dialog.negativeButton = negativeView;
         // Shown only when not already showing, so repeated show calls are avoided.
         if (!dialog.isShowing()) {
            dialog.show();
         }

         return dialog;
      } else {
         return null;
      }
   }
}
