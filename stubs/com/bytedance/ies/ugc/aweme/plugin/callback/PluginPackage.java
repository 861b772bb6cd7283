// Stand-in for the host's dynamic plugin framework: an installed plugin package.
package com.bytedance.ies.ugc.aweme.plugin.callback;

public class PluginPackage {
    public String packageName;
}
