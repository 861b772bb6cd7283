/*
 * Shows a real-name authorization page: it asks the server for the user's authorization state and
 * then either finishes the host activity or builds and slides in an agreement view. initView finds
 * the views, picks the content layout from the theme, applies an optional button style and
 * registers for bus events. initData sends the query, and its success handler reports a result
 * through the cashier's real-name auth callback or fills realNameAuthWrapper. The wrapper's
 * next-step, close and reject listeners lead on to requestAuthorization or to
 * executeTranslateAnimation. initData uses loadingView and realNameAuthWrapper, which initView
 * sets, so initView must have run first.
 */
package com.android.ttcjpaysdk.authorization.page

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.R
import com.android.ttcjpaysdk.authorization.activity.TTCJPayRealNameAuthActivity
import com.android.ttcjpaysdk.authorization.agreement.AgreementContent
import com.android.ttcjpaysdk.authorization.agreement.AgreementInfoResult
import com.android.ttcjpaysdk.authorization.agreement.DisplayAgreement
import com.android.ttcjpaysdk.authorization.agreement.ErrorStatusInfo
import com.android.ttcjpaysdk.authorization.presenter.AuthPresenter
import com.android.ttcjpaysdk.authorization.agreement2.AgreementView
import com.android.ttcjpaysdk.base.BaseFragment
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.base.ActivityUtils
import com.android.ttcjpaysdk.event.Event2
import com.android.ttcjpaysdk.event.EventListener
import com.android.ttcjpaysdk.event.EventBus2
import com.android.ttcjpaysdk.events.CloseEvent
import com.android.ttcjpaysdk.events.CouponListEvent
import com.android.ttcjpaysdk.network.NetworkCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import com.android.ttcjpaysdk.util.DisplayUtils
import com.android.ttcjpaysdk.util.PayCommonUtils
import com.android.ttcjpaysdk.view.CJPayDialog
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView
import org.json.JSONObject

class AuthorizationFragment: BaseFragment(), EventListener {
    companion object {
        private const val THEME_AUTH = "auth"
        private const val THEME_PAY = "pay"
        /**
         * Written as the "result" field of the auth-result event: FLAG_ON for a granted
         * authorization, FLAG_OFF for any failure.
         */
        private const val FLAG_OFF = "0"
        private const val FLAG_ON = "1"
    }

    private var rootLayout: ViewGroup? = null
    private lateinit var contentLayout: FrameLayout
    private var dialog: CJPayDialog? = null
    private lateinit var presenter: AuthPresenter
    /**
     * Starts at 1. The query response's displayType replaces it, and requestAuthorization sends it
     * back to the server.
     */
    private var authorizeItem = 1
    /**
     * Set once a CouponListEvent has been handled; from then on a CloseEvent no longer slides the
     * content back in.
     */
    private var hasLoggedOut = false

    /**
     * Built over contentLayout in initView. The query callback, executeTranslateAnimation and
     * onDestroy all read it, so it must be set before any of them runs.
     */
    lateinit var realNameAuthWrapper: AgreementView
    internal lateinit var loadingView: TTCJPayTextLoadingView

    override fun onContentViewCreated(contentView: View, savedInstanceState: Bundle?) {
    }

    override fun onContentViewReady(view: View) {
    }

    override fun getLayoutId(): Int = R.layout.cj_pay_fragment_real_name_authorization

