/*
 * Property provider that finds, for a root folder, the URI of the cm:Server entry whose name
 * equals the vCenter host name. getVchaVcNodeUri reads the host name option through VchaUtil,
 * builds a query for cm:Server objects with that name requesting the getCmServer property, runs it
 * through the injected executor and returns the first result as a URI. A failed option lookup, an
 * empty host name and an erroneous or empty result are logged and give null.
 */
package com.vmware.vsphere.client.vcha.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.Comparator;
import com.vmware.vise.data.query.PropertyConstraint;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.type;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vise.util.StringUtil;
import com.vmware.vsphere.client.vcha.util.VchaUtil;

import java.net.URI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CM property provider for the vCenter HA feature.
 */
public class VchaCMProvider implements PropertyProviderBean {

   private static final String OPTION_KEY_VC_HOSTNAME = "config.vpxd.hostnameUrl";

   private static final String TYPE_SERVER = "cm:Server";

   private static final String PROPERTY_SERVER_CM = "cm.service.getCmServer";

   private static final String PROPERTY_SERVER_HOSTNAME = "name";

   private static final Log _logger = LogFactory.getLog(VchaCMProvider.class);

   private QueryExecutor _queryExecutor;

   private QuerySpecBuilder _querySpecBuilder;

   public VchaCMProvider(
         QueryExecutor queryExecutor,
         QuerySpecBuilder queryspecBuilder) {
      _queryExecutor = queryExecutor;
      _querySpecBuilder = queryspecBuilder;
   }


   /**
    * The property is served for Folder objects, whose reference arrives as rootFolderRef.
    */
   @type("Folder")
   public URI getVchaVcNodeUri(ManagedObjectReference rootFolderRef) throws Exception {
      String hostname;
      // Get the VC host name option from the VC option manager.
      try {
         hostname = (String) VchaUtil.getVcOption(rootFolderRef, OPTION_KEY_VC_HOSTNAME);
      } catch (Exception e) {
         _logger.error("Error retrieving the vCenter host name.");
         _logger.error(e);
         return null;
      }

      // Both a null and an empty host name end here, because either would make the name constraint
      // below useless.
      if (StringUtil.isNullOrEmpty(hostname)) {
         _logger.warn("Host name is empty.");
         return null;
      }

      // Query for CM URI.
      PropertyConstraint serverUriConstraint = _querySpecBuilder.createPropertyConstraint(
            TYPE_SERVER, PROPERTY_SERVER_HOSTNAME, Comparator.EQUALS,
            hostname);
      QuerySpec query = _querySpecBuilder.buildQuerySpec(serverUriConstraint,
            new String[]{PROPERTY_SERVER_CM});

      // getData sits outside the try block, so an exception from the query reaches the caller
      // instead of becoming null.
      ResultSet result = _queryExecutor.getData(query);
      // Only the first item is used; if several servers match the name, the rest are ignored.
      if (result == null || result.error != null
            || ArrayUtil.isNullOrEmpty(result.items)
            || result.items[0].resourceObject == null) {
         _logger.warn("Unable to retrieve the CM URL");
         return null;
      }

      URI vcServerNodeUri = (URI) result.items[0].resourceObject;
      return vcServerNodeUri;
   }
}
