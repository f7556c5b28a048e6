package com.vmware.vsphere.client.vcha.util;

import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.option.OptionManager;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager;
import com.vmware.vim.binding.vim.vm.customization.FixedIp;
import com.vmware.vim.binding.vim.vm.customization.FixedIpV6;
import com.vmware.vim.binding.vim.vm.customization.IPSettings;
import com.vmware.vim.binding.vim.vm.customization.IpV6Generator;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.ParameterSpec;
import com.vmware.vise.data.PropertySpec;
import com.vmware.vise.data.query.CompositeConstraint;
import com.vmware.vise.data.query.Conjoiner;
import com.vmware.vise.data.query.ObjectIdentityConstraint;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.util.QuerySpecBuilder;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.util.i18n.ResourceUtil;
import com.vmware.vise.vim.commons.ManagedObjectUtil;
import com.vmware.vise.vim.commons.VimSessionUtil;
import com.vmware.vise.vim.commons.vcservice.ServiceEndpointEx;
import com.vmware.vise.vim.commons.vcservice.VcService;
import com.vmware.vise.vim.security.sso.SsoUtil;
import com.vmware.vsphere.client.common.compositecommand.api.spec.BaseCommandSpec;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class with utility methods used by the VCHA Plugin
 */
public class VchaUtil {

   /**
    * The bundle is loaded through this class's class loader, so it must be visible on this
    * plugin's classpath.
    */
   private final static String RESOURCE_BUNDLE_NAME = "vchaservice";

   private final static String SYS_CONFIG_SSO_GROUP_NAME = "SystemConfiguration.Administrators";

   private final static Log _logger = LogFactory.getLog(VchaUtil.class);

   /**
    * Returns a localized string from the message bundle
    * @param key - the key of the string to be retrieved
    * @return a string from the corresponding message bundle
    */
   public static String getLocalizedString(String key) {

      return ResourceUtil.getString(RESOURCE_BUNDLE_NAME, key, VchaUtil.class.getClassLoader());
   }

   /**
    * Method that returns true if the current session user has
    * been authorized as part of the System Configuration (SSO) group 
    * "SystemConfiguration.Administrators".
    * 
    * @return true if the current session user has been authorized as part of
    *            the System Configuration (SSO) group of 
    *            SystemConfiguration.Administrators
    */
   public static boolean isUserSysConfigAuthorized() {

      // A null or empty group set never authorizes.
      Set<String> ssoGroups = SsoUtil.getGroups();
      if (ssoGroups == null || ssoGroups.isEmpty()) {
         return false;
      }
      for (String ssoGroup : ssoGroups) {
         // Check if the current group is the System Configuration Admins group
         int delimiterIndex = ssoGroup.indexOf("\\");
         // Only the text after the first backslash is compared, ignoring case. For example,
         // "DOMAIN\SystemConfiguration.Administrators" matches. Any later backslashes stay part of
         // the name. A group with no backslash is compared whole.
         String groupSimpleName = ssoGroup;

         // Strip the domain prefix preceding the backslash
         if (delimiterIndex != -1) {
            groupSimpleName = ssoGroup.substring(delimiterIndex + 1);
         }

         if (SYS_CONFIG_SSO_GROUP_NAME.equalsIgnoreCase(groupSimpleName)) {
            return true;
         }
      }
      return false;
   }

