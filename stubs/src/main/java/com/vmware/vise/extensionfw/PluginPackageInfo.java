// Stand-in for the web client framework's extension (plugin package) framework.
package com.vmware.vise.extensionfw;

import java.io.File;

/** A plugin package unpacked in a folder. */
public class PluginPackageInfo {
   private final File directory;

   public PluginPackageInfo(File directory) {
      this.directory = directory;
   }

   public File getDirectory() {
      return directory;
   }
}
