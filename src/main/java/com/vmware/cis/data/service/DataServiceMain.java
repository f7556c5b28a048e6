package com.vmware.cis.data.service;

import com.vmware.cis.SessionSyncApiInterface;
import com.vmware.cis.data.ResourceModelSyncApiInterface;
import com.vmware.cis.data.internal.adapters.util.vapi.SharedProtocolConnectionFactory;
import com.vmware.cis.data.internal.adapters.vmomi.impl.SharedHttpConfigurationFactory;
import com.vmware.cis.data.internal.adapters.vmomi.impl.VlsiClientUtil;
import com.vmware.cis.data.service.impl.LocatorFactory;
import com.vmware.cis.data.service.impl.QueryServiceProvider;
import com.vmware.cis.data.service.impl.ResourceModelProviderImpl;
import com.vmware.cis.data.service.impl.ServiceConfiguration;
import com.vmware.cis.data.service.impl.SsoFacadeImpl;
import com.vmware.cis.data.service.session.SessionAuthenticationHandler;
import com.vmware.cis.data.service.session.SessionPoolManagerImpl;
import com.vmware.cis.data.service.session.SessionProviderImpl;
import com.vmware.vapi.cis.authn.json.JsonSignatureVerificationProcessor;
import com.vmware.vapi.endpoint.JsonRpcEndpoint;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.provider.local.LocalProvider;

import java.util.Arrays;
import java.util.concurrent.Executors;

/**
 * Starts the data service: the session and resource model services on the API endpoint, with the
 * session id authentication and the login token check (a token service certificate is configured,
 * the token parses and has not expired).
 */
public final class DataServiceMain {

   /** The endpoint with the services built as the web client builds them; not yet started. */
   public static JsonRpcEndpoint create() {
      ServiceConfiguration config = new ServiceConfiguration();
      SharedHttpConfigurationFactory httpConfigs = new SharedHttpConfigurationFactory();
      SsoFacadeImpl sso = new SsoFacadeImpl(config, httpConfigs);
      // The locator reads ds.properties; the pool's timer thread, which keeps the process alive,
      // comes after, so a failed read ends the start.
      QueryServiceProvider queries = new QueryServiceProvider(VlsiClientUtil.createDefaultEvdatixContext(),
            httpConfigs, new SharedProtocolConnectionFactory(), LocatorFactory.createServiceLocator(config, sso),
            Executors.newCachedThreadPool());
      SessionPoolManagerImpl sessions = new SessionPoolManagerImpl();

      JsonRpcEndpoint endpoint = new JsonRpcEndpoint(new LocalProvider("cis-data-service", Arrays.<ApiInterface>asList(
            new SessionSyncApiInterface(new SessionProviderImpl(sso, sessions)),
            new ResourceModelSyncApiInterface(new ResourceModelProviderImpl(queries, sessions)))));
      endpoint.addAuthenticationHandler(new SessionAuthenticationHandler(sessions));
      endpoint.addRequestProcessor(new JsonSignatureVerificationProcessor(sso));
      return endpoint;
   }

   public static void main(String[] args) throws Exception {
      int port = create().start();
      System.out.println("Data service on http://127.0.0.1:" + port + "/api");
   }
}
