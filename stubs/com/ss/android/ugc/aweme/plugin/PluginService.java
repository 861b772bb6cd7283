// Stand-in for the host's plugin service entry: this build carries no plugin host, so there is no plugin service.
package com.ss.android.ugc.aweme.plugin;

import com.bytedance.ies.ugc.aweme.plugin.service.IPluginService;

public class PluginService {
    public static IPluginService createIPluginServicebyMonsterPlugin(boolean allowNull) {
        return null;
    }
}
