/*
 * Reads and writes the time of the last usage-data collection for each collection period through
 * the persistence service, and reads from the vCenter configuration whether collection is enabled.
 * Each period has its own user-data key, and the read and write methods both build it with
 * getKeyLastCollectionTime, so a stored time is read back under the same key. Reads throw when the
 * service returns no result or an error, and return 0 when nothing numeric is stored. A truthy
 * configuration flag forces reads to report 0 whenever a number is stored.
 */
package com.vmware.vsphere.client.telemetry.cmc;

import com.vmware.ph.ConfigirationException;
import com.vmware.ph.VcConfiguration;
import com.vmware.ph.phservice.CollectionPeriod;
import com.vmware.vise.store.OperationResult;
import com.vmware.vise.store.PersistenceScope;
import com.vmware.vise.store.PersistenceService;
import com.vmware.vise.store.UserData;
import com.vmware.vise.store.UserDataMetadata;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.vim.commons.vcservice.VcService;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectionConfiguration {

   private static final String KEY_LAST_COLLECTION_TIME = "vmware.vsphere.cis.cmc.lastcollectiontime";

   private static final String KEY_COLLECTION_ENABLED_AFTER_VC55U2 =
            "VirtualCenter.DataCollector.Enabled";

   /**
    * Configuration property read through getConfigFlag; when it is yes, on or true,
    * getLastCollectionTime reports 0 in place of any stored number.
    */
   private static final String DEV_OVERRIDE_LAST_COLLECTION_TIME =
            "dev.usageDataCollector.forceCollectAlways";

   private static final Logger logger = LoggerFactory.getLogger(CollectionConfiguration.class);

   private final PersistenceService _persistenceService;

   private final ConfigurationService _configurationService;

   public CollectionConfiguration(ConfigurationService configurationService,
            PersistenceService persistenceService) {
      _configurationService = configurationService;
      _persistenceService = persistenceService;
   }

   /**
    * True only when the configuration object is exactly Boolean.TRUE; a missing value or a String
    * such as "true" gives false.
    */
   public static boolean wasCollectionEnabled(VcService vcService) {
      VcConfiguration vcConfiguration = new VcConfiguration(vcService);
      Object value = vcConfiguration.getVcConfigObject(KEY_COLLECTION_ENABLED_AFTER_VC55U2);
      return Boolean.TRUE.equals(value);
   }

   /**
    * Returns the stored time in milliseconds, or 0 when no number is stored; callers treat 0 as
    * "not recorded yet".
    */
   public long getLastCollectionTime(CollectionPeriod period) {
      boolean devOverride = getConfigFlag(DEV_OVERRIDE_LAST_COLLECTION_TIME);

      String propertyKey = getKeyLastCollectionTime(period);
      logger.debug(
            "Trying to retreive userData from the persistence service with the following query {}, null, {}",
               propertyKey, PersistenceScope.DEFAULT);
      @SuppressWarnings("rawtypes")
      OperationResult retrieve =
            _persistenceService.getUserData(propertyKey, null, PersistenceScope.DEFAULT);

      // A missing OperationResult raises IllegalStateException, while a service error is wrapped
      // in ConfigirationException with the original error as cause.
      if (retrieve == null) {
         String msg = "PersistenceService returned no OperationResult.";
         logger.trace(msg);
         throw new IllegalStateException(msg);
      } else if (retrieve.error != null) {
         String msg = "Error rertrieving last collection time: " + retrieve.error.getMessage();
         logger.debug(msg, retrieve.error);
         throw new ConfigirationException(msg, retrieve.error);
      }


      // A result of any other type is treated like an absent entry, so value becomes null and the
      // method returns 0.
      UserData userData = retrieve.result instanceof UserData ? (UserData) retrieve.result : null;
      Object value = (userData != null) ? userData.value : null;
      logger.debug("PersistenceService returned: {}", value);

      if (value instanceof Number) {
         // The override only applies when a number is stored; with no stored entry the result is 0
         // anyway.
         return devOverride ? 0 : ((Number) value).longValue();
      } else {
         // The warning is logged only when something was stored but it is not a Number; a plain
         // absent entry returns 0 without a warning.
         if (retrieve.result != null) {
            logger.warn(
               "Failed to unpack persisted value for lastCollection time due to type mismatch: expected Number, got {}",
               value);
         }
         return 0;
      }
   }

   public void setLastCollectionTime(CollectionPeriod period, long time) {
      logger.debug("Storing last " + period + " collection time: {} ...", time);

      UserDataMetadata metadata = new UserDataMetadata();
      // Same key that getLastCollectionTime queries, so a written time is what the next read
      // returns.
      metadata.uid = getKeyLastCollectionTime(period);

      UserData data = new UserData();
      data.contentType = UserData.ContentType.CONTENT_TYPE_BINARY;
      data.metadata = metadata;
      // The long is boxed to a Long, which the Number check in getLastCollectionTime accepts.
      data.value = time;

      @SuppressWarnings("rawtypes")
      OperationResult store =
               _persistenceService.setUserData(data, false, PersistenceScope.DEFAULT);

      if (store.error != null) {
         String msg = "Error storing last collection time: " + store.error.getMessage();
         logger.debug(msg, store.error);
         throw new ConfigirationException(msg, store.error);
      } else {
         logger
         .debug("Successfully stored last " + period + " collection time: {}",
            time);
      }
   }

   /**
    * WEEKLY keeps the bare key; any other period appends its lowercased toString, e.g. a period
    * printing as DAILY gives "vmware.vsphere.cis.cmc.lastcollectiontime.daily". A null period
    * throws NullPointerException at toString.
    */
   String getKeyLastCollectionTime(CollectionPeriod period) {
      if (period == CollectionPeriod.WEEKLY) {
         return KEY_LAST_COLLECTION_TIME;
      } else {
         return KEY_LAST_COLLECTION_TIME + "." + period.toString().toLowerCase();
      }
   }

   /**
    * Case-insensitive match against yes, on and true; an unset property gives null from lowerCase,
    * which matches nothing, so the flag is false.
    */
   private boolean getConfigFlag(String flagName) {
      String[] truths = new String[] { "yes", "on", "true" };
      String flagValue = _configurationService.getProperty(flagName);
      return ArrayUtils.contains(truths, StringUtils.lowerCase(flagValue));
   }
}
