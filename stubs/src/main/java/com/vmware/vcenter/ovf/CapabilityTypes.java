// Stand-in for the OVF capability service of the management server, written from the project's callers.
package com.vmware.vcenter.ovf;

public interface CapabilityTypes {
   final class CapabilityInfo {
      private boolean importOva;
      private boolean exportOva;

      public boolean getImportOva() {
         return importOva;
      }

      public void setImportOva(boolean importOva) {
         this.importOva = importOva;
      }

      public boolean getExportOva() {
         return exportOva;
      }

      public void setExportOva(boolean exportOva) {
         this.exportOva = exportOva;
      }
   }
}
