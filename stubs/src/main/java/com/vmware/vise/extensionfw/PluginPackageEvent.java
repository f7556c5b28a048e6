// Stand-in for the web client framework's extension (plugin package) framework.
package com.vmware.vise.extensionfw;

/** A deploy ("pluginPackageDeployed") or undeploy ("pluginPackageUndeployed") of plugin packages. */
public class PluginPackageEvent {
   private final String type;
   private final PluginPackageInfo[] pluginPackageInfos;

   public PluginPackageEvent(String type, PluginPackageInfo[] pluginPackageInfos) {
      this.type = type;
      this.pluginPackageInfos = pluginPackageInfos;
   }

   public String getType() {
      return type;
   }

   public PluginPackageInfo[] getPluginPackageInfos() {
      return pluginPackageInfos;
   }
}