    override fun initView(contentView: View) {
        logEvent("finance_account_paytobusiness_auth_imp1")

        // Paired with the unregister in onDestroyView.
        EventBus2.register(this)

        rootLayout = contentView.findViewById(R.id.tt_cj_pay_root_layout)
        loadingView = contentView.findViewById(R.id.tt_cj_pay_loading_view)

        val theme = getStringParam(KEY_THEME)
        // Only "pay" selects the pay layout; "auth", an empty theme or any other value uses the
        // auth layout.
        val pageResId = when (theme) {
            THEME_AUTH -> R.id.tt_cj_pay_content_layout_auth
            THEME_PAY -> R.id.tt_cj_pay_content_layout_pay
            else -> R.id.tt_cj_pay_content_layout_auth
        }
        contentLayout = contentView.findViewById(pageResId)

        realNameAuthWrapper = AgreementView(contentLayout)

        // The style is a JSON object with btn_color, text_color and corner_radius. All three are
        // parsed before anything is applied. A missing key reads as "", so parseColor or toInt
        // throws and the button keeps its default look. For example, corner_radius "8" gives 8dp
        // converted to pixels, used for every corner.
        val styleStr = getStringParam(KEY_STYLE)
        if (!TextUtils.isEmpty(styleStr)) {
            try {
                val jsonObject = JSONObject(styleStr)
                val btnColor = Color.parseColor(jsonObject.optString("btn_color"))
                val textColor = Color.parseColor(jsonObject.optString("text_color"))
                val cornerRadius = jsonObject.optString("corner_radius").toInt()
                with(realNameAuthWrapper.nextStepButton) {
                    val wrapperContext = realNameAuthWrapper.context
                    if (wrapperContext != null) {
                        val radius = DisplayUtils.dipToPx(wrapperContext, cornerRadius.toFloat()).toFloat()
                        // The same color at both ends of the gradient gives a solid fill.
                        // cornerRadii needs eight values, an x and a y radius for each of the four
                        // corners.
                        val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(btnColor, btnColor))
                        drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                        // setBackgroundDrawable serves releases below API 16; from 16 on the
                        // background property is used.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            setBackgroundDrawable(drawable)
                        } else {
                            background = drawable
                        }
                    }
                }
                with(realNameAuthWrapper) {
                    nextStepButton.setTextColor(textColor)
                }
            } catch (e: Exception) {
                // An invalid style keeps the default button look
            }
        }
    }

    override fun onEvent(event: Event2) {
        if (event is CloseEvent) {
            // Re-enters only when the content is off screen and the user has not logged out, so a
            // close event never restarts a visible page.
            if (!contentLayout.isShown && !hasLoggedOut) {
                executeTranslateAnimation(true)
            }
        } else if (event is CouponListEvent) {
            hasLoggedOut = true
            // Reports LOGOUT_ACCOUNT and then finishes at once, with no exit animation.
            CashierManager.instance.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.LOGOUT_ACCOUNT)
            ActivityUtils.finishActivity(activity)
        }
    }

    override fun getEventTypes(): Array<Class<out Event2>> {
        // The two event classes that onEvent handles; any other event type falls through onEvent
        // without effect.
        return arrayOf(CouponListEvent::class.java, CloseEvent::class.java)
    }

    override fun initData() {
        val merchantId = getStringParam(KEY_MERCHANT_ID)
        val appId = getStringParam(KEY_APP_ID)

        presenter = AuthPresenter(merchantId, appId)

        loadingView.startLoading()
        val scene = getStringParam(KEY_SCENE)
        // The body holds the presenter's merchant id and the scene parameter, and is sent to the
        // auth-info query API.
        presenter.request(JSONObject()
                .put("merchant_id", presenter.merchantId)
                .put("scene", scene), "tp.customer.query_auth_info", object: NetworkCallback {
            override fun onSuccess(response: JSONObject?) {
                loadingView.stopLoading()
                val authInfo = parseResponse(response)
                // Code UM0000 with is_authorize 1 means already authorized, so the activity
                // finishes. UM0000 with any other is_authorize builds the page. Any other code
                // with is_auth 0 reports WITHOUT_REAL_NAME. Everything else reports
                // QUERY_AUTH_INFO_ERROR.
                if (authInfo.code == "UM0000") {
                    if (authInfo.agreementStatus == 1) {
                        logEvent("finance_account_paytobusiness_already_authed")
                        CashierManager.instance.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTHORIZED)
                        ActivityUtils.finishActivity(activity)
                    } else {
                        // Kept so the later authorization request echoes the display type this
                        // page was built for.
                        authorizeItem = authInfo.agreementInfo.displayType
                        with (realNameAuthWrapper) {
                            val briefInfo = authInfo.agreementInfo.businessBriefInfo
                            val imgUrl = briefInfo.url
                            // The logo, title and proposal heading are set only when non-empty, so
                            // the layout's defaults stay otherwise.
                            if (!TextUtils.isEmpty(imgUrl)) {
                                DisplayUtils.loadImage(imgUrl, logoImage)
                            }
                            val title = briefInfo.title
                            if (!TextUtils.isEmpty(title)) {
                                titleView.text = title
                            }
                            val authTitle = authInfo.agreementInfo.proposeDesc
                            if (!TextUtils.isEmpty(authTitle)) {
                                authTitleView.text = authTitle
                            }
                            // Each propose_contents string becomes one row. Neither child gets a
                            // RelativeLayout rule, so both start at the top-left. The 20dp left
                            // margin on the text keeps it to the right of the bullet icon, which
                            // is capped at 12dp, and the icon's 3dp top and bottom margins set the
                            // row height.
                            for (info in authInfo.agreementInfo.proposeContents) {
                                val itemLayout = RelativeLayout(this.context)

                                var layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT)
                                layoutParams.topMargin = DisplayUtils.dipToPx(this.context, 3f)
                                layoutParams.bottomMargin = DisplayUtils.dipToPx(this.context, 3f)

                                val bulletPointLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT)
                                bulletPointLayoutParams.leftMargin = DisplayUtils.dipToPx(this.context, 20f)

                                val bulletPointIcon = ImageView(this.context)
                                bulletPointIcon.setImageResource(R.drawable.cj_pay_ic_auth_bullet_point)
                                bulletPointIcon.maxWidth = DisplayUtils.dipToPx(bulletPointIcon.context, 12f)
                                bulletPointIcon.maxHeight = DisplayUtils.dipToPx(bulletPointIcon.context, 12f)
                                val infoText = TextView(this.context)
                                infoText.text = info
                                infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                                infoText.setTextColor(Color.parseColor("#8a8b91"))

                                itemLayout.addView(bulletPointIcon, layoutParams)

                                itemLayout.addView(infoText, bulletPointLayoutParams)
                                authInfoLayout.addView(itemLayout)
                            }

                            // Hands both agreement lists to the view in the shape parseResponse
                            // produced them.
                            bindAgreements(authInfo.agreementInfo.agreementContents,
                                    authInfo.agreementInfo.secondAgreementContents)

                            closeListener = object : AgreementView.CloseListener {
                                override fun onClose() {
                                    // Reports AUTH_CANCEL right away, while the activity finishes
                                    // only after the exit slide ends.
                                    logEvent("finance_account_paytobusiness_auth_close1")
                                    executeTranslateAnimation(false)
                                    CashierManager.instance.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTH_CANCEL)
                                }

                            }
                            nextStepListener = object : AgreementView.NextStepListener {
                                override fun onNextStep() {
                                    logEvent("finance_account_paytobusiness_auth_click1")
                                    requestAuthorization()
                                }
                            }

                            // The reject entry appears only when the server supplied
                            // not_agreement_url.
                            if (TextUtils.isEmpty(authInfo.agreementInfo.notAgreementUrl)) {
                                rejectTextView.visibility = View.GONE
                            } else {
                                rejectListener = object : AgreementView.RejectListener {
                                    override fun onReject() {
                                        logEvent("finance_account_paytobusiness_notme_click")
                                        // Slides out with shouldFinish false, so the activity
                                        // stays open for the confirmation dialog.
                                        executeTranslateAnimation(false, false)
                                        // buildUpon keeps the URL's own query parameters and
                                        // appends merchant_id, app_id and service=122 after them.
                                        val urlBuilder = Uri.parse(authInfo.agreementInfo.notAgreementUrl).buildUpon()
                                        urlBuilder.appendQueryParameter("merchant_id", getStringParam(KEY_MERCHANT_ID))
                                        urlBuilder.appendQueryParameter("app_id", getStringParam(KEY_APP_ID))
                                        urlBuilder.appendQueryParameter("service", "122")
                                        val url = urlBuilder.toString()
                                        // Passes executeTranslateAnimation as a function
                                        // reference, together with two lambdas that log the
                                        // popup's impression and click events.
                                        showNotMeConfirmDialog(url, this@AuthorizationFragment::executeTranslateAnimation, { logEvent("finance_account_paytobusiness_auth_notme_pop_imp1") }, { logEvent("finance_account_paytobusiness_auth_notme_pop_click1") })
                                    }

                                }
                            }
                        }
                        val parent = activity
                        // The backdrop color is set only when the host is
                        // TTCJPayRealNameAuthActivity; other hosts keep their background.
                        if (parent is TTCJPayRealNameAuthActivity) {
                            val color = resources.getColor(R.color.cj_pay_color_mix_20_fixed)
                            parent.rootLayout.setBackgroundColor(color)
                        }
                        // Made visible before the enter slide; the CloseEvent check in onEvent
                        // relies on isShown reflecting this.
                        contentLayout.visibility = View.VISIBLE
                        executeTranslateAnimation(true)
                    }
                } else if (authInfo.agreementFlag == 0) {
                    CashierManager.instance.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.WITHOUT_REAL_NAME)
                    logEvent("finance_account_paytobusiness_without_real_name")
                    ActivityUtils.finishActivity(activity)
                } else {
                    CashierManager.instance.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.QUERY_AUTH_INFO_ERROR)
                    ActivityUtils.finishActivity(activity)
                }
            }

            // A failed query always ends the flow: the loading view stops, QUERY_AUTH_INFO_ERROR
            // is reported and the activity finishes.
            override fun onFailure(response: JSONObject?) {
                loadingView.stopLoading()
                CashierManager.instance.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.QUERY_AUTH_INFO_ERROR)
                ActivityUtils.finishActivity(activity)
            }
        })
    }

    /**
     * Reads the nested "response" object. Missing strings become "" and missing ints become 0
     * through optString and optInt. When "response" is absent, the result keeps
     * AgreementInfoResult's own defaults. Lists are appended to the result's lists, not replaced.
     */
    private fun parseResponse(response: JSONObject?): AgreementInfoResult {
        val result = AgreementInfoResult()
        response?.optJSONObject("response")?.let {
            result.code = it.optString("code")
            result.msg = it.optString("msg")
            result.agreementStatus = it.optInt("is_authorize")
            result.agreementFlag = it.optInt("is_auth")
            val agreementInfo = result.agreementInfo
            it.optJSONObject("authorization_agreement_info")?.let { infoJson ->
                agreementInfo.businessBriefInfo.parse(infoJson.optJSONObject("business_brief_info"))
                agreementInfo.proposeDesc = infoJson.optString("propose_desc")
                agreementInfo.notAgreementUrl = infoJson.optString("not_agreement_url")
                // authorize_item defaults to 1 when the server leaves it out
                agreementInfo.displayType = if (infoJson.has("authorize_item")) infoJson.optInt("authorize_item") else 1
                infoJson.optJSONArray("propose_contents")?.let { arr ->
                    for (index in 0 until arr.length()) {
                        agreementInfo.proposeContents.add(arr.optString(index))
                    }
                }
                infoJson.optJSONArray("agreement_contents")?.let { arr ->
                    for (index in 0 until arr.length()) {
                        val content = AgreementContent()
                        content.parse(arr.optJSONObject(index))
                        agreementInfo.agreementContents.add(content)
                    }
                }
                // Every array slot adds a DisplayAgreement, even one that is not an object, so the
                // list length always matches the server array. A non-object slot stays empty.
                infoJson.optJSONArray("second_agreement_contents")?.let { arr ->
                    for (index in 0 until arr.length()) {
                        val displayAgreement = DisplayAgreement()
                        arr.optJSONObject(index)?.let { item ->
                            displayAgreement.oneDisplayDesc = item.optString("one_display_desc")
                            item.optJSONArray("second_display_contents")?.let { contents ->
                                for (contentIndex in 0 until contents.length()) {
                                    val content = AgreementContent()
                                    content.parse(contents.optJSONObject(contentIndex))
                                    displayAgreement.secondDisplayContents.add(content)
                                }
                            }
                        }
                        agreementInfo.secondAgreementContents.add(displayAgreement)
                    }
                }
            }
        }
        return result
    }

    /**
     * statusCode is set only from base_authorization_info.authorize_state. Without that object it
     * keeps ErrorStatusInfo's default, which requestAuthorization then compares against 1.
     */
    private fun parseAuthorizeResponse(response: JSONObject?): ErrorStatusInfo {
        val errorInfo = ErrorStatusInfo()
        response?.optJSONObject("response")?.let {
            errorInfo.code = it.optString("code")
            errorInfo.msg = it.optString("msg")
            it.optJSONObject("base_authorization_info")?.let { baseInfo ->
                errorInfo.statusCode = baseInfo.optInt("authorize_state")
            }
        }
        return errorInfo
    }

    fun executeTranslateAnimation(showEnter: Boolean, shouldFinish: Boolean = true) {
        // Before the first layout the measured height is 0. A single UNSPECIFIED measure gives the
        // natural height, which becomes the slide distance and is also stored on the wrapper.
        if (contentLayout.measuredHeight == 0) {
            val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            contentLayout.measure(measureSpec, measureSpec)
            realNameAuthWrapper.agreementHeight = contentLayout.measuredHeight
        }

        DisplayUtils.animateTranslate(contentLayout, showEnter, contentLayout.measuredHeight, object : DisplayUtils.AnimationCallback {
            override fun onAnimationEnd() {
                // The activity finishes only on an exit slide with shouldFinish true. For example,
                // close passes (false) and the activity finishes, reject passes (false, false) and
                // it stays, and any enter never finishes.
                if (showEnter || !shouldFinish) return
                ActivityUtils.finishActivity(activity)
            }
        })
    }


    /**
     * Builds the shared finance parameters and then merges the event-track JSON. Keys in that JSON
     * replace base keys of the same name because put overwrites.
     */
    private fun logEvent(eventName: String) {
        val params = PayCommonUtils.buildFinanceParams(getStringParam(KEY_APP_ID), "通用版本一", "0", null)
        params.putJsonParams(getStringParam(KEY_EVENT_TRACK))
                CashierManager.reportEvent(eventName, params)
    }

    // Copies every key of the JSON string into the map; invalid JSON is ignored
    private fun MutableMap<String, String?>.putJsonParams(json: String) {
        // Values go through optString, so numbers and nested objects arrive as their string form.
        // Only the JSONObject constructor can throw here, so a bad string adds no keys at all.
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    put(key, jsonObject.optString(key))
                }
            } catch (e: Exception) {
                return
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean, switchTab: Boolean) {

    }


    private fun requestAuthorization() {
        // The display type saved from the query is sent along. Both callbacks end the wrapper's
        // loading state before anything else.
        presenter.requestAuthorization(authorizeItem = authorizeItem, callback = object : NetworkCallback {
            override fun onSuccess(response: JSONObject?) {
                realNameAuthWrapper.showLoading(false)
                val errorInfo = parseAuthorizeResponse(response)
                val statusCode = errorInfo.statusCode
                // Success needs both the UM0000 code and authorize_state 1. A UM0000 code with any
                // other state still takes the error-dialog path.
                if (errorInfo.code == "UM0000" && statusCode == 1) {
                    logAuthResult(FLAG_ON, "tp.customer.api_create_authorization", "", "")
                    CashierManager.instance.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTH_SUCCESS)
                    // Exit slide with the default shouldFinish, so the activity finishes once the
                    // animation ends, after AUTH_SUCCESS has been reported.
                    executeTranslateAnimation(false)
                } else {
                    logAuthResult(FLAG_OFF, "tp.customer.api_create_authorization", errorInfo.code, errorInfo.msg)
                    var msg = errorInfo.msg
                    // An empty server message falls back to the generic server-error string, so
                    // the dialog never shows a blank body.
                    if (errorInfo.msg.isEmpty()) {
                        msg = activity.getString(R.string.tt_cj_pay_server_error_toast)
                    }
                    val singleButtonText = getString(R.string.tt_cj_pay_error_dialog_acknowledge)
                    showErrorDialog("", msg, "", "", singleButtonText, null, null, View.OnClickListener {
                        dialog?.dismiss()
                    })
                }
            }

            override fun onFailure(response: JSONObject?) {
                // A network failure logs a fixed reason with an empty fail_code and shows the
                // generic error as the dialog title with no body.
                logAuthResult(FLAG_OFF, "tp.customer.api_create_authorization", "", "Network error, please try again")
                realNameAuthWrapper.showLoading(false)
                val title = getString(R.string.tt_cj_pay_server_error_toast)
                val singleButtonText = getString(R.string.tt_cj_pay_error_dialog_acknowledge)
                showErrorDialog(title, "", "", "", singleButtonText, null, null, View.OnClickListener {
                    dialog?.dismiss()
                })
            }
        })
    }

    /**
     * The four result fields are set after the event-track merge, so they override any same-named
     * keys that JSON supplied.
     */
    private fun logAuthResult(result: String, apiUrl: String, resultCode: String, resultReason: String) {
        val params = PayCommonUtils.buildFinanceParams(getStringParam(KEY_APP_ID), "通用版本一", "0", null)
        params.putJsonParams(getStringParam(KEY_EVENT_TRACK))
        params["result"] = result
        params["url"] = apiUrl
        params["fail_code"] = resultCode
        params["fail_reason"] = resultReason
                CashierManager.reportEvent("finance_account_paytobusiness_auth_result1", params)
    }

    private fun showErrorDialog(title: String, errorMsg: String, leftBtnStr: String, rightBtnStr: String, singleBtnStr: String,
                                leftClickListener: View.OnClickListener?, rightClickListener: View.OnClickListener?, singleClickListener: View.OnClickListener) {
        // The dialog is kept in the field so the single button's listener can dismiss it later.
        // Only that one listener is passed on; the left and right slots receive null.
        dialog = PayCommonUtils.createCommonDialog(activity, title, errorMsg, leftBtnStr, rightBtnStr, singleBtnStr,
                null,
                null,
                singleClickListener, 0, 0,
                resources.getColor(R.color.cj_pay_color_black),
                false,
                resources.getColor(R.color.cj_pay_color_black),
                false, resources.getColor(R.color.cj_pay_color_black), false,
                R.style.cj_pay_base_dialog_style
        )
        dialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter and realNameAuthWrapper are lateinit, so both must have been initialized by
        // initData and initView before this runs.
        presenter.release()
        realNameAuthWrapper.release()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Ends event delivery when the view goes, so a late CloseEvent or CouponListEvent no
        // longer reaches the views after onDestroyView.
        EventBus2.unregister(this)
    }

}
