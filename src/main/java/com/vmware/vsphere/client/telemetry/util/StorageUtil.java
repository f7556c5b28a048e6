/*
 * Resolves directory paths for telemetry files under a base directory taken from the PS_BASEDIR
 * system property, or from the JVM temp directory when that property is unset. Both public methods
 * return <base>/ceip/<kind>/ui, where kind is audit or buffering; they build paths only and create
 * nothing.
 */
package com.vmware.vsphere.client.telemetry.util;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StorageUtil {

   private static final String STORAGE_DIRECTORY_PROPERTY = "PS_BASEDIR";
   private static final String TEMP_DIRECTORY_PROPERTY = "java.io.tmpdir";
   private static final String CEIP_DIRECTORY = "ceip";
   private static final String AUDIT_DIRECTORY = "audit";
   private static final String BUFFERING_DIRECTORY = "buffering";
   private static final String UI_DIRECTORY = "ui";
   private static final Log _logger = LogFactory.getLog(StorageUtil.class);

   /**
    * Reads the property on every call and logs a warning each time it falls back, so a change to
    * the property affects later paths.
    */
   private static String getStorageDirectory() {
      String storage = System.getProperty(STORAGE_DIRECTORY_PROPERTY);
      if (storage == null) {
         storage = System.getProperty(TEMP_DIRECTORY_PROPERTY);
         _logger.warn("Could not find storage directory. Will default to " + storage);
      }
      return storage;
   }

   private static String getCeipSubDirectory() {
      return new File(getStorageDirectory(), CEIP_DIRECTORY).getPath();
   }

   public static String getAuditDirectory() {
      // Example: with PS_BASEDIR set to /data on Unix, this returns /data/ceip/audit/ui.
      File auditDirectory = new File(getCeipSubDirectory(), AUDIT_DIRECTORY);
      return new File(auditDirectory, UI_DIRECTORY).getPath();
   }

   public static String getBufferingDirectory() {
      File bufferingDirectory = new File(getCeipSubDirectory(), BUFFERING_DIRECTORY);
      return new File(bufferingDirectory, UI_DIRECTORY).getPath();
   }
}
