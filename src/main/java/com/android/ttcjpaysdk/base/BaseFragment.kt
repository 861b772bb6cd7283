package com.android.ttcjpaysdk.base

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Page fragment added with the platform fragmentManager: inflates getLayoutId(), then
 * onContentViewCreated, initView, initData and onContentViewReady run in that order. Start
 * parameters are read from the hosting activity's intent.
 */
abstract class BaseFragment : Fragment() {
    companion object {
        const val KEY_MERCHANT_ID = "merchant_id"
        const val KEY_APP_ID = "app_id"
        const val KEY_SCENE = "scene"
        const val KEY_THEME = "theme"
        const val KEY_STYLE = "style"
        const val KEY_EVENT_TRACK = "event_track"
    }

    abstract fun getLayoutId(): Int

    abstract fun onContentViewCreated(contentView: View, savedInstanceState: Bundle?)

    abstract fun initView(contentView: View)

    abstract fun initData()

    abstract fun onContentViewReady(view: View)

    abstract fun onVisibilityChanged(visible: Boolean, switchTab: Boolean)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onContentViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        onContentViewReady(view)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onVisibilityChanged(!hidden, false)
    }

    /**
     * A start parameter of the page; "" when absent.
     */
    fun getStringParam(key: String): String = activity?.intent?.getStringExtra(key) ?: ""
}
