/*
 * Scene that inflates the scene_test_sample layout and forwards taps on its two buttons to the
 * constructor's callbacks. The next button calls onClick and the onSticker button calls
 * onStickerClicked. The listeners are attached in onActivityCreated, after onCreateView has
 * produced the layout. Each tap is first reported to ClickAgent, then the callback runs.
 */
package com.ss.android.ugc.aweme.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.scene.Scene
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ugc.aweme.R

class TestSampleScene(val onClick: () -> Unit, val onStickerClicked: () -> Unit) : Scene() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        // A patch that handles this call supplies the View itself; otherwise the layout is
        // inflated below.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 142996)
        if (result.isSupported) {
            return result.result as View
        }
        // Passing false leaves attaching the returned view to the container to the caller.
        return inflater.inflate(R.layout.scene_test_sample, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 142995).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)

        n_<Button>(R.id.next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 142993).isSupported) {
                    return
                }
                // The click is recorded by ClickAgent before the callback runs.
                ClickAgent.onClick(v)
                // The qualifier makes the Scene's onClick property explicit, since the enclosing
                // listener also has an onClick method.
                this@TestSampleScene.onClick.invoke()
            }
        })

        n_<Button>(R.id.onSticker).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any>(v), this, changeQuickRedirect, false, 142994).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                onStickerClicked.invoke()
            }
        })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
