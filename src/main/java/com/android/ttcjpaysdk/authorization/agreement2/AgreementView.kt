/*
 * Builds and drives an authorization panel from an inflated layout. The init block looks up the
 * child views and sends clicks on the close icon, the next-step button and the reject text to one
 * onClick, which calls whichever listener the caller has set. bindAgreements writes the
 * user-agreement sentence, adding each agreement name in 《》 brackets as a themed clickable span.
 * Plain agreements open an H5Activity page, while multi-level ones fill and slide in a second
 * panel held by an AgreementViewHolder. A separate "not me" confirm dialog reports its outcome
 * through a callback, and release dismisses it.
 */
package com.android.ttcjpaysdk.authorization.agreement2

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.android.ttcjpaysdk.R
import com.android.ttcjpaysdk.authorization.agreement.AgreementContent
import com.android.ttcjpaysdk.authorization.agreement.DisplayAgreement
import com.android.ttcjpaysdk.base.ViewVisibilityHelper
import com.android.ttcjpaysdk.click.ViewClickUtils
import com.android.ttcjpaysdk.theme.ThemeManager
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton
import com.android.ttcjpaysdk.util.DisplayUtils
import com.android.ttcjpaysdk.util.PayCommonUtils
import com.android.ttcjpaysdk.view.CJPayDialog
import com.android.ttcjpaysdk.view.TTCJPayRoundCornerImageView
import com.android.ttcjpaysdk.web.H5Activity

/**
 * Implements View.OnClickListener itself so the init block can register this one instance on all
 * three clickable views.
 */
class AgreementView(view: View?) : ViewVisibilityHelper(view), View.OnClickListener {

    private lateinit var closeImageView: ImageView
    lateinit var logoImage: TTCJPayRoundCornerImageView
    lateinit var titleView: TextView
    lateinit var authTitleView: TextView
    lateinit var authInfoLayout: LinearLayout
    private lateinit var userAgreementTextView: TextView
    lateinit var nextStepButton: TTCJPayCustomButton
    private lateinit var progressLoading: ProgressBar
    lateinit var rejectTextView: TextView
    private lateinit var agreementViewStub: ViewStub
    private lateinit var agreementLLRoot: LinearLayout
    /**
     * Stays null until bindAgreements gets a non-empty multiList with a non-null root; until then
     * the multi-agreement spans do nothing when tapped.
     */
    var agreementViewHolder: AgreementViewHolder? = null

    /**
     * The "not me" dialog currently shown; each showNotMeConfirmDialog call replaces it, and
     * release clears it.
     */
    var dialog: CJPayDialog? = null
    var closeListener: CloseListener? = null
    var nextStepListener: NextStepListener? = null
    var rejectListener: RejectListener? = null
    /**
     * Panel height used both as the holder view's layout height and as the slide distance; it
     * stays 0 unless a caller sets it, and it is read when a link is tapped, not at bind time.
     */
    var agreementHeight: Int = 0

    init {

        // With a null root none of the lateinit views are assigned, so any later method that
        // touches them throws UninitializedPropertyAccessException.
        view?.let { root ->

            closeImageView = root.findViewById(R.id.iv_close)
            logoImage = root.findViewById(R.id.iv_icon)
            titleView = root.findViewById(R.id.tv_title)
            authTitleView = root.findViewById(R.id.tv_auth_title)
            authInfoLayout = root.findViewById(R.id.auth_info)
            userAgreementTextView = root.findViewById(R.id.tv_user_agreement)
            nextStepButton = root.findViewById(R.id.btn_next_step)
            progressLoading = root.findViewById(R.id.iv_loading)
            rejectTextView = root.findViewById(R.id.tv_reject)
            agreementViewStub = root.findViewById(R.id.view_stub_multi_agreement)
            closeImageView.setOnClickListener(this)
            nextStepButton.setOnClickListener(this)
            rejectTextView.setOnClickListener(this)
        }
    }

