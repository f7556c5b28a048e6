/*
 * Opens query connections for callers. The instance holds the dependencies it shares across calls:
 * the VMODL context, the HTTP and vAPI connection factories, the service locator, the executor and
 * one fixed limits spec. On each call, getConnection builds vmomi and vAPI provider configs and
 * creates the data providers that the locator yields. It connects them with the caller's
 * authentication source into one composite connection, then wraps that connection's data providers
 * in a QueryService. The returned Connection owns the composite connection, and closing it is the
 * release step.
 */
package com.vmware.cis.data.service.impl;

import com.vmware.cis.data.api.QueryLimitsSpec;
import com.vmware.cis.data.api.QueryService;
import com.vmware.cis.data.internal.adapters.lookup.ServiceLocator;
import com.vmware.cis.data.internal.adapters.util.vapi.SharedProtocolConnectionFactory;
import com.vmware.cis.data.internal.adapters.util.vapi.VapiProtocolConnectionFactory;
import com.vmware.cis.data.internal.adapters.vapi.VapiDataProviderConfig;
import com.vmware.cis.data.internal.adapters.vcenter.VcenterDataProviders;
import com.vmware.cis.data.internal.adapters.vmomi.VmomiDataProviderConfig;
import com.vmware.cis.data.internal.adapters.vmomi.impl.HttpConfigurationFactory;
import com.vmware.cis.data.internal.adapters.vmomi.impl.SharedHttpConfigurationFactory;
import com.vmware.cis.data.internal.adapters.vmomi.impl.VlsiClientUtil;
import com.vmware.cis.data.internal.provider.AuthenticationTokenSource;
import com.vmware.cis.data.internal.provider.CompositeDataProviderConnection;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.util.concurrent.ExecutorService;

import org.apache.commons.lang.Validate;

public final class QueryServiceProvider {

   private final VmodlContext _evdatixContext;
   private final HttpConfigurationFactory _vlsiHttpConfigFactory;
   private final VapiProtocolConnectionFactory _vapiConnectionFactory;
   private final ServiceLocator _locator;
   private final ExecutorService _executor;
   /**
    * Created once in the constructor, and the same instance is passed to every QueryService that
    * getConnection builds.
    */
   private final QueryLimitsSpec _queryLimitsSpec;

   public QueryServiceProvider(
         final VmodlContext evdatixContext,
         final HttpConfigurationFactory vlsiHttpConfigFactory,
         final VapiProtocolConnectionFactory vapiConnectionFactory,
         final ServiceLocator locator,
         final ExecutorService executor)
   {
      // Each dependency is checked eagerly, so a missing one fails here with
      // IllegalArgumentException rather than later inside getConnection.
      Validate.notNull(evdatixContext);
      Validate.notNull(vlsiHttpConfigFactory);
      Validate.notNull(vapiConnectionFactory);
      Validate.notNull(locator);
      Validate.notNull(executor);

      _evdatixContext = evdatixContext;
      _vlsiHttpConfigFactory = vlsiHttpConfigFactory;
      _vapiConnectionFactory = vapiConnectionFactory;
      _locator = locator;
      _executor = executor;

      // This is not a constructor parameter, so every query service gets these same three limits
      // whichever constructor was used.
      _queryLimitsSpec = new QueryLimitsSpec(32, 128, 4096);
   }

   /**
    * @deprecated Construct using {@link #QueryServiceProvider(VmodlContext,
    *    HttpConfigurationFactory, VapiProtocolConnectionFactory,
    *    ServiceLocator, ExecutorService)} instead
    */
   @Deprecated
   public QueryServiceProvider(
         final ServiceLocator locator,
         final ExecutorService executor)
   {
      // Fills the three newer dependencies with fresh defaults. The delegated constructor still
      // null-checks locator and executor.
      this(
            VlsiClientUtil.createDefaultEvdatixContext(),
            new SharedHttpConfigurationFactory(),
            new SharedProtocolConnectionFactory(),
            locator,
            executor);
   }

   /**
    * Opens a new composite connection on every call and caches nothing, so each returned
    * Connection must be closed by its caller. Exceptions from connect or the builders propagate
    * unchanged.
    */
   public Connection getConnection(
         final AuthenticationTokenSource authn)
   {
      final VmomiDataProviderConfig vmomiCfg =
            VmomiDataProviderConfig.Builder.create()
               .withEvdatixContext(_evdatixContext)
               .withHttpConfigurationFactory(_vlsiHttpConfigFactory)
               .build();
      final VapiDataProviderConfig vapiCfg =
            VapiDataProviderConfig.Builder.create()
               .withVapiConnectionFactory(_vapiConnectionFactory)
               .build();
      // The locator decides which provider connectors exist. The same executor is later given to
      // the QueryService, so provider work and query execution share one executor.
      final VcenterDataProviders providers =
            VcenterDataProviders.fromLocator(_locator)
            .withExecutor(_executor)
            .withVmomiDataProviderConfig(vmomiCfg)
            .withVapiDataProviderConfig(vapiCfg)
            .build();

      // Authentication is bound at connect time, so this connection and the query service built on
      // it act for the single token source passed in.
      final CompositeDataProviderConnection connection =
            CompositeDataProviderConnection.connect(
                  providers.getProviderConnectors(),
                  authn);

      // The query service sees only the data providers exposed by the live connection, not the
      // connectors.
      final QueryService querySvc = QueryService.Builder
            .forProviders(connection.getDataProviders())
            .withExecutor(_executor)
            .withQueryLimits(_queryLimitsSpec)
            .build();

      return new Connection(querySvc, connection);
   }

   /**
    * Pairs a query service with the connection its providers came from. Closing acts only on that
    * connection; the query service itself is not closed.
    */
   public static final class Connection implements AutoCloseable {

      private final QueryService _queryService;
      private final AutoCloseable _connection;

      /**
       * Private, so instances come only from getConnection. The asserts check these invariants
       * only when assertions are enabled.
       */
      private Connection(
            final QueryService queryService,
            final AutoCloseable connection)
      {
         assert queryService != null;
         assert connection != null;

         _queryService = queryService;
         _connection = connection;
      }

      public QueryService getQueryService() {
         return _queryService;
      }

      @Override
      public void close() throws Exception {
         // Any exception from the underlying close propagates, for example out of a
         // try-with-resources block.
         _connection.close();
      }
   }
}
