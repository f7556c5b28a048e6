package com.vmware.vsphere.client.telemetry.ph.impl;

import com.vmware.ph.client.api.impl.PhClientBuilder;
import com.vmware.ph.client.common.audit.AuditFilePayloadPersister;
import com.vmware.ph.common.audit.AuditFileConfig;
import com.vmware.vsphere.client.telemetry.util.StorageUtil;

import org.apache.commons.io.FilenameUtils;

public class PhPlatformAuditStrategy {

   // Files will be saved under this name.
   private static final String AUDIT_TARGET_FILENAME = "vsphere-web-client-ceip.audit";

   // The limit size of the Audit Data files in bytes.
   // After the files reach this limit new audit data in put in new files.
   private static final int AUDIT_FILE_SIZE_BYTES = 10 * 1024 * 1024;

   // The maximum number of files with Audit Data that keep coming from the
   // running application.
   private static final int AUDIT_FILE_MAX_HISTORY = 5;

   /**
    * Adds the established audit file configuration to the PhBuilder.
    *
    * @param builder
    *           the PhBuilder instance.
    */
   public void setAuditFileConfig(PhClientBuilder builder) {
      AuditFileConfig auditConfig = getAuditFileConfig();
      AuditFilePayloadPersister auditPersister = new AuditFilePayloadPersister(
            auditConfig);
      builder.setPayloadAuditPersister(auditPersister);
   }

   private AuditFileConfig getAuditFileConfig() {
      String auditFilePath = getAuditFilePath();
      // Passed as true, so the audit persister is configured to echo audited payloads to standard
      // output as well.
      boolean shouldAuditToStdOut = true;
      return new AuditFileConfig(auditFilePath, shouldAuditToStdOut,
            AUDIT_FILE_SIZE_BYTES, AUDIT_FILE_MAX_HISTORY);
   }

   private String getAuditFilePath() {
      // The path is built with FilenameUtils.concat so the directory and file name are joined with
      // the platform separator.
      return FilenameUtils.concat(StorageUtil.getAuditDirectory(),
            AUDIT_TARGET_FILENAME);
   }
}
