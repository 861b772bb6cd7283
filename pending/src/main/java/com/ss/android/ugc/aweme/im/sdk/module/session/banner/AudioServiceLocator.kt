/*
 * Wires the click behaviour for a download banner whose two buttons sit inside the given layout.
 * The buttons are found by id on first use, and nested listener classes keep a reference to the
 * locator so they can reach its layout, preferences, download listener and toast helper. The
 * first-show listener opens a banner dialog and then stores the tap time in the banner's private
 * preferences. The dialog callback rolls the progress button back to zero when the button index is
 * 1. Another listener jumps to the stored schema, and a third only shows a downloading toast.
 */
package com.ss.android.ugc.aweme.im.sdk.module.session.banner

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bytedance.ies.dmt.ui.toast.DmtToast
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.im.sdk.model.BannerEventSource
import com.ss.android.ugc.aweme.im.sdk.model.DxBannerData
import com.ss.android.ugc.aweme.im.sdk.utils.ActionTracker
import com.ss.android.ugc.aweme.im.sdk.utils.DialogClickHelper
import com.ss.android.ugc.aweme.im.sdk.utils.FastClickChecker
import com.ss.android.ugc.aweme.im.sdk.view.ProgressableDmtButton
import com.ss.android.ugc.aweme.im.service.DownloadListener
import com.ss.android.ugc.aweme.im.service.callback.DialogCallback

internal class AudioServiceLocator(
    val downloadListener: DownloadListener,
    private val layout: ViewGroup
) {

    /**
     * which 为 1 时重置按钮进度
     */
    private class MyDialogListener(
        val sl: AudioServiceLocator,
        val context: Context
    ) : DialogCallback() {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            super.onClick(dialog, which)
            if (which == 1) {
                // Progress is cleared before reset runs and the text is set after it, so the
                // button reads 0% once reset returns.
                sl.progressButton?.setProgress(0)
                sl.reset(context)
                sl.progressButton?.setProgressText("0%")
            }
        }
    }


    private val ProgressButtonProvider = fun(): ProgressableDmtButton? {
        return layout.findViewById(R.id.cu4)
    }

    private val SecondaryButtonProvider = fun(): ProgressableDmtButton? {
        return layout.findViewById(R.id.cu3)
    }

    /**
     * Each lookup runs once on first read, and lazy caches that result even if it is null, so
     * reading a button before it is in layout leaves it null for this instance's lifetime.
     */
    val progressButton: ProgressableDmtButton? by lazy(ProgressButtonProvider)
    val secondaryButton: ProgressableDmtButton? by lazy(SecondaryButtonProvider)

    private var openSchema: String? = null


    private class FirstShowClickListener(
        private val sl: AudioServiceLocator,
        private val bannerData: DxBannerData,
        private val dialogCallback: DialogCallback
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A tap inside the 500 window passed to FastClickChecker returns early, so neither the
            // dialog nor the timestamp write happens twice.
            if (FastClickChecker.isFastClick(v, 500)) {
                return
            }
            // The cast throws ClassCastException if the layout's context is not an Activity, for
            // example an application context.
            val info = sl.layout.context as Activity
            val info2 = info

            ActionTracker.logEvent(BannerEventSource, "banner_click")
            DialogClickHelper.showBannerDialog(
                info2, 1,
                true,
                bannerData.bodyText,
                bannerData.openSchema,
                dialogCallback,
                sl.downloadListener
            )
            val context = sl.layout.context
            // This runs only after the dialog call returns. apply() updates memory at once and
            // writes to disk in the background, storing epoch milliseconds.
            sl.prefs(context).edit().putLong("key_first_show_time", System.currentTimeMillis()).apply()
        }
    }

    private class OpenActivityClickListener(
        private val sl: AudioServiceLocator
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (FastClickChecker.isFastClick(v, 500)) {
                return
            }
            val info = sl.layout.context as Activity
            DialogClickHelper.jumpBySchema(info, sl.openSchema)
        }
    }

    private class EmptyToastClickListener(
        private val sl: AudioServiceLocator,
        private val context: Context
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // This listener has no fast-click guard, so every tap shows another toast.
            sl.showToastForDownloading(context)
        }
    }

    /**
     * The banner's own preferences; key_first_show_time is kept here.
     */
    private fun prefs(context: Context): SharedPreferences {
        // MODE_PRIVATE keeps the file to this app, and the same name returns the same shared
        // instance on every call.
        return context.getSharedPreferences("im_session_banner", Context.MODE_PRIVATE)
    }

    private fun showToastForDownloading(context: Context) {
        val toast = DmtToast.makeToast(
            context,
            context.getString(R.string.m7_),
            Toast.LENGTH_SHORT
        )
        toast.show()
    }
}
