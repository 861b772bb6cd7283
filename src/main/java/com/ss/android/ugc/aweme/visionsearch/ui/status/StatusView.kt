/*
 * A FrameLayout that overlays one of three state views: loading, empty or error. StatusViewBuilder
 * creates these views from the status view factory supplied by VisionSearchServices, and uses
 * plain TextView fallbacks where the factory returns none. The current state is an index into the
 * views list: 0 is loading, 1 is empty, 2 is error, and -1 means nothing is shown. setStatus hides
 * the previous child, shows the new one and sets the container's own visibility. The order in
 * which setupViews adds the views fixes those indices, and showLoading, showEmpty, the message
 * setters and isLoading/isEmpty all depend on it.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.status

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices
import com.ss.android.ugc.aweme.visionsearch.api.IStatusViewProvider

class StatusView @JvmOverloads constructor(context: Context) : FrameLayout(context) {
    /**
     * Indexed by status, so each view's position in this list must match its status number.
     */
    private val views: MutableList<View?> = ArrayList(5)
    @JvmField
    var initialized = false
    private var status = -1
    private var builder: StatusViewBuilder? = null
    private var lastStatus = -1

    /**
     * Returns null for -1 or any out-of-range index, which lets callers use it without checking
     * first.
     */
    private fun getStatusView(status: Int): View? {
        return if (status >= 0 && status < views.size) {
            views[status]
        } else {
            null
        }
    }

    init {
        initialized = false
        setupViews()
    }

    private fun setupViews() {
        // builder is declared above the init block, so it is still null on the first call and is
        // built here exactly once.
        if (builder == null) {
            builder = StatusViewBuilder.create(context)
        }
        // Clearing the list and calling removeAllViews lets setup run again without leaving
        // duplicate entries or children.
        views.clear()
        views.add(builder!!.loadingView)
        views.add(builder!!.emptyView)
        views.add(builder!!.errorView)

        removeAllViews()
        for (i in views.indices) {
            val view = views[i]
            if (view != null) {
                // Every child starts hidden; only setStatus makes one visible.
                view.visibility = INVISIBLE
                addView(view)
            }
        }
    }

    fun hide() {
        // Does nothing when nothing is shown. Otherwise it hides the current child and the
        // container, then resets to -1 so a later setStatus with the same index shows that child
        // again.
        if (status == -1) {
            return
        }
        getStatusView(status)?.visibility = INVISIBLE
        visibility = INVISIBLE
        status = -1
    }

    fun showLoading() {
        visibility = VISIBLE
        setStatus(0)
    }

    fun showEmpty() {
        visibility = VISIBLE
        setStatus(1)
    }

    val isLoading: Boolean
        get() = status == 0

    val isEmpty: Boolean
        get() = status == 1

    fun setEmptyViewMessage(message: String?) {
        // Reads index 1 without a bounds check. Text is set only when the empty view is a
        // TextView; other factory views are left unchanged.
        when (val view = views[1]) {
            is TextView -> view.text = message
        }
    }

    fun setErrorViewMessage(message: String?) {
        when (val view = views[2]) {
            is TextView -> view.text = message
        }
    }

    fun setStatus(status: Int) {
        // Repeating the current status returns early. Example: going from 0 to 2 hides the loading
        // child, shows the container and shows the error child.
        if (this.status == status) {
            return
        }
        if (this.status >= 0) {
            val view = getStatusView(this.status)
            view?.visibility = INVISIBLE
        }
        if (status >= 0) {
            visibility = VISIBLE
            val view = getStatusView(status)
            view?.visibility = VISIBLE
        } else {
            // A negative status hides the whole container; the previous child has already been
            // hidden above.
            visibility = INVISIBLE
        }
        this.status = status
    }

    class StatusViewBuilder(context: Context?) {
        private val context: Context
        private val viewFactory: IStatusViewProvider.StatusViewFactory
        internal var loadingView: View? = null
        internal var emptyView: View? = null
        internal var errorView: View? = null

        init {
            if (context == null) {
                throw IllegalArgumentException("DmtStatusView.Builder:Context can not be null")
            }
            this.context = context
            viewFactory = VisionSearchServices.requireStatusViewProvider().statusViewFactory
        }

        fun build(): StatusViewBuilder {
            // The loading view is dereferenced with !!; unlike the error and empty views, it has
            // no fallback.
            loadingView = viewFactory.createLoadingView(context)
            loadingView!!.layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            errorView = viewFactory.createErrorView(context)
            if (errorView == null) {
                errorView = TextView(context)
                (errorView as TextView).text = "加载失败"
            }
            errorView!!.layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            emptyView = viewFactory.createEmptyView(context)
            if (emptyView == null) {
                val emptyTextView = TextView(context)
                emptyTextView.text = "没有更多了"
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                emptyTextView.gravity = Gravity.CENTER
                emptyTextView.layoutParams = params
                emptyView = emptyTextView
            }
            emptyView!!.layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            return this
        }

        companion object {
            @JvmStatic
            fun create(context: Context?): StatusViewBuilder {
                return StatusViewBuilder(context).build()
            }
        }
    }
}
