/*
 * Immutable set of image resources built through the public ResourceConfigBuilder: two streams, a
 * key, one URL model per size and one URL list per size. Every field defaults to null, and each is
 * renamed on the way, with bigStream becoming bigImageStream, for instance.
 */
package com.ss.android.ugc.aweme.pendant

import com.ss.android.ugc.aweme.global.config.settings.pojo.UrlModel
import java.io.InputStream

class ResourceConfig private constructor(builder: ResourceConfigBuilder) {

    val bigImageStream = builder.bigStream

    val smallImageStream = builder.smallStream

    val resourceKey = builder.resourceKey

    val bigImageUrl = builder.bigUrl

    val smallImageUrl = builder.smallUrl

    val bigImageUrls = builder.bigUrls

    val smallImageUrls = builder.smallUrls

    class ResourceConfigBuilder {

        var bigStream: InputStream? = null

        var smallStream: InputStream? = null

        var resourceKey: String? = null

        var bigUrl: UrlModel? = null

        var smallUrl: UrlModel? = null

        var bigUrls: List<String>? = null

        var smallUrls: List<String>? = null

        fun build(): ResourceConfig {
            return ResourceConfig(this)
        }

    }

}
