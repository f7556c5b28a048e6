/*
 * Opens an authenticated vAPI connection to the HVC service and reads one settings namespace
 * through it. The constructor builds the connection and the Items stub, doHVCSettingsGetItems
 * queries through that stub, and close releases the connection. Callers are expected to construct,
 * then query, then close.
 */
package com.vmware.appliance.infraprofile.plugins.hvc;

import com.vmware.appliance.infraprofile.vc.session.util.ServiceUtil;
import com.vmware.vapi.bindings.StubConfiguration;
import com.vmware.vapi.bindings.StubFactory;
import com.vmware.vapi.cis.authn.ProtocolFactory;
import com.vmware.vapi.cis.authn.SecurityContextFactory;
import com.vmware.vapi.protocol.ProtocolConnection;
import com.vmware.vcenter.settings.namespaces.Items;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.sso.client.SamlToken;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HVCOperations {

   private static final Log log = LogFactory.getLog(HVCOperations.class);

   private StubConfiguration stubConfiguration = null;
   /**
    * Set only by the constructor and cleared by close; null means there is nothing open to
    * disconnect.
    */
   private ProtocolConnection connection       = null;

   private Items items                         = null;


   public HVCOperations() throws Exception {

      try {
         ServiceRegistration.Endpoint hvcEndpoint = ServiceUtil.getHvcEndpoint();
         log.info(String.format("HvcEndPoint : %s", hvcEndpoint.getUrl().toString()));

         String hvcUrlStr = hvcEndpoint.getUrl().toString();
         SamlToken token = ServiceUtil.getSamlTokenForSolution("vpxd-extension");

         PrivateKey pk = ServiceUtil.getPrivateKey("vpxd-extension");
         KeyStore vecsRootKeyStore = ServiceUtil.loadKeyStore("TRUSTED_ROOTS");

         ProtocolFactory protocolfactory = new ProtocolFactory();
         // The connection is opened with the TRUSTED_ROOTS key store loaded above. It is assigned
         // to the field before the stub is built, so if a later step throws, close in the catch
         // block can still disconnect it.
         connection = protocolfactory.getConnection(ProtocolFactory.Protocol.http.toString(), hvcUrlStr, vecsRootKeyStore);
         StubFactory vapiStubFactory = new StubFactory(connection.getApiProvider());

         stubConfiguration = new StubConfiguration();
         // Calls through stubs made with this configuration carry the vpxd-extension SAML token
         // together with that solution's private key.
         stubConfiguration.setSecurityContext(SecurityContextFactory.createSamlSecurityContext(token, pk));

         items = vapiStubFactory.createStub(Items.class, stubConfiguration);
      } catch (Exception ex) {
         log.error(String.format("Unable to connect to HVC service %s", ex.toString()));
         // Releases a connection opened before the failure. If the failure came earlier,
         // connection is still null and close does nothing; the original exception is then
         // rethrown to the caller.
         close();
         throw ex;
      }
   }

   /**
    * Disconnects the connection opened in the constructor.
    */
   public void close() {
      if (connection != null) {
         connection.disconnect();
         // Clearing the field makes a second close call do nothing.
         connection = null;
      }
   }

   public Map<String, String> doHVCSettingsGetItems() throws Exception {
      // Lists the fixed namespace "ArcticVCStatePush" with null as the second argument, and
      // returns the service's map as it is.
      return items.list("ArcticVCStatePush", null);
   }
}
