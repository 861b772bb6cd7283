// Stand-in for the host's dynamic plugin framework: progress of one plugin install.
package com.bytedance.ies.ugc.aweme.plugin.callback;

public interface PluginInstallCallback {
    void onStart();

    void onProgress(int progress, int max);

    void onInstallSuccess(PluginPackage pluginPackage, String message);

    void onFailure(int code, String message);

    void onCancel();

    void onDownloadSuccess(PluginPackage pluginPackage, String path);
}
