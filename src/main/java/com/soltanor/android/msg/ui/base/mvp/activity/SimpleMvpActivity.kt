package com.soltanor.android.msg.ui.base.mvp.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.android.xr.mvp.presenter.AbsPresenter

/**
 * A screen with one presenter: it lays out getLayoutId(), creates the presenter and then runs the
 * screen's set-up hooks. An unsupported screen closes at once.
 */
abstract class SimpleMvpActivity<P : AbsPresenter<*>> : AppCompatActivity() {

    lateinit var presenter: P

    abstract fun getLayoutId(): Int

    abstract fun createPresenter(context: Context): AbsPresenter<*>

    open fun checkIntent() {}

    open fun isVideoCallSupported(): Boolean = true

    open fun adjustSafeArea() {}

    open fun initStickerPanel() {}

    open fun initUIState() {}

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkIntent()
        if (!isVideoCallSupported()) {
            finish()
            return
        }
        setContentView(getLayoutId())
        presenter = createPresenter(this) as P
        adjustSafeArea()
        initStickerPanel()
        initUIState()
    }
}
