/*
 * Builds schedule and collection configuration objects from services supplied once at
 * construction. The constructor keeps four collaborators in final fields, and each create method
 * pairs two of them into a new object on every call. The schedule side takes the session simulator
 * and the authentication config, while the collection side takes the configuration and persistence
 * services, so the two outputs never share an input.
 */
package com.vmware.vsphere.client.telemetry.cmc;

import com.vmware.ph.ScheduleConfiguration;
import com.vmware.ph.ceip.authentication.DsSessionSimulator;
import com.vmware.ph.ceip.authentication.solutionuser.SolutionUserAuthenticationConfig;
import com.vmware.vise.store.PersistenceService;
import com.vmware.vise.util.client.configuration.ConfigurationService;

/**
 * A factory for cmc-integration-library classes that builds upon the
 * vsphere-client services.
 */
public class DefaultPlatformClientFactory {

   private final ConfigurationService _configurationService;

   private final PersistenceService _persistenceService;

   private final DsSessionSimulator _sessionSimulator;

   private final SolutionUserAuthenticationConfig _authConfig;

   /**
    * Creates a new instance of this class.
    */
   public DefaultPlatformClientFactory(
      ConfigurationService configurationService,
      PersistenceService persistenceService,
      DsSessionSimulator sessionSimulator,
      SolutionUserAuthenticationConfig authConfig) {

      this._configurationService = configurationService;
      this._persistenceService = persistenceService;
      this._sessionSimulator = sessionSimulator;
      this._authConfig = authConfig;
   }

   /**
    * Each call builds a new ScheduleConfiguration, so callers that need one shared instance must
    * keep the result themselves.
    */
   public ScheduleConfiguration createScheduleConfiguration() {
      return new ScheduleConfiguration(this._sessionSimulator,
         this._authConfig);
   }

   /**
    * This pairs the same configuration and persistence services on every call, and each call
    * returns a new object.
    */
   public CollectionConfiguration createCollectionConfiguration() {
      return new CollectionConfiguration(this._configurationService,
         this._persistenceService);
   }
}
