/*
 * Observable source for a pendant image. PendantView2 adjusts the Lighten request before display.
 * The stream emits the shown url at most once and then completes.
 */
package com.ss.android.ugc.aweme.pendant

import android.net.Uri
import com.bytedance.lighten.core.Lighten
import com.bytedance.lighten.core.component.DisplayListener
import com.bytedance.lighten.loader.SmartImageView
import com.ss.android.ugc.aweme.base.model.UrlModel
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Shows the model's first url in the view; emits the url once it is shown, or the failure.
 */
class ImageLoadOnSubscribe(
    private val pendant: PendantView2,
    private val model: UrlModel,
    private val imageView: SmartImageView
) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        val url = model.urlList?.firstOrNull()
        // A null url list, an empty one, or an empty first url all fail the stream at once, before
        // any request is built.
        if (url.isNullOrEmpty()) {
            emitter.onError(IllegalArgumentException("no image url"))
            return
        }
        val request = Lighten.load(Uri.parse(url)).into(imageView)
        pendant.configureBuilder(request)
        // The listener is attached before display(). onFailed uses tryOnError, which drops the
        // error if the subscriber is already gone.
        request.listener(object : DisplayListener {
            override fun onComplete(uri: Uri?, width: Int, height: Int) {
                emitter.onNext(url)
                emitter.onComplete()
            }

            override fun onFailed(uri: Uri?, throwable: Throwable?) {
                emitter.tryOnError(throwable ?: IllegalStateException("image failed: $url"))
            }
        }).display()
    }
}
