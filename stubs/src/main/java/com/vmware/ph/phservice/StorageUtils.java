// Stand-in for the phone-home collector library: the storage folder of the program, from the
// system property ph.storage.dir (default: the temporary folder).
package com.vmware.ph.phservice;

public final class StorageUtils {
   private StorageUtils() {
   }

   public static String getStorageDirectory() {
      return System.getProperty("ph.storage.dir", System.getProperty("java.io.tmpdir"));
   }
}
