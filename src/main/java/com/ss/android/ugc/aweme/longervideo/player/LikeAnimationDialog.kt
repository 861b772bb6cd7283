/*
 * Full-window dialog that plays a like animation at a touch point. showAt stores the coordinates
 * and calls show(), and onCreate inflates the layout, finds the DiggLayout and registers the
 * dialog as its own show, dismiss and key listener. On show, the touch point goes to the
 * DiggLayout and the PlayerStateListener hears that the animation started. A runnable on a
 * main-looper Handler then dismisses the dialog after 1100 ms and reports it, a back key does the
 * same at once, and every dismissal clears the handler's pending callbacks.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.common.widget.DiggLayout

class LikeAnimationDialog(context: Context) : Dialog(
    context, 2131493887
), DialogInterface.OnDismissListener, DialogInterface.OnKeyListener, DialogInterface.OnShowListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Told when the animation is shown and when it ends by timeout or back key; may be null.
     */
    var listener: VideoPlayerView.PlayerStateListener? = null
    /**
     * Assigned in onCreate, which Dialog runs during the first show(); reading it earlier throws
     * because it is lateinit.
     */
    private lateinit var mLayout: DiggLayout
    /**
     * Created on first use and bound to the main looper, so posted runnables run on the main
     * thread.
     */
    private val handlerLazy = lazy { Handler(Looper.getMainLooper()) }
    private val handler: Handler
        get() {
            val proxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                134442
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as Handler
            }
            return handlerLazy.value
        }
    /**
     * Coordinates from the last showAt call; both stay 0 until then.
     */
    private var touchX: Float = 0F
    private var touchY: Float = 0F


    /**
     * The coordinates must be stored before show(), because onShow reads them.
     */
    fun showAt(x: Float, y: Float) {

        if (PatchProxy.proxy(
                arrayOf<Any>(x, y),
                this,
                changeQuickRedirect,
                false,
                134444
            ).isSupported
        ) return
        touchX = x
        touchY = y
        show()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                134441
            ).isSupported
        ) return
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView, or the window throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(2131691777, null)
        mLayout = view.findViewById(R.id.commerce_like_layout)
        setContentView(view);
        window?.run {
            // MATCH_PARENT on both axes makes the dialog cover the whole window area.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        setOnShowListener(this)
        setOnDismissListener(this)
        setOnKeyListener(this)
        // With cancel disabled, back is handled only by onKey, which reports the dismissal to the
        // listener.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

    }

    override fun onDismiss(di: DialogInterface?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(di),
                this,
                changeQuickRedirect,
                false,
                134443
            ).isSupported
        ) return
        // Dropping every pending callback also removes the timed dismiss, so after a back-key
        // dismissal the listener is not told a second time.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKey(di: DialogInterface?, keyCode: Int, p2: KeyEvent?): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                di,
                keyCode,
                p2
            ), this, changeQuickRedirect, false, 134445
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Back dismisses at once, reports to the listener and returns false, so the key is not
        // marked handled; every other key returns true and is swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            listener?.onLikeAnimationDismissed()
            return false
        }
        return true
    }


    override fun onShow(p0: DialogInterface?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(p0),
                this,
                changeQuickRedirect,
                false,
                134446
            ).isSupported
        ) return
        mLayout.setTouchPosition(touchX, touchY)
        listener?.onLikeAnimationShown()
        handler.removeCallbacks(null)
        // After 1100 ms the dialog dismisses itself and notifies the listener, and onDismiss then
        // clears the handler.
        handler.postDelayed(object : Runnable {

            override fun run() {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        134440
                    ).isSupported
                ) return
                this@LikeAnimationDialog.dismiss()
                listener?.onLikeAnimationDismissed()
            }
        }, 1100)
    }


}
