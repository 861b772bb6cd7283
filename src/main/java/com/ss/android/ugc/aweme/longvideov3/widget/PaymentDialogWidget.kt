/*
 * Shows a payment confirmation dialog, inflated from a ViewStub, and talks to other widgets
 * through dataCenter keys. bindView inflates the layout, caches its child views, wires their
 * clicks and fills the texts. onCreate observes three keys, which reach onWidgetEvent through
 * onChanged: new play info refreshes the texts, payment success resets the buttons and hides the
 * dialog, and cancel only resets the buttons. Callers start the dialog through getShowAnimator;
 * the show animator's start listener and the hide animator's end listener keep isShowing and the
 * container's visibility in step.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.arch.widgets.GenericWidget
import com.ss.android.ugc.aweme.arch.widgets.base.WidgetEvent
import com.ss.android.ugc.aweme.base.component.ActivityResultListener
import com.ss.android.ugc.aweme.longvideov3.LongVideoInfo
import com.ss.android.ugc.aweme.longvideov3.utils.PaymentLoginHelper

/**
 * playInfo is replaced whenever a play info event arrives, and mEventType is passed to the login
 * helper on a pay tap.
 */
class PaymentDialogWidget(private var playInfo: LongVideoInfo?, private val mEventType: String) : GenericWidget(), View.OnClickListener {

    //region public

    var isShowing = false

    //endregion

    //region private

    private var dialogContent: ViewGroup? = null

    /**
     * These stay null until bindView runs, so every use goes through a safe call and does nothing
     * before then.
     */
    private var payButton: ViewGroup? = null
    private var titleView: DmtTextView? = null
    private var descView: DmtTextView? = null
    private var buyTextView: DmtTextView? = null
    private var closeButton: AppCompatImageView? = null
    private var loadingView: LinearLayout? = null

