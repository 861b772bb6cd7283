/*
 * Abstract PendantView that loads its big and small images from settings URL models.
 * applyResourceConfig wraps each load in an observable that retries on error, then zips the two.
 * The owner is marked loaded and onDismiss fires only after both images emit. Load errors are
 * swallowed.
 */
package com.ss.android.ugc.aweme.pendant

import android.content.Context
import android.view.View
import com.bytedance.lighten.loader.SmartImageView
import com.ss.android.ugc.aweme.global.config.settings.pojo.UrlModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class PendantView2(
    context: Context,
    content: View,
    private val bigImageView: SmartImageView,
    private val smallImageView: SmartImageView,
    closeBtn: View,
    capsule: View,
    configure: PendantConfig
) : PendantView(context, content, bigImageView, smallImageView, closeBtn, capsule, configure) {

    private fun loadImage(imageView: SmartImageView, urlModel: UrlModel): Observable<String>? {
        // Settings getters throw when a value is missing; no image is loaded then.
        val model = try {
            // Copies only uri and urlList into the base-model UrlModel that ImageLoadOnSubscribe
            // receives.
            com.ss.android.ugc.aweme.base.model.UrlModel().apply {
                uri = urlModel.uri
                urlList = urlModel.urlList
            }
        } catch (e: com.bytedance.ies.NullValueException) {
            return null
        }
        // retry(3) resubscribes after up to three errors, so a load gets four attempts before the
        // error goes downstream.
        val imgObservable = Observable.create(ImageLoadOnSubscribe(this, model, imageView)).retry(3)
        return imgObservable
    }

    /**
     * Empty by default; subclasses may override it.
     */
    open fun configureBuilder(builer: com.bytedance.lighten.core.LoadRequest) {
    }

    override fun applyResourceConfig(resConfigure: ResourceConfig) {
        val bigStream: UrlModel = resConfigure.bigImageUrl ?: return
        val smallStream: UrlModel = resConfigure.smallImageUrl ?: return
        val bigAnimObservable = loadImage(bigImageView, bigStream)
        val smallAnimObservable = loadImage(smallImageView, smallStream)
        // If either model lacks its values, the pendant stays unloaded and nothing is subscribed.
        if (bigAnimObservable == null || smallAnimObservable == null) {
            return
        }
        // zip emits once per pair, so onNext runs only when both images have produced a value.
        Observable.zip(bigAnimObservable, smallAnimObservable, ImageCombiner.combiner)
            .subscribe(object : Observer<String> {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: String) {
                    isLoaded = true
                    config.onDismiss?.invoke()
                }

                override fun onSubscribe(d: Disposable) {
                }

            })
        // Runs right after subscribe returns, without waiting for onNext.
        bigImageView.drawable.setVisible(true, false)
        smallImageView.drawable.setVisible(true, false)
    }
}
