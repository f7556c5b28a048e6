/*
 * Wraps a lazily built PH client. Each telemetry map is turned into a Payload by
 * TelemetryDataFactory, and its resources and free-form items are then added to the client one at
 * a time. The client is created on the first send, double-checked under the instance lock. It gets
 * an instance id from the lookup service, or a random UUID, plus proxy, audit, buffer-folder and
 * optional upload-period settings. logTelemetryData catches and logs every exception, so a bad map
 * never reaches the caller. CEIP state is read straight from the config provider and is false when
 * there is no provider.
 */
package com.vmware.vsphere.client.telemetry.ph.impl;

import com.vmware.ph.client.api.PhClient;
import com.vmware.ph.client.api.commondataformat.Payload;
import com.vmware.ph.client.api.commondataformat.dimensions.Collector;
import com.vmware.ph.client.api.commondataformat.types.CdfAble;
import com.vmware.ph.client.api.commondataformat.types.FreeFormData;
import com.vmware.ph.client.api.commondataformat.types.Resource;
import com.vmware.ph.client.api.impl.PhClientBuilder;
import com.vmware.ph.config.ceip.CeipConfigProvider;
import com.vmware.ph.phservice.proxy.VcProxySettingsProvider;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vise.vim.lookup.LookupService;
import com.vmware.vsphere.client.telemetry.ITelemetryLogger;
import com.vmware.vsphere.client.telemetry.TelemetryConfiguration;
import com.vmware.vsphere.client.telemetry.util.AnonymizationUtil;
import com.vmware.vsphere.client.telemetry.util.StorageUtil;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PH Wrapper that will sent data to the data-collecting library instance.
 */
public class TelemetryPhLogger implements ITelemetryLogger {
   private static final String COLLECTOR_ID = "ngc.6_5";
   private static final String NGC_PRODUCT_ID = "com.vmware.cis";
   private static final String NGC_TYPE_ID = "vsphereclient";

   /**
    * Volatile, so the unlocked read in getPhClient sees a fully published client without taking
    * the lock.
    */
   private volatile PhClient _phClient;
   private final LookupService _lsService;
   private final CeipConfigProvider _ceipConfigProvider;
   private final TelemetryConfiguration _telemetryConfiguration;
   private static final Log _logger = LogFactory
         .getLog(TelemetryPhLogger.class);

   private static final URI CONNECTION_TEST_URI = URI
         .create("https://vcsa.vmware.com/ph/api/v1/server_time");

   /**
    * Passed to VcProxySettingsProvider together with the test URI; 3600000 ms is one hour.
    */
   private static final int FRESH_PERIOD_MILLI_SECONDS = 3600000;

   public TelemetryPhLogger(LookupService lsService,
         CeipConfigProvider ceipConfigProvider,
         TelemetryConfiguration telmetryConfig) {
      _lsService = lsService;
      _ceipConfigProvider = ceipConfigProvider;
      _telemetryConfiguration = telmetryConfig;

   }

   /**
    * Sends the data provided to the data-collecting library instance.
    *
    * @param telemetryData
    *           - data that will be sent to PH
    */
   @Override
   public void logTelemetryData(Map<String, Object> telemetryData) {
      // Catches Exception, including the IllegalArgumentException from payload construction, so
      // one malformed map does not stop TelemetryLoggingServiceImpl's loop over the remaining
      // maps.
      try {
         sendData(telemetryData);
      } catch (Exception e) {
         _logger.error("Could not send telemetry data!", e);
      }
   }

   /**
    * Returns whether the CEIP is enabled or disabled. When enabled, telemetry
    * data can be sent to PH.
    */
   @Override
   public boolean isCeipEnabled() {
      boolean result = false;
      if (_ceipConfigProvider != null) {
         result = _ceipConfigProvider.isCeipEnabled();
      }

      return result;
   }

