// Stand-in for the phone-home client library: where the audit copy of sent payloads goes.
package com.vmware.ph.common.audit;

public class AuditFileConfig {
   private final String filePath;
   private final boolean auditToStdOut;
   private final int maxFileSizeBytes;
   private final int maxHistory;

   public AuditFileConfig(String filePath, boolean auditToStdOut, int maxFileSizeBytes, int maxHistory) {
      this.filePath = filePath;
      this.auditToStdOut = auditToStdOut;
      this.maxFileSizeBytes = maxFileSizeBytes;
      this.maxHistory = maxHistory;
   }

   public String getFilePath() {
      return filePath;
   }

   public boolean isAuditToStdOut() {
      return auditToStdOut;
   }
}
