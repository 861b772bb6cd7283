/*
 * show() places this fragment over the activity's content, stores the entrance statically, and
 * passes the session id and start parameters as arguments. onViewCreated reads them, configures a
 * hideable bottom sheet with the page's peek and expand heights, and attaches a
 * SearchResultPageFragment, reusing a restored one. The blank area, the close button and the sheet
 * callback lead to close(), which reports the exit with its elapsed time and posts a
 * DelayedStateRunnable. closePanel hides the entrance's overlay and removes the fragment.
 */
package com.ss.android.ugc.aweme.relatedsearch.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.feed.ui.visionsearch.StartParam
import com.ss.android.ugc.aweme.visionsearch.VisionSearchServices
import com.ss.android.ugc.aweme.visionsearch.api.VisionSearchPanel
import com.ss.android.ugc.aweme.visionsearch.model.data.AwemeData
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchDataSource
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchObject
import com.ss.android.ugc.aweme.visionsearch.tracking.VisionSearchTracker
import com.ss.android.ugc.aweme.visionsearch.ui.bottom.content.SearchResultPageFragment
import com.ss.android.ugc.aweme.visionsearch.ui.view.behavior.CommentBottomSheetBehavior
import com.ss.android.ugc.aweme.visionsearch.ui.view.behavior.RelatedBottomSheetBehavior
import com.ss.android.ugc.aweme.visionsearch.util.ScreenLayoutUtils
import om.ss.android.ugc.aweme.relatedsearch.ui.fragment.RelatedSearchLayout

/**
 * 相关搜索面板：视频上的底部抽屉，里面是这条视频的搜索结果页；关闭按钮、点空白处或下滑收起时上报退出并关掉面板，
 * 入口重新出现。
 */
class RelatedSearchFragment : Fragment() {
    lateinit var searchParam: StartParam
    lateinit var sessionId: String
    var resultPageFragment: SearchResultPageFragment? = null
    /**
     * Guards the exit report, so several close paths still report only once.
     */
    var isExitReported = false
    /**
     * Set when the view is created. close reports the current time minus this value: created at
     * 1000 and closed at 4500 gives 3500 ms.
     */
    var showTime = 0L
    private lateinit var behavior: CommentBottomSheetBehavior<View>

    /** The search id of the shown results. */
    val searchId: String
        get() = (resultPageFragment?.adapter?.getData()?.firstOrNull() as? AwemeData)?.searchId ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.related_search_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws unless arguments were set, as show sets them. searchParam,
        // sessionId and behavior stay uninitialized until here, so calling close or
        // changeSheetState earlier throws.
        searchParam = requireArguments().getSerializable(KEY_START_PARAM) as StartParam
        sessionId = requireArguments().getString(KEY_SESSION_ID) ?: ""
        showTime = System.currentTimeMillis()
        val sheet = view.findViewById<View>(R.id.related_search_sheet)
        val sheetBehavior = RelatedBottomSheetBehavior()
        // Hideable lets the sheet reach the hidden state; it opens collapsed at the peek height.
        sheetBehavior.isHideable = true
        sheetBehavior.peekHeight = ScreenLayoutUtils.getPeekHeight(requireActivity())
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        sheetBehavior.addBottomSheetCallback(RelatedSearchBottomSheetCallback(this))
        val params = sheet.layoutParams as CoordinatorLayout.LayoutParams
        params.height = ScreenLayoutUtils.getExpandHeight(requireActivity())
        // The behavior takes effect through the sheet's CoordinatorLayout params, which are
        // written back so the layout sees the new height.
        params.behavior = sheetBehavior
        sheet.layoutParams = params
        behavior = sheetBehavior
        view.findViewById<View>(R.id.related_search_blank).setOnClickListener(CloseBlankClickListener(this))
        view.findViewById<View>(R.id.related_search_close).setOnClickListener(CloseButtonClickListener(this))
        val dataSource = SearchDataSource(null, "", SearchObject("", "", 0, null, null, false), sessionId,
                searchParam.groupId ?: "", pageType = searchParam.groupTime)
        // After a turn the restored result page gets its data source back and no second page is added.
        val restored = childFragmentManager.findFragmentById(R.id.related_search_result_container) as SearchResultPageFragment?
        val page = restored ?: SearchResultPageFragment.newInstance(dataSource)
        page.mPageModel = dataSource
        resultPageFragment = page
        if (restored == null) {
            // commitNow adds the page synchronously, so it is attached before onViewCreated
            // returns.
            childFragmentManager.beginTransaction().add(R.id.related_search_result_container, page).commitNow()
        }
    }

    /** Reports the exit once with its reason, then lets the sheet slide away. */
    fun close(exitType: String) {
        if (!isExitReported) {
            VisionSearchTracker.trackExit(searchParam, sessionId, searchId, exitType, System.currentTimeMillis() - showTime)
            isExitReported = true
        }
        // Posted even when the exit was already reported. Once the view is destroyed there is no
        // view, and nothing is posted.
        view?.post(DelayedStateRunnable(this))
    }

    fun changeSheetState(state: Int) {
        behavior.state = state
    }

    /** While the sheet moves under the finger a tap on the list must not open a video. */
    fun dispatchSheetState(newState: Int) {
        // Only the dragging and settling states change the flag; other states leave it as it is.
        if (newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING) {
            resultPageFragment?.flag = false
        }
    }

    /** Takes the panel and the entrance's overlay off the page. */
    fun closePanel() {
        // Both steps are skipped without error once the fragment is detached, because activity and
        // fragmentManager are then null.
        activity?.findViewById<RelatedSearchLayout>(R.id.bob)?.hide()
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    companion object {
        const val TAG = "RelatedSearchFragment"
        private const val KEY_SESSION_ID = "vs_session_id"
        private const val KEY_START_PARAM = "key_vs_start_param"

        /** The entrance that opened the panel; it shows again when the panel closes. */
        @JvmStatic
        lateinit var enterVisionSearch: VisionSearchPanel

        @JvmStatic
        fun show(sessionId: String, startParam: StartParam, context: Context, enterInterface: VisionSearchPanel) {
            // A context that is not a FragmentActivity shows nothing and leaves enterVisionSearch
            // unchanged.
            val activity = context as? FragmentActivity ?: return
            // The field is static, so each show replaces the entrance of any earlier panel.
            enterVisionSearch = enterInterface
            val fragment = RelatedSearchFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_SESSION_ID, sessionId)
                putSerializable(KEY_START_PARAM, startParam)
            }
            // The add runs asynchronously over android.R.id.content under TAG. State loss is
            // allowed, so a commit made after the state is saved does not throw.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, TAG).commitAllowingStateLoss()
        }
    }
}