    /**
     * Kept as a Lazy object rather than a delegate so getShowAnimator can return its value. It is
     * built on first access and captures dialogContent and containerView as they are then, so
     * first access must come after bindView.
     */
    private val showAnimator = lazy {
        val dialogAnim = AnimatorInflater.loadAnimator(context, R.animator.anim_pay_dialog_show).apply {
            setTarget(dialogContent)
        }
        val maskAnim = AnimatorInflater.loadAnimator(context, R.animator.anim_pay_dialog_mask_show).apply {
            setTarget(containerView)
        }
        return@lazy AnimatorSet().apply {
            playTogether(dialogAnim, maskAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)

                    // The listener runs at animation start, not at the end, so the dataCenter
                    // flags and isShowing change as soon as the show begins.
                    dataCenter.put("action_pay_dialog_play_control", false)
                    dataCenter.put("action_pay_dialog_show", true)
                    isShowing = true
                    containerView.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * Built on first use, like showAnimator, so it also needs bindView to have run. Its end
     * listener only hides the container and clears isShowing, so each caller puts
     * action_pay_dialog_show false itself before starting it.
     */
    private val hideAnimator by lazy {
        val dialogAnim = AnimatorInflater.loadAnimator(context, R.animator.anim_pay_dialog_hide).apply {
            setTarget(dialogContent)
        }
        val maskAnim = AnimatorInflater.loadAnimator(context, R.animator.anim_pay_dialog_mask_hide).apply {
            setTarget(containerView)
        }
        AnimatorSet().apply {
            playTogether(dialogAnim, maskAnim)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    containerView.visibility = View.GONE
                    isShowing = false
                }
            })
        }
    }

    //endregion

    override fun bindView(view: View?) {
        super.bindView(view)
        // Throws a ClassCastException if the bound view is not a ViewStub. A ViewStub can be
        // inflated only once, so bindView must run only once.
        containerView = (view as ViewStub).inflate() as ViewGroup
        contentView = containerView

        loadingView = containerView?.findViewById(R.id.layout_loading)
        dialogContent = containerView?.findViewById(R.id.layout_dialog_content)
        payButton = containerView?.findViewById(R.id.layout_buy)
        titleView = containerView?.findViewById(R.id.tv_text_1)
        descView = containerView?.findViewById(R.id.tv_text_2)
        buyTextView = containerView?.findViewById(R.id.tv_buy_text)
        closeButton = containerView?.findViewById(R.id.img_close)

        closeButton?.setOnClickListener(this)
        payButton?.setOnClickListener(this)
        // A click listener makes the container clickable, so taps on the mask are consumed there.
        // onClick acts on them only if the container's id matches the close or pay button id.
        containerView?.setOnClickListener(this)

        updateTexts()
    }

    override fun onWidgetEvent(event: WidgetEvent?) {
        super.onWidgetEvent(event)
        // A null event, or one without a key, returns early.
        when (event?.key ?: return) {
            "action_long_video_play_info" -> {
                // If the event carries no data, playInfo becomes null and updateTexts leaves all
                // three texts empty.
                playInfo = event?.getData<LongVideoInfo>()
                updateTexts()
            }
            "action_pay_success" -> {
                resetButtons()
                dataCenter.put("action_pay_dialog_show", false)
                hideAnimator.start()
            }
            "action_pay_dialog_cancel" -> {
                resetButtons()
            }
        }
    }

    private fun updateTexts() {
        // Cleared first so that texts from the previous play info are not left behind when the new
        // info has no text.
        titleView?.text = ""
        descView?.text = ""
        buyTextView?.text = ""

        val vipPlayInfo = playInfo?.aweme?.vipPlayInfo
        // Film text takes precedence: when both film and episode text exist, the return skips the
        // episode branch. When neither exists, the texts stay empty.
        vipPlayInfo?.text?.filmText?.let {
            titleView?.text = it.confirmPaymentPopupTitle
            descView?.text = it.confirmPaymentPopupDesc
            buyTextView?.text = it.confirmPaymentPopupBuyText
            return
        }
        vipPlayInfo?.text?.episodeText?.let {
            titleView?.text = it.confirmPaymentPopupTitle
            descView?.text = it.confirmPaymentPopupDesc
            buyTextView?.text = it.confirmPaymentPopupBuyText
            return
        }
    }

    /**
     * Undoes showLoadingState by hiding the loading view and enabling the close button and buy
     * text again.
     */
    private fun resetButtons() {
        loadingView?.visibility = View.GONE
        closeButton?.isEnabled = true
        buyTextView?.isEnabled = true
    }

    fun showLoadingState() {
        loadingView?.visibility = View.VISIBLE
        closeButton?.isEnabled = false
        buyTextView?.isEnabled = false
    }

    override fun onChanged(t: WidgetEvent?) {
        onWidgetEvent(t)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            closeButton?.id -> {
                // The show flag is cleared before the hide animation starts, and play control is
                // set back to true only after the close path, unlike the payment success path.
                dataCenter.put("action_pay_dialog_show", false)
                hideAnimator.start()
                dataCenter.put("action_pay_dialog_play_control", true)
            }

            payButton?.id -> {
                // Pay click is put on every tap, whether or not the user is logged in.
                dataCenter.put("action_pay_dialog_pay_click", null)
                if (PaymentLoginHelper.isLogin()) {
                    showLoadingState()
                    dataCenter.put("action_pay_dialog_pay", null)
                } else {
                    dataCenter.put("action_show_login_service", null)
                    // A cancelled login leaves the dialog untouched. A successful login takes the
                    // same path as an already logged-in user: loading state, then a pay request.
                    PaymentLoginHelper.handleLogin(activity, mEventType, "", object : ActivityResultListener{
                        override fun onResultCancelled(result: Bundle?) {
                        }

                        override fun onResultOK() {
                            showLoadingState()
                            dataCenter.put("action_pay_dialog_pay", null)
                        }
                    })
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Each observed key is delivered through onChanged to onWidgetEvent.
        dataCenter.observe("action_long_video_play_info", this)
        dataCenter.observe("action_pay_success", this)
        dataCenter.observe("action_pay_dialog_cancel", this)
    }

    /**
     * The first call builds the animator set, so it must come after bindView.
     */
    fun getShowAnimator(): AnimatorSet {
        return showAnimator.value
    }

    companion object
}
