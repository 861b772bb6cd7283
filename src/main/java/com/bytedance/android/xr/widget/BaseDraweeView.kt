package com.bytedance.android.xr.widget

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.GenericDraweeView

/**
 * An image view of the call SDK: shows a placeholder, and the picture at a URL once Fresco is set
 * up by the host.
 */
open class BaseDraweeView : GenericDraweeView {
    constructor(context: Context?) : super(context as Context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context as Context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context as Context, attrs, defStyleAttr)
    constructor(context: Context?, hierarchy: GenericDraweeHierarchy?) : super(context as Context, hierarchy as GenericDraweeHierarchy)

    fun setPlaceHolderImage(resId: Int) {
        if (resId != 0) {
            hierarchy.setPlaceholderImage(resId)
        }
    }

    fun setUrl(url: String?) {
        if (url.isNullOrEmpty() || !Fresco.hasBeenInitialized()) {
            return
        }
        controller = Fresco.newDraweeControllerBuilder().setUri(url).setOldController(controller).build()
    }
}
