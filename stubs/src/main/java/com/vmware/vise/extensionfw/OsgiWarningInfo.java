// Stand-in for the web client framework's extension framework: a failed OSGi usage check of a
// plugin package (which check, from which source to which targets).
package com.vmware.vise.extensionfw;

import java.util.List;

public class OsgiWarningInfo {
   private final String pluginPackageRef;
   private final String validationCheck;
   private final String sourceType;
   private final String sourceRef;
   private final String targetType;
   private final List<String> targetRefs;

   public OsgiWarningInfo(String pluginPackageRef, String validationCheck, String sourceType, String sourceRef,
         String targetType, List<String> targetRefs) {
      this.pluginPackageRef = pluginPackageRef;
      this.validationCheck = validationCheck;
      this.sourceType = sourceType;
      this.sourceRef = sourceRef;
      this.targetType = targetType;
      this.targetRefs = targetRefs;
   }

   public String getPluginPackageRef() {
      return pluginPackageRef;
   }

   public String getValidationCheck() {
      return validationCheck;
   }

   public String getSourceType() {
      return sourceType;
   }

   public String getSourceRef() {
      return sourceRef;
   }

   public String getTargetType() {
      return targetType;
   }

   public List<String> getTargetRefs() {
      return targetRefs;
   }

   @Override
   public String toString() {
      return validationCheck + " of " + pluginPackageRef + ": " + sourceType + " " + sourceRef + " -> "
            + targetType + " " + targetRefs;
   }
}
