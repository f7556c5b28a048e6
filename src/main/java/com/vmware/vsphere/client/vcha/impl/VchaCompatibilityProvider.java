/*
 * Property provider that answers compatibility questions about a vCenter, each for a root folder
 * reference. The embedded-database and cloud-VM checks first ask the mock-data provider whether
 * mock data is switched on for their property name and, if so, return its value without contacting
 * the server. Otherwise the database check reads the database type option and the cloud-VM check
 * reads the server's reported OS type. The external infrastructure check returns true for every
 * input.
 */
package com.vmware.vsphere.client.vcha.impl;

import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.type;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.util.feature.FeatureStateService;
import com.vmware.vsphere.client.vcha.util.VchaUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VchaCompatibilityProvider implements PropertyProviderBean {

   private static final String PROPERTY_VC_URI = "vchaVcNodeUri";

   private static final String PROPERTY_DEPLOYMENT_TYPE = "deploymentType";

   private static final String VC_OPTION_KEY_DB_TYPE = "config.vpxd.odbc.dbtype";

   private static final String VC_OPTION_VALUE_DB_EMBEDDED = "embedded";

   private static final String VC_OS_CLASS_WIN = "win";

   private static final String VC_NODE_TYPE = "management";

   private static final Log _logger = LogFactory.getLog(VchaCompatibilityProvider.class);

   private final QueryExecutor _queryExecutor;

   private final VchaMockDataProvider _mockDataProvider;

   private final FeatureStateService _featureStateService;

   public VchaCompatibilityProvider(QueryExecutor queryExecutor,
         VchaMockDataProvider mockDataProvider,
         FeatureStateService featureStateService) {
      _queryExecutor = queryExecutor;
      _mockDataProvider = mockDataProvider;
      _featureStateService = featureStateService;
   }

   @type("Folder")
   public boolean getVchaIsEmbeddedDbInUse(ManagedObjectReference rootFolderRef) throws Exception {
      if (_mockDataProvider.getUseMockData("vchaIsEmbeddedDbInUse")) {
         return _mockDataProvider.getVchaIsEmbeddedDbInUse();
      }
      Object val = VchaUtil.getVcOption(rootFolderRef, VC_OPTION_KEY_DB_TYPE);
      // A missing or non-string option value counts as not embedded; the comparison ignores case,
      // so "Embedded" and "EMBEDDED" both give true.
      if (val instanceof String) {
         return VC_OPTION_VALUE_DB_EMBEDDED.equalsIgnoreCase((String) val);
      }
      return false;
   }

   @type("Folder")
   public boolean getVchaIsOnCloudVm(ManagedObjectReference rootFolderRef) throws Exception {
      if (_mockDataProvider.getUseMockData("vchaIsOnCloudVm")) {
         return _mockDataProvider.getVchaIsOnCloudVm();
      }

      ServiceInstanceContent serviceContent = VchaUtil.getServiceContent(rootFolderRef);
      if (serviceContent != null && serviceContent.about != null
            && serviceContent.about.osType != null) {
         // The test is a case-sensitive substring match on lowercase "win": an osType of "win32"
         // gives false, one without that substring gives true.
         return !serviceContent.about.osType.contains(VC_OS_CLASS_WIN);
      }
      // Unlike the database check, a missing service content, about block or osType is treated as
      // an error instead of a false answer.
      throw new Exception("VC OS type cannot be retrieved.");
   }

   @type("Folder")
   public boolean getVchaIsExternalInfraNodeInUse(ManagedObjectReference rootFolderRef)
         throws Exception {
      return true;
   }
}
