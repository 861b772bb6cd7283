/*
 * Hosts the real-name authorization screen: the activity sets a transparent status bar, inflates
 * its layout and puts an AuthorizationFragment in the content container. A back press first
 * animates away the agreement panel if it is showing; only otherwise does it report a cancel to
 * CashierManager's callback and start the fragment's exit animation. Each lifecycle callback
 * notifies PrivacyDetectionUtils first, and onStop routes the real stop through
 * RealNameAuthActivityHook.
 */
package com.android.ttcjpaysdk.authorization.activity

import android.os.Bundle
import android.view.ViewGroup
import com.android.ttcjpaysdk.R
import com.android.ttcjpaysdk.authorization.page.AuthorizationFragment
import com.android.ttcjpaysdk.base.BaseActivity
import com.android.ttcjpaysdk.base.CashierManager
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import com.android.ttcjpaysdk.ui.StatusBarUtils
import com.android.ttcjpaysdk.util.DisplayUtils
import com.android.ttcjpaysdk.util.PayCommonUtils
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils

class TTCJPayRealNameAuthActivity : BaseActivity(){

    /**
     * Assigned in onCreate; onBackPressed reads it with no check, so it relies on onCreate having
     * run.
     */
    private lateinit var fragment: AuthorizationFragment

    lateinit var rootLayout: ViewGroup
    override fun finish() {
        super.finish()
        // Runs after super.finish() so that the fade applies to this activity's exit.
        PayCommonUtils.applyFadeTransition(this)
    }

    override fun onBackPressed() {
        val helper = this.fragment.realNameAuthWrapper.agreementViewHolder
        val rootView = helper?.view
        // isShown is true only when the view and all its ancestors are visible. In that case back
        // only translates the panel by 470dp, turned into pixels for this screen, and neither the
        // callback nor the activity is touched.
        if(rootView != null && rootView.isShown == true){
            DisplayUtils.animateTranslate(rootView, false, DisplayUtils.dipToPx(this, 470f), null)
        } else {
            // The instance may be null; then no cancel result is reported, but the exit animation
            // still runs.
            val cm: CashierManager? = CashierManager.instance
            cm?.realNameAuthCallback?.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTH_CANCEL)
            fragment.executeTranslateAnimation(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        PrivacyDetectionUtils.onActivityCreate(this,savedInstanceState)
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this@TTCJPayRealNameAuthActivity)
        setContentView(R.layout.jsb_activity_authentication)
        rootLayout = findViewById(R.id.tt_cj_pay_activity_root_view)
        StatusBarUtils.adjustForStatusBar( this@TTCJPayRealNameAuthActivity, rootLayout)
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // here; adding a new one would stack a second fragment in the container.
        val restored = fragmentManager.findFragmentById(R.id.content_container) as? AuthorizationFragment
        fragment = restored ?: AuthorizationFragment()
        // commitAllowingStateLoss does not throw if the state has already been saved.
        if (restored == null) fragmentManager.beginTransaction()
            .add(R.id.content_container, fragment)
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        PrivacyDetectionUtils.onActivityPause(this)
        super.onPause()
    }

    override fun onResume() {
        PrivacyDetectionUtils.onActivityResume(this)
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        PrivacyDetectionUtils.onActivitySaveInstanceState(this,outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        PrivacyDetectionUtils.onActivityStart(this)
        super.onStart()
    }

    override fun onStop() {
        PrivacyDetectionUtils.onActivityStop(this)
        // the hook finishes the stop through handleStop()
        RealNameAuthActivityHook.onStop(this)
    }

    /**
     * Gives the hook access to super.onStop(), which onStop itself never calls.
     */
    fun handleStop() {
        super.onStop()
    }

    companion object
}