   /**
    * Creates or retrieves the instance id for the vSphere client
    *
    * @return {@link String} anonymized id representing this instance of the
    *         vSphere client
    */
   private String getInstanceId() {

      ServiceRegistration.ServiceType st = null;
      ServiceRegistration.Filter filter = null;
      String instanceId = null;

      st = new ServiceRegistration.ServiceType();
      st.setProduct(NGC_PRODUCT_ID);
      st.setType(NGC_TYPE_ID);

      filter = new ServiceRegistration.Filter();
      filter.setServiceType(st);

      // With no lookup service, or no registration for this product and type pair, instanceId
      // stays null and a random UUID is used instead. Only the first registration is considered.
      if (_lsService != null) {
         ServiceRegistration.Info[] serviceRegistrationInfos = _lsService
               .getServiceRegistrationInfos(filter);

         if (!ArrayUtil.isNullOrEmpty(serviceRegistrationInfos)) {
            ServiceRegistration.Info registrationInfo = serviceRegistrationInfos[0];
            if (registrationInfo != null) {
               instanceId = registrationInfo.getServiceId();
            }
         }
      }

      if (instanceId == null) {
         // getInstanceId is called only from createPhClient, so a random id is drawn once for each
         // client that gets built.
         instanceId = UUID.randomUUID().toString();
      }

      return AnonymizationUtil.getAnonymizedString(instanceId);
   }

   private PhClient getPhClient() {
      PhClient result = _phClient;
      if (result == null) {
         synchronized (this) {
            result = _phClient;
            if (result == null) {
               // If createPhClient throws, _phClient stays null and the next send tries again. The
               // exception reaches the catch in logTelemetryData.
               _phClient = result = createPhClient();
            }
         }
      }

      return result;

   }

   private PhClient createPhClient() {

      String instanceId = getInstanceId();

      Collector collector = new Collector(COLLECTOR_ID, instanceId);
      PhClientBuilder builder = PhClientBuilder.create(
            PhClientBuilder.Environment.PRODUCTION, collector);

      builder.setProxyProvider(new VcProxySettingsProvider(
            FRESH_PERIOD_MILLI_SECONDS, CONNECTION_TEST_URI));

      PhPlatformAuditStrategy phAuditStrategy = new PhPlatformAuditStrategy();
      phAuditStrategy.setAuditFileConfig(builder);

      builder.setBufferFolder(StorageUtil.getBufferingDirectory());

      int sendIntervalSeconds = _telemetryConfiguration
            .getBufferUploadPeriodSeconds();
      if (sendIntervalSeconds != TelemetryConfiguration.NO_SEND_INTERVAL_SPECIFIED) {
         // Converts seconds to milliseconds, so 300 becomes 300000. The multiplication is on int
         // values, so periods above 2147483 seconds go beyond the int range.
         builder.setBufferUploadPeriodMillis(sendIntervalSeconds * 1000);
      }

      builder.setCeipConfigProvider(_ceipConfigProvider);

      return builder.build();
   }

   /**
    * Sends the data through the PH library.
    *
    * @param telemetryData
    * @throws IllegalArgumentException
    */
   private void sendData(Map<String, Object> telemetryData)
         throws IllegalArgumentException {
      Payload payload = TelemetryDataFactory
            .constructPayload(telemetryData);
      // A null payload from the builder is dropped in addPayload with only a debug message.
      addPayload(payload);
   }

   /**
    * Add the passed payload object to the database and send it to the PH
    * server.
    *
    * @param payload
    */
   private void addPayload(Payload payload) {
      if (payload == null) {
         _logger.debug("Unexpected null payload!");
         return;
      }

      // The PH calls run with this class's loader as the context class loader;
      // the previous one is restored afterwards.
      ClassLoader oldClassLoader = Thread.currentThread()
            .getContextClassLoader();
      Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
      try {
         // Items are added one per call. The raw List casts expect getResources and getFreeforms
         // to hold only Resource and FreeFormData objects; any other element throws
         // ClassCastException, which logTelemetryData catches.
         for (Resource resource : (List<Resource>) (List) payload.getResources()) {
            getPhClient().add(new CdfAble[] { resource });
         }

         for (FreeFormData freeForm : (List<FreeFormData>) (List) payload.getFreeforms()) {
            getPhClient().add(new CdfAble[] { freeForm });
         }
      } finally {
         // Runs even when the client throws, so the calling thread always gets its previous
         // context class loader back.
         Thread.currentThread().setContextClassLoader(oldClassLoader);
      }
   }
}
