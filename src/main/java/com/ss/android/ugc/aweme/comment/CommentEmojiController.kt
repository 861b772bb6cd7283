package com.ss.android.ugc.aweme.comment

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.account.AccountProxy
import com.ss.android.ugc.aweme.base.ui.RemoteImageView
import com.ss.android.ugc.aweme.comment.experiment.CommentRapidEmojiBehaviorExperiment
import com.ss.android.ugc.aweme.comment.ui.EmojiTextInserter
import com.ss.android.ugc.aweme.emoji.base.EmojiModel
import com.ss.android.ugc.aweme.emoji.data.EmojiRepository
import com.ss.android.ugc.aweme.emoji.view.helper.image.EmojiImageBinder
import com.ss.android.ugc.aweme.login.LoginFlow
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

/**
 * 评论框旁的"快捷表情"：点一下发三连表情或插进输入框，长按发出或弹出更多表情（按实验分组）
 */
object CommentEmojiController {
    const val LONG_PRESS_MS = 500L

    var downX = 0f
    var downY = 0f
    var isCancelled = false
    var pressTime = 0L
    var currentLongPress: Disposable? = null
    val longPressTimestamps: MutableMap<View, Long> = WeakHashMap()
    var rapidEmoji: String = ""

    /** 给输入栏 group 里的快捷表情、表情图标和输入框挂上监听 */
    @JvmStatic
    fun bind(group: ViewGroup, manager: CommentInputManager?, text: EditText, image: ImageView?, source: String) {
        val rapid = group.findViewById<RemoteImageView>(R.id.emoji_panel_quick_rapid) ?: return
        val model = getEmojiSource().first()
        rapidEmoji = model.emojiText
        EmojiImageBinder.from(group.context).bind(rapid, model)
        if (CommentRapidEmojiBehaviorExperiment.isEnabled()) {
            rapid.setOnTouchListener(EmojiTouchListener(group, manager, text, rapid, model, source))
        } else {
            rapid.setOnClickListener(FastEmojiClickListener(source, model, manager))
        }
        group.findViewById<View>(R.id.comment_input_emoji)?.setOnClickListener(EmojiIconClickListener(text))
        text.addTextChangedListener(EmojiTextWatcher(manager, text, image, rapid))
        refreshIcons(manager, text, image, rapid)
    }

    /** 候选表情：实验让最近用过的进小表情条时最近的在前 */
    @JvmStatic
    fun getEmojiSource(): List<EmojiModel> {
        return if (CommentRapidEmojiBehaviorExperiment.recentEmojiInMiniEmojiPanelScope()) {
            EmojiRepository.instance.getEmojis(EmojiRepository.instance.all.size)!!
        } else {
            EmojiRepository.instance.all
        }
    }

    fun startLongPressTimer(group: ViewGroup?, manager: CommentInputManager?, text: EditText?,
                            imageView: RemoteImageView?, emoji: EmojiModel, source: String) {
        currentLongPress?.dispose()
        currentLongPress = Observable.timer(LONG_PRESS_MS, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LongPressEmojiConsumer(imageView, CommentRapidEmojiBehaviorExperiment.postCommentByLongClick(),
                text, manager, CommentRapidEmojiBehaviorExperiment.showOptionByLongClick(), group))
    }

    /** 抬手：没被移动取消、也没到长按时间才算点击 */
    fun handleClick(group: ViewGroup?, manager: CommentInputManager?, text: EditText?, view: View) {
        if (isCancelled || SystemClock.elapsedRealtime() - pressTime >= LONG_PRESS_MS || isDebounced(view, 1500L)) {
            return
        }
        if (CommentRapidEmojiBehaviorExperiment.appendEmojiByClick() && text != null) {
            EmojiTextInserter(text, 100, EmojiSelectionListener(text)).insertEmoji(rapidEmoji, 2)
        }
        if (CommentRapidEmojiBehaviorExperiment.postCommentByClick()) {
            if (!AccountProxy.userService().isLogin) {
                LoginFlow.start(view.context as? Activity, "comment", "comment")
                return
            }
            hideKeyboard(text?.context)
            manager?.sendEmoji(rapidEmoji.repeat(3), "click", "")
        }
        if (CommentRapidEmojiBehaviorExperiment.showOptionByClick()) {
            showEmojiOptions(group, manager, text, "click_more_emoji")
        }
    }

    /** 输入框空时显示快捷表情；发送键按有没有字亮起 */
    fun refreshIcons(manager: CommentInputManager?, text: EditText?, image: ImageView?, remoteImage: RemoteImageView?) {
        remoteImage?.visibility = if (text?.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        manager?.editor?.updateSendButton(null, image)
    }

    /** 在输入栏上方摆一排表情，点哪个发哪个 */
    fun showEmojiOptions(group: ViewGroup?, manager: CommentInputManager?, text: EditText?, source: String) {
        if (group == null || manager == null) {
            return
        }
        dismissOptions(group)
        val emojis = if (CommentRapidEmojiBehaviorExperiment.recentEmojiInOptionScope()) {
            EmojiRepository.instance.getEmojis(8)!!
        } else {
            EmojiRepository.instance.all.take(8)
        }
        val row = LinearLayout(group.context)
        row.id = R.id.comment_emoji_options
        row.translationY = -manager.heightProvider.inputViewHeight.toFloat()
        val send = EmojiSendAction(group, manager, source)
        emojis.forEachIndexed { index, model ->
            val item = RemoteImageView(group.context)
            EmojiImageBinder.from(group.context).bind(item, model)
            item.setOnClickListener { send.invoke(model, index + 1) }
            row.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        group.addView(row, 0)
    }

    fun dismissOptions(group: ViewGroup) {
        val options = group.findViewById<View>(R.id.comment_emoji_options) ?: return
        (options.parent as ViewGroup).removeView(options)
    }

    fun hideKeyboard(context: Context?) {
        val activity = context as? Activity ?: return
        val focus = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(focus.windowToken, 0)
    }

    /** 同一个控件 interval 毫秒内的第二下算重复 */
    fun isDebounced(view: View?, interval: Long): Boolean {
        if (view == null) {
            return false
        }
        val now = System.currentTimeMillis()
        val last = longPressTimestamps[view]
        if (last != null && now - last < interval) {
            return true
        }
        longPressTimestamps[view] = now
        return false
    }
}
