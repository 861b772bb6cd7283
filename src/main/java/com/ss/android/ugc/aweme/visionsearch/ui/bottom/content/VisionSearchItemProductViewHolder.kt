/*
 * Holds the views of one product row in a vision search list and defines a click listener that
 * sends product clicks back to a callback. The holder looks up its image, description, price and
 * provider views once, when it is constructed. The listener keeps a reference to its holder. At
 * click time it reads the holder's shared view model and adapter position, so it must be created
 * with the holder it belongs to.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.visionsearch.model.data.SpuResultItem
import com.ss.android.ugc.aweme.visionsearch.model.viewmodel.VisionSearchSharedViewModel
import com.ss.android.ugc.aweme.visionsearch.ui.image.WrappedImageLayout
import kotlin.jvm.functions.Function3

class VisionSearchItemProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val imageLayout: WrappedImageLayout = itemView.findViewById(R.id.img_vision_search_product)
    private val descriptionView: TextView = itemView.findViewById(R.id.tv_product_des)
    private val priceView: TextView = itemView.findViewById(R.id.tv_product_price)
    private val providerView: TextView = itemView.findViewById(R.id.tv_product_provider)
    /**
     * Looked up from itemView only on first access, so it is not resolved until a click needs it.
     */
    private val viewModel: VisionSearchSharedViewModel by lazy {
        VisionSearchSharedViewModel.getInstance(itemView)
    }
    private var product: SpuResultItem? = null

    class ProductClickListener(private val holder: VisionSearchItemProductViewHolder, private val item: SpuResultItem, private val listener: Function3<View, SpuResultItem, Int, Unit>) : View.OnClickListener {

        override fun onClick(v: View) {
            ClickAgent.onClick(v)
            // A click is always reported to ClickAgent. It reaches the callback only when
            // defaultPageSize equals 3; any other value drops it.
            if (holder.viewModel.defaultPageSize == 3) {
                listener.invoke(holder.itemView, item, holder.adapterPosition)
            }
        }
    }

    companion object
}
