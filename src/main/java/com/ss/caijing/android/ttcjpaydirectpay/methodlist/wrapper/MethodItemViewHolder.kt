/*
 * Looks up the views of one pay type row and holds static helpers that style it. loadIcon shows a
 * fetched icon only if the row still shows that url, and the mark helpers draw the tag as a filled
 * or outlined rounded rectangle. ItemImageCallback decodes an OkHttp icon response, caches it by
 * url and posts loadIcon to the main thread. ItemClickListener passes the row's PayTypeItem to the
 * holder's listener, and NoOpClickListener ignores taps. Callers must set iconView.tag to the url
 * before fetching, or the icon is dropped.
 */
package com.ss.caijing.android.ttcjpaydirectpay.methodlist.wrapper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.android.ttcjpaysdk.util.BitmapCacheUtils
import com.android.ttcjpaysdk.util.DisplayUtils
import com.ss.caijing.android.ttcjpaydirectpay.R
import com.ss.caijing.android.ttcjpaydirectpay.style.PayStyleConfig
import com.ss.caijing.android.ttcjpaydirectpay.style.PayTypeItem
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Views of one pay type row.
 */
class MethodItemViewHolder(view: View, private val listener: MethodListWrapper.MethodItemListener) {
    /**
     * Every id must exist in the view; a missing one makes findViewById return null, and the
     * non-null property throws when the holder is built.
     */
    val item: View = view.findViewById(R.id.tt_cj_pay_method_item)
    val backgroundView: View = view.findViewById(R.id.tt_cj_pay_method_background)
    val iconView: ImageView = view.findViewById(R.id.tt_cj_pay_method_icon)
    val iconMaskView: ImageView = view.findViewById(R.id.tt_cj_pay_method_icon_mask)
    val titleView: TextView = view.findViewById(R.id.tt_cj_pay_method_title)
    val subTitleView: TextView = view.findViewById(R.id.tt_cj_pay_method_sub_title)
    val markView: TextView = view.findViewById(R.id.tt_cj_pay_method_mark)
    val checkBox: CheckBox = view.findViewById(R.id.tt_cj_pay_method_checkbox)

    companion object {
        /**
         * Shows the icon only if the views still belong to url (rows are recycled); inactive rows
         * get the grey mask over it.
         */
        @JvmStatic
        fun loadIcon(bitmap: Bitmap, iconView: ImageView, iconMaskView: ImageView, url: String?, active: Boolean) {
            // Kotlin's != compares with equals. For example, a row bound to url A and then rebound
            // to B has tag B, so a late bitmap for A is dropped; a null url matches only an
            // untagged view.
            if (iconView.tag != url) return
            iconView.setImageBitmap(bitmap)
            // Active rows hide the grey mask, and inactive rows show it over the icon.
            iconMaskView.visibility = if (active) View.GONE else View.VISIBLE
        }

        /**
         * Filled tag: mark colour behind the font colour.
         */
        @JvmStatic
        fun applyActiveMarkStyle(markView: TextView, config: PayStyleConfig) {
            // The text is in font_color, and the border and fill are in the mark colour.
            applyMarkStyle(markView, markView.context, config.font_color, config.pay_type_mark_color, config.pay_type_mark_color, cornerOf(config))
        }

        /**
         * Outlined tag in the mark colour.
         */
        @JvmStatic
        fun applyInactiveMarkStyle(markView: TextView, config: PayStyleConfig) {
            // The text and border are in the mark colour, with a white fill.
            applyMarkStyle(markView, markView.context, config.pay_type_mark_color, config.pay_type_mark_color, "#ffffff", cornerOf(config))
        }

        // The corner is read from pay_type_mark_shape in dp; "4" gives 4dp, while a missing or
        // non-numeric value gives 2dp.
        private fun cornerOf(config: PayStyleConfig): Float = config.pay_type_mark_shape?.toFloatOrNull() ?: 2F

        /**
         * Text, border and fill colours of the tag, with corners in dp.
         */
        @JvmStatic
        fun applyMarkStyle(markView: TextView, context: Context, textColor: String, strokeColor: String, bgColor: String, cornerDp: Float) {
            // Color.parseColor throws IllegalArgumentException on an unknown colour string, so
            // every config colour must parse, such as "#ff0000".
            markView.setTextColor(Color.parseColor(textColor))
            // A new drawable on each call, so marks never share one background.
            val drawable = GradientDrawable()
            drawable.setColor(Color.parseColor(bgColor))
            // A half-dp border, converted to whole pixels by dipToPx.
            drawable.setStroke(DisplayUtils.dipToPx(context, 0.5f), Color.parseColor(strokeColor))
            drawable.cornerRadius = DisplayUtils.dipToPx(context, cornerDp).toFloat()
            markView.background = drawable
        }
    }

    /**
     * Fetched icon: cached, then shown on the main thread.
     */
    class ItemImageCallback(private val holder: MethodItemViewHolder, private val url: String?, private val iconView: ImageView,
                            private val iconMaskView: ImageView, private val active: Boolean) : Callback {
        /**
         * A failed fetch leaves the row's current icon and mask as they are.
         */
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            // A missing body or bytes that cannot be decoded give null, and then nothing is cached
            // or shown.
            val bitmap = response.body()?.byteStream()?.let { BitmapFactory.decodeStream(it) }
            // Closed right after decoding, before either branch, so the response is released in
            // every case.
            response.close()
            if (bitmap != null) {
                if (url != null) {
                    // A null url skips the cache, but the bitmap is still shown on an untagged
                    // view.
                    BitmapCacheUtils.putBitmap(url, bitmap)
                }
                // Views are changed only on the main thread, and loadIcon checks the tag again
                // there because the row may have been rebound in the meantime.
                Handler(Looper.getMainLooper()).post { loadIcon(bitmap, iconView, iconMaskView, url, active) }
            }
        }
    }

    class ItemClickListener(private val holder: MethodItemViewHolder, private val payTypeItem: PayTypeItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Any tap forwards the item, with no status check here.
            holder.listener.onMethodSelected(payTypeItem)
        }
    }

    object NoOpClickListener : View.OnClickListener {
        /**
         * One shared instance for rows whose taps must do nothing.
         */
        override fun onClick(v: View?) {}
    }
}
