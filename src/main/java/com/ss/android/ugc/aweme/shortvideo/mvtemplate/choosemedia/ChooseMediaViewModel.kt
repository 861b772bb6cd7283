/*
 * Exposes the media-picking screen's state changes as methods: each public method builds a reducer
 * over ChooseMediaState and hands it to c, rather than editing that state itself.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia

import com.bytedance.jedi.arch.BaseJediViewModel
import com.ss.android.ugc.aweme.shortvideo.model.MusicModel
import com.ss.android.ugc.aweme.shortvideo.mvtemplate.choosemedia.MvImageChooseAdapter.ChooseMediaItem

class ChooseMediaViewModel : BaseJediViewModel<ChooseMediaState>() {

    val allMedia = ArrayList<ChooseMediaItem>()
    val selectedMedia = ArrayList<ChooseMediaItem>()
    val unselectedMedia = ArrayList<ChooseMediaItem>()
    /**
     * Returns a freshly built default ChooseMediaState on each call, carrying nothing from the
     * lists held in this class's fields.
     */
    override fun a(): ChooseMediaState {
        return ChooseMediaState()
    }
    var mediaCount = 0

    fun setMediaList(mediaList: ArrayList<ChooseMediaItem>) {
        // The reducer rewrites the position of every item in mediaList before the items are copied
        // into the state's list.
        c(SetMediaListReducer(mediaList))
    }

    fun unselectMedia(media: ChooseMediaItem) {
        c(UnselectMediaReducer(media))
    }


    fun notifyMediaListChanged() {
        // Suits items changed in place: the reducer keeps the same list and only raises its
        // counter.
        c(NotifyMediaListReducer)
    }


    fun setPreMusic(musicModel: MusicModel?, musicFile: String?) {
        c(SetPreMusicReducer(musicModel, musicFile))
    }

    fun setLastPreMusic(musicModel: MusicModel?, musicFile: String?) {
        // The reducer writes its result into preMusicState, starting from a copy of
        // lastPreMusicState.
        c(SetLastPreMusicReducer(musicModel, musicFile))
    }

}
