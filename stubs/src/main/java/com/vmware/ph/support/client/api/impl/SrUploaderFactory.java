// Stand-in for the phone-home client's uploader factory. Instead of sending, the uploader writes
// each attachment into the folder named by the system property ph.outbox.dir (default: the
// folder ph-outbox in the temporary folder), as <folder>/sr-<srId>/<fileName>.
package com.vmware.ph.support.client.api.impl;

import com.vmware.ph.phservice.StorageUtils;
import com.vmware.ph.support.client.api.SrUploader;
import com.vmware.ph.upload.service.UploadServiceBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CompletableFuture;

public final class SrUploaderFactory {
   private SrUploaderFactory() {
   }

   public static SrUploader getSrUploader(Object httpSettings, UploadServiceBuilder.Environment environment,
         Object proxySettings) {
      return (fileName, stream, srId) -> {
         if (srId == null || !srId.matches("[A-Za-z0-9-]+")) {
            throw new IllegalArgumentException("Invalid support request id: " + srId);
         }
         Path folder = StorageUtils.getOutboxDirectory("sr-" + srId);
         Path target = folder.resolve(String.valueOf(fileName)).normalize();
         if (fileName == null || !folder.equals(target.getParent())) {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
         }
         return CompletableFuture.runAsync(() -> {
            try (InputStream in = stream) {
               Files.createDirectories(folder);
               Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
               throw new UncheckedIOException(e);
            }
         });
      };
   }
}
