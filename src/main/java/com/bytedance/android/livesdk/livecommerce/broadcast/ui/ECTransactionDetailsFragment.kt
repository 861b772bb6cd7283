/*
 * Shows a room's transaction details as a bottom sheet dialog. The room and anchor ids are carried
 * in the fragment arguments. The onPage* hooks switch between the list, the footer container, the
 * empty view and the loading view. onActivityCreated sets up the click listeners, registers the
 * item binders on a shared adapter and hands that adapter to the view model. It then observes the
 * view model's data and starts the first load. The view model fills the list, and list-changed
 * signals redraw it.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.bytedance.android.livesdk.livecommerce.R
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment
import com.bytedance.android.livesdk.livecommerce.broadcast.PopConfig.PopInfo
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.FooterViewBinder
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.TransactionDetailsFooterViewBinder
import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.TransactionDetailsViewBinder
import com.bytedance.android.livesdk.livecommerce.events.ClickButtonEvent
import com.bytedance.android.livesdk.livecommerce.model.FooterItem
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo
import com.bytedance.android.livesdk.livecommerce.multitype.ClassResolver
import com.bytedance.android.livesdk.livecommerce.multitype.ECMultiTypeAdapter
import com.bytedance.android.livesdk.livecommerce.multitype.ItemViewBinder
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.view.ECLoadingStateView
import com.bytedance.android.livesdk.livecommerce.view.EmptyStateView
import com.bytedance.android.livesdk.livecommerce.view.guide.ECFunctionGuideView

class ECTransactionDetailsFragment : ECBaseDialogFragment<ECTransactionDetailsViewModel>() {
    companion object {
        /** Shows the room's transaction details sheet (arguments "room_id", "anchor_id"). */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, roomId: String?, anchorId: String?): ECTransactionDetailsFragment {
            // The keys written here are the ones handleArguments reads back. The dialog is added
            // under the tag "ec_transaction_details".
            val fragment = ECTransactionDetailsFragment()
            val bundle = Bundle()
            bundle.putString("room_id", roomId)
            bundle.putString("anchor_id", anchorId)
            fragment.arguments = bundle
            fragment.show(fragmentManager, "ec_transaction_details")
            return fragment
        }
    }

    @JvmField
    var roomId: String? = null
    @JvmField
    var anchorId: String? = null

    private var backButton: ImageView? = null
    @JvmField
    var helpButton: ImageView? = null
    @JvmField
    var contentContainer: ViewGroup? = null
    @JvmField
    var bottomContainer: ViewGroup? = null
    @JvmField
    var loadingStateView: ECLoadingStateView? = null
    @JvmField
    var emptyStateView: EmptyStateView? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var guideView: ECFunctionGuideView? = null

    /**
     * The adapter is created on first access. The recycler setup and the list-changed observer
     * share this one instance.
     */
    private val adapterLazy = lazy { ECMultiTypeAdapter() }
    val adapter : ECMultiTypeAdapter
        get() = adapterLazy.value

    /**
     * With a null bundle both ids stay null. The help click then reports them as empty strings.
     */
    override fun handleArguments(bundle: Bundle?) {
        super.handleArguments(bundle)
        this.roomId = bundle?.getString("room_id")
        this.anchorId = bundle?.getString("anchor_id")
    }

    override fun getLayoutId(): Int {
        return R.layout.ec_live_anchor_transaction_details
    }

    override fun getExitAnimation(): Int {
        return 3
    }

    override fun onPrepare() {
        super.onPrepare()
        backButton = findView(R.id.back)
        helpButton = findView(R.id.help)

        contentContainer = findView(R.id.content_container);

        bottomContainer = findView(R.id.bottom_container)
        loadingStateView = findView(R.id.loading_state)
        emptyStateView = findView(R.id.empty_state)

        recyclerView = findView(R.id.recycler_view)
        guideView = findView(R.id.ec_transaction_details_function_guide_view)
    }


    /**
     * Loading state: the list, the bottom container and the empty view are hidden, and only the
     * loading view shows its spinner.
     */
    override fun onPageReady() {
        super.onPageReady()

        recyclerView?.visibility = View.GONE
        bottomContainer?.visibility = View.GONE
        emptyStateView?.visibility = View.GONE

        loadingStateView?.visibility = View.VISIBLE
        loadingStateView?.showLoading()
    }

    /**
     * This shows the list and the bottom container again, and hides both placeholder views.
     */
    override fun onPageError() {
        super.onPageError()

        recyclerView?.visibility = View.VISIBLE
        emptyStateView?.visibility = View.GONE
        loadingStateView?.visibility = View.GONE

        bottomContainer?.visibility = View.VISIBLE
    }

    /**
     * The empty case reuses the loading view in its error mode, not emptyStateView. Its retry
     * listener calls loadData(false) again.
     */
    override fun onPageEmpty() {
        super.onPageEmpty()

        recyclerView?.visibility = View.GONE
        bottomContainer?.visibility = View.GONE
        emptyStateView?.visibility = View.GONE

        loadingStateView?.visibility = View.VISIBLE
        loadingStateView?.showError(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returns early when the fragment has no context. This is why the later context!! calls
        // are reached only with a non-null value.
        val context: Context? = context ?: return
        backButton?.setOnClickListener {
            dismiss()
        }
        helpButton?.setOnClickListener {
            val popInfo = viewModel?.popInfo
            openPopWebPage(context!!, popInfo)
            ClickButtonEvent(roomId ?: "", anchorId ?: "", "data_question", "within_live").send()
        }
        loadingStateView?.setRetryClickListener {
            viewModel?.loadData(false)
        }
        setupRecyclerView(context!!)
        // Posted so it runs after layout, when the container has a measured height. The loading
        // view's height then comes from that height scaled by getHeightRatio() and 1.0f.
        loadingStateView?.post {
            val container = contentContainer
            if (container != null) {
                val height = LiveCommerceUtils.calculateHeight(context!!, container.measuredHeight, getHeightRatio(), 1.0f)
                loadingStateView?.setContentHeight(height)
            }
        }

        // The view model observers are attached before the first loadData(false) call.
        setupViewModel(context!!)
        viewModel?.loadData(false)
    }

    private fun openPopWebPage(context: Context, popInfo: PopInfo?) {
        // Nothing to show when the pop info carries no content
        if (TextUtils.isEmpty(popInfo?.title) && TextUtils.isEmpty(popInfo?.content)) {
            return
        }
        // The help button is passed with !!, which holds here because this is only reached from
        // that button's click listener.
        helpButton?.post(ShowHelpRunnable(helpButton!!, this, context, popInfo))
    }

    private fun setupRecyclerView(context: Context) {
        // Without a view model, no binders are registered and the adapter is never attached, so
        // the list stays empty.
        if (viewModel == null) {
            return
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter.register(PromotionInfo::class.java, TransactionDetailsViewBinder())
        // FooterItem has two binders. The resolver below runs on each bind, so a change in
        // isShowTransactionDetailsFooter() takes effect on the next rebind, for example after
        // notifyDataSetChanged.
        adapter.registerMany(FooterItem::class.java)
                .withBinders(FooterViewBinder(viewModel!!) as ItemViewBinder<FooterItem, *>, TransactionDetailsFooterViewBinder())
                .withLinker(object : ClassResolver<FooterItem> {
                    // Picks the footer binder depending on the view model state
                    override fun resolve(footerItem: FooterItem): Class<*> {
                        return if (viewModel?.isShowTransactionDetailsFooter() == true) {
                            TransactionDetailsFooterViewBinder::class.java
                        } else {
                            FooterViewBinder::class.java
                        }
                    }
                })

        // The title string is passed to prepareItems along with the adapter, so the view model can
        // build the item list.
        val title = context!!.getResources().getString(R.string.ec_broadcast_transaction_details_title)
        viewModel?.prepareItems(title, adapter, roomId)

        // The adapter is attached only after every binder is registered and the items are
        // prepared.
        recyclerView?.adapter = adapter
        // The scroll listener receives the view model. The view model must be non-null here
        // because of the check at the top.
        recyclerView?.addOnScrollListener(RecyclerScrollListener(viewModel!!))
    }

    /**
     * Observers are bound to this fragment's lifecycle and stop when it is destroyed. They do
     * nothing if there is no view model.
     */
    private fun setupViewModel(context: Context) {
        if (viewModel == null) {
            return
        }
        // Any list-changed signal redraws the whole list, since no change range is passed.
        viewModel!!.getListChangedData()?.observe(this, Observer<Void?> {
            adapter.notifyDataSetChanged()
        } )

        // Coupon updates go to CouponObserver, which receives this fragment and the context.
        viewModel?.getCouponData()?.observe(this, CouponObserver(this, context))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
