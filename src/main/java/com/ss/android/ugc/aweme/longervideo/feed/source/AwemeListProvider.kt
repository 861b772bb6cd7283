/*
 * Supplies the list of Aweme items for a given position.
 */
package com.ss.android.ugc.aweme.longervideo.feed.source

import com.ss.android.ugc.aweme.feed.model.Aweme

interface AwemeListProvider{
    fun getAwemes(position:Int):List<Aweme>
}
