// Stand-in for the phone-home client library: where the audit copy of sent payloads goes.
package com.vmware.ph.common.audit;

public class AuditFileConfig {
   private final String filePath;
   private final boolean auditToStdOut;

   /** The file is not rolled over: the size and history limits are not used. */
   public AuditFileConfig(String filePath, boolean auditToStdOut, int maxFileSizeBytes, int maxHistory) {
      this.filePath = filePath;
      this.auditToStdOut = auditToStdOut;
   }

   public String getFilePath() {
      return filePath;
   }

   public boolean isAuditToStdOut() {
      return auditToStdOut;
   }
}
