// Stand-in for the web client framework's extension (plugin package) framework.
package com.vmware.vise.extensionfw;

/** Told of plugin package events. */
public interface ExtensionListener {
   void handleEvent(PluginPackageEvent event);
}