    fun bindAgreements(
        contentList: List<AgreementContent>,
        multiList: List<DisplayAgreement>
    ) {
        // start is the builder offset where the next bracketed name begins; it starts right after
        // the fixed lead-in text.
        val agreementDesc = context.resources.getString(R.string.tt_cj_pay_user_sign_agreement)
        var start = agreementDesc.length
        val spannableString = SpannableStringBuilder(agreementDesc)

        for (agreementContent in contentList) {
            val name = agreementContent.name
            val url = agreementContent.url

            // Example: name "Terms" adds 7 UTF-16 units, the span covers start..start+7 including
            // both brackets, and start then moves on by 7 so the next span lines up.
            spannableString.append("《$name》")

            spannableString.setSpan(
                object : AgreementLinkSpan() {
                    // name and url are captured per iteration, so each span opens its own page.
                    override fun onClick(widget: View) {
                        val intent =
                            H5Activity.createIntent(context, url, name, true, "0")
                        context.startActivity(intent)
                        // as? yields null when context is not an Activity.
                        PayCommonUtils.applyActivityTransition(context as? Activity)
                    }
                },
                start,
                start + name.length + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            start += name.length + 2
        }

        // Making the ViewStub visible inflates it; root_layout_agreement is then looked up in the
        // inflated layout to build the holder.
        if (multiList.isNotEmpty()) {
            view?.let { root ->
                agreementViewStub.visibility = View.VISIBLE
                agreementLLRoot = root.findViewById(R.id.root_layout_agreement)
                agreementViewHolder =
                    AgreementViewHolder(
                        agreementLLRoot
                    )
            }
        }
        // Multi-level agreements follow the plain ones in the same sentence, so start carries on
        // from the last plain span.
        multiList.forEach { agreement ->
            val agreementName = agreement.oneDisplayDesc
            spannableString.append("《$agreementName》")

            spannableString.setSpan(
                object : AgreementLinkSpan() {
                    override fun onClick(widget: View) {
                        // The holder is read when the span is tapped, so a span tapped while it is
                        // null is ignored.
                        agreementViewHolder?.let { holder ->
                            val agreementHeight = agreementHeight
                            // The close view's collapse action is rebuilt on every open, so it
                            // always uses the height of that opening.
                            ViewClickUtils.setDebouncedClickListener(holder.closeView,
                                CollapseAction(
                                    holder,
                                    agreementHeight
                                )
                            )
                            // The panel is shown and sized before the slide-in animation starts.
                            holder.view.visibility = View.VISIBLE
                            holder.view.layoutParams.height = agreementHeight
                            holder.middleTitle.text = agreement.oneDisplayDesc
                            // 渲染协议
                            val secondAgreements =
                                agreement.secondDisplayContents
                            // Clearing first keeps rows from piling up when the same or another
                            // agreement is opened again.
                            holder.agreementContainer.removeAllViews()
                            // One inflated row per second-level item, each with its own debounced
                            // click action bound to that item.
                            secondAgreements.forEach {
                                val agreementLayout = View.inflate(
                                    holder.context,
                                    R.layout.tt_cj_pay_checkout_agreement_layout, null
                                )
                                val agreementTextView: TextView =
                                    agreementLayout.findViewById(R.id.tt_cj_pay_agreement_name)
                                agreementTextView.text = it.name
                                ViewClickUtils.setDebouncedClickListener(agreementLayout,
                                    AgreementClickAction(
                                        holder,
                                        it
                                    )
                                )
                                holder.agreementContainer.addView(agreementLayout)
                            }
                            // 打开合规协议面板
                            DisplayUtils.animateTranslate(holder.view, true, agreementHeight, null)
                        }
                    }
                },
                start,
                start + agreementName.length + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            start += agreementName.length + 2
        }

        userAgreementTextView.apply {
            // LinkMovementMethod is needed for the ClickableSpans to get taps; the transparent
            // highlight hides the pressed-link background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = this@AgreementView.context.resources.getColor(R.color.cj_pay_color_transparent)
            text = spannableString
        }
    }

    /**
     * While loading, the button text is cleared so only the spinner shows; passing false restores
     * the allow label and replaces any earlier text.
     */
    fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            progressLoading.visibility = View.VISIBLE
            nextStepButton.text = ""
        } else {
            progressLoading.visibility = View.GONE
            nextStepButton.text = context.resources.getString(R.string.tt_cj_pay_user_allow)
        }
    }

