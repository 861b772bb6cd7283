/*
 * A Drawee view that rounds its image as a circle with a border picked by strokeStyle, and keeps a
 * RoundedClipper sized to the view. The XML constructors read stroke style, width and color from
 * styled attributes. applyRoundingParams then turns the style into RoundingParams on the
 * GenericDraweeHierarchy, and setBorderStyle and setCustomStrokeStyle change the fields and
 * reapply it. onSizeChanged and setFixedCornerRadius give the clipper its radius, with fixedRadius
 * taking precedence over the smaller side.
 */
package com.bytedance.android.xr.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.bytedance.android.xr.business.floatwindow.RoundedClipper
import com.bytedance.common.utility.UIUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.ss.android.ugc.aweme.lancet.LancetHelper
import kotlin.math.min

/**
 * 圆形裁剪图像视图类
 */
open class OvalClipImageView : BaseDraweeView {

    private val clipHelper = RoundedClipper(measuredWidth.toFloat())

    private var strokeStyle: Int = STROKE_CIRCLE
    private var paint: Paint? = null
    private var strokeWidth: Int = 0
    private var strokeColor: Int = 0
    /**
     * When non-null, used as the clipper radius instead of the smaller of width and height.
     */
    protected var fixedRadius: Float? = null
    /**
     * When true, onDraw skips the stroke circle.
     */
    open var useRect = false
        set(value) {
            if (field != value) {
                invalidate()
                field = value
            }
        }
    /**
     * When false, onSizeChanged stops updating the clipper.
     */
    @JvmField
    var clipEnabled: Boolean = true

    /**
     * Runs before each secondary constructor's body, so the layer type is set before
     * initAttributes.
     */
    init {
        // software layer below API 18
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * This and the hierarchy constructor skip initAttributes, so no rounding is applied until a
     * setter is called.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    constructor(context: Context?, hierarchy: GenericDraweeHierarchy?) : super(context, hierarchy)

    // 初始化属性
    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let {
            // Values are read by their position in this int array: index 0 as color, 1 as size, 2
            // as style; recycle must come after the reads.
            val array = it.obtainStyledAttributes(
                attrs,
                intArrayOf(
                    2130773052,
                    2130773053,
                    2130773460
                )
            )
            // Each read falls back to the current field when the attribute is absent.
            strokeStyle = array.getInt(2, strokeStyle)
            strokeWidth = array.getDimensionPixelSize(1, strokeWidth)
            strokeColor = array.getColor(0, strokeColor)
            array.recycle()
            applyRoundingParams()
        }
    }

    private fun applyRoundingParams() {
        // Reuses the hierarchy's existing RoundingParams when present, so only the settings below
        // are overwritten.
        val roundingParams =
            (hierarchy as GenericDraweeHierarchy).roundingParams ?: RoundingParams()
        roundingParams.setRoundAsCircle(true)
        roundingParams.setOverlayColor(0)
        roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY)

        // Scales a size given for a 360-wide design to the screen width; on a 1080 px screen,
        // scaleDimen(1) = round(1080 / 360 * 1) = 3.
        fun scaleDimen(dimen: Int): Int {
            // designWidth = 360
            val scaleWidth = Math.round(
                UIUtils.getScreenWidth(context).toFloat() / 360f * dimen.toFloat()
            )
            return scaleWidth
        }

        // Styles 2 and STROKE_CIRCLE use a resource color and width; 1 and STROKE_LINE use another
        // color with a one-unit scaled width; STROKE_COLOR uses the fields; any other value
        // installs fresh circle-only params, dropping the border, overlay and method set above.
        when (strokeStyle) {
            2, STROKE_CIRCLE -> {
                roundingParams.setBorder(
                    context.resources.getColor(2131627340),
                    context.resources.getDimensionPixelOffset(2131428730).toFloat()
                )
                (hierarchy as GenericDraweeHierarchy).roundingParams = roundingParams
            }

            1, STROKE_LINE -> {
                roundingParams.setBorder(context.resources.getColor(2131627339), scaleDimen(1).toFloat())
                (hierarchy as GenericDraweeHierarchy).roundingParams = roundingParams
            }

            STROKE_COLOR -> {
                roundingParams.setBorder(strokeColor, strokeWidth.toFloat())
                (hierarchy as GenericDraweeHierarchy).roundingParams = roundingParams
            }

            else -> {
                RoundingParams().apply {
                    setRoundAsCircle(true)
                    (hierarchy as GenericDraweeHierarchy).roundingParams = this
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Returns early when useRect is set, the canvas is null or paint is null.
        if (useRect || canvas == null || paint == null) return
        // Centers the circle in the padded area and keeps the stroke inside; a 100 px canvas with
        // 10 px padding and a 4 px stroke gives center 50 and radius 40 - 2 = 38.
        val clipWidth: Float =
            canvas.width.toFloat() - paddingRight.toFloat() - paddingLeft.toFloat()
        val clipHeight: Float =
            canvas.height.toFloat() - paddingBottom.toFloat() - paddingTop.toFloat()
        canvas.drawCircle(
            paddingLeft.toFloat() + clipWidth / 2f,
            paddingTop.toFloat() + clipHeight / 2f,
            clipWidth / 2f - strokeWidth / 2f,
            paint!!
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skips the work when clipping is off or the size did not change.
        if (!clipEnabled) return
        if (w == oldw && h == oldh) return
        // fixedRadius wins; otherwise the smaller side is used, so 120 x 80 gives 80.
        fixedRadius?.let {
            clipHelper.setRadius(it)
        } ?: clipHelper.setRadius(min(w, h).toFloat())
        clipHelper.setSize(w, h)
    }

    // 公共方法
    fun setClipEnable(enable: Boolean) {
        if (clipEnabled != enable) {
            invalidate()
            clipEnabled = enable
        }
    }

    fun setFixedCornerRadius(radius: Float?) {
        fixedRadius = radius
        // The clipper is resized only for a non-null radius that differs from its current one.
        if (clipHelper.radius != radius && radius != null) {
            clipHelper.setRadius(radius)
            clipHelper.setSize(width, height)
            invalidate()
        }
        // A null radius clears fixedRadius and resets the clipper radius to the smaller side,
        // without resizing or invalidating.
        radius ?: clipHelper.setRadius(min(width, height).toFloat())
    }

    fun detachFromWindow() {
        // Calls the superclass detach directly, so onDetachedFromWindow can delegate here without
        // recursing.
        super.onDetachedFromWindow()
    }

    fun setBorderStyle(style: Int, width: Int, color: Int) {
        // Forces STROKE_COLOR so applyRoundingParams uses the given width and color.
        strokeStyle = STROKE_COLOR
        strokeWidth = width
        strokeColor = color
        applyRoundingParams()
    }

    fun setCustomStrokeStyle(style: Int) {
        strokeStyle = style
        applyRoundingParams()
    }

    override fun onDetachedFromWindow() {
        detachFromWindow()
        // Runs after the superclass detach has finished.
        LancetHelper.onViewDetached(this)
    }

    /**
     * Style codes matched in applyRoundingParams, alongside the literal values 1 and 2.
     */
    companion object {
        private const val STROKE_LINE: Int = 4
        private const val STROKE_CIRCLE: Int = 3
        private const val STROKE_COLOR: Int = 5
    }
}
