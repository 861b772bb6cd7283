/*
 * Shows the search page's in-between list: either the saved search history or live suggestions for
 * the typed keyword, picked by a state number from an activity-scoped view model. onCreate builds
 * the adapters and the suggestion loader, then observes the keyword and state LiveData.
 * onCreateView attaches the list and wires both adapters back to this fragment, so taps and
 * selections come through the handler methods and go out to the view model. Suggestion results
 * come back through onSearchResult. Each method first asks PatchProxy and returns early when the
 * call is reported as supported.
 */
package com.bytedance.android.live.search.impl.search

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.live.core.ui.BaseFragment
import com.bytedance.android.live.search.impl.search.adapter.LiveSearchHistoryAdapter
import com.bytedance.android.live.search.impl.search.adapter.LiveSearchSugAdapter
import com.bytedance.android.live.search.impl.search.callback.SearchActionHandler
import com.bytedance.android.live.search.impl.search.model.SearchClickEvent
import com.bytedance.android.live.search.impl.search.model.SearchResponse
import com.bytedance.android.live.search.impl.search.model.SearchWord
import com.bytedance.android.live.search.impl.search.model.SugResult
import com.bytedance.android.live.search.impl.search.util.KeyboardHelper
import com.bytedance.android.live.search.impl.search.viewmodel.LiveSearchIntermediateViewModel
import com.bytedance.android.livesdk.config.LiveConfigSettingKeys
import com.bytedance.android.livesdk.config.LiveSettingKeys
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.CopyOnWriteArrayList

class LiveSearchIntermediateFragment : BaseFragment(), SearchActionHandler, SearchResultLoader.SearchResultCallback {

    var historyAdapter: LiveSearchHistoryAdapter? = null
    /**
     * Local copy of the view model's keyword, kept by the observer in onCreate; a null value is
     * stored as "". It is the text sent to requestSug.
     */
    var keyword = ""
    // 0: idle, 1: history list shown, 2: suggestion list shown
    var listState = 0
    private var recyclerView: RecyclerView? = null
    var sugAdapter: LiveSearchSugAdapter? = null

    var sugPresenter: SearchResultLoader? = null
    var viewModel: LiveSearchIntermediateViewModel? = null

    /**
     * Holds the latest history snapshot; state 1 clears and refills it before mapping it into the
     * history adapter.
     */
    val recycler: CopyOnWriteArrayList<SearchWord> by lazy { CopyOnWriteArrayList<SearchWord>() }

    /**
     * Writes the chosen entry's text into the view model's fill-keyword LiveData for its
     * observers; it does not start a search.
     */
    override fun onEntitySelected(entity: SugResult) {
        if (PatchProxy.proxy(arrayOf(entity), this, changeQuickRedirect, false, 14818).isSupported) {
            return
        }

        val viewModel: LiveSearchIntermediateViewModel? = viewModel
        if (viewModel != null) {
            viewModel.getFillKeywordLiveData()?.value = entity.content
        }
    }

    /**
     * enterMethod tells history taps from suggestion taps, and rankInList records the tapped
     * position, before the view model starts the search.
     */
    override fun onItemClicked(entity: SugResult, requestId: String, position: Int) {
        if (PatchProxy.proxy(arrayOf(entity, requestId, position), this, changeQuickRedirect, false, 14819).isSupported) {
            return
        }
        val event = SearchClickEvent()
        event.keyword = entity.content
        event.enterMethod = if (entity.isHistory()) "search_history" else "search_sug"
        event.rankInList = position

        val viewModel: LiveSearchIntermediateViewModel? = viewModel
        if (viewModel != null) {
            viewModel.startSearch(event)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(bundle), this, changeQuickRedirect, false, 14808).isSupported) {
            return
        }
        super.onCreate(bundle)
        // With no activity, the view model, adapters and loader all stay null, and every later ?.
        // call on them does nothing.
        activity?.let { activity ->
            viewModel  =  ViewModelProviders.of(activity).get(LiveSearchIntermediateViewModel::class.java)
            sugAdapter = LiveSearchSugAdapter(activity)
            sugPresenter = SearchResultLoader(activity as LifecycleOwner, this@LiveSearchIntermediateFragment)
            historyAdapter = LiveSearchHistoryAdapter(activity)
        }

        val viewModel: LiveSearchIntermediateViewModel? = viewModel
        if (viewModel != null) {
            viewModel.getKeywordLiveData()?.observe(this@LiveSearchIntermediateFragment, object : Observer<String> {
                override fun onChanged(t: String?) {
                    this@LiveSearchIntermediateFragment.keyword = t ?: ""
                }

            })
        }

