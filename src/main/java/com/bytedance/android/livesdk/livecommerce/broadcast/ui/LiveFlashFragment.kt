/*
 * Runs a bottom sheet where the user fills in quantity, price, category and content for a picked
 * picture, then uploads the picture and passes the inputs to the view model's buyNow. Values
 * stored by newInstance are copied into the view model in onActivityCreated, and the init methods
 * then wire views that are all looked up through findViewByIdCached. Each field's listener writes
 * one slot of validStates, and the submit button stays disabled while any slot is false.
 * Submitting opens a confirm prompt whose positive button starts the upload and a progress dialog;
 * the view model's LiveData later closes that dialog and, on success, the sheet. Soft keyboard
 * changes animate the content's top margin between two targets.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import bolts.Task
import com.bytedance.android.live.core.utils.DimensUtils
import com.bytedance.android.livesdk.livecommerce.DialogHelper
import com.bytedance.android.livesdk.livecommerce.R
import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.bytedance.android.livesdk.livecommerce.api.CouponApi
import com.bytedance.android.livesdk.livecommerce.api2.UriResponse
import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment
import com.bytedance.android.livesdk.livecommerce.image.ImageLoader
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.util.ScreenUtils
import com.bytedance.android.livesdk.livecommerce.util.SoftKeyboardObserver
import com.bytedance.android.livesdk.livecommerce.view.ECEditItemView
import com.bytedance.android.livesdk.livecommerce.view.ECNetImageView
import com.facebook.drawee.backends.pipeline.Fresco
import java.io.File
import java.net.URI
import java.net.URLEncoder

class LiveFlashFragment : ECBaseDialogFragment<LiveFlashViewModel>() {
  companion object {
    /**
     * Packs every value under a fixed argument key; onActivityCreated and initContentArea read
     * them back by the same keys, so the two sides must stay in step.
     */
    fun newInstance(broadcastId: String, broadcastSecId: String, roomId: String, categoryName: String, categoryId: String, targetId: String, clickTime: Long): LiveFlashFragment {
      val bundle = Bundle()
      bundle.putString("args_broadcast_id", broadcastId)
      bundle.putString("args_broadcast_sec_id", broadcastSecId)
      bundle.putString("args_room_id", roomId)
      bundle.putString("args_target_id", targetId)
      bundle.putString("args_category_id", categoryId)
      bundle.putString("args_category_name", categoryName)
      bundle.putLong("click_time", clickTime)
      val fragment = LiveFlashFragment()
      fragment.arguments = bundle
      return fragment
    }

    /**
     * Returns the uri unchanged when it is null or has no non-empty value for key. Otherwise it
     * rebuilds the query with each name in order of first use, puts the single given value in
     * place of every value of key, and copies all other values as they were. Example:
     * "a=1&height=10&a=2" with height set to 300 becomes "a=1&a=2&height=300".
     */
    fun replaceQueryParam(uri: Uri?, key: String, value: String): Uri? {
      var uri = uri
      if (uri == null) {
        return uri
      } else if (TextUtils.isEmpty(uri.getQueryParameter(key))) {
        return uri
      }
      val builder = uri!!.buildUpon()
      builder.clearQuery()
      for (name in uri!!.queryParameterNames) {
        if (name == key) {
          builder.appendQueryParameter(name, value)
          continue
        } else {
          for (param in uri!!.getQueryParameters(name)) {
            builder.appendQueryParameter(name, param)
          }
        }
      }

      uri = builder.build()
      return uri
    }
  }

  /** The picked picture; kept in the arguments, so the sheet the system makes again (a turn of the phone) has it too. */
  var imageUrl: String
    get() = arguments?.getString("args_image_url") ?: ""
    set(value) = requireArguments().putString("args_image_url", value)
  internal var confirmDialog: Dialog? = null
  /**
   * Slots are 0 quantity, 1 price, 2 category and 3 content, each set by its matching key
   * listener. Content starts true, so only the first three must be made valid by input.
   */
  internal val validStates: MutableList<Boolean> = mutableListOf(false, false, false, true)
  /**
   * Set by onClose; once true, dismiss no longer asks whether to discard.
   */
  private var isSubmitted = false
  internal var progressDialog: Dialog? = null
  /**
   * Screen y of the bottom edge of the category input, set by KeyboardListenerRunnable and used to
   * place the content when the keyboard shows.
   */
  internal var contentBottom: Int = 0
  /**
   * True while the keyboard-shown animation runs; ShareClickListener ignores clicks then.
   */
  internal var isAnimating = false
  /**
   * Cleared after a successful submit so the final dismiss skips the discard prompt.
   */
  internal var allowDismiss = true
  private var exitDialog: Dialog? = null
  private var viewCache: HashMap<Int, View?>? = null

  override fun getLayoutId(): Int = R.layout.ec_fragment_livesdk_create_live_flash

  /**
   * Sends the category to the view model and shows the same value in the content input.
   */
  fun updateInputField(value: String, shopId: String) {
    viewModel?.updateCategory(value, shopId)
    (findViewByIdCached(R.id.content_item) as ECEditItemView?)?.text = value
  }

  /**
   * A missing id is stored as null and looked up again on the next call. Returns null when there
   * is no view hierarchy yet, or after it is gone.
   */
  fun findViewByIdCached(id: Int): View? {
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view = viewCache!![id]
    if (view == null) {
      val rootView = this.view ?: return null
      view = rootView.findViewById(id)
      viewCache!!.put(id, view)
    }
    return view
  }

  /**
   * When the prompt is shown, only its discard button really closes the sheet through
   * super.dismiss; the keep button closes the prompt alone.
   */
  override fun dismiss() {
    if (allowDismiss && !isSubmitted) {
      exitDialog = DialogHelper.showTitledDialog(context,
          R.string.ec_livesdk_flash_fragment_discard_title,
          R.string.ec_livesdk_flash_fragment_discard_message,
          R.string.ec_livesdk_coupon_dismiss_discard,
          DialogInterface.OnClickListener { di, _ ->
            di.dismiss()
            super@LiveFlashFragment.dismiss()
          },
          R.string.ec_livesdk_coupon_dismiss_keep_edit,
          DismissOnClickListener)
    } else {
      super.dismiss()
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Arguments must be copied before the init methods run, because click handlers later read
    // these view-model fields to build the share URL and the buyNow call.
    viewModel?.let { viewModel ->
      arguments?.let {
        viewModel.productId = it.getString("args_broadcast_id")
        viewModel.errorText = it.getString("args_broadcast_sec_id")
        viewModel.couponTitle = it.getString("args_room_id")
        viewModel.selectedCouponIds = it.getString("args_target_id")
        viewModel.shopId = it.getString("args_category_id")
        viewModel.roomId = it.getString("args_category_name")
        viewModel.startTime = it.getLong("click_time")
      }

      initTitleArea()
      // initContentArea hides the submit button and content, and initImageArea shows them again,
      // so these two calls must keep this order.
      initContentArea()
      initSubmitButtons()
      initImageArea()
      observe()
    }

    // Sends the back key through dismiss so it gets the same discard prompt as the close button;
    // returning true stops the dialog's own handling of the key.
    getBottomDialog().setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
      if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
        dismiss()
        true
      } else {
        false
      }
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops cached views from the destroyed hierarchy so a new view never gets stale references.
    viewCache?.clear()
  }

  override fun onDismiss(dialog: DialogInterface) {
    // Closes any child dialog still on screen so none outlives the sheet.
    confirmDialog?.takeIf { it.isShowing }?.let { it.dismiss() }
    progressDialog?.takeIf { it.isShowing }?.let { it.dismiss() }
    exitDialog?.takeIf { it.isShowing }?.let { it.dismiss() }
    super.onDismiss(dialog)
  }

  private fun initTitleArea() {
    val closeView = findViewByIdCached(R.id.btn_close) as ImageView?
    closeView?.setOnClickListener(CloseClickListener(this))
    findViewByIdCached(R.id.ec_flash_divider)?.visibility = if (LiveCommerceUtils.isLandscape()) View.GONE else View.VISIBLE
  }

  private fun initContentArea() {
    val priceItem = findViewByIdCached(R.id.price_item) as ECEditItemView?
    priceItem?.setKeyChangedListener(PriceKeyChangedListener(this))
    // Both numeric inputs get the same limit of 1000000.
    priceItem?.setInputLimit(1000000)
    val quantityItem = findViewByIdCached(R.id.quantity_item) as ECEditItemView?
    quantityItem?.setKeyChangedListener(QuantityKeyChangedListener(this))
    quantityItem?.setInputLimit(1000000)
    val inputBoxItem = findViewByIdCached(R.id.content_item) as ECEditItemView?
    inputBoxItem?.initDefaultStateAsText(true)
    inputBoxItem?.setKeyChangedListener(ContentKeyChangedListener(this))
    arguments?.let {
      val shopName = it.getString("args_category_name")
      if (!shopName.isNullOrEmpty()) {
        inputBoxItem?.text = shopName
      }
    }
    inputBoxItem?.setOnClickListener(ShareClickListener(inputBoxItem, this))
    val roomIdEditItem = findViewByIdCached(R.id.category_item) as ECEditItemView?
    roomIdEditItem?.setKeyChangedListener(CategoryKeyChangedListener(this))
    (findViewByIdCached(R.id.quantity_item) as ECEditItemView?)?.let { it.toastId = (R.string.ec_coupon_quantity_toast) }
    (findViewByIdCached(R.id.price_item) as ECEditItemView?)?.let { it.toastId = (R.string.ec_livesdk_coupon_amount_toast) }
    findViewByIdCached(R.id.ec_flash_button)?.visibility = View.GONE
    findViewByIdCached(R.id.ec_flash_content)?.visibility = View.GONE
  }

  private fun initSubmitButtons() {
    val submitButton = findViewByIdCached(R.id.ec_flash_button) as TextView?
    submitButton?.isEnabled = false

    val strokeBackground = when {
      LiveCommerceUtils.isLandscape() -> R.drawable.ec_livesdk_button_confirm_stroke_landscape
      LiveCommerceUtils.isStrokeStyle() -> R.drawable.ec_livesdk_button_confirm_stroke
      LiveCommerceUtils.isTtLiveStyle() -> R.drawable.ec_livesdk_button_ttlive_confirm
      else -> R.drawable.ec_livesdk_button_live_confirm
    }
    submitButton?.setBackgroundResource(strokeBackground)

    submitButton?.setOnClickListener(ConfirmExitOnClickListener(this))

    if (LiveCommerceUtils.isLandscape()) {
      submitButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
    } else {
      submitButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }
  }

  private fun initImageArea() {
    // Clearing the image caches makes the picture load anew instead of from a cached copy.
    Fresco.getImagePipeline().clearCaches()
    val imageView = findViewByIdCached(R.id.ec_flash_image) as ECNetImageView?
    val radius = if (LiveCommerceUtils.isLandscape() || LiveCommerceUtils.useSmallCorner()) {
      2
    } else if (LiveCommerceUtils.isStrokeStyle()) {
      8
    } else {
      6
    }
    ImageLoader.loadImage(imageView, imageUrl, radius)
    findViewByIdCached(R.id.ec_flash_button)?.visibility = View.VISIBLE
    findViewByIdCached(R.id.ec_flash_content)?.visibility = View.VISIBLE
    (findViewByIdCached(R.id.category_item) as ECEditItemView?)?.let { it.post(KeyboardListenerRunnable(it, this)) }
  }

  private fun observe() {
    viewModel?.let { viewModel ->
      viewModel.getSubmitLiveData().observe(this, Observer<Void?> {
        LiveCommerceUtils.showToast(context, context?.getString(R.string.ec_livesdk_coupons_update_success))
        // Clearing allowDismiss first lets the dismiss call below close the sheet without the
        // discard prompt.
        allowDismiss = false
        progressDialog?.let { it.dismiss() }
        dismiss()
      })
      viewModel.getErrorLiveData().observe(this, Observer<String> { message ->
        LiveCommerceUtils.showToast(context, message ?: context?.getString(R.string.ec_livesdk_coupons_update_failed))
        progressDialog?.let { it.dismiss() }
      })
    }
  }

  fun updateSubmitButton() {
    val submitButton = findViewByIdCached(R.id.ec_flash_button) as TextView?
    submitButton?.isEnabled = !validStates.contains(false)
  }

  /**
   * Parses the price as a decimal and rounds it to cents, e.g. "9.99" gives 999. Empty input, text
   * that isn't a number or a missing view all give 0.
   */
  val priceCents: Int
    get() {
      try {
        val priceItem = findViewByIdCached(R.id.price_item) as ECEditItemView
        priceItem.inputContent?.let {
          return Math.round(it.toDouble() * 100).toInt()
        }
        return 0
      } catch (e: Exception) {
        return 0
      }
    }

  /**
   * Parses the quantity as a whole number; "abc", "1.5", empty input or a missing view give 0.
   */
  fun getInputQuantity(): Int {
    try {
      val quantityItem = findViewByIdCached(R.id.quantity_item) as ECEditItemView
      quantityItem.inputContent?.let {
        return it.toInt()
      }
      return 0
    } catch (e: Exception) {
      return 0
    }
  }

  private fun getInputCategory(): String {
    return (findViewByIdCached(R.id.category_item)as ECEditItemView).getInputContent() ?: ""
  }

  /**
   * Marks the sheet as submitted so later dismiss calls skip the discard prompt.
   */
  override fun onClose() {
    confirmDialog?.takeIf { it.isShowing }?.let { it.dismiss() }
    progressDialog?.takeIf { it.isShowing }?.let { it.dismiss() }
    exitDialog?.takeIf { it.isShowing }?.let { it.dismiss() }
    isSubmitted = true
    super.onClose()
  }

  class CloseClickListener constructor(internal var fragment: LiveFlashFragment) : View.OnClickListener {

    override fun onClick(view: View) {
      fragment.dismiss()
    }
  }

  class ShareClickListener constructor(internal var editItemView: ECEditItemView, internal var fragment: LiveFlashFragment) : View.OnClickListener {

    override fun onClick(v: View) {
      if (fragment.isAnimating) return
      val instance = ECLivePromotionManager.getInstance()
      // The height parameter becomes the content view's height in dp, but only when the URL
      // already carries a non-empty height.
      val uri = replaceQueryParam(Uri.parse(instance.url), "height", DimensUtils.pxToDp(fragment.contentView.height).toInt().toString())
      val context = editItemView.context
      val builder = StringBuilder(uri.toString())
      builder
          .append("&room_id=")
          .append(fragment.viewModel?.couponTitle)
          .append("&anchor_id=")
          .append(fragment.viewModel?.productId)
          // Category parameters are only added when both id and name are set
          .append(fragment.viewModel?.takeIf { !it.shopId.isNullOrEmpty() && !it.roomId.isNullOrEmpty() }?.let {
            "&categories=${it.shopId}&categoriesName=${if (LiveCommerceUtils.shouldEncodeCategoryName()) URLEncoder.encode(it.roomId) else it.roomId}"
          } ?: "")
      DialogHelper.openUrl(context, builder.toString())
    }
  }

  // Remembers where the input ends on screen and starts listening for the soft keyboard
  class KeyboardListenerRunnable constructor(internal var editItemView: ECEditItemView, internal var fragment: LiveFlashFragment) : Runnable {

    /**
     * Example: an input whose top edge is at 900 on screen and whose height is 120 gives
     * contentBottom 1020.
     */
    override fun run() {
      val location = IntArray(2)
      editItemView.getLocationOnScreen(location)
      fragment.contentBottom = location[1] + editItemView.height
      val bottomDialog = fragment.getBottomDialog()
      val listener = SoftKeyboardChangeListener(this)
      // The listener keeps the runnable so it can reach the fragment and the input for later
      // layout math.
      SoftKeyboardObserver(bottomDialog).keyboardListener = listener
    }
  }

  class SoftKeyboardChangeListener constructor(internal var keyboardRunnable: KeyboardListenerRunnable) : SoftKeyboardObserver.KeyboardListener {

    override fun onKeyboardHidden(x: Int, y: Int) {
      val fragment = keyboardRunnable.fragment
      val editItemViews = listOf(
          fragment.findViewByIdCached(R.id.quantity_item) as ECEditItemView?,
          fragment.findViewByIdCached(R.id.price_item) as ECEditItemView?,
          fragment.findViewByIdCached(R.id.category_item) as ECEditItemView?)
      // Clears focus from the three inputs once the keyboard is gone.
      for (view in editItemViews) view?.clearFocus()
      val animator = ValueAnimator.ofInt(0, 150)
      animator.addUpdateListener { animation ->
        animator.setDuration(500)
        val contentLayoutParams = fragment.contentView.layoutParams as FrameLayout.LayoutParams
        // Each frame moves the margin by the animated fraction of its remaining distance to
        // screenHeight times (1 - heightRatio). Example: screen 2000 and ratio 0.6 give a target
        // of 800.
        contentLayoutParams.topMargin = (contentLayoutParams.topMargin + (ScreenUtils.getScreenHeight(keyboardRunnable.editItemView.context) * (1 - fragment.getHeightRatio()) - contentLayoutParams.topMargin) * animation.animatedFraction).toInt()
        fragment.contentView.layoutParams = contentLayoutParams
      }
      animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
          val submitButtonView = fragment.findViewByIdCached(R.id.ec_flash_button) as TextView?
          submitButtonView?.postDelayed({
            val submitButton = fragment.findViewByIdCached(R.id.ec_flash_button) as TextView?
            submitButton?.visibility = View.VISIBLE
          }, 100)
        }

        override fun onAnimationEnd(animator: Animator) {
          fragment.isAnimating = false
        }
      })
      animator.start()
    }

    override fun onKeyboardShown(x: Int, height: Int) {
      val fragment = keyboardRunnable.fragment
      val animator = ValueAnimator.ofInt(0, 150)
      animator.addUpdateListener { valueAnimator ->
        animator.setDuration(500)
        val contentLayoutParams = fragment.contentView.layoutParams as FrameLayout.LayoutParams
        // Target is the resting margin minus (contentBottom - height). Example: screen 2000, ratio
        // 0.6, contentBottom 1500 and height 900 give 800 - 600 = 200, which moves the content up.
        contentLayoutParams.topMargin = (contentLayoutParams.topMargin + (ScreenUtils.getScreenHeight(keyboardRunnable.editItemView.context) * (1f - fragment.getHeightRatio()) - (fragment.contentBottom - height) - contentLayoutParams.topMargin) * valueAnimator.animatedFraction).toInt()
        fragment.contentView.layoutParams = contentLayoutParams
      }
      animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator, isReverse: Boolean) {
          fragment.isAnimating = true
        }
      })

      animator.start()
    }
  }

  class ConfirmExitOnClickListener constructor(internal  var fragment: LiveFlashFragment) : View.OnClickListener {

    /**
     * Without an activity no prompt is shown and nothing is submitted.
     */
    override fun onClick(view: View) {

      fragment.activity?.let {
        fragment.confirmDialog = DialogHelper.showMessageDialog(it,
            R.string.ec_livesdk_flash_fragment_discard_title_2,
            R.string.ec_livesdk_coupon_dismiss_discard,
            SubmitOnClickListener(fragment),
            R.string.ec_livesdk_coupon_dismiss_keep_edit,
            CancelOnClickListener)
      }
    }
  }

  class SubmitOnClickListener constructor(internal  var fragment: LiveFlashFragment) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
      // imageUrl must be an absolute file URI string; java.io.File(URI) throws for any other form.
      val file = File(URI(fragment.imageUrl))
      CouponApi.uploadImage(file, null).continueWith { task: Task<UriResponse> ->
        if (task.isFaulted || task.result == null) {
          LiveCommerceUtils.showToast(fragment.context, fragment.context?.getString(R.string.ec_livesdk_coupons_update_failed))
          fragment.progressDialog?.let { it.dismiss() }
        } else {
          fragment.viewModel?.let {
            // On success the progress dialog stays open; the view model's success or error
            // LiveData closes it in observe.
            it.buyNow(it.couponTitle, "", task.result?.uri, fragment.getInputQuantity(), fragment.priceCents, fragment.getInputCategory())
          }
        }
      }

      di.dismiss()
      fragment.context?.let {
        val context = it
        // The progress dialog is shown right after the asynchronous upload starts, and it cannot
        // be cancelled by the user.
        fragment.progressDialog = LiveCommerceUtils.showProgressDialog(context, context.resources.getString(R.string.ec_livesdk_dialog_message_uploading_coupon), false)
      }
    }
  }

  class QuantityKeyChangedListener constructor(internal var fragment: LiveFlashFragment) : (Boolean) -> Unit {
    /**
     * Records the quantity state, then recomputes whether submit is enabled.
     */
    override fun invoke(valid: Boolean) {
      fragment.validStates[0] = valid
      fragment.updateSubmitButton()
    }
  }

  class PriceKeyChangedListener constructor(internal var fragment: LiveFlashFragment) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
      fragment.validStates[1] = valid
      fragment.updateSubmitButton()
    }
  }

  class CategoryKeyChangedListener constructor(internal var fragment: LiveFlashFragment) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
      fragment.validStates[2] = valid
      fragment.updateSubmitButton()
    }
  }

  class ContentKeyChangedListener constructor(internal  var fragment: LiveFlashFragment) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
      fragment.validStates[3] = valid
      fragment.updateSubmitButton()
    }
  }

  /**
   * Closes only the discard prompt and leaves the sheet open for further editing.
   */
  object DismissOnClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
    }
  }

  /**
   * Closes only the confirm prompt, with no submission.
   */
  object CancelOnClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
    }
  }
}
