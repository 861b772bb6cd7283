/*
 * Dialog fragment that shows an authorization prompt built from an AlertScope passed in its
 * arguments, and logs analytics for showing it and for each way of leaving it. onCreate reads
 * client_key, is_login and alert_scope from the arguments. onCreateView styles the dialog window
 * and inflates the layout. onViewCreated fills the title, content and button texts and wires the
 * agree, cancel and close controls. Each control logs an auth_submit event and an
 * auth_mobile_popup_click event, then dismisses the dialog. clientKey and isLogin go into the
 * events, so onCreate must run first.
 */
package com.ss.android.ugc.aweme.openauthorize.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.dmt.ui.widget.DmtButton
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.app.event.EventParamsBuilder
import com.ss.android.ugc.aweme.common.EventLogger
import com.ss.android.ugc.aweme.openauthorize.entity.AlertScope
import kotlin.TypeCastException

class AuthScopeDialog : DialogFragment() {
    /**
     * Set in onCreate from the alert_scope argument and read for the texts shown in onViewCreated.
     */
    private var alertScope: AlertScope? = null
    /**
     * Param key that tags the events here with the value uc_login.
     */
    val paramsForSpecial = "params_for_special"
    /**
     * Param key under which clientKey is sent in every event.
     */
    val channelKey = "channel"
    var clientKey: String? = null
    /**
     * Null only when the fragment has no arguments; a missing is_login key in existing arguments
     * reads as 0 from Bundle.getInt.
     */
    var isLogin: Int? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 146599).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // Null when the arguments or the key are missing, and that null is then sent as the
        // channel param.
        clientKey = arguments?.getString("client_key")
        isLogin = arguments?.getInt("is_login")
        // Missing arguments or a missing alert_scope throw here, so the dialog cannot be created
        // without an AlertScope. A value of another type fails the cast below with
        // ClassCastException.
        val serializable = arguments?.getSerializable("alert_scope") ?: throw TypeCastException("null cannot be cast to non-null type com.ss.android.ugc.aweme.openauthorize.entity.DYAlertScope")
        alertScope = serializable as AlertScope
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 146603)
        if (result.isSupported) {
            return result.result as View
        }
        super.onCreateView(inflater, container, savedInstanceState)
        // DialogFragment builds its dialog before onCreateView runs, so requireDialog finds it
        // here; it would throw if there were none.
        val window = requireDialog().window
        if (window != null) {
            (window.attributes as WindowManager.LayoutParams).gravity = Gravity.CENTER
            // requestFeature must come before content is added to the window, and the view is set
            // as the dialog's content only after this method returns.
            window.requestFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Full width and content height, centered by the gravity set above.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Touches outside the dialog do not dismiss it; whether the back key can cancel it is not
        // changed here.
        requireDialog().setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.auth_scope_dialog, container, false)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 146602).isSupported) {
            return
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 146601).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Logged each time the view is created, so a recreated view logs the popup again.
        EventLogger.logEvent("auth_mobile_popup", EventParamsBuilder()
                .appendParam(paramsForSpecial, "uc_login")
                .appendParam(channelKey, clientKey)
                .params)
        // alertScope is assigned in onCreate, which throws without it, so these safe calls
        // normally find a value.
        requireView().findViewById<DmtTextView>(R.id.tv_title_auth).text = alertScope?.title
        requireView().findViewById<DmtTextView>(R.id.tv_content_auth).text = alertScope?.content
        requireView().findViewById<DmtButton>(R.id.bt_agree_auth).text = alertScope?.positiveButton
        // The cancel control is a DmtTextView while agree is a DmtButton; these types must match
        // the layout, or the lookup's cast fails.
        requireView().findViewById<DmtTextView>(R.id.bt_cancle_auth).text = alertScope?.negativeButton

        requireView().findViewById<DmtButton>(R.id.bt_agree_auth).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 146595).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                // Agree reports is_mobile 1, while cancel and close report 0. That is the only
                // difference between the three auth_submit events.
                EventLogger.logEvent("auth_submit", EventParamsBuilder()
                        .appendParam("enter_from", "native")
                        .appendParam(channelKey, clientKey)
                        .appendParam("platform", "native_click")
                        .appendParam("is_mobile_show", 0)
                        .appendParam("is_mobile", 1)
                        .appendParam("mobile_authtype", "popups")
                        .appendParam("is_login", isLogin)
                        .appendParam(paramsForSpecial, "uc_login")
                        .params)
                // click_button is confirm here; the other two handlers send cancel and exit.
                EventLogger.logEvent("auth_mobile_popup_click", EventParamsBuilder()
                        .appendParam(paramsForSpecial, "uc_login")
                        .appendParam(channelKey, clientKey)
                        .appendParam("click_button", "confirm")
                        .params)
                // The dialog is dismissed only after both events are logged.
                dismiss()
            }
        })
        requireView().findViewById<DmtTextView>(R.id.bt_cancle_auth).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 146596).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                EventLogger.logEvent("auth_submit", EventParamsBuilder()
                        .appendParam("enter_from", "native")
                        .appendParam(channelKey, clientKey)
                        .appendParam("platform", "native_click")
                        .appendParam("is_mobile_show", 0)
                        .appendParam("is_mobile", 0)
                        .appendParam("mobile_authtype", "popups")
                        .appendParam("is_login", isLogin)
                        .appendParam(paramsForSpecial, "uc_login")
                        .params)
                // The cancel value here is what separates this tap from the close button's exit
                // value in the click event.
                EventLogger.logEvent("auth_mobile_popup_click", EventParamsBuilder()
                        .appendParam(paramsForSpecial, "uc_login")
                        .appendParam(channelKey, clientKey)
                        .appendParam("click_button", "cancel")
                        .params)
                dismiss()
            }
        })
        // The close icon sends the same auth_submit params as cancel; only the click event's exit
        // value tells them apart.
        requireView().findViewById<ImageView>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 146597).isSupported) {
                    return
                }
                ClickAgent.onClick(view)
                EventLogger.logEvent("auth_submit", EventParamsBuilder()
                        .appendParam("enter_from", "native")
                        .appendParam(channelKey, clientKey)
                        .appendParam("platform", "native_click")
                        .appendParam("is_mobile_show", 0)
                        .appendParam("is_mobile", 0)
                        .appendParam("mobile_authtype", "popups")
                        .appendParam("is_login", isLogin)
                        .appendParam(paramsForSpecial, "uc_login")
                        .params)
                EventLogger.logEvent("auth_mobile_popup_click", EventParamsBuilder()
                        .appendParam(paramsForSpecial, "uc_login")
                        .appendParam(channelKey, clientKey)
                        .appendParam("click_button", "exit")
                        .params)
                // dismiss() throws IllegalStateException if it runs after the fragment's state has
                // been saved, unlike dismissAllowingStateLoss.
                dismiss()
            }
        })
    }
}