        // The state observer is passed an extra true argument, unlike the keyword observer.
        this.viewModel?.getStateLiveData()?.observe(this@LiveSearchIntermediateFragment, object : Observer<Int> {
            private var changeQuickRedirect: ChangeQuickRedirect? = null

            @Suppress("SENSELESS_COMPARISON")
            override fun onChanged(t: Int?) {
                // A change is handled only when neither PatchProxy check is supported, the view is
                // valid and the fragment is user-visible; otherwise it is dropped.
                if (!PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 14805).isSupported
                        && !PatchProxy.proxy(arrayOf(), this@LiveSearchIntermediateFragment, LiveSearchIntermediateFragment.changeQuickRedirect, false, 14816).isSupported
                        && this@LiveSearchIntermediateFragment.isViewValid() && userVisibleHint) {
                    val viewModel: LiveSearchIntermediateViewModel? = this@LiveSearchIntermediateFragment.viewModel
                    // Reads the LiveData's current value instead of the t argument. A null value
                    // returns, and values other than 0, 1 or 2 leave listState as it was.
                    val value: Int? = viewModel?.getStateLiveData()?.value
                    when {
                        value == 1 -> {
                            if (PatchProxy.proxy(arrayOf(), this@LiveSearchIntermediateFragment, LiveSearchIntermediateFragment.changeQuickRedirect, false, 14810).isSupported) {
                                return
                            }
                            listState = 1
                            recycler.clear()
                            // Refilled from the history manager on every switch to state 1, so the
                            // list reflects history saved since the last display.
                            recycler.addAll(SearchHistoryManager.getHistoriesByType())
                            historyAdapter?.updateData(recycler.map {
                                return@map SugResult.Companion.fromSearchWord(it)
                            }.toMutableList())
                            recyclerView?.adapter = historyAdapter
                            TrendingWordsTracker.searchHistoryShow()
                        }
                        value == 2 -> {
                            if (PatchProxy.proxy(arrayOf(), this@LiveSearchIntermediateFragment, LiveSearchIntermediateFragment.changeQuickRedirect, false, 14811).isSupported) {
                                return
                            }
                            // Empties the suggestion adapter before attaching it, so suggestions
                            // for an earlier keyword are not shown while the new request runs.
                            sugAdapter?.updateData(ArrayList(), "", "")
                            sugAdapter?.notifyDataSetChanged()
                            recyclerView?.adapter = sugAdapter
                            // With the setting off, the empty list stays until onSearchResult is
                            // called some other way.
                            if (LiveConfigSettingKeys.LIVE_SEARCH_DRAWER_SEARCH_SUG_ENABLE.value) {
                                sugPresenter?.requestSug(keyword)
                            }
                            // listState becomes 2 only after the request is made; in state 1 it is
                            // set before the list is filled.
                            listState = 2
                        }
                        value == null -> {
                            return
                        }
                        value == 0 -> listState = 0
                    }
                }
            }
        }, true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val result = PatchProxy.proxy(arrayOf(inflater, container, bundle), this, changeQuickRedirect, false, 14814)
        if (result.isSupported) {
            return result.result as View?
        }
        val root: View = inflater.inflate(2131693557, container, false)
        // Any nonzero cover-style setting gives the background view the fixed color; zero keeps
        // the layout's own.
        if (LiveSettingKeys.LIVE_COVER_STYLE_OPT.value != 0) {
            root.findViewById<View>(2131170869).setBackgroundColor(Color.parseColor("#f3000000"))
        }
        // The list set-up below runs only when this PatchProxy check is not supported; the root
        // view is returned either way.
        if (!PatchProxy.proxy(arrayOf(root), this@LiveSearchIntermediateFragment, changeQuickRedirect, false, 14815).isSupported) {
            recyclerView = root.findViewById(2131170214)
            recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerView?.addItemDecoration(SimpleItemDecoration(resources.getDrawable(2130842888)))
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var changeQuickRedirect: ChangeQuickRedirect? = null

                // Every scroll state change, including settling and becoming idle, hides the
                // keyboard.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (PatchProxy.proxy(arrayOf(recyclerView, newState), this, changeQuickRedirect, false, 14804).isSupported) {
                        return
                    }
                    KeyboardHelper.instance.hideKeyboard(recyclerView)
                }
            })
            // The adapters were created in onCreate, so the callbacks are wired here; if onCreate
            // made no adapters, nothing is wired.
            sugAdapter?.callback = this@LiveSearchIntermediateFragment
            historyAdapter?.setActionHandler(this@LiveSearchIntermediateFragment)
        }
        return root
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14821).isSupported) {
            return
        }
        super.onDestroyView()
    }

    /**
     * Called by SearchResultLoader after requestSug. The adapter receives the response's rid and
     * keyword along with the items.
     */
    override fun onSearchResult(sugList: SearchResponse) {
        if (PatchProxy.proxy(arrayOf(sugList), this, changeQuickRedirect, false, 14812).isSupported) {
            return
        }
        sugAdapter?.updateData(sugList.items ?: ArrayList(), sugList.rid, sugList.keyword)
        sugAdapter?.notifyDataSetChanged()
        // A null item list counts as zero, so trendingShow(keyword, rid, 0) is reported and the
        // adapter gets an empty list.
        TrendingWordsTracker.trendingShow(sugList.keyword, sugList.rid, sugList.items?.size ?: 0)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
