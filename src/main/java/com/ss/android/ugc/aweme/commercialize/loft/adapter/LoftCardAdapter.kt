package com.ss.android.ugc.aweme.commercialize.loft.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * 品牌页卡片列表：退场动画结束后关闭页面，隐藏的视图在淡出后复位。
 */
class LoftCardAdapter(
    var activity: Activity?,
    private val cards: List<String>
) : RecyclerView.Adapter<LoftCardAdapter.CardHolder>() {

    var hideView: View? = null

    class CardHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
        CardHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        holder.title.text = cards[position]
    }

    override fun getItemCount(): Int = cards.size

    /**
     * Fades the card list out; when it ends the activity finishes unless keepActivity is set.
     */
    fun playExitAnimation(list: View, keepActivity: Boolean) {
        list.animate().alpha(0f).setDuration(EXIT_DURATION)
            .setListener(LoftFinishAnimationListener(this, keepActivity)).start()
    }

    /**
     * Fades the view out and hides it once the fade is over.
     */
    fun hideAfterFade(view: View) {
        hideView = view
        view.animate().alpha(0f).setDuration(EXIT_DURATION).setListener(null)
            .withEndAction(LoftHideViewTask(this)).start()
    }

    companion object {
        const val EXIT_DURATION = 300L
    }
}
