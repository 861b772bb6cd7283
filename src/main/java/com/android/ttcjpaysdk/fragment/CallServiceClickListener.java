/*
 * Click handler for the service button of a dialog. It builds a URL from the fragment's
 * tradeResult.appId with service=121 added as a query parameter, opens that URL in H5Activity from
 * the fragment's activity, and then dismisses the fragment's dialog.
 */
package com.android.ttcjpaysdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ss.android.ugc.aweme.splash.hook.IntentHook;
import com.android.ttcjpaysdk.web.H5Activity;

final class CallServiceClickListener implements View.OnClickListener {
    final PwdVerifyFragment fragment;

    CallServiceClickListener(PwdVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // appendQueryParameter keeps any query already on the appId URL and adds service=121 after
        // it.
        String url = Uri.parse(this.fragment.tradeResult.appId).buildUpon().appendQueryParameter("service", "121").toString();
        Intent intent = H5Activity.createIntent(this.fragment.getActivity(), url, "");
        Activity activity = this.fragment.getActivity();
        // IntentHook.onStartActivity receives the intent just before the activity starts it.
        IntentHook.onStartActivity(intent);
        activity.startActivity(intent);
        this.fragment.dialog.dismiss();
    }
}
