/*
 * Holds the process-wide dependencies of the vision search module in one singleton registry. Host
 * code injects each implementation through a setter that returns the object itself, so the calls
 * can be chained. Module code reads each value back through a matching getter or, for some,
 * directly through the public property. init only marks the module as initialized, so as far as
 * this code goes it can run before or after injection.
 */
package com.ss.android.ugc.aweme.visionsearch

import android.content.Context
import com.ss.android.ugc.aweme.visionsearch.api.EventReporter
import com.ss.android.ugc.aweme.visionsearch.api.EventReporterCallback
import com.ss.android.ugc.aweme.visionsearch.api.ImageLoader
import com.ss.android.ugc.aweme.visionsearch.api.IStatusViewProvider
import com.ss.android.ugc.aweme.visionsearch.api.NetworkApi
import com.ss.android.ugc.aweme.visionsearch.api.ResultAvailability
import com.ss.android.ugc.aweme.visionsearch.api.RouterApi
import com.ss.android.ugc.aweme.visionsearch.api.SchemaOpener
import com.ss.android.ugc.aweme.visionsearch.api.SearchConfig
import com.ss.android.ugc.aweme.visionsearch.api.SearchInfo
import com.ss.android.ugc.aweme.visionsearch.api.SearchMarker
import com.ss.android.ugc.aweme.visionsearch.api.TaskRunner

object VisionSearchServices {

    @JvmField
    public var tag = ""
    @JvmField
    public var enabled = false

    /**
     * Every lateinit field must be set before its first read; reading an unset one throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toastApi: SchemaOpener
    private lateinit var routerApi: RouterApi
    private lateinit var adaptUiApi: SearchConfig
    private lateinit var asyncApi: TaskRunner
    private lateinit var imageApi: ImageLoader
    /**
     * dialogApi and captureApi are public with no setter or getter here, so callers assign and
     * read them through the property itself.
     */
    lateinit var dialogApi: SearchMarker
    private lateinit var mobMetricsApi: EventReporter
    private lateinit var deviceApi: SearchInfo
    private lateinit var networkApi: NetworkApi
    lateinit var captureApi: ResultAvailability
    lateinit var sharingApi: IStatusViewProvider

    /**
     * Returns sharingApi as is, and throws UninitializedPropertyAccessException if
     * setStatusViewProvider was not called first.
     */
    fun requireStatusViewProvider(): IStatusViewProvider = sharingApi

    fun setStatusViewProvider(provider: IStatusViewProvider): VisionSearchServices {
        this.sharingApi = provider
        return this
    }

    @JvmField
    var mockMode = false
    @JvmStatic
    public fun setMockMode(value: Boolean) {
        mockMode = value
    }

    fun setAdaptUiApi(adaptUiApi: SearchConfig): VisionSearchServices {
        this.adaptUiApi = adaptUiApi
        return this
    }

    fun setAsyncApi(asyncApi: TaskRunner): VisionSearchServices {
        this.asyncApi = asyncApi
        return this
    }

    fun setMobMetricsApi(mobMetricsApi: EventReporter): VisionSearchServices {
        this.mobMetricsApi = mobMetricsApi
        return this
    }

    /** Set once init ran: the module is registered for the process. */
    @JvmField
    var initialized = false
    /**
     * These two have chained setters but no getter, so readers use the property directly.
     */
    lateinit var accountApi: ResultAvailability
    lateinit var experimentApi: SearchMarker

    fun setImageApi(imageApi: ImageLoader): VisionSearchServices {
        this.imageApi = imageApi
        return this
    }

    fun setRouterApi(routerApi: RouterApi): VisionSearchServices {
        this.routerApi = routerApi
        return this
    }

    fun setToastApi(toastApi: SchemaOpener): VisionSearchServices {
        this.toastApi = toastApi
        return this
    }

    fun setAccountApi(accountApi: ResultAvailability): VisionSearchServices {
        this.accountApi = accountApi
        return this
    }

    fun setExperimentApi(experimentApi: SearchMarker): VisionSearchServices {
        this.experimentApi = experimentApi
        return this
    }

    /**
     * Only sets initialized to true; no injected field is checked or touched here.
     */
    fun init(context: Context) {
        initialized = true
    }

    fun setDeviceApi(deviceApi: SearchInfo): VisionSearchServices {
        this.deviceApi = deviceApi
        return this
    }

    fun setNetworkApi(networkApi: NetworkApi): VisionSearchServices {
        this.networkApi = networkApi
        return this
    }

    fun getAdaptUiApi(): SearchConfig {
        // The return reads the lateinit field, which throws UninitializedPropertyAccessException
        // when setAdaptUiApi was never called; every getter below behaves the same way for its own
        // field.
        assert(adaptUiApi != null) { "IAdaptUiApi has not been injected" }
        return adaptUiApi
    }


    fun getAsyncApi(): TaskRunner {
        assert(asyncApi != null) { "IAsyncApi has not been injected" }
        return asyncApi
    }

    fun getDeviceApi(): SearchInfo {
        assert(deviceApi != null) { "IDeviceApi has not been injected" }
        return deviceApi
    }

    fun getImageApi(): ImageLoader {
        assert(imageApi != null) { "IImageApi has not been injected" }
        return imageApi
    }

    /**
     * Declared next to its setter and getter; like the other dependencies, it must be injected
     * before getLogApi is called.
     */
    private lateinit var logApi: EventReporterCallback
    public fun setLogApi(logApi: EventReporterCallback): VisionSearchServices{
        this.logApi = logApi
        return this
    }
    fun getLogApi(): EventReporterCallback {
        assert(logApi != null) { "ILogApi has not been injected" }
        return logApi
    }

    fun getMobMetricsApi(): EventReporter {
        assert(mobMetricsApi != null) { "IMobMetricsApi has not been injected" }
        return mobMetricsApi
    }

    fun getNetworkApi(): NetworkApi {
        assert(networkApi != null) { "INetworkApi has not been injected" }
        return networkApi
    }

    fun getRouterApi(): RouterApi {
        assert(routerApi != null) { "IRouterApi has not been injected" }
        return routerApi
    }

    fun getToastApi(): SchemaOpener {
        assert(toastApi != null) { "IToastApi has not been injected" }
        return toastApi
    }
}
