// Stand-in for the host's dynamic plugin framework: installs and queries plugin packages.
package com.bytedance.ies.ugc.aweme.plugin.service;

import com.bytedance.ies.ugc.aweme.plugin.install.PluginInstallRequest;

public interface IPluginService {
    void install(PluginInstallRequest request);

    boolean checkPluginInstalled(String packageName);

    boolean loadLibrary(String packageName, String libraryName);
}
