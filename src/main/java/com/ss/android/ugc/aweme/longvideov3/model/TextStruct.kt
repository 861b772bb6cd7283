/*
 * Gson model for the paid-play confirmation dialog and the portrait preview hints. The text comes
 * in a film set and an episode set, which share the same three popup keys. Each field stays null
 * when the server leaves its key out, so every reader has to handle null.
 */
package com.ss.android.ugc.aweme.longvideov3.model

import com.google.gson.annotations.SerializedName

/**
 * Texts of the paid-play tips and dialog, one set for films and one for episodes.
 */
class TextStruct {
    @SerializedName("film_text")
    var filmText: FilmText? = null

    @SerializedName("episode_text")
    var episodeText: EpisodeText? = null

    class FilmText {
        @SerializedName("confirm_payment_popup_title")
        var confirmPaymentPopupTitle: String? = null

        @SerializedName("confirm_payment_popup_desc")
        var confirmPaymentPopupDesc: String? = null

        @SerializedName("confirm_payment_popup_buy_text")
        var confirmPaymentPopupBuyText: String? = null

        @SerializedName("portrait_previewing_hint")
        var portraitPreviewingHint: String? = null
    }

    /**
     * Where films have a single preview hint, episodes have two: one for a finished series and one
     * for a series that is still updating.
     */
    class EpisodeText {
        @SerializedName("confirm_payment_popup_title")
        var confirmPaymentPopupTitle: String? = null

        @SerializedName("confirm_payment_popup_desc")
        var confirmPaymentPopupDesc: String? = null

        @SerializedName("confirm_payment_popup_buy_text")
        var confirmPaymentPopupBuyText: String? = null

        @SerializedName("portrait_finished_episode_previewing_buy_hint")
        var portraitFinishedEpisodePreviewingBuyHint: String? = null

        @SerializedName("portrait_updating_episode_previewing_buy_hint")
        var portraitUpdatingEpisodePreviewingBuyHint: String? = null
    }
}
