// Stand-in for the phone-home collector library: the storage folder of the program, from the
// system property ph.storage.dir (default: the temporary folder); and the folder the client
// stand-ins write into instead of sending.
package com.vmware.ph.phservice;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class StorageUtils {
   private StorageUtils() {
   }

   public static String getStorageDirectory() {
      return System.getProperty("ph.storage.dir", System.getProperty("java.io.tmpdir"));
   }

   /** The sub-folder of the system property ph.outbox.dir (default: ph-outbox in the temporary folder). */
   public static Path getOutboxDirectory(String... subFolders) {
      return Paths.get(System.getProperty("ph.outbox.dir",
            Paths.get(System.getProperty("java.io.tmpdir"), "ph-outbox").toString()), subFolders);
   }
}