   public static boolean hasIpAddress(IPSettings ipSettings, String ipAddress) {

      if (ipSettings == null) {
         return false;
      }

      if (StringUtil.isNullOrEmpty(ipAddress)) {
         return false;
      }

      // Check IPv4 settings
      if (ipSettings.ip instanceof FixedIp) {
         String ipv4Address = ((FixedIp) ipSettings.ip).ipAddress;
         if (ipv4Address != null) {
            ipv4Address = ipv4Address.trim();
         }
         if (ipAddress.equals(ipv4Address)) {
            return true;
         }
      }

      // Check IPv6 settings
      if (ipSettings.ipV6Spec == null || ipSettings.ipV6Spec.ip == null) {
         return false;
      }
      for (IpV6Generator ipv6Gen : ipSettings.ipV6Spec.ip) {
         if (ipv6Gen instanceof FixedIpV6) {
            String ipv6Address = ((FixedIpV6) ipv6Gen).ipAddress;
            if (ipv6Address != null) {
               ipv6Address = ipv6Address.trim();
            }
            if (ipAddress.equals(ipv6Address)) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Retrieve the failover cluster manager object
    * @return the failover cluster manager
    * @param moRef will be used in order to determine the VC to
    * get the failover cluster manager from
    * @throws Exception
    */
   public static FailoverClusterManager getFailoverClusterManager(ManagedObjectReference moRef)
      throws Exception {

      // getServiceContent throws when the service or content is missing. A null manager reference
      // is turned into an exception here as well.
      ManagedObjectReference clusterManagerRef = getServiceContent(moRef).failoverClusterManager;
      if (clusterManagerRef == null) {
         throw new Exception("FailoverClusterManager reference unset.");
      }
      // The cast assumes this reference resolves to a FailoverClusterManager.
      return (FailoverClusterManager) ManagedObjectUtil.getManagedObject(clusterManagerRef);
   }

   /**
    * Retrieve the failover cluster configurator object
    * @return the failover cluster configurator
    * @param moRef will be used in order to determine the VC to
    * get the failover cluster configurator from
    * @throws Exception
    */
   public static FailoverClusterConfigurator getFailoverClusterConfigurator(ManagedObjectReference moRef)
      throws Exception {

      ManagedObjectReference clusterConfiguratorRef = getServiceContent(moRef).failoverClusterConfigurator;
      if (clusterConfiguratorRef == null) {
         throw new Exception("FailoverClusterConfigurator reference unset.");
      }
      // The cast assumes this reference resolves to a FailoverClusterConfigurator.
      return (FailoverClusterConfigurator) ManagedObjectUtil.getManagedObject(clusterConfiguratorRef);
   }

   /**
    * Retrieve the ServiceInstanceContent
    * @param moRef will be used in order to determine the VC to
    * get the ServiceInstanceContent from
    * @return the ServiceInstanceContent of the VC
    * @throws Exception
    */
   public static ServiceInstanceContent getServiceContent(ManagedObjectReference moRef) throws Exception {

      // The server GUID of moRef selects the VC. moRef must not be null.
      VcService vcService = VimSessionUtil.getService(moRef.getServerGuid());
      if (vcService == null) {
         throw new Exception("VcService cannot be retrieved.");
      }
      ServiceInstanceContent serviceContent = vcService.getServiceInstanceContent();
      if (serviceContent == null) {
         throw new Exception("ServiceContent cannot be retrieved.");
      }
      return serviceContent;
   }

   /**
    * Retrieve a VC option
    * @param moRef will be used in order to determine the VC to
    * get the option from
    * @param optionKey
    * @return VC option value (or null, if not found)
    * @throws Exception
    */
   public static Object getVcOption(ManagedObjectReference moRef, String optionKey) throws Exception {

      // The "setting" field of the service content holds the OptionManager reference.
      ManagedObjectReference optionManagerRef = getServiceContent(moRef).setting;
      if (optionManagerRef == null) {
         throw new Exception("OptionManager reference unset.");
      }
      OptionManager optionManager = (OptionManager) ManagedObjectUtil.getManagedObject(optionManagerRef);
      if (optionManager == null) {
         throw new Exception("OptionManager cannot be retrieved.");
      }
      // Only the first returned value is used. A null or empty result gives null rather than an
      // exception.
      OptionValue[] optionValue = optionManager.queryView(optionKey);
      if (!ArrayUtil.isNullOrEmpty(optionValue)) {
         return optionValue[0].value;
      } else {
         _logger.debug(String.format("VC option key %s not found or unset.", optionKey));
         return null;
      }
   }

   /**
    * Retrieve the root folders for each available VC endpoint. 
    * 
    * @param initialMoRef the reference to an object that will help
    * resolve the logic session and the appropriate vsphere client 
    * service
    * 
    * @return the ManagedObjectReferences for the root folders of 
    * each vsphere client service
    */
   public static ManagedObjectReference[] getRootFolders(ManagedObjectReference initialMoRef) {

      // Get all VC Endpoints
      VcService vcService = VimSessionUtil.getService(initialMoRef.getServerGuid());
      ServiceEndpointEx[] vcEndpoints = (vcService == null) ? null : vcService.getServiceEndPoints();
      if (ArrayUtil.isNullOrEmpty(vcEndpoints)) {
         _logger.error("No VC endpoints found. VM seearch aborted.");
         return new ManagedObjectReference[0];
      }

      // Build a root folder moRef set
      Set<ManagedObjectReference> rootFolderSet = new HashSet<ManagedObjectReference>();
      // The set drops duplicate root folders when several endpoints resolve to the same one. The
      // order of the returned array is not defined.
      for (ServiceEndpointEx vcEndpoint : vcEndpoints) {
         // get appropriate root folder for that vsphere client
         ManagedObjectReference rootFolderMor = ManagedObjectUtil.getRootFolder(vcEndpoint.getVcGuid());
         // Endpoints whose root folder cannot be resolved are skipped and do not fail the call.
         if (rootFolderMor != null) {
            rootFolderSet.add(rootFolderMor);
         }
      }
      return rootFolderSet.toArray(new ManagedObjectReference[0]);
   }

   /**
    * Convert a prefix length to the IPv4 dotted notation of the subnet.
    * @param prefixLength the subnet prefix length
    * @return the subnet mask in dotted notation
    */
   public static String convertPrefixToSubnetMask(int prefixLength) {

      int bits = 32 - prefixLength;
      int mask = (bits == 32) ? 0 : (-1 - ((1 << bits) - 1));

      // The shift is arithmetic, but & 0xFF keeps one octet, so the sign bit of the mask never
      // leaks into the result.
      return (Integer.toString((mask >> 24) & 0xFF, 10) + "."
         + Integer.toString((mask >> 16) & 0xFF, 10) + "."
         + Integer.toString((mask >> 8) & 0xFF, 10) + "."
         + Integer.toString(mask & 0xFF, 10));
   }

   /**
    * Retrieves the property value of a given objectId. The method iterates
    * through all properties in the given {@link PropertyValue[]} and returns
    * the first property having the given property name and the given objectId.
    * 
    * @param properties
    *           The {@link PropertyValue[]} array to inspect
    * @param propertyName
    *           The name of the property to retrieve
    * @param <T>
    *           The class type of the expected property value
    * @param clazz
    *           The class of the expected property value
    * @return The value of the given property or null if:
    *         <ul>
    *         <li>The given properties[] is null or empty</li>
    *         <li>The given propertyName is null or empty</li>
    *         <li>The properties[] do not contains property with the given name</li>
    *         <li>The property value is null</li>
    *         <li>The class type of the property value does not match the given
    *         class type</li>
    *         </ul>
    */
   public static <T> T getPropertyValue(
         PropertyValue[] properties,
         String propertyName,
         Class<T> clazz) {

      // A null objectId makes properties of any object match.
      return getPropertyValue(properties, propertyName, clazz, null);
   }

   /**
    * Retrieves the property value of a given objectId. The method iterates
    * through all properties in the given {@link PropertyValue[]} and returns
    * the first property having the given property name and the given objectId.
    * 
    * @param properties
    *           The {@link PropertyValue[]} array to inspect
    * @param propertyName
    *           The name of the property to retrieve
    * @param <T>
    *           The class type of the expected property value
    * @param clazz
    *           The class of the expected property value
    * @param objectId
    *           The objectId of the object to retrieve the property for
    * @return The value of the given property or null if:
    *         <ul>
    *         <li>The given properties[] is null or empty</li>
    *         <li>The given propertyName is null or empty</li>
    *         <li>The properties[] do not contains property with the given name</li>
    *         <li>The property value is null</li>
    *         <li>The class type of the property value does not match the given
    *         class type</li>
    *         </ul>
    */
   public static <T> T getPropertyValue(
         PropertyValue[] properties,
         String propertyName,
         Class<T> clazz,
         ManagedObjectReference objectId) {

      if (ArrayUtil.isNullOrEmpty(properties)) {
         return null;
      }

      if (StringUtil.isNullOrEmpty(propertyName)) {
         return null;
      }

      if (clazz == null) {
         return null;
      }

      Object propertyValue = null;

      // The first non-null value wins. Later matches are only logged and do not replace it. When
      // objectId is given, each non-null entry needs a non-null resourceObject.
      for (PropertyValue pv : properties) {
         if (pv != null) {
            if (objectId == null || pv.resourceObject.equals(objectId)) {
               if (propertyName.equals(pv.propertyName)) {
                  if (pv.value != null) {
                     if (propertyValue == null) {
                        propertyValue = pv.value;
                     } else {
                        _logger.warn(String.format(
                              "Property %s returned unexpectedly more than once",
                              pv.propertyName));
                     }
                  }
               }
            }

         }
      }

      // Casting null yields null. A type mismatch is swallowed and gives null, and later values
      // are not tried.
      try {
         return clazz.cast(propertyValue);
      } catch (ClassCastException e) {
         // Do nothing
      }
      return null;
   }

   /**
    * Retrieves the property value of a given objectId. The method iterates
    * through all properties in the given {@link ResultSet} objects and returns
    * the first property having the given property name and the given objectId.
    * 
    * @param resultSet
    *           The {@link ResultSet[]} object to inspect
    * @param propertyName
    *           The name of the property to retrieve
    * @param <T>
    *           The class type of the expected property value
    * @param clazz
    *           The class of the expected property value
    * @return The value of the given property or null if:
    *         <ul>
    *         <li>The given resultSet is null</li>
    *         <li>The given resultSet.items are null or empty</li>
    *         <li>The given propertyName is null or empty</li>
    *         <li>The properties[] do not contains property with the given name</li>
    *         <li>The property value is null</li>
    *         <li>The class type of the property value does not match the given
    *         class type</li>
    *         </ul>
    */
   public static <T> T getPropertyValue(
         ResultSet resultSet,
         String propertyName,
         Class<T> clazz) {
      // Items are not filtered by object, so the first non-null value across all items wins. clazz
      // must be non-null, and each non-null item needs a non-null properties array.
      if (resultSet == null || ArrayUtil.isNullOrEmpty(resultSet.items)) {
         return null;
      }
      if (StringUtil.isNullOrEmpty(propertyName)) {
         return null;
      }
      Object propertyValue = null;
      for (ResultItem resultItem : resultSet.items) {
         if (resultItem != null) {
            for (PropertyValue pv : resultItem.properties) {
               if (pv != null) {
                  if (propertyName.equals(pv.propertyName)) {
                     if (pv.value != null) {
                        if (propertyValue == null) {
                           propertyValue = pv.value;
                        } else {
                           _logger.warn(String.format(
                                 "Property %s returned unexpectedly more than once",
                                 pv.propertyName));
                        }
                     }
                  }
               }
            }
         }
      }

      try {
         return clazz.cast(propertyValue);
      } catch (ClassCastException e) {
         // Do nothing
      }

      return null;
   }

   /**
    * Creates a {@link PropertySpec} for a given targetTypeName and
    * propertyPathName. The {@link PropertySpec} would consume one parameter
    * using the {@link ParameterSpec} object.
    * 
    * @param querySpecBuild
    *           The {@link QuerySpecBuilder} object used to build the query spec
    * @param targetType
    *           The type of the managed objects to retrieve properties for
    * @param propertyName
    *           The name of the property the parameter applies to
    * @param paramValue
    *           The parameter value to use
    */
   public static PropertySpec createPropertySpecWithParam(
         QuerySpecBuilder querySpecBuild,
         String targetType,
         String propertyName,
         String paramValue) {
      // The parameter is bound to the same property name the returned spec requests on targetType.
      ParameterSpec parameterSpec = new ParameterSpec();
      parameterSpec.parameter = paramValue;
      parameterSpec.propertyName = propertyName;
      PropertySpec propertySpec = querySpecBuild.createPropertySpec(
            new String[] { propertyName },
            targetType);
      propertySpec.parameters = new ParameterSpec[] { parameterSpec };
      return propertySpec;
   }

   /**
    * @param querySpecBuilder
    *           The {@link QuerySpecBuilder} object used to help build the query
    *           spec
    * @param moRefs
    *           The array of {@link ManagedObjectReference} objects used to
    *           build the {@link CompositeConstraint} objects
    * @return A {@link CompositeConstraint} object that ORs the object identity
    *         constraints built for each of the moRefs
    */
   public static CompositeConstraint createObjectIdentityConstraint(
         QuerySpecBuilder querySpecBuilder, ManagedObjectReference[] moRefs) {
      // moRefs must not be null. There is one identity constraint per reference, and they are
      // combined with OR.
      ObjectIdentityConstraint[] rootFolderOIC = new ObjectIdentityConstraint[moRefs.length];
      for (int i = 0; i < moRefs.length; i++) {
         rootFolderOIC[i] = querySpecBuilder.createObjectIdentityConstraint(moRefs[i]);
      }
      return querySpecBuilder.createCompositeConstraint(
            rootFolderOIC,
            Conjoiner.OR);
   }

   /**
    * Append a {@link BaseCommandSpec} object to the
    * targetCmdSpec.dependentSpecs
    * 
    * @param targetCmdSpec
    *           The {@link BaseCommandSpec} object which will have the new
    *           {@link BaseCommandSpec} object added
    * @param newCmdSpec
    *           The {@link BaseCommandSpec} object to be added
    */
   public static void appendDependentCommandSpec(
         BaseCommandSpec targetCmdSpec,
         BaseCommandSpec newCmdSpec) {
      // A null target or new spec is ignored without error.
      if (targetCmdSpec == null || newCmdSpec == null) {
         return;
      }

      // A null list is replaced with an empty array so that append always has an array to extend.
      if (targetCmdSpec.dependentSpecs == null) {
         targetCmdSpec.dependentSpecs = new BaseCommandSpec[0];
      }
      targetCmdSpec.dependentSpecs = (BaseCommandSpec[]) ArrayUtil.append(
            targetCmdSpec.dependentSpecs,
            newCmdSpec);
   }

}
