/*
 * Initializes the XR SDK and installs a native-library loader for the av framework. initSdk runs
 * XrSdkInitializer.initImpl, then registers a LibraryLoader.Loader whose loadLibrary delegates to
 * loadLiveCoreSo. loadLiveCoreSo loads the two names in librarys from the live-core plugin when
 * that plugin is installed, and uses SafelyLibraryLoader otherwise.
 */
package com.ss.android.ugc.aweme.xrtc;

import android.content.Context;

import com.bytedance.common.utility.tools.SafelyLibraryLoader;
import com.bytedance.ies.ugc.aweme.plugin.service.IPluginService;
import com.ss.android.ugc.aweme.BuildConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.plugin.PluginService;
import com.ss.android.ugc.aweme.xrtc_api.XrSdkInit;
import com.ss.avframework.utils.LibraryLoader;

import java.util.Arrays;
import java.util.List;

import my.maya.sdk.xrtc.init.XrSdkInitializer;

public class XrSdkInitImpl implements XrSdkInit {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only these two names are tried from the live-core plugin; any other name goes straight to
     * SafelyLibraryLoader.
     */
    private List<String> librarys = Arrays.asList("avframework", "bytertc");

    @Override
    public void initSdk(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 203027).isSupported) {
            return;
        }

        XrSdkInitializer.initImpl(context);

        // The loader captures context, so later loads requested through LibraryLoader use the
        // context passed to this call.
        LibraryLoader.setupLibraryLoader(new LibraryLoader.Loader() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadLibraryFromPath(String path) throws Exception {

            }

            @Override
            public void loadLibrary(String name) throws Exception {
                if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 203025).isSupported) {
                    return;
                }

                // A false result becomes an Exception naming the library, e.g. "Failed to load
                // library: bytertc".
                if (!loadLiveCoreSo(context, name)) {
                    throw new Exception("Failed to load library: " + name);
                }
            }
        });
    }

    public Boolean isPluginMode() {
        return BuildConfig.IS_PLUGIN_MODE;
    }

    public boolean loadLiveCoreSo(Context context, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, name}, this, changeQuickRedirect, false, 203026);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // A missing plugin service, a plugin that is not installed, or an exception on this path
        // all fall through to SafelyLibraryLoader. An installed plugin's result is returned as is,
        // even when it is false.
        try {
            if (this.librarys.contains(name)) {
                IPluginService service = PluginService.createIPluginServicebyMonsterPlugin(false);
                if (service != null && service.checkPluginInstalled("com.ss.android.ugc.aweme.livecore_plugin")) {
                    return service.loadLibrary("com.ss.android.ugc.aweme.livecore_plugin", name);
                }
            }
        } catch (Exception e) {
        }

        return SafelyLibraryLoader.loadLibrary(context, name);

    }
}
