/*
 * Binds a PromotionInfo into a recycler row that shows a promotion image and three aligned text
 * lines. onCreateViewHolder inflates the row layout into an ItemViewHolder, which looks up its
 * four views lazily on first use. onBindViewHolder then loads the image URL and passes endTime,
 * productId and shopId to setTextSegments. That method splits each string into segments of
 * different sizes for an ECAlignTextView. Each method first asks PatchProxy, using the static
 * changeQuickRedirect field, and when the answer reports isSupported it uses that result or skips
 * its own body.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo
import com.bytedance.android.livesdk.livecommerce.multitype.ItemViewBinder
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.view.ECPromotionImageView
import com.bytedance.android.livesdk.livecommerce.view.aligntext.AlignTextSegment
import com.bytedance.android.livesdk.livecommerce.view.aligntext.ECAlignTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TransactionDetailsViewBinder : ItemViewBinder<PromotionInfo, RecyclerView.ViewHolder>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val proxy =
            PatchProxy.proxy(arrayOf(inflater, parent), this, changeQuickRedirect, false, 33223)
        // When the proxy handles the call, its result is cast to ItemViewHolder, so a substituted
        // result must be of that type or the cast throws.
        return if (proxy.isSupported) {
            proxy.result as ItemViewHolder
        } else {
            // Inflates with attachToRoot false, which RecyclerView requires because it attaches
            // the row itself; the parent is still passed so the layout params resolve.
            val root = LayoutInflater.from(parent.getContext())
                .inflate(2131690499, parent, false)
            ItemViewHolder(root)
        }
    }

    /**
     * The holder is cast to ItemViewHolder unchecked, so this binder only works with holders made
     * by its own onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: PromotionInfo, i: Int, j: Int) {
        val viewHolder = holder as ItemViewHolder
        val proxy = PatchProxy.proxy(
            arrayOf(viewHolder, item, Integer.valueOf(i), Integer.valueOf(j)),
            this,
            changeQuickRedirect,
            false,
            33222
        )
        if (!proxy.isSupported) {
            // A second proxy check keyed on the holder's own redirect runs as well. Binding also
            // stops entirely if the item view has no context, because the colours and dp
            // conversions below all need one.
            if (!PatchProxy.proxy(
                    arrayOf<Any>(
                        item
                    ),
                    viewHolder,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33217
                ).isSupported && viewHolder.itemView?.context != null
            ) {
                // Both colours are read once per bind: the first colour goes to leadText and the
                // second is shared by midText and trailText.
                val primaryColor: Int =
                    viewHolder.itemView.context.getResources().getColor(2131624972)
                val secondaryColor: Int =
                    viewHolder.itemView.context.getResources().getColor(2131624905)
                val imageProxy = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    viewHolder,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33216
                )
                // Each view is taken from the holder's Lazy, so its first access here triggers
                // findViewById and later binds reuse the cached view.
                val promotionImage =
                    if (imageProxy.isSupported) imageProxy.result else viewHolder.promotionImage.value
                (promotionImage as ECPromotionImageView).setImage(item.promotionImageUrl)
                val leadProxy = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    viewHolder,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33221
                )
                val leadText = if (leadProxy.isSupported) leadProxy.result else viewHolder.leadText.value
                val str = item.endTime
                // The endTime string goes to leadText in the primary colour. A null or empty value
                // leaves that view's segments unchanged, since setTextSegments returns without
                // calling setTextList.
                viewHolder.setTextSegments(
                    leadText as ECAlignTextView,
                    str,
                    primaryColor
                )
                val midProxy = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    viewHolder,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33218
                )
                val midText = if (midProxy.isSupported) midProxy.result else viewHolder.midText.value
                val str2 = item.productId
                viewHolder.setTextSegments(
                    midText as ECAlignTextView,
                    str2,
                    secondaryColor
                )
                val trailProxy = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    viewHolder,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33220
                )
                val trailText = if (trailProxy.isSupported) trailProxy.result else viewHolder.trailText.value
                val str3 = item.shopId
                viewHolder.setTextSegments(trailText as ECAlignTextView, str3, secondaryColor)
            }
        }
    }

    /**
     * Holds the row's four views as Lazy fields, so each lookup runs at most once per holder and a
     * recycled holder never searches its view tree again.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * lazy uses the default synchronized mode, and invoke runs only on the first access to
         * value.
         */
        internal val promotionImage: Lazy<ECPromotionImageView> = lazy(object : () -> ECPromotionImageView {
            override fun invoke(): ECPromotionImageView {
                val proxy = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33215
                )
                return if (proxy.isSupported) {
                    proxy.result as ECPromotionImageView
                } else {
                    itemView.findViewById(2131169569)
                }
            }
        })
        internal val leadText: Lazy<ECAlignTextView> = lazy(object : () -> ECAlignTextView {
            override fun invoke(): ECAlignTextView {
                val proxy = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33212
                )
                return if (proxy.isSupported) {
                    proxy.result as ECAlignTextView
                } else {
                    itemView.findViewById(2131165679)
                }
            }
        })
        internal val midText: Lazy<ECAlignTextView> = lazy(object : () -> ECAlignTextView {
            override fun invoke(): ECAlignTextView {
                val proxy = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33214
                )
                return if (proxy.isSupported) {
                    proxy.result as ECAlignTextView
                } else {
                    itemView.findViewById(2131165681)
                }
            }
        })
        internal val trailText: Lazy<ECAlignTextView> = lazy(object : () -> ECAlignTextView {
            override fun invoke(): ECAlignTextView {
                val proxy = PatchProxy.proxy(
                    arrayOfNulls<Any>(0),
                    this,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33213
                )
                return if (proxy.isSupported) {
                    proxy.result as ECAlignTextView
                } else {
                    itemView.findViewById(2131165680)
                }
            }
        })

        // Splits the text into a small non-digit prefix, a larger digit body and a small non-digit suffix
        internal fun setTextSegments(aligText: ECAlignTextView, text: String?, color: Int) {
            // If the proxy does not take over, the text is built into at most three segments, in
            // order: prefix at 10dp, body at 14dp, suffix at 10dp.
            if (!PatchProxy.proxy(
                    arrayOf(aligText, text, Integer.valueOf(color)),
                    this,
                    ItemViewHolder.changeQuickRedirect,
                    false,
                    33219
                ).isSupported
            ) {
                // Null or empty text returns before setTextList, so the view keeps whatever
                // segments it held before.
                if (text != null) {
                    if (text.length <= 0) {
                        return
                    }
                    val textSegments = ArrayList<AlignTextSegment>()
                    var index2 = text.length
                    var startIndex = 0
                    var leftMargin = 0
                    // Only the first character is tested. Any character outside '0'..'9' becomes a
                    // one-character prefix, and the next segment is pushed 1dp right of it.
                    if (text.get(0) > '9' || text.get(0) < '0') {
                        val leadText = text.substring(0, 1)
                        val view: View = itemView
                        textSegments.add(
                            AlignTextSegment(
                                leadText,
                                LiveCommerceUtils.dp2px(view.getContext(), 10.0f),
                                color,
                                0,
                                0,
                                Typeface.DEFAULT
                            )
                        )
                        val view2: View = itemView
                        leftMargin = LiveCommerceUtils.dp2px(view2.getContext(), 1.0f)
                        startIndex = 1
                    }
                    // The index2 > startIndex guard stops a single-character text like "x" from
                    // also becoming a suffix: its prefix already consumed it, so index2 stays 1
                    // and nothing else is added.
                    if (index2 > startIndex && (text.get(text.length - 1) > '9' || text.get(text.length - 1) < '0')) {
                        index2 = text.length - 1
                    }
                    // Characters inside the body are not checked, so "12.50" stays one 14dp
                    // segment. For "$99+", the prefix is "$", the body is "99" with a 1dp left
                    // margin and the suffix is "+".
                    if (index2 > startIndex) {
                        val midText = text.substring(startIndex, index2)
                        val view3: View = itemView
                        textSegments.add(
                            AlignTextSegment(
                                midText,
                                LiveCommerceUtils.dp2px(view3.getContext(), 14.0f),
                                color,
                                leftMargin,
                                0,
                                Typeface.DEFAULT
                            )
                        )
                        // After a body has been added, the margin resets so the suffix sits
                        // directly after it. With no body, as in "ab", the suffix "b" keeps the
                        // 1dp margin set after prefix "a".
                        leftMargin = 0
                    }
                    // index2 only drops below text.length when the last character is a non-digit.
                    // For "¥128" it stays 4, so no suffix is added.
                    if (index2 < text.length) {
                        val trailText = text.substring(index2, text.length)
                        val view4: View = itemView
                        textSegments.add(
                            AlignTextSegment(
                                trailText,
                                LiveCommerceUtils.dp2px(view4.getContext(), 10.0f),
                                color,
                                leftMargin,
                                0,
                                Typeface.DEFAULT
                            )
                        )
                    }
                    // The whole segment list is replaced in one call, even when it holds a single
                    // segment.
                    aligText.setTextList(textSegments)
                }
            }
        }
    }
}
