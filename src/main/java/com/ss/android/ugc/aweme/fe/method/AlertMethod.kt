/*
 * Exposes a bridge method that shows a modal alert dialog built from JSON parameters and reports
 * which button was pressed. handle checks the context and params and converts the JSON via
 * Params.toParams. It then attaches PositiveClickListener and, when showCancel is set,
 * NegativeClickListener. Each listener dismisses the dialog and passes a ConfirmResult JSON to the
 * callback's onSuccess, with confirm and cancel set as opposites. The dialog cannot be cancelled,
 * so pressing a button is the only way a result reaches the callback.
 */
package com.ss.android.ugc.aweme.fe.method

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import com.bytedance.ies.web.bridge.BridgeHost
import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.fe.base.BaseCommonJavaMethod
import org.json.JSONException
import org.json.JSONObject

class AlertMethod(host: BridgeHost? = null) : BaseCommonJavaMethod(host) {

	companion object {
		@JvmField
		var patchRedirect: ChangeQuickRedirect? = null
	}

	override fun handle(params: JSONObject?, callback: BaseCommonJavaMethod.Callback?) {
		// When the patch redirect reports the call as supported, the redirected implementation has
		// handled it and the body below is skipped.
		if(PatchProxy.proxy(arrayOf<Any?>(params, callback), this, patchRedirect, false, 97403).isSupported) {
			return
		}

		// Both early failures report code 0, and no dialog is shown.
		if (mContextRef.get() == null) {
			callback?.onFailure(0, "context is null")
			return
		}
		if (params == null) {
			callback?.onFailure(0, "params is null")
			return
		}

		val builder = AlertDialog.Builder(mContextRef.get())
		val param = Params.toParams(params)
		// Outside a redirect, toParams returns null only for null input, which was already
		// rejected above.
		param?.run {
			if (!TextUtils.isEmpty(param.content)) {
				builder.setMessage(param.content)
			}
			if (!TextUtils.isEmpty(title)) {
				builder.setTitle(title)
			}
			// A missing or empty confirmText falls back to the built-in label, and cancelText
			// below is handled the same way.
			val text = if (TextUtils.isEmpty(confirmText)) "确定" else confirmText
			builder.setPositiveButton(text, PositiveClickListener(builder, params, this@AlertMethod, callback))
			if (showCancel) {
				val cancelTextTemp = if (TextUtils.isEmpty(cancelText)) "取消" else cancelText
				builder.setNegativeButton(cancelTextTemp, NegativeClickListener(builder, params, this@AlertMethod, callback))
			}
			// Disabling cancel stops a back press or an outside tap from closing the dialog
			// without any callback.
			builder.setCancelable(false).create().show()
		}

	}

    class Params {

		companion object {
			var patchRedirect: ChangeQuickRedirect? = null
			fun toParams(params:JSONObject?) : Params? {
				val result = PatchProxy.proxy(arrayOf<Any?>(params), this, patchRedirect, false, 97397)
				if(result.isSupported){
					return result.result as Params?
				}
				params?: return null

				return Params().apply {
					title = params.optString("title")
					content = params.optString("content")
					confirmText = params.optString("confirmText")
					// optBoolean gives false when the key is missing, so by default the dialog has
					// only the positive button.
					showCancel = params.optBoolean("showCancel")
					cancelText = params.optString("cancelText")
				}
			}
		}
		
        @SerializedName("title")
        var title: String? = null
        @SerializedName("content")
        var content: String? = null
        @SerializedName("confirmText")
        var confirmText: String? = null
        @SerializedName("showCancel")
        var showCancel: Boolean = false
        @SerializedName("cancelText")
        var cancelText: String? = null

    }

    class ConfirmResult {

		companion object {
			@JvmField
			var patchRedirect: ChangeQuickRedirect? = null
		}

		fun toJson():JSONObject {
			val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 97400)
			if(result.isSupported){
				return result.result as JSONObject
			}

			return JSONObject().apply {
				try {
					// A null field goes to put(String, Object), which drops the key, and a
					// JSONException is swallowed; both listeners set both fields, so the callback
					// receives both keys.
					put("confirm", confirm)
					put("cancel", cancel)
				}catch (e: JSONException) {
				}
			}
		}

        @SerializedName("confirm")
        var confirm: Boolean? = null
        @SerializedName("cancel")
        var cancel: Boolean? = null

    }

    class PositiveClickListener internal constructor(private val builder: AlertDialog.Builder,
															 private val params: JSONObject,
															 private val method: AlertMethod,
															 private val callback: BaseCommonJavaMethod.Callback?) : DialogInterface.OnClickListener {

		companion object {
			@JvmField
			var patchRedirect: ChangeQuickRedirect? = null
		}


		override fun onClick(dialog: DialogInterface?, which: Int) {

			if(PatchProxy.proxy(arrayOf<Any?>(dialog, which), this, patchRedirect, false, 97401).isSupported){
				return
			}

			dialog?.run {
				dismiss()
			}

			// With a null callback the dialog is still dismissed; only the report is skipped.
			callback?.run {
				val confirmResultTemp = ConfirmResult().apply {
					confirm = true
					cancel = false
				}
				onSuccess(confirmResultTemp.toJson())
			}

		}
	}

    /**
     * Mirrors PositiveClickListener but reports confirm=false and cancel=true.
     */
    class NegativeClickListener internal constructor(private val builder: AlertDialog.Builder,
															 private val params: JSONObject,
															 private val method: AlertMethod,
															 private val callback: BaseCommonJavaMethod.Callback?) : DialogInterface.OnClickListener {

		companion object {
			@JvmField
			var patchRedirect: ChangeQuickRedirect? = null
		}


		override fun onClick(dialog: DialogInterface?, which: Int) {

			if(PatchProxy.proxy(arrayOf<Any?>(dialog, which), this, patchRedirect, false, 97402).isSupported){
				return
			}

			dialog?.run {
				dismiss()
			}
			callback?.run {
				val confirmResultTemp = ConfirmResult().apply {
					confirm = false
					cancel = true
				}
				onSuccess(confirmResultTemp.toJson())
			}

		}

    }

}
