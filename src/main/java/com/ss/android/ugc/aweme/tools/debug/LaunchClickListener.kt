/*
 * On click, reports the click to ClickAgent, builds the schema from the activity and launches it
 * as an intent whose data is that URI, through LaunchHelper.
 */
package com.ss.android.ugc.aweme.tools.debug

import android.content.Intent
import android.net.Uri
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LaunchClickListener(private val activity: AVSchemaTestActivity) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 194099).isSupported) {
            return
        }
        ClickAgent.onClick(v)
        val uri = activity.buildSchema()
        // A schema beginning with the upload scheme throws UnsupportedOperationException here, so
        // upload mode never builds or starts an intent.
        if (uri.startsWith(activity.uploadScheme)) {
            throw UnsupportedOperationException("This feature is unsupported please contact jordanlee")
        }
        val intent = Intent()
        intent.data = Uri.parse(uri)
        LaunchHelper.launchIntent(activity, intent)
    }
}
