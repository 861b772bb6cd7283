/*
 * Shows one of two tip layouts in a notification view and reports show, open and delete actions
 * using the fields of a PushNotificationParams. Callers set the params and listener, then call
 * showContent with a type. showContent inflates the layout, wires the click and long-click
 * handlers and picks the background. On its first run with a valid type, it also registers a
 * receiver and reports a show. A long click offers a one-item delete dialog whose
 * DeleteClickListener notifies the same listener and reports delete. Each handler first asks
 * PatchProxy and returns early when the call is reported as supported.
 */
package com.ss.android.ugc.aweme.familiar.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.common.ui.CommonDialogBuilder
import com.ss.android.ugc.aweme.discover.ui.NoticeView
import com.ss.android.ugc.aweme.R

class PushNotificationView @JvmOverloads constructor(
        private val context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BasePushNotificationView(context, attrs, defStyle) {
    /**
     * Zero means no content. showContent stores the type, and contentResId maps only 1 and 2 to
     * layouts.
     */
    private var contentType = 0
    private var contentView: View? = null

    /**
     * One listener serves both content clicks and the delete item, so replacing it changes both.
     */
    fun setInternalClickerListener(clicker: NoticeView.Listener?) {
        clickListener = clicker
    }

    private var params: PushNotificationParams? = null

    fun setPushNotificationParams(params: PushNotificationParams?) {
        this.params = params
    }

    /**
     * Unknown types give 0, which showContent treats as nothing to show. For example,
     * showContent(3) stores 3 and returns without inflating.
     */
    private val contentResId: Int
        get() = when (contentType) {
            1 -> R.layout.layout_add_frends_tip
            2 -> R.layout.layout_welcome_tip
            else -> 0
        }

    /**
     * Type 1 gets bg_content_module1. Every other type, including 2, gets bg_content_module.
     */
    private fun setBackgroundDrawable(parent: View) {
        if (PatchProxy.proxy(arrayOf(parent), this, patchRedirect, false, 96129).isSupported) {
            return
        }
        if (contentType != 1) {
            parent.setBackgroundResource(R.drawable.bg_content_module)
        } else {
            parent.setBackgroundResource(R.drawable.bg_content_module1)
        }
    }

    private var dialog: Dialog? = null
    private var clickListener: NoticeView.Listener? = null
    /**
     * Flipped only after a valid type is inflated, so the receiver registration and show report
     * happen once per view.
     */
    private var firstShow = true
    fun showContent(type: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(type), this, patchRedirect, false, 96128).isSupported) {
            return
        }
        contentType = type
        if (contentResId == 0) {
            return
        }
        val inflater = LayoutInflater.from(context)
        // Inflating with this as the root attaches the layout and returns this view, so the
        // listeners and background land on the view itself.
        contentView = inflater.inflate(contentResId, this)
        contentView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 96122).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                clickListener?.onClick()
                // Without params, the event type falls back to "others_homepage" and the other
                // fields are null.
                ReceiverRegistrar.report(params?.eventType
                        ?: "others_homepage", params?.accountType, "open", params?.groupId,
                        params?.authorId, params?.toUserId)
                ReceiverRegistrar.register(context, params?.eventType)
            }
        })
        contentContentViewLongClick()
        setBackgroundDrawable(contentView!!)
        if (firstShow) {
            firstShow = false
            ReceiverRegistrar.registerReceiver()
            ReceiverRegistrar.report(params?.eventType ?: "others_homepage", params?.accountType, "show", params?.groupId,
                    params?.authorId, params?.toUserId)
        }
    }

    private fun contentContentViewLongClick() {
        contentView!!.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                val result = PatchProxy.proxy(arrayOf(v), this, patchRedirect, false, 96123)
                if (result.isSupported) {
                    return result.result as Boolean
                }
                // This check targets the outer view, so it can suppress the dialog while the
                // listener still consumes the long click by returning true.
                if (!PatchProxy.proxy(arrayOf<Any>(), this@PushNotificationView, patchRedirect, false, 96125).isSupported) {
                    // A dialog that is still showing is not stacked. Once it is dismissed, a new
                    // one is built.
                    if (dialog == null || !dialog!!.isShowing) {
                        val builder = CommonDialogBuilder(context)
                        val popMenuItems = arrayOf<CharSequence>(resources.getString(R.string.delete))
                        builder.setItems(popMenuItems, DeleteClickListener(this@PushNotificationView))
                        dialog = builder.create()
                        dialog?.show()
                    }
                }
                return true
            }
        })
    }

    /**
     * Keeps its owner so it can read the owner's private params and listener when the item is
     * chosen.
     */
    internal class DeleteClickListener(private val owner: PushNotificationView) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (PatchProxy.proxy(arrayOf(dialog, which), this, patchRedirect, false, 96124).isSupported) {
                return
            }
            owner.clickListener?.onClick()
            ReceiverRegistrar.closeCount()
            dialog.dismiss()
            // Params are read at tap time, after closeCount and dismissal, so later
            // setPushNotificationParams calls are reflected.
            ReceiverRegistrar.report(owner.params?.eventType
                    ?: "others_homepage", owner.params?.accountType, "delete", owner.params?.groupId,
                    owner.params?.authorId, owner.params?.toUserId)
        }

        companion object {
            @JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
