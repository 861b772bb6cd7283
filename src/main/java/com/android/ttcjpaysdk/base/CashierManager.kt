/*
 * Holds process-wide cashier payment state in a lazily created singleton and runs the flows that
 * start from it. These flows check setup, build risk and device parameters, open H5 pages or the
 * native checkout activity, and call the gateway for pre-cashdesk and trade-create requests.
 * Callers configure the instance through chained setters (context, ids, merchant and risk params,
 * cookies, observer) before starting a flow. Most start methods check for a context and params and
 * otherwise report code 112 or 107. Network responses are handled on the main thread and write the
 * shared companion checkoutResponse, which later flows and getRiskParams read. Results reach the
 * host through observer.onPayCallback via callPayCallback, and reset clears most state and cancels
 * pending requests.
 */
package com.android.ttcjpaysdk.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.android.ttcjpaysdk.base.storage.CashierStatusCallback
import com.android.ttcjpaysdk.base.storage.StatusCallback
import com.android.ttcjpaysdk.base.storage.ValueStore
import com.android.ttcjpaysdk.model.CartItem
import com.android.ttcjpaysdk.model.CashDeskInfo
import com.android.ttcjpaysdk.model.CashDeskParams
import com.android.ttcjpaysdk.model.H5OpenParams
import com.android.ttcjpaysdk.model.PayCreateRequest
import com.android.ttcjpaysdk.model.PrecashdeskRequest
import com.android.ttcjpaysdk.network.NetworkCallback
import com.android.ttcjpaysdk.network.NetworkClient2
import com.android.ttcjpaysdk.network.RequestHandle
import com.android.ttcjpaysdk.service.ServiceManager2
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayOpenSchemeInterface
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ui.StatusBarUtils
import com.android.ttcjpaysdk.util.BitmapCacheUtils
import com.android.ttcjpaysdk.util.DisplayUtils
import com.android.ttcjpaysdk.util.OrientationManager
import com.android.ttcjpaysdk.util.PayCommonUtils
import com.android.ttcjpaysdk.util.PayResponseParser
import com.android.ttcjpaysdk.util.PayStateStore
import com.android.ttcjpaysdk.web.H5Activity

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import org.json.JSONObject

class CashierManager private constructor() {
    @JvmField var extraData = ""
    /**
     * Defaults to 3, which reset restores, and setEnvTypeFromPayType writes it; reset also checks
     * for the value 2 to decide whether to restore the orientation manager.
     */
    @JvmField var payMode = 3                    // 底部支付方式
    @JvmField var isH5Mode = false               // 是否使用H5模式
    @JvmField var isAnimated = true              // 是否启用动画
    @JvmField var isEnabled = true

    @JvmField var sessionId: String? = null      // 会话ID
    private var merchantParams: Map<String, String>? = null  // 商户参数
    private var riskParams: MutableMap<String, String?>? = null      // 风控信息
    private var preCashdeskTask: RequestHandle? = null
    private var tradeCreateTask: RequestHandle? = null

    /**
     * Held weakly so a stored Activity can still be collected; getContext falls back to appContext
     * once it is cleared.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Rewritten by updateBaseUrl from environment and put back to the default gateway in reset.
     */
    private var currentBaseUrl = "https://gateway.example"
    /**
     * Set when a trade-create request is sent and reported by reportCashierCreateTime, which puts
     * it back to -1, so -1 marks a timing that was not started or was already reported.
     */
    private var cashierCreateTime = -1L
    /**
     * Set just before the trade-create request is posted; reportTradeCreateResult subtracts it
     * from the current time to get loading_time.
     */
    private var loadStartTime = 0L

    @JvmField var environment = 1
    @JvmField var serverDomainStr: String? = null  // 网关域名，为空时按 environment 选择
    @JvmField var boeEnv: String? = null
    @JvmField var isShowLoading = false
    @JvmField var extraHeaderMap: Map<String, String>? = null
    @JvmField var statusCodeMap: Map<String, Int>? = null
    @JvmField var isCheckoutFlow = false

    @JvmField var newAppId: String? = null        // 应用ID
    @JvmField var newMerchantId: String? = null   // 商户ID
    @JvmField var newDeviceId: String? = null     // 设备ID
    @JvmField var returnUrl: String? = null
    @JvmField var schemeUrl: String? = null
    @Volatile @JvmField var isPaying: Boolean = false

    /**
     * When false, buildDeviceInfo always includes the status bar height; when true it does so only
     * for payment type 1.
     */
    @Volatile @JvmField var isReady: Boolean = false                   // 是否准备就绪

    // 流程控制
    @Volatile @JvmField var isInPayment: Boolean = false        // 是否正在支付
    /**
     * Set to true by handleTradeCreateResponse after any response that carries a response object,
     * and cleared by reset.
     */
    @Volatile @JvmField var isSkipResult: Boolean = false


    @JvmField var appContext: Context? = null                   // 应用上下文

    @JvmField var bizParams: Map<String, String>? = null
    @JvmField var language: String? = "cn"
    @JvmField var keepResult: Boolean = false
    @JvmField var cookies: Map<String, String>? = null
    @JvmField var extraInfo: String? = null
    @JvmField var callbackUrl: String? = null
    /**
     * Shorter screen side in pixels, computed in setContext; for a 1080 by 2340 screen it holds
     * 1080.
     */
    @JvmField var minScreenSize = 0

    @Volatile @JvmField var isInitialized: Boolean = false
    @JvmField var newBizToken: String? = null                 // 应用Token

    // 重试相关
    @JvmField var retryCount = 0
    @JvmField var errorCount = 0
    @JvmField var isBankCardOnly = false         // 只展示银行卡（不含余额）
    @JvmField var loadingGifRes = 0              // 加载中 GIF 资源，0 为默认加载

    // 控制开关
    @Volatile @JvmField var isCardNoUpdating: Boolean = false   // 卡信息更新标志
    /**
     * Set only through setSilentSwitch and cleared by reset; the silent-switch broadcast after a
     * successful trade create is keyed on isCardNoUpdating instead.
     */
    @Volatile @JvmField var isSilentSwitch: Boolean = false     // 静默切换

    // 接口监听
    @JvmField var cashierConfig: StatusCallback? = null
    @JvmField var sessionListener: ValueStore<String>? = null
    @JvmField var observer: TTCJPayObserver? = null
    @JvmField var statusListener: CashierStatusCallback? = null
    @JvmField var realNameAuthCallback: TTCJPayRealNameAuthCallback? = null
    @JvmField var realNamePasswordCallback: TTCJPayRealNamePasswordCallback? = null

