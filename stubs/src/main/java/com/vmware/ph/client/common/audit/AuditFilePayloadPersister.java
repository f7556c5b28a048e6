// Stand-in for the phone-home client library: appends each payload sent, one line each, to the audit file (and to
// standard output when the configuration says so).
package com.vmware.ph.client.common.audit;

import com.vmware.ph.common.audit.AuditFileConfig;
import com.vmware.ph.common.audit.PayloadAuditPersister;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class AuditFilePayloadPersister implements PayloadAuditPersister {
   private final AuditFileConfig config;

   public AuditFilePayloadPersister(AuditFileConfig config) {
      this.config = config;
   }

   @Override
   public synchronized void persist(String payload) {
      if (config.isAuditToStdOut()) {
         System.out.println(payload);
      }
      Path file = Paths.get(config.getFilePath());
      try {
         Files.createDirectories(file.toAbsolutePath().getParent());
         Files.write(file, (payload + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
               StandardOpenOption.CREATE, StandardOpenOption.APPEND);
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
