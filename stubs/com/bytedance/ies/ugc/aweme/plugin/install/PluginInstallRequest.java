// Stand-in for the host's dynamic plugin framework: what to install and whom to tell.
package com.bytedance.ies.ugc.aweme.plugin.install;

import android.content.Context;

import com.bytedance.ies.ugc.aweme.plugin.callback.PluginInstallCallback;

public class PluginInstallRequest {
    public String packageName;
    public Context context;
    public boolean autoInstall;
    public PluginInstallCallback callback;

    public static class Builder {
        private final PluginInstallRequest request = new PluginInstallRequest();

        public Builder packageName(String packageName) {
            request.packageName = packageName;
            return this;
        }

        public Builder context(Context context) {
            request.context = context;
            return this;
        }

        public Builder autoInstall(boolean autoInstall) {
            request.autoInstall = autoInstall;
            return this;
        }

        public Builder callback(PluginInstallCallback callback) {
            request.callback = callback;
            return this;
        }

        public PluginInstallRequest build() {
            return request;
        }
    }
}
