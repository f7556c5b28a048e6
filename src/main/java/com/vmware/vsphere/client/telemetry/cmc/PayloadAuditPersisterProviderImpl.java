/*
 * Supplies a persister that writes audited payloads to a size-limited file with kept history under
 * the client storage directory. getPayloadAuditPersister asks getAuditFile for the file settings,
 * and getAuditFile takes its path from getAuditFilePath. Each call therefore yields a new
 * persister over the same path.
 */
package com.vmware.vsphere.client.telemetry.cmc;

import com.vmware.ph.client.common.audit.AuditFilePayloadPersister;
import com.vmware.ph.common.audit.AuditFileConfig;
import com.vmware.ph.common.audit.PayloadAuditPersister;
import com.vmware.ph.phservice.PayloadAuditPersisterProvider;
import com.vmware.ph.phservice.StorageUtils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class PayloadAuditPersisterProviderImpl
   implements PayloadAuditPersisterProvider {

   // Hardcoded configuration for the file that backs the PayloadAuditPersister.
   private static final String AUDIT_TARGET_FILENAME = "cmc.audit";
   /**
    * 10 * 1024 * 1024 is 10,485,760 bytes, which fits comfortably in an int.
    */
   private static final int AUDIT_FILE_MAX_SIZE_BYTES = 10 /* MB */ * 1024 * 1024;
   private static final int AUDIT_FILE_MAX_HISTORY = 5 /* files at most */;


   private static final String CEIP_DIRECTORY = "ceip";
   private static final String AUDIT_DIRECTORY = "audit";

   @Override
   public PayloadAuditPersister getPayloadAuditPersister() {
      AuditFileConfig auditFile = getAuditFile();
      return new AuditFilePayloadPersister(auditFile);
   }

   private AuditFileConfig getAuditFile() {
      String filePath = getAuditFilePath();
      AuditFileConfig auditFile = new AuditFileConfig(filePath, true,
         AUDIT_FILE_MAX_SIZE_BYTES, AUDIT_FILE_MAX_HISTORY);
      return auditFile;
   }

   private String getAuditFilePath() {
      // The three File objects only build the path; nothing here creates the ceip or audit
      // directories on disk.
      String vsphereClientStorageDirectory = StorageUtils.getStorageDirectory();
      File ceipDirectory = new File(vsphereClientStorageDirectory, CEIP_DIRECTORY);
      File auditDirectory = new File(ceipDirectory, AUDIT_DIRECTORY);
      // The result is <storage>/ceip/audit/cmc.audit, made absolute from the storage directory
      // returned by StorageUtils.
      return FilenameUtils.concat(auditDirectory.getAbsolutePath(), AUDIT_TARGET_FILENAME);
   }

}