    override fun onClick(v: View?) {
        // Clicks that fail the validity check are dropped before any listener runs.
        if (!DisplayUtils.isClickValid()) {
            return
        }
        when (v?.id) {
            R.id.iv_close -> {
                closeListener?.onClose()
            }
            R.id.btn_next_step -> {
                // The spinner is shown before the listener runs; nothing here hides it again, so
                // the caller must call showLoading(false).
                showLoading(true)
                nextStepListener?.onNextStep()
            }
            R.id.tv_reject -> {
                rejectListener?.onReject()
            }
        }
    }

    /**
     * Asks "not me?": the link opens the not-agreement page and closes the panel (callBack(false,
     * true)); dismissing keeps the panel (callBack(true, false)).
     */
    fun showNotMeConfirmDialog(url: String, callBack: (isAgree: Boolean, isCompliance: Boolean) -> Unit, onShow: () -> Unit, onLinkClick: () -> Unit) {
        // Without an Activity context it returns early; no dialog is created and onShow is not
        // called.
        val activity = context as? Activity ?: return
        val res = context.resources
        // The link listener's lambda runs onLinkClick before reporting callBack(false, true).
        dialog = PayCommonUtils.createCommonDialog(activity, "", res.getString(R.string.tt_cj_pay_not_me_confirm),
            res.getString(R.string.tt_cj_pay_not_me_cancel), res.getString(R.string.tt_cj_pay_not_me_go), "",
            DismissClickListener(this, callBack),
            AgreementLinkClickListener(this, { onLinkClick(); callBack(false, true) }, url),
            null, 0, 0,
            res.getColor(R.color.cj_pay_color_black), false,
            res.getColor(R.color.cj_pay_color_black), false,
            res.getColor(R.color.cj_pay_color_black), false,
            R.style.cj_pay_base_dialog_style)
        // onShow runs only after show() has been called on the dialog that was just created.
        dialog?.show()
        onShow()
    }

    fun release() {
        // Because dialog is set to null afterwards, a second call does nothing.
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Every agreement link drops the underline and takes the current theme colour; subclasses
     * supply onClick.
     */
    abstract class AgreementLinkSpan : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = ThemeManager.getInstance().getThemeColor()
        }
    }

    // for dialog
    class AgreementLinkClickListener(
        private val agreementView: AgreementView,
        private val switchToFullScreen: () -> Unit,
        private val agreementTargetUrl: String
    ) : View.OnClickListener {
        /**
         * Runs the switch callback first, then opens the target page with an empty title, then
         * dismisses the owning view's dialog.
         */
        override fun onClick(v: View?) {
            switchToFullScreen()
            val intent = H5Activity.createIntent(
                agreementView.context,
                agreementTargetUrl,
                "",
                true,
                "0"
            )
            agreementView.context.startActivity(intent)
            PayCommonUtils.applyActivityTransition(agreementView.context as? Activity)
            agreementView.dialog?.dismiss()
        }
    }

    class DismissClickListener(
        private val agreementView: AgreementView,
        private val callBack: (isAgree: Boolean, isCompliance: Boolean) -> Unit
    ) : View.OnClickListener {
        /**
         * Dismisses first, then reports (true, false), which keeps the panel.
         */
        override fun onClick(v: View?) {
            agreementView.dialog?.dismiss()
            callBack(true, false)
        }
    }

    /**
     * Shared stateless listener that ignores every click.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * Called from onClick for the close icon; if the listener property is unset, the click has no
     * effect.
     */
    interface CloseListener {
        fun onClose()
    }

    /**
     * Called after the loading state has been switched on.
     */
    interface NextStepListener {
        fun onNextStep()
    }

    /**
     * Called from onClick for the reject text when that listener has been set.
     */
    interface RejectListener {
        fun onReject()
    }
}