    @JvmField var monitor: TTCJPayMonitor? = null
    @JvmField var openSchemeInterface: TTCJPayOpenSchemeInterface? = null

    /**
     * Created lazily by setPayResultCode, setResultCallBackInfo or callPayCallback, handed to the
     * observer, then dropped unless keepResult is true.
     */
    @Volatile @JvmField var payResult: TTCJPayResult? = null

    companion object {
        private var sInstance: CashierManager? = null
        /**
         * Shared across calls. It is written by the pre-cashdesk and trade-create handlers and by
         * startAggregatePayment from the parsed cache. It is read for the toast duration and as
         * the merchant id fallback in getRiskParams, and cleared in reset.
         */
        @JvmField
        var checkoutResponse: CashDeskInfo? = null // 收银台响应参数
        @JvmField
        var cashierResponseCache: HashMap<String, CashDeskInfo>? = null
        @JvmField
        var pendingResponse: CashDeskInfo? = null
        @JvmField
        var pendingRequest: CartItem? = null

        /**
         * Double-checked creation: the unlocked check skips the lock once the instance exists, and
         * the second check inside the lock keeps two threads from each building one.
         */
        @JvmStatic
        val instance: CashierManager
            get() {
                if (sInstance == null) {
                    synchronized(CashierManager::class.java) {
                        if (sInstance == null) {
                            sInstance = CashierManager()
                        }
                    }
                }
                return sInstance!!
            }

        /**
         * Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity context
         * such as the application context. This assigns the flags, replacing any already on the
         * intent, and the intent must be non-null in that case.
         */
        @JvmStatic
        fun addNewTaskFlagIfNeeded(context: Context, intent: Intent?) {
            if (context !is Activity) {
                intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        /**
         * Forwards an analytics event to the host observer, dropping it when no observer is set;
         * the map is cast to the non-null type the observer takes.
         */
        @JvmStatic
        fun reportEvent(eventName: String?, params: Map<out String?, String?>?) {
            if (instance.observer != null) {
                @Suppress("UNCHECKED_CAST")
                instance.observer!!.onEvent(eventName, params as Map<String, String>?)
            }
        }

        /**
         * The literal being checked is non-empty, so this getter returns the three-part value,
         * which reportCookiesSet uses after the CJPay- prefix.
         */
        @JvmStatic
        val versionName: String?
            get() {
                var versionName = "5.4.2.0"
                if (!TextUtils.isEmpty(versionName)) {
                    versionName = "5.4.2"
                }
                return versionName
            }

        @JvmStatic
        val formattedVersion: String
            // 格式化版本号
            get() {
                val sb = StringBuffer()
                try {
                    val version = "5.4.2.0"
                    val split = version.split(".".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val num = if (split.size >= 4) 4 else split.size
                    for (i in 0..<num) {
                        sb.append(normalizeDigit(split[i]))
                        sb.append(".")
                    }
                    for (i in 0..<4 - split.size) {
                        sb.append("0.")
                    }
                } catch (e: Exception) {
                }
                return sb.substring(0, sb.length - 1)
            }

        /**
         * Keeps a component only if it parses as an integer that is not -1 and at most 9. So 7
         * stays 7, while 12, -1, null or non-numeric text all become 0.
         */
        private fun normalizeDigit(digitStr: String?): String? {
            var result = digitStr
            try {
                val digit = digitStr!!.toInt()
                if (digit == -1 || digit > 9) {
                    result = "0"
                }
            } catch (e: Exception) {
                result = "0"
            }
            return result
        }

        // 转换为URL安全的Base64（去掉填充）
        @JvmStatic
        fun toUrlSafe(base64: String?): String? {
            var src = base64
            if (!TextUtils.isEmpty(base64)) {
                // Turns standard Base64 into the URL-safe alphabet and drops padding, so a+b/c==
                // becomes a-b_c; null or empty input is returned unchanged.
                src = base64!!.replace('+', '-').replace('/', '_').replace("=", "")
            }
            return src
        }
    }

    /**
     * Produces the device_info query value: a JSON object holding the status bar height in dp,
     * Base64-encoded without line breaks and made URL-safe. Returns an empty string when there is
     * no application context or any step throws.
     */
    private fun buildDeviceInfo(paymentType: Int): String? {
        try {
            val ctx = appContext ?: return ""
            val json = JSONObject()
            val isNotch = !isReady || paymentType == 1
            val statusHeight = if (isNotch) StatusBarUtils.getStatusBarHeight(ctx) else 0
            val density = ctx.resources.displayMetrics.density
            // Converts pixels to dp by dividing by density and truncating: a 72 px status bar at
            // density 3.0 gives 24, and a skipped height gives 0.
            val heightInDp = (statusHeight / density).toInt()

            json.put("statusbar_height", heightInDp)
            return toUrlSafe(
                Base64.encodeToString(json.toString().toByteArray(), Base64.NO_WRAP)
            )
        } catch (e: Exception) {
            return ""
        }
    }

    /** 发送登录状态广播的辅助方法 */
    private fun sendLoginStatusBroadcast(status: Int) {
        // Sent through LocalBroadcastManager so only receivers inside this app get it; with no
        // application context nothing is sent.
        val ctx = appContext ?: return
        val intent = Intent("com.android.ttcjpaysdk.ttcjpaywebview.sync.login.status.action").apply {
            putExtra("tt_cj_pay_login_status", status)
        }
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
    }

    /**
     * Builds the pay_cookies_set event from the live context's source name, the set time, the SDK
     * version, the device model and the joined cookie string. The source name is skipped once the
     * weak reference is cleared, and the cookie value is empty for null or empty input.
     */
    private fun reportCookiesSet(cookies: String?) {
        val params = HashMap<String?, String?>()

        contextRef?.get()?.let {
            params["source"] = DisplayUtils.getSourceName(it)
        }
        System.currentTimeMillis().takeIf { it > 0 }?.let {
            params["cookies_set_time"] = it.toString()
        }

        params["version"] = "CJPay-$versionName"
        params["device_info"] = Build.MODEL
        params["os_type"] = "Android"
        params["cookies_set_value"] = cookies?.takeIf { it.isNotEmpty() } ?: ""
        params["params_for_special"] = "caijing_pay_casher"

        instance.observer?.onEvent("pay_cookies_set", params)
    }


    /**
     * 设置支付结果码
     *
     * @param code 错误码
     * @return 当前管理器实例
     */
    fun setPayResultCode(code: Int): CashierManager {
        // Creates a result on first use so callers can chain
        // setPayResultCode(code).callPayCallback() without preparing one.
        if (payResult == null) {
            payResult = TTCJPayResult()
        }
        (payResult)!!.setCode(code)
        return this
    }

    /**
     * 设置上下文
     *
     * @param context 上下文
     * @return 当前管理器实例
     */
    fun setContext(context: Context?): CashierManager {
        if (context == null) {
            return this
        }
        // The application context is kept strongly for broadcasts and resources, while the passed
        // context is held only weakly.
        appContext = context.applicationContext
        this.contextRef = WeakReference(context)
        minScreenSize = if (DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)) DisplayUtils.getScreenHeight(context)
        else DisplayUtils.getScreenWidth(context)
        return this
    }

    /**
     * 设置观察者
     *
     * @param obs 观察者实例
     * @return 当前管理器实例
     */
    fun setObserver(obs: TTCJPayObserver?): CashierManager {
        this.observer = obs
        return this
    }

    /**
     * 设置返回URL
     *
     * @param url 返回URL地址
     * @return 当前管理器实例
     */
    fun setReturnUrl(url: String?): CashierManager {
        returnUrl = url
        return this
    }

    /**
     * 设置结果回调信息
     *
     * @param info 回调信息映射
     *
     * @return 当前管理器实例
     */
    fun setResultCallBackInfo(info: Map<String, String>?): CashierManager {
        // Like setPayResultCode, this attaches to the pending result and creates one if none
        // exists, so code and callback info can be set in either order.
        if (payResult == null) payResult = TTCJPayResult()
        (payResult)!!.setCallBackInfo(info)
        return this
    }


    /**
     * 设置跳过结果处理标志
     *
     * @param skip 是否跳过结果处理
     * @return 当前管理器实例
     */
    fun setSkipResult(skip: Boolean): CashierManager {
        isSkipResult = skip
        return this
    }


    // H5页面打开相关方法

    /**
     * 构建H5页面URL
     *
     * @param baseUrl 基础URL
     * @param payType 支付类型
     * @return 构建后的URL
     */
    fun buildH5Url(baseUrl: String?, payType: Int): StringBuilder {
        // Appends fullpage and device_info unconditionally, choosing ? or & by whether the base
        // already has a query. For a base without ? and payType 1, the result ends with
        // ?fullpage=1&device_info= followed by the encoded device JSON.
        val urlBuilder = StringBuilder(baseUrl)

        val paramPrefix = if (!baseUrl!!.contains("?")) "?fullpage=" else "&fullpage="
        urlBuilder.append(paramPrefix).append(payType)
        urlBuilder.append("&device_info=").append(this.buildDeviceInfo(payType))

        return urlBuilder
    }

    /**
     * 发起聚合支付
     *
     * @param amount     交易金额
     * @param itemName   商品名称
     * @param appId      商户信息中的应用ID
     * @param merchantId 商户ID
     */
    fun startAggregatePayment(amount: Int, itemName: String?, appId: String?, merchantId: String?) {
        // Fails at once with code 112 unless there is a context, a positive amount, an app id and
        // a merchant id. getRiskParams is also called here, which merges default device fields
        // into the stored risk map as a side effect.
        val ctx = getContext()
        if (ctx == null || amount <= 0 || TextUtils.isEmpty(appId) ||
            TextUtils.isEmpty(merchantId) || getRiskParams() == null
        ) {
            setPayResultCode(112).callPayCallback()
            return
        }

        // Marks the manager as in payment, so a later setMerchantParams call either starts
        // requestTradeCreate or, if it passes null, reports 112.
        setInPayment(true)
        reportConfigEvents("executeAggregatePayment")

        // Falls back to the parsed cached pay info when no pre-cashdesk or trade-create response
        // has been stored yet.
        if (checkoutResponse == null) {
            checkoutResponse = PayResponseParser.loadCachedPayInfo()
        }

        // The shared response object is edited in place, so the amount, item name and ids here
        // replace whatever the cached or earlier response carried.
        val params = checkoutResponse!!
        params.tradeInfo.trade_amount = amount
        params.tradeInfo.trade_name = itemName
        params.merchantInfo.appId = appId
        params.merchantInfo.merchantId = merchantId

        // Nothing opens and no callback is sent when no payment service is registered.
        if (ctx != null && ServiceManager2.getInstance().paymentService != null) {
            ServiceManager2.getInstance().paymentService.startTTCJPayCheckoutCounterActivity(ctx)
        }
    }

    /**
     * 启动实名认证
     *
     * @param activity   活动实例
     * @param merchantId 商户ID
     * @param uid        用户ID
     * @param bizOrderId 业务订单号
     * @param realName   真实姓名
     * @param idCode     身份证号码
     * @param extend     扩展信息
     * @param callback   认证回调
     */
    fun startRealNameAuth(
        activity: Activity?,
        merchantId: String?,
        uid: String?,
        bizOrderId: String?,
        realName: String?,
        idCode: String?,
        extend: String?,
        callback: TTCJPayRealNameAuthCallback?
    ) {
        // Stored before the launch so the auth flow can deliver its result through the manager
        // later; it is kept even when no auth service is registered and nothing starts.
        this.realNameAuthCallback = callback
        if (ServiceManager2.getInstance().realNameAuthService != null) {
            ServiceManager2.getInstance().realNameAuthService
                .startTTCJPayRealNameAuthActivity(
                    activity,
                    merchantId,
                    uid,
                    bizOrderId,
                    realName,
                    idCode,
                    extend
                )
        }
    }

    /**
     * 打开收银台页面
     *
     * @param context    上下文
     * @param h5Params 打开参数
     */
    fun openCashierPage(context: Context?, h5Params: H5OpenParams) {
        // Animation is always requested here, and the screen mode is passed on as animType, so a
        // screenMode of 1 opens full screen.
        openH5Page(
            context,
            h5Params.url,
            h5Params.fullPageType,
            true,
            h5Params.title,
            h5Params.screenMode
        )
    }

    /**
     * 打开H5页面
     *
     * @param ctx         上下文
     * @param h5Url       H5页面URL
     * @param paymentType 支付类型
     * @param isAnimated  是否启用动画
     * @param title       页面标题
     * @param animType    为1时全屏
     */
    fun openH5Page(
        ctx: Context?,
        h5Url: String?,
        paymentType: Int,
        isAnimated: Boolean,
        title: String?,
        animType: Int
    ) {
        // A null or no longer alive context ends the call without opening anything or reporting a
        // result.
        if (ctx == null) return

        if (!DisplayUtils.isContextAlive(ctx)) return

        val urlBuilder = StringBuilder(h5Url)
        var finalUrl: StringBuilder = urlBuilder
        // An empty URL is opened as given. When the URL already has query parameters, only a
        // missing fullpage or device_info is appended to the same builder, using & since a query
        // exists. A URL with no parameters goes through buildH5Url instead. Example: a URL ending
        // in ?a=1 with type 0 gains &fullpage=0&device_info= plus the encoded JSON.
        if (!TextUtils.isEmpty(h5Url)) {
            val params = Uri.parse(h5Url).queryParameterNames
            if (params != null && !params.isEmpty()) {
                if (!params.contains("fullpage")) {
                    val paramPrefix = if (!h5Url!!.contains("?")) "?fullpage=" else "&fullpage="
                    urlBuilder.append(paramPrefix).append(paymentType)
                }
                if (!params.contains("device_info")) {
                    urlBuilder.append("&device_info=")
                        .append(this.buildDeviceInfo(paymentType))
                }
            } else {
                finalUrl = this.buildH5Url(h5Url, paymentType)
            }
        }

        val url = finalUrl.toString()
        val needRegisterCallbackReceiver = false
        // Only animType 1 turns on full screen; every other value leaves it off.
        val enableFullScreen = animType == 1

        // The builder is configured inside a run block so the title property can be set between
        // the chained calls; setShowShare(false) then applies to the returned builder.
        val h5Open = run {
            val h5Open = H5Activity.IntentBuilder()
                .setContext(ctx)
                .setUrl(url)
                .setTransparentTitle(false)
                .setTitleBarColor("")
                .setShowLoading(true)
                .setFullPage(paymentType)
                .setNeedRegisterCallbackReceiver(needRegisterCallbackReceiver)
                .setExtraParams(null)
            h5Open.title = title
            h5Open
        }
            .setShowShare(false)
        h5Open.isFullScreen = enableFullScreen

        val intent = H5Activity.createIntent(h5Open)
        addNewTaskFlagIfNeeded(ctx, intent)
        ctx.startActivity(intent)

        // Transitions run only for an Activity and only when animation is requested: a fade for
        // payment types 0 and 2, the activity transition for 1, and none for other types.
        if (isAnimated && ctx is Activity) {
            when (paymentType) {
                0, 2 -> PayCommonUtils.applyFadeTransition(ctx)
                1 -> PayCommonUtils.applyActivityTransition(ctx)
            }
        }
    }

    /**
     * 启动收银台
     *
     * @param params 打开H5页面参数
     */
    fun startCashier(params: H5OpenParams) {
        val ctx = getContext()
        // needAppendParams chooses between the path that adds fullpage and device_info to the URL
        // and the intent built directly from all the params.
        if (params.needAppendParams()) {
            this.openCashierPage(ctx, params)
        } else {
            this.openH5Activity(ctx, params)
        }
    }

    /**
     * 打开URL页面
     *
     * @param url        页面URL
     * @param title      页面标题
     * @param paymentType 支付类型
     * @param extra      扩展参数
     */
    fun openUrlPage(url: String?, title: String?, paymentType: String?, extra: String?) {
        // Delegates with a null animType, so this shares the validation, in-payment handling and
        // code 107 failure of openH5WithParams.
        this.openH5WithParams(url, title, paymentType, extra, null)
    }

    /**
     * 预创建收银台
     *
     * @param appId            应用ID
     * @param merchantId       商户ID
     * @param uid              用户ID
     * @param addPaytypeStr    默认支付类型
     * @param switchPaytypeStr 备选支付类型
     */
    fun preCreateCashdesk(
        appId: String?,
        merchantId: String?,
        uid: String?,
        addPaytypeStr: String?,
        switchPaytypeStr: String?
    ) {
        val ctx = getContext()
        // Returns without any callback when an id is missing or no context is available; the
        // request only feeds checkoutResponse.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(uid) || ctx == null) {
            return
        }

        val request = PrecashdeskRequest()
        request.merchantId = merchantId
        request.uid = uid
        request.version = "1.0"
        request.riskInfo = PayCommonUtils.buildPayerInfo(ctx, true)
        request.firstDefaultPaytype = addPaytypeStr

        // The alternate pay type goes in a nested params object, which is omitted when the string
        // is empty.
        if (!TextUtils.isEmpty(switchPaytypeStr)) {
            val params = CashDeskParams()
            params.switchPaytype = switchPaytypeStr
            request.params = params
        }

        // Success and failure share one handler, which tells them apart only by looking for a
        // response object with code CD0000.
        val callback: NetworkCallback = object : NetworkCallback {
            override fun onSuccess(result: JSONObject) {
                notifyPreCashdeskResult(appId, merchantId, result)
            }

            override fun onFailure(error: JSONObject) {
                notifyPreCashdeskResult(appId, merchantId, error)
            }
        }

        val url = PayCommonUtils.getGatewayUrl(false)
        // The handle is kept so reset can call cancel on it.
        this.preCashdeskTask = NetworkClient2.post(
            url,
            PayCommonUtils.buildRequestParams("tp.cashdesk.pre_cashdesk", request.toJsonString(), appId),
            PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.pre_cashdesk"),
            callback
        )
    }

    fun notifyPreCashdeskResult(appId: String?, merchantId: String?, response: JSONObject) {
        if (getContext() != null) {
            // Posted to the main looper so checkoutResponse is written on the main thread, as in
            // handleTradeCreateResponse; nothing is posted when no context is available at call
            // time.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    // Only a nested response object whose code is CD0000 replaces
                    // checkoutResponse. Any other code, a missing object or a failure payload
                    // leaves the previous value in place.
                    if (response.has("response")) {
                        val data = response.optJSONObject("response")
                        if (data != null && data.has("code") &&
                            data.optString("code") != null && "CD0000" == data.optString("code")
                        ) {
                            checkoutResponse = PayResponseParser.parseMerchantPayInfo(
                                data, appId, merchantId
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * 上报监控事件
     *
     * @param eventName 事件名称
     * @param event     事件数据
     */
    fun reportMonitorEvent(eventName: String?, event: JSONObject?) {
        if (this.monitor != null) {
            // The same JSON object is passed as both the second and third arguments, with null for
            // the last; nothing is sent without a monitor.
            this.monitor!!.monitorEvent(eventName, event, event, null)
        }
    }

    /**
     * 处理交易创建响应
     *
     * @param response 响应数据
     */
    fun handleTradeCreateResponse(response: JSONObject) {
        // With no application context nothing is handled and no callback is sent; otherwise every
        // branch runs on the main thread.
        val ctx = appContext ?: return

        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // A top-level error_code marks a failure payload: timing and result are reported
                // as failed, a toast is shown, open pages are told to finish, and the host gets
                // code 109. This branch returns before the skip-result flag and done broadcast
                // below.
                if (response.has("error_code")) {
                    reportCashierCreateTime("0")
                    reportTradeCreateResult(
                        false, null, response.optString("log_id")
                    )

                    val message = ctx.resources.getString(2131569594)
                    // The toast duration comes from the stored response's confirm config, or -1
                    // when no response has been stored.
                    val duration = if (checkoutResponse == null) -1 else checkoutResponse!!.confirmConfig.toastDuration
                    DisplayUtils.showToast(ctx, message, duration)
                    PayCommonUtils.sendFinishBroadcasts(ctx)
                    instance.setPayResultCode(109)
                        .callPayCallback()
                    return
                }

                if (response.has("response")) {
                    val data = response.optJSONObject("response")
                    if (data != null) {
                        val errorCode = data.optString("code")
                        // Reported as a successful call whenever a response object is present,
                        // with the business code attached, even when that code is not CD0000.
                        reportTradeCreateResult(
                            true, errorCode, response.optString("log_id")
                        )

                        when (errorCode) {
                            "CD0000" -> {
                                checkoutResponse = PayResponseParser.parsePayInfo(data)
                                if (checkoutResponse!!.tradeInfo != null) {
                                    // Stores local time in seconds minus trade_time: with a local
                                    // time of 5000 and a trade_time of 4900, the timestamp becomes
                                    // 100.
                                    val currentTime = System.currentTimeMillis() / 1000
                                    checkoutResponse!!.timestamp =
                                        currentTime - checkoutResponse!!.tradeInfo.trade_time
                                }

                                // Only while card info is being updated is the broadcast sent,
                                // with tt_cj_pay_is_switch_silently set to true.
                                if (isCardNoUpdating) {
                                    val intent =
                                        Intent("com.android.ttcjpaysdk.ttcjpayactivity.front.cashier.card.no.update.action")
                                            .apply {
                                                putExtra("tt_cj_pay_is_switch_silently", true)
                                            }
                                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
                                }

                                reportCashierCreateTime("1")
                            }

                            "CD0001" -> {
                                // CD0001 finishes the flow with code 108, and every other code
                                // finishes with 105; both report the create time as failed and
                                // send the finish broadcasts before the callback.
                                reportCashierCreateTime("0")
                                PayCommonUtils.sendFinishBroadcasts(ctx)
                                instance.setPayResultCode(108)
                                    .callPayCallback()
                            }

                            else -> {
                                reportCashierCreateTime("0")
                                PayCommonUtils.sendFinishBroadcasts(ctx)
                                instance.setPayResultCode(105)
                                    .callPayCallback()
                            }
                        }

                        // Runs for every response that has a response object, after whichever code
                        // branch ran. The done broadcast follows, so listening pages learn the
                        // create call returned.
                        instance.setSkipResult(true)

                        val intent =
                            Intent("com.android.ttcjpaysdk.ttcjpayactivity.notify.create.interface.execute.done.action")
                        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent)
                    } else {
                        // A response key that is not a JSON object is treated like a missing one:
                        // a failed report, the finish broadcasts and code 105.
                        reportCashierCreateTime("0")
                        reportTradeCreateResult(
                            false, null, response.optString("log_id")
                        )
                        PayCommonUtils.sendFinishBroadcasts(ctx)
                        instance.setPayResultCode(105)
                            .callPayCallback()
                    }
                } else {
                    reportCashierCreateTime("0")
                    reportTradeCreateResult(
                        false, null, response.optString("log_id")
                    )
                    PayCommonUtils.sendFinishBroadcasts(ctx)
                    instance.setPayResultCode(105)
                        .callPayCallback()
                }
            }
        })
    }

    /**
     * 上报交易创建结果
     *
     * @param success   是否成功
     * @param errorCode 错误码
     * @param logId     日志ID
     */
    fun reportTradeCreateResult(success: Boolean, errorCode: String?, logId: String?) {
        // The common params are cast to a mutable map so the result fields can be added before
        // sending the wallet_cashier_trade_create event.
        val params =
            PayCommonUtils.buildCommonParams(appContext, "") as HashMap<String?, String?>?
        params!!["is_success"] = success.toString()
        // loading_time uses the loadStartTime set in requestTradeCreate; a start at 1000 ms and a
        // report at 1350 ms gives 350.
        params["loading_time"] = (System.currentTimeMillis() - loadStartTime).toString()
        params["code"] = errorCode
        params["log_id"] = logId
        reportEvent("wallet_cashier_trade_create", params)

        val currentTime = System.currentTimeMillis()
        val startTime = loadStartTime
        try {
            val params2 = JSONObject()
            // The monitor payload encodes success as 0 and failure as 1, the reverse order of the
            // true/false string in the event above.
            params2.put("is_success", if (success) "0" else "1")
            params2.put("time", currentTime - startTime)
            instance.reportMonitorEvent(
                "wallet_rd_trade_create_time",
                params2
            )
        } catch (_: Exception) {
        }
    }

    /**
     * 打开H5活动页面
     *
     * @param ctx    上下文
     * @param params 打开参数
     */
    fun openH5Activity(ctx: Context?, params: H5OpenParams) {
        val intent = H5Activity.createIntentWithParams(ctx, params)
        // The context must be non-null here, and it gets NEW_TASK unless it is an Activity.
        addNewTaskFlagIfNeeded(ctx!!, intent)
        ctx.startActivity(intent)

        if (ctx is Activity) {
            PayCommonUtils.applyActivityTransition(ctx)
        }
    }

    /**
     * 使用参数打开H5页面
     *
     * @param url        页面URL
     * @param title      页面标题
     * @param paymentType 支付类型
     * @param extra      扩展参数
     * @param animType   动画类型
     */
    fun openH5WithParams(
        url: String?,
        title: String?,
        paymentType: String?,
        extra: String?,
        animType: String?
    ) {
        val ctx = getContext()
        // A missing context, an empty URL or absent risk params end with code 107 instead of
        // opening the page.
        if (ctx == null || TextUtils.isEmpty(url) || getRiskParams() == null) {
            setPayResultCode(107).callPayCallback()
            return
        }

        // In-payment is cleared here, unlike startAggregatePayment, so a later setMerchantParams
        // will not start a trade create.
        setInPayment(false)
        reportConfigEvents("openH5")

        var titleBar = title
        // The title is kept only for payment type "0", which is also passed on as the boolean
        // flag; any other value, including null, opens with an empty title.
        if ("0" != paymentType) {
            titleBar = ""
        }

        val intent = H5Activity.createIntent(
            ctx, url, titleBar, "0" == paymentType, paymentType
        )
        addNewTaskFlagIfNeeded(ctx, intent)
        ctx.startActivity(intent)

        if (ctx is Activity) {
            PayCommonUtils.applyActivityTransition(ctx)
        }
    }

    /**
     * 设置结果保留标志
     *
     * @param keepResult 是否保留结果
     * @return 当前管理器实例
     */
    fun setKeepResult(keepResult: Boolean): CashierManager {
        this.keepResult = keepResult
        return this
    }

    /**
     * 设置环境类型
     *
     * @param envType 环境类型
     * @return 当前管理器实例
     */
    fun setEnvType(envType: Int): CashierManager {
        this.environment = envType
        // The base URL is recomputed at once so currentBaseUrl matches the new environment.
        this.updateBaseUrl()
        return this
    }

    /**
     * 设置商户ID
     *
     * @param merchantId 商户ID
     * @return 当前管理器实例
     */
    fun setMerchantId(merchantId: String?): CashierManager {
        // Empty or null ids are ignored, so the previously set merchant id is kept.
        if (!TextUtils.isEmpty(merchantId)) {
            this.newMerchantId = merchantId
        }
        return this
    }

    /**
     * 设置应用Token
     *
     * @param token 应用Token
     * @return 当前管理器实例
     */
    fun setBizToken(token: String?): CashierManager {
        // Same rule as setMerchantId: an empty token keeps the old one.
        if (!TextUtils.isEmpty(token)) {
            this.newBizToken = token
        }
        return this
    }

    /**
     * 设置业务参数
     *
     * @param params 业务参数映射
     * @return 当前管理器实例
     */
    fun setBizParams(params: Map<String, String>?): CashierManager {
        // A null map leaves the existing bizParams untouched.
        if (params != null) {
            this.bizParams = params
            val paramList = ArrayList<String?>()

            instance.bizParams?.forEach { (key: String?, value: String?) ->
                paramList.add(key + "=" + value)
            }
        }
        return this
    }

    /**
     * 设置H5模式
     *
     * @param isH5Mode 是否H5模式
     * @return 当前管理器实例
     */
    fun setH5Mode(isH5Mode: Boolean): CashierManager {
        this.isH5Mode = isH5Mode
        return this
    }

    /**
     * 设置支付环境类型
     *
     * @param payType 支付类型
     * @return 当前管理器实例
     */
    fun setEnvTypeFromPayType(payType: Int): CashierManager {
        // Only payMode is written; the environment and base URL are not changed.
        this.payMode = payType
        return this
    }

    /**
     * 设置商户参数
     *
     * @param params 商户参数映射
     * @return 当前管理器实例
     */
    fun setMerchantParams(params: Map<String, String>?): CashierManager {
        if (params != null) {
            merchantParams = params
            // While a payment is in progress, supplying params starts the trade-create request at
            // once. Outside a payment they are only stored for requestTradeCreate and
            // startCheckout to use later.
            if (isInPayment) {
                this.requestTradeCreate()
            }
        } else if (isInPayment) {
            // Null params during a payment end the flow: pages are told to finish and the host
            // gets code 112. Outside a payment a null value is ignored.
            PayCommonUtils.sendFinishBroadcasts(this.appContext)
            if (instance != null) {
                instance.setPayResultCode(112).callPayCallback()
            }
        }
        return this
    }

    /**
     * 设置收银台流程标志
     *
     * @param checkoutFlow 是否收银台流程
     * @return 当前管理器实例
     */
    fun setCheckoutFlow(checkoutFlow: Boolean): CashierManager {
        this.isCheckoutFlow = checkoutFlow
        return this
    }

    /**
     * 设置风控参数
     *
     * @param params 风控参数映射
     * @return 当前管理器实例
     */
    fun setRiskParams(params: MutableMap<String, String?>?): CashierManager {
        if (params != null) {
            riskParams = params
        }
        return this
    }

    /**
     * 处理关闭操作
     *
     * @param type 关闭类型
     */
    fun handleCloseAction(type: Int) {
        // Types 0 and 1 rebuild the cookie list and broadcast the type as the login status; 2
        // closes and resets everything; other values do nothing.
        when (type) {
            1 -> {
                PayCommonUtils.buildCookieList()

                sendLoginStatusBroadcast(type)
            }

            2 -> this.closeAndReset()
            0 -> {
                PayCommonUtils.buildCookieList()

                sendLoginStatusBroadcast(type)
            }
        }
    }

    /**
     * 获取基础URL
     *
     * @return 基础URL
     */
    val baseUrl: String
        get() {
            // Recomputed on every read, so a direct write to environment takes effect without
            // calling setEnvType.
            updateBaseUrl()
            return currentBaseUrl
        }

    /**
     * 更新基础URL
     */
    private fun updateBaseUrl() {
        // Environment 0 selects the QA gateway and 2 the dev gateway over plain HTTP; 1 and any
        // other value use the default gateway.
        currentBaseUrl = when (environment) {
            0 -> "https://gateway-qa.example"
            2 -> "http://gateway-dev.example"
            else -> "https://gateway.example"
        }
    }

    /**
     * 获取商户参数
     *
     * @return 商户参数映射
     */
    fun getMerchantParams(): Map<String, String>? {
        // Fills newMerchantId from the merchant_id entry when no id was set; because setMerchantId
        // ignores empty strings, an empty entry leaves it unset.
        if (merchantParams != null && merchantParams!!.containsKey("merchant_id") &&
            TextUtils.isEmpty(newMerchantId)) {
            setMerchantId(merchantParams!!["merchant_id"])
        }
        return merchantParams
    }

    /**
     * 设置Cookies
     *
     * @param cookies cookies映射
     * @return 当前管理器实例
     */
    fun setCookies(cookies: Map<String, String>?): CashierManager {
        var cookieString: String = ""
        // A null map is reported as an empty cookie string but leaves the stored cookies as they
        // were.
        if (cookies == null) {
            reportCookiesSet("")
        } else {
            var i = 0
            for (entry in cookies.entries) {
                // Entries are joined with ; and no trailing separator: {a=1, b=2} becomes a=1;b=2,
                // and an empty map gives an empty string.
                cookieString += if (++i == cookies.size) {
                    (entry.key + "=" + entry.value)
                } else {
                    (entry.key + "=" + entry.value + ";")
                }
            }
            reportCookiesSet(cookieString)
        }

        // Only a non-null map replaces the stored cookies, after which the cookie list is rebuilt
        // from them.
        if (cookies != null) {
            this.cookies = cookies
            PayCommonUtils.buildCookieList()
        }
        return this
    }

    /**
     * 上报收银台创建时间
     *
     * @param status 创建状态
     */
    fun reportCashierCreateTime(status: String?) {
        // Reports the span from cashierCreateTime to now with the given status; if no request set
        // the start time, it is still -1.
        PayCommonUtils.reportTiming(
            getContext(), cashierCreateTime, System.currentTimeMillis(), status,
            "wallet_cashier_create_time"
        )
        // Reset after each report so a second report for the same request does not reuse the old
        // start time.
        cashierCreateTime = -1
    }

    /**
     * 设置是否正在支付
     *
     * @param inPayment 是否正在支付
     * @return 当前管理器实例
     */
    fun setInPayment(inPayment: Boolean): CashierManager {
        this.isInPayment = inPayment
        return this
    }

    /**
     * 获取风控参数
     *
     * @return 风控参数映射
     */
    fun getRiskParams(): MutableMap<String, String?>? {
        // Builds default device and app fields in insertion order; they are filled only when an
        // application context exists.
        val params: MutableMap<String, String?> = LinkedHashMap<String, String?>()
        val ctx = instance.appContext

        if (ctx != null) {
            val appId = if (instance.newAppId != null) instance.newAppId else ""
            val deviceId = if (instance.newDeviceId != null) instance.newDeviceId else ""
            var merchantId = if (instance.newMerchantId != null) instance.newMerchantId else ""

            // With no merchant id set, it falls back to the one in the stored checkout response,
            // which may itself be null.
            if (TextUtils.isEmpty(merchantId)) {
                val info = checkoutResponse
                if (info != null && info.merchantInfo != null) {
                    merchantId = info.merchantInfo.merchantId
                }
            }

            params["ip"] = DisplayUtils.getIpAddress(ctx)
            params["app_name"] = DisplayUtils.getAppName(ctx)
            params["platform"] = "3"
            params["device_id"] = deviceId
            params["did"] = deviceId
            params["device_type"] = Build.MODEL
            params["device_platform"] = "android"
            params["version_code"] = DisplayUtils.getVersionCode(ctx).toString()
            params["aid"] = appId
            params["os_api"] = Build.VERSION.SDK_INT.toString()
            params["os_version"] = Build.VERSION.RELEASE
            params["ac"] = DisplayUtils.getNetworkAccessType(ctx)
            params["brand"] = Build.MANUFACTURER
            params["merchant_id"] = merchantId
            params["biometric_params"] = "1"
            params["resolution"] =
                DisplayUtils.getScreenWidth(ctx).toString() + "*" + DisplayUtils.getScreenHeight(ctx)
            // Rooted devices report 1, all others 2.
            params["is_jailbreak"] = if (DisplayUtils.isRooted()) "1" else "2"
        }

        // Merges into the stored map instead of replacing it. A default is written only where the
        // key is missing or holds an empty value, so caller-set values win. Because setRiskParams
        // keeps the caller's map object, that map gains these keys too.
        if (riskParams != null) {
            for (entry in params.entries) {
                if (!riskParams!!.containsKey(entry.key)) {
                    riskParams!!.set(entry.key, entry.value)
                } else if (riskParams!!
                        .containsKey(entry.key) && TextUtils.isEmpty(riskParams!![entry.key])
                ) {
                    riskParams!!.set(entry.key, entry.value)
                }
            }
        } else {
            // With no stored map, the defaults become the stored map, so even without a context an
            // empty map is returned and kept for later merges.
            riskParams = params
        }

        return riskParams
    }

    /**
     * 设置状态码映射
     *
     * @param statusCodeMap 状态码映射
     * @return 当前管理器实例
     */
    fun setStatusCodeMap(statusCodeMap: Map<String, Int>?): CashierManager {
        if (statusCodeMap != null) {
            this.statusCodeMap = statusCodeMap
        }
        return this
    }

    /**
     * 上报配置事件
     *
     * @param method 方法名称
     */
    fun reportConfigEvents(method: String?) {
        val headers =
            PayCommonUtils.buildCommonParams(appContext, "") as HashMap<String?, String?>
        // Three separate copies of the common params, so each event carries its own extra fields:
        // app ids and method, cookies, and risk params.
        val params: HashMap<String?, String?> = HashMap<String?, String?>(headers)
        val params2: HashMap<String?, String?> = HashMap<String?, String?>(headers)
        val params3: HashMap<String?, String?> = HashMap<String?, String?>(headers)

        params["aid"] = newAppId
        params["did"] = newDeviceId
        params["method"] = method

        if (cookies != null) {
            params2.putAll(cookies!!)
        }

        // getRiskParams runs twice here, and each call merges defaults into the stored map again.
        if (this.getRiskParams() != null) {
            params3.putAll(this.getRiskParams()!!)
        }

        if (instance.observer != null) {
            instance.observer!!.onEvent("wallet_config_cookies", params2 as MutableMap<String?, String?>)
            instance.observer!!.onEvent("wallet_config_appinfo", params as MutableMap<String?, String?>)
            instance.observer!!.onEvent("wallet_config_riskinfo", params3 as MutableMap<String?, String?>)
        }
    }

    /**
     * 设置静默切换
     *
     * @param silentSwitch 是否静默切换
     * @return 当前管理器实例
     */
    fun setSilentSwitch(silentSwitch: Boolean): CashierManager {
        this.isSilentSwitch = silentSwitch
        return this
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    fun getContext(): Context? {
        // Prefers the context passed to setContext while it is still alive. It falls back to the
        // application context when no reference was set or the reference has been collected.
        if (contextRef == null) {
            return this.appContext
        }
        val context: Context? = contextRef!!.get()
        if (context == null) {
            return this.appContext
        }
        return context
    }

    /**
     * 设置语言
     *
     * @param lang 语言代码
     * @return 当前管理器实例
     */
    fun setLanguage(lang: String?): CashierManager {
        this.language = lang
        return this
    }

    /**
     * 设置就绪状态
     *
     * @param ready 是否就绪
     * @return 当前管理器实例
     */
    fun setReady(ready: Boolean): CashierManager {
        this.isReady = ready
        return this
    }

    /**
     * 设置回调URL
     *
     * @param url 回调URL
     * @return 当前管理器实例
     */
    fun setCallbackUrl(url: String?): CashierManager {
        this.callbackUrl = url
        return this
    }

    /**
     * 调用支付回调
     */
    fun callPayCallback() {
        // With no result set, the host receives code 104.
        if (payResult == null) {
            payResult = TTCJPayResult()
            payResult!!.setCode(104)
        }
        observer?.onPayCallback(payResult)
        // The result is dropped after delivery unless keepResult is set, so the next flow starts
        // without a stale code or callback info.
        if (!keepResult) {
            payResult = null
        }
    }

    /**
     * 设置应用ID
     *
     * @param appId 应用ID
     * @return 当前管理器实例
     */
    fun setAppId(appId: String?): CashierManager {
        if (!TextUtils.isEmpty(appId)) {
            this.newAppId = appId
        }
        return this
    }

    /**
     * 请求交易创建
     */
    fun requestTradeCreate() {
        // Sends the merchant params, which may fill in newMerchantId on the way, and payer info to
        // the trade-create endpoint. Both outcomes go to handleTradeCreateResponse, which tells
        // them apart by the JSON shape.
        val request = PayCreateRequest()
        request.params = instance.getMerchantParams()
        request.riskInfo = PayCommonUtils.buildPayerInfo(getContext(), false)

        val url = PayCommonUtils.getGatewayUrlWithPath(true, "/cd-trade-create")
        val callback =
            object : NetworkCallback {
                override fun onSuccess(result: JSONObject) {
                    handleTradeCreateResponse(result)
                }

                override fun onFailure(error: JSONObject) {
                    handleTradeCreateResponse(error)
                }
            }
        // The loading start is taken before posting and the cashier-create start after; both feed
        // the timings reported by handleTradeCreateResponse.
        this.loadStartTime = System.currentTimeMillis()
        this.tradeCreateTask = NetworkClient2.post(
            url,
            PayCommonUtils.buildRequestParams("tp.cashdesk.trade_create", request.toJsonString(), null),
            PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_create"),
            callback
        )
        this.cashierCreateTime = System.currentTimeMillis()
    }

    /**
     * 设置设备ID
     *
     * @param deviceId 设备ID
     * @return 当前管理器实例
     */
    fun setDeviceId(deviceId: String?): CashierManager {
        if (!TextUtils.isEmpty(deviceId)) {
            this.newDeviceId = deviceId
        }
        return this
    }

    /**
     * 重置管理器状态
     */
    fun reset() {
        // Clears per-flow state, cancels stored requests and releases cached resources. It keeps
        // appContext, newAppId, newDeviceId, extraHeaderMap, statusCodeMap, monitor and the
        // listener fields other than observer.
        this.observer = null
        payResult = null
        checkoutResponse = null
        merchantParams = null
        this.cookies = null
        language = "cn"
        isH5Mode = false
        environment = 1
        currentBaseUrl = "https://gateway.example"
        riskParams = null
        keepResult = false
        isCheckoutFlow = false
        callbackUrl = null
        isInPayment = false
        isCardNoUpdating = false
        isSilentSwitch = false
        isSkipResult = false
        isInitialized = false

        retryCount = 0
        errorCount = 0

        pendingResponse = null
        pendingRequest = null

        if (this.preCashdeskTask != null) {
            this.preCashdeskTask!!.cancel()
        }
        if (this.tradeCreateTask != null) {
            this.tradeCreateTask!!.cancel()
        }

        contextRef = null
        minScreenSize = 0
        val cache = BitmapCacheUtils.getCache()
        if (cache != null) {
            cache.evictAll()
        }

        // This check must run before payMode is set back to 3 below. Only with payMode 2 is the
        // orientation manager returned to portrait, its listener disabled and its activity and
        // callback dropped.
        if (payMode == 2 && OrientationManager.getInstance() != null) {
            val manager = OrientationManager.getInstance()

            if (manager!!.orientationListener != null) {
                manager.orientationListener!!.disable()
            }

            manager.activityRef = null
            manager.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            manager.orientationMode = 0
            manager.orientationCallback = null
        }
        payMode = 3

        bizParams = null
        isReady = false
        sessionId = null
        isPaying = false
        newMerchantId = null
        newBizToken = null
        schemeUrl = null

        val service = ServiceManager2.getInstance().fingerprintService
        if (service != null) {
            service.release()
        }

        // The shared PayStateStore maps are emptied as well, so state kept there does not carry
        // into the next flow.
        PayStateStore.stateMap.clear()
        PayStateStore.cacheMap.clear()
    }

    /**
     * 关闭并重置
     */
    fun closeAndReset() {
        val ctx = this.appContext
        // Without an application context neither the finish broadcasts nor the reset happen; with
        // one, pages are told to finish before state is cleared.
        if (ctx != null) {
            PayCommonUtils.sendFinishBroadcasts(ctx)
            this.reset()
        }
    }

    /**
     * 开始收银台
     */
    fun startCheckout() {
        val ctx = getContext()
        // Requires a context and merchant params, or the host gets code 112; getMerchantParams may
        // fill in the merchant id on the way.
        if (ctx == null || this.getMerchantParams() == null || this.getRiskParams() == null) {
            setPayResultCode(112).callPayCallback()
            return
        }

        // In-payment is cleared, as in openH5WithParams. The checkout activity then opens only if
        // a payment service is registered, with no callback otherwise.
        setInPayment(false)
        reportConfigEvents("execute")

        if (ctx != null && ServiceManager2.getInstance().paymentService != null) {
            ServiceManager2.getInstance().paymentService.startTTCJPayCheckoutCounterActivity(ctx)
        }
    }
}
