/*
 * Answers two data-service queries about the vCenter server VM: the guest OS network setup of its
 * appliance node, and the network each of a VM's NICs is attached to. For guest info, a node URI
 * is read from the root folder, then the NIC, IPv4, IPv6 and DNS properties are read from it (or
 * taken from mock data). They are joined per NIC by name and sorted by the number in each name.
 * The sorted array is then mapped to public (first), cluster (second) and other NICs. For NIC
 * networks, one query reads the VM's devices and networks and a second reads per-network
 * properties. Each ethernet card's backing is then matched to a network reference. Calls share
 * only the three injected collaborators and keep no state between requests.
 */
package com.vmware.vsphere.client.vcha.impl;

import com.vmware.vim.binding.vim.OpaqueNetwork;
import com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup;
import com.vmware.vim.binding.vim.vm.customization.FixedIp;
import com.vmware.vim.binding.vim.vm.customization.FixedIpV6;
import com.vmware.vim.binding.vim.vm.customization.IPSettings;
import com.vmware.vim.binding.vim.vm.device.VirtualDevice;
import com.vmware.vim.binding.vim.vm.device.VirtualEthernetCard;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.ResultItem;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.type;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.vim.cloudvm.DnsServerConfig;
import com.vmware.vise.vim.cloudvm.IPv4Config;
import com.vmware.vise.vim.cloudvm.IPv6Address;
import com.vmware.vise.vim.cloudvm.IPv6Config;
import com.vmware.vise.vim.cloudvm.NetworkInterfaceInfo;
import com.vmware.vsphere.client.vcha.model.VchaGuestOsNetworkInfo;
import com.vmware.vsphere.client.vcha.model.VchaGuestOsNicInfo;
import com.vmware.vsphere.client.vcha.util.VchaUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides information about the networks configured on the VC server VM
 */
public class VchaVmNetworkProvider implements PropertyProviderBean {

   /**
    * Read from the root folder; a null value ends the guest query early with an error code instead
    * of a NIC report.
    */
   private static final String PROPERTY_VC_URI = "vchaVcNodeUri";

   /**
    * Names requested from the node URI; getNicGuestOsConfigInternal sorts the returned values by
    * matching these names.
    */
   private static final String PROPERTY_NICS = "nics";
   private static final String PROPERTY_IPV4_CONFIG = "ipv4Config";
   private static final String PROPERTY_IPV6_CONFIG = "ipv6Config";
   private static final String PROPERTY_DNS_CONFIG = "dnsConfig";

   /**
    * Positions in the ID-sorted guest NIC array; any NIC from position 2 onward is reported as an
    * "other" NIC.
    */
   private static final int NIC_CLUSTER_IDX = 1;
   private static final int NIC_PUBLIC_IDX = 0;
   /**
    * IPv6 addresses starting with this text are skipped when counting dynamic addresses; the
    * comparison is case-sensitive.
    */
   private static final String IPV6_LINK_LOCAL_PREFIX = "fe80";

   /**
    * Both VM properties are fetched together in one query by getVchaVmNicNetwork.
    */
   private static final String PROPERTY_VM_DEVICES = "config.hardware.device";
   private static final String PROPERTY_VM_ALLNETWORKS = "allNetwork";
   /**
    * Requested only for distributed port groups (key, dvsUuid) or opaque networks (summary),
    * depending on each network's type.
    */
   private static final String PROPERTY_DVPG_KEY = "key";
   private static final String PROPERTY_DVPG_DVSUUID = "dvsUuid";
   private static final String PROPERTY_OPNET_SUMMARY = "summary";

   private static final Log _logger = LogFactory
         .getLog(VchaVmNetworkProvider.class);

   /**
    * Set once by the constructor and used by both public queries.
    */
   private QueryExecutor _queryExecutor;
   private QuerySpecBuilder _querySpecBuilder;
   /**
    * Decides per request whether guest network data comes from the node or from canned property
    * values.
    */
   private VchaMockDataProvider _mockDataProvider;

   public VchaVmNetworkProvider(QueryExecutor queryExecutor,
         QuerySpecBuilder querySpecBuilder,
         VchaMockDataProvider mockDataProvider) {
      _queryExecutor = queryExecutor;
      _querySpecBuilder = querySpecBuilder;
      _mockDataProvider = mockDataProvider;
   }

   /**
    * Helper class, used for gathering existing info about the VC server VM nics.
    * Used for gathering internal data.
    *
    */
   private class NicInternal {

      /**
       * Number parsed from the NIC name or device label, or -1 when none could be parsed;
       * sortNicsById relies on it.
       */
      public int id;

   }

   /**
    * Helper class, used for gathering existing info about the VC server VM nics
    * as configured in the specs Used for gathering internal data.
    *
    */
   private class NicDeviceConfigInternal extends NicInternal {

      /**
       * At most one group is filled, chosen by the card's backing type: standardNetwork,
       * portgroupKey with switchUuid, or the opaque pair. All stay null for other backings or an
       * incomplete distributed port.
       */
      public ManagedObjectReference standardNetwork;
      public String portgroupKey;
      public String switchUuid;
      public String opaqueNetworkId;
      public String opaqueNetworkType;

   }

   /**
    * Helper class, used for gathering existing info about the VC server VM nics
    * as configured from the Guest OS. Used for gathering internal data.
    *
    */
   private class NicGuestOsConfigInternal extends NicInternal {

      /**
       * The IPv4 and IPv6 configs are matched to the NIC by name and may be null. dnsConfig is the
       * single DNS object, shared by every NIC.
       */
      public NetworkInterfaceInfo nic;
      public IPv4Config ipv4Config;
      public IPv6Config ipv6Config;
      public DnsServerConfig dnsConfig;

   }

   /**
    * Helper class, used for gathering existing info about the VC server VM
    * networks as configured in the specs. For internal data processing.
    *
    */
   private class NetworkConfigInternal {

      /**
       * Key of this entry; it is returned once a NIC's backing matches the fields below.
       */
      public ManagedObjectReference vmNetwork;

      /**
       * Filled only for distributed port groups; opaqueNetworkSummary is filled only for opaque
       * networks.
       */
      public String portgroupKey;
      public String dvsUuid;
      public OpaqueNetwork.Summary opaqueNetworkSummary;

   }

   /**
    * Retrieves information about network interfaces available in the VC Server
    * Virtual Machine Guest OS.
    *
    * @param rootFolderRef
    * @return {@link VchaGuestOsNetworkInfo} object containing information about
    *         the VC Server Virtual Machine NICs
    * @throws Exception
    */
   @type(value = "Folder")
   public VchaGuestOsNetworkInfo getVchaGuestOsNetworkInfo(
         ManagedObjectReference rootFolderRef) throws Exception {
      VchaGuestOsNetworkInfo networkInfo = new VchaGuestOsNetworkInfo();

      PropertyValue[] propValues = null;
      // Only when mock data is off is the node queried; the mock path needs no URI and sets no
      // error code.
      if (!_mockDataProvider.getUseMockData("vchaGuestOsNetworkInfo")) {
         try {
            // First we obtain the URI of the VC Server Node.
            URI vcServerNodeUri = (URI) _queryExecutor.getProperty(rootFolderRef,
                  PROPERTY_VC_URI);
            // A missing URI means error code 1 if the user has system configuration privileges and
            // 2 otherwise. The NIC fields are left unset.
            if (vcServerNodeUri == null) {
               if (VchaUtil.isUserSysConfigAuthorized()) {
                  _logger.error("VC Server Node URI cannot be retrieved.");
                  networkInfo.errorCode = 1;
               } else {
                  _logger.warn("Insufficient privileges to retrieve VC Server Node URI");
                  networkInfo.errorCode = 2;
               }
               return networkInfo;
            }

            propValues = _queryExecutor.getProperties(vcServerNodeUri,
                  new String[] { PROPERTY_NICS, PROPERTY_IPV4_CONFIG,
                     PROPERTY_IPV6_CONFIG, PROPERTY_DNS_CONFIG });
         } catch (Exception e) {
            // Any failure while reading the URI or its properties becomes error code 1 and an
            // otherwise empty result.
            _logger.error(e);
            networkInfo.errorCode = 1;
            return networkInfo;
         }
      } else {
         propValues = _mockDataProvider
               .getVchaGuestOsNetworkInfoPropertyValues();
      }

      // Construct internal dictionaries, which provide easy access to each
      // grouped info for each NIC.
      NicGuestOsConfigInternal[] nicConfigs = getNicGuestOsConfigInternal(
            propValues);
      // Sort the NICs by ID, so they are displayed in the UI in the correct
      // order.
      sortNicsById(nicConfigs);

      NicGuestOsConfigInternal clusterNicConfig = null;
      // The length check keeps indexing in bounds. With a single guest NIC, the cluster config
      // stays null and getGuestOsNicInfo reports it as not present. If sorting was skipped,
      // positions follow the order the properties were returned in.
      if (nicConfigs.length > NIC_CLUSTER_IDX && nicConfigs[NIC_CLUSTER_IDX] != null) {
         clusterNicConfig = nicConfigs[NIC_CLUSTER_IDX];
      }
      networkInfo.clusterNetworkNic = getGuestOsNicInfo(clusterNicConfig);

      NicGuestOsConfigInternal publicNicConfig = null;
      if (nicConfigs.length > NIC_PUBLIC_IDX && nicConfigs[NIC_PUBLIC_IDX] != null) {
         publicNicConfig = nicConfigs[NIC_PUBLIC_IDX];
      }
      networkInfo.publicNetworkNic = getGuestOsNicInfo(publicNicConfig);

      // More than two NICs means there are others. For example, 4 NICs give an otherNetworkNic
      // array of length 2, filled from positions 2 and 3.
      networkInfo.otherNicsPresent = nicConfigs.length > NIC_CLUSTER_IDX + 1;
      if (networkInfo.otherNicsPresent) {
         networkInfo.otherNetworkNic = new VchaGuestOsNicInfo[nicConfigs.length
               - 2];
         for (int i = NIC_CLUSTER_IDX + 1; i < nicConfigs.length; i++) {
            networkInfo.otherNetworkNic[i - 2] = getGuestOsNicInfo(
                  nicConfigs[i]);
         }
      }

      return networkInfo;
   }

   /**
    * Retrieves the networks of the VC Server Virtual Machine NICs.
    *
    * @param vm
    * @return the network of each VC Server Virtual Machine NIC, ordered by NIC
    *         ID where possible
    * @throws Exception
    */
   @type(value = "VirtualMachine")
   public ManagedObjectReference[] getVchaVmNicNetwork(
         ManagedObjectReference vm) throws Exception {
      // A single query for both properties. If several result items carry the same property, the
      // last one read wins.
      ResultSet result = _queryExecutor
            .getData(_querySpecBuilder.buildQuerySpec(vm,
                  new String[] { PROPERTY_VM_DEVICES, PROPERTY_VM_ALLNETWORKS }));

      VirtualDevice[] vmDevices = null;
      ManagedObjectReference[] vmNetworks = null;
      if (result != null && !ArrayUtil.isNullOrEmpty(result.items)) {
         for (ResultItem item : result.items) {
            if (!ArrayUtil.isNullOrEmpty(item.properties)) {
               for (PropertyValue pv : item.properties) {
                  if (PROPERTY_VM_DEVICES.equals(pv.propertyName)) {
                     vmDevices = (VirtualDevice[])pv.value;
                  } else if (PROPERTY_VM_ALLNETWORKS.equals(pv.propertyName)) {
                     vmNetworks = (ManagedObjectReference[])pv.value;
                  }
               }
            }
         }
      }

      // Triggers a second query that reads port group keys, switch UUIDs or opaque summaries for
      // every network the VM lists.
      NetworkConfigInternal[] networkConfigs = getNetworkConfigInternal(
            vmNetworks);
      NicDeviceConfigInternal[] nicConfigs = getNicDeviceConfigInternal(
            vmDevices);

      // Sort the NICs by ID, so they are displayed in the UI in the correct
      // order.
      sortNicsById(nicConfigs);

      List<ManagedObjectReference> orderedNetworks = new ArrayList<ManagedObjectReference>();
      // Each sorted NIC yields exactly one entry, so the result stays aligned with NIC order. A
      // standard backing is used directly; a port group or opaque identity is looked up, and
      // anything unresolved becomes null. For example, NICs labelled 2 and 1 give [network of NIC
      // 1, network of NIC 2].
      for (NicDeviceConfigInternal nicConfig : nicConfigs) {
         if (nicConfig.standardNetwork != null) {
            orderedNetworks.add(nicConfig.standardNetwork);
         } else if (!StringUtil.isNullOrEmpty(nicConfig.portgroupKey)) {
            orderedNetworks.add(
                  findPortGroup(networkConfigs, nicConfig.portgroupKey,
                        nicConfig.switchUuid));
         } else if (!StringUtil.isNullOrEmpty(nicConfig.opaqueNetworkId)
               && !StringUtil.isNullOrEmpty(nicConfig.opaqueNetworkType)) {
            orderedNetworks.add(
                  findOpaqueNetwork(networkConfigs, nicConfig.opaqueNetworkId,
                        nicConfig.opaqueNetworkType));
         } else {
            orderedNetworks.add(null);
         }
      }

      return orderedNetworks
            .toArray(new ManagedObjectReference[orderedNetworks.size()]);
   }

   private NicGuestOsConfigInternal[] getNicGuestOsConfigInternal(
         PropertyValue[] propValues) {
      // An empty array here leads the caller to report every NIC as absent.
      if (ArrayUtils.isEmpty(propValues)) {
         _logger.error("Required properties not retrieved.");
         return new NicGuestOsConfigInternal[0];
      }

      IPv4Config[] ipv4Configs = null;
      IPv6Config[] ipv6Configs = null;
      DnsServerConfig dnsConfig = null;
      NetworkInterfaceInfo[] nics = null;
      for (PropertyValue propValue : propValues) {
         // Null entries and null values are skipped. A property name seen twice keeps its last
         // value.
         if (propValue == null || propValue.value == null) {
            continue;
         }

         if (PROPERTY_NICS.equals(propValue.propertyName)) {
            nics = (NetworkInterfaceInfo[])propValue.value;
         } else if (PROPERTY_IPV4_CONFIG.equals(propValue.propertyName)) {
            ipv4Configs = (IPv4Config[])propValue.value;
         } else if (PROPERTY_IPV6_CONFIG.equals(propValue.propertyName)) {
            ipv6Configs = (IPv6Config[])propValue.value;
         } else if (PROPERTY_DNS_CONFIG.equals(propValue.propertyName)) {
            dnsConfig = (DnsServerConfig)propValue.value;
         }
      }

      // Without the NIC list there is nothing to attach the IP configs to, so they are dropped.
      if (ArrayUtils.isEmpty(nics)) {
         _logger.warn("No OS network interfaces found.");
         return new NicGuestOsConfigInternal[0];
      }

      NicGuestOsConfigInternal[] nicOsConfigs = new NicGuestOsConfigInternal[nics.length];
      for (int i = 0; i < nics.length; i++) {
         nicOsConfigs[i] = new NicGuestOsConfigInternal();
         // For example, name "nic1" gives id 1; a name with no digits gives -1, which later
         // disables sorting.
         nicOsConfigs[i].id = getId(nics[i].name);

         nicOsConfigs[i].nic = nics[i];

         if (!ArrayUtils.isEmpty(ipv4Configs)) {
            for (IPv4Config ipv4Config : ipv4Configs) {
               // The first config whose nic field equals this NIC's name is used; NICs without a
               // match keep a null config.
               if (ipv4Config != null && ipv4Config.nic.equals(nics[i].name)) {
                  nicOsConfigs[i].ipv4Config = ipv4Config;
                  break;
               }
            }
         }

         if (!ArrayUtils.isEmpty(ipv6Configs)) {
            for (IPv6Config ipv6Config : ipv6Configs) {
               if (ipv6Config != null && ipv6Config.nic.equals(nics[i].name)) {
                  nicOsConfigs[i].ipv6Config = ipv6Config;
                  break;
               }
            }
         }

         // The same DNS object is attached to every NIC, because DNS is reported once for the
         // whole node.
         nicOsConfigs[i].dnsConfig = dnsConfig;
      }

      return nicOsConfigs;
   }

   private VchaGuestOsNicInfo getGuestOsNicInfo(
         NicGuestOsConfigInternal nicConfig) {
      VchaGuestOsNicInfo nicInfo = new VchaGuestOsNicInfo();

      // Each flag below is computed only if the one before it holds. A NIC that is not UP keeps
      // every IPv4 and IPv6 flag false, so only DNS can reach ipSettings.
      nicInfo.isNicPresent = nicConfig != null;
      if (nicInfo.isNicPresent && nicConfig.nic!= null) {
         nicInfo.isNicUp = NetworkInterfaceInfo.NetworkInterfaceStatus.UP
               .equals(nicConfig.nic.status);
         nicInfo.nicName = nicConfig.nic.name;
      }

      // IPv4 counts as supported for any mode except UNCONFIGURED, including DHCP.
      if (nicInfo.isNicUp) {
         nicInfo.isIpv4Supported = nicConfig.ipv4Config != null
               && !IPv4Config.Ipv4Mode.UNCONFIGURED.equals(nicConfig.ipv4Config.mode);
      }
      if (nicInfo.isIpv4Supported) {
         nicInfo.isIpv4DynamicEnabled = IPv4Config.Ipv4Mode.DHCP
               .equals(nicConfig.ipv4Config.mode);
         // STATIC mode alone is not enough: an address and a prefix greater than 0 are also
         // required before a fixed IP is reported.
         nicInfo.isIpv4StaticConfigured = IPv4Config.Ipv4Mode.STATIC
               .equals(nicConfig.ipv4Config.mode)
               && !StringUtil.isNullOrEmpty(nicConfig.ipv4Config.address)
               && nicConfig.ipv4Config.prefix > 0;
      }

      // A non-null addresses array is enough, even an empty one; the counts then stay 0 and only
      // the dhcp flag can enable dynamic addressing.
      if (nicInfo.isNicUp) {
         nicInfo.isIpv6Supported = nicConfig.ipv6Config != null
               && nicConfig.ipv6Config.addresses != null;
      }

      if (nicInfo.isIpv6Supported) {
         // Manual addresses with an address and prefix count as static. Other addresses count as
         // dynamic unless they are link-local. For example, [manual 2001:db8::5/64, fe80::1, DHCP
         // 2001:db8::9] gives static 1 and dynamic 1, so dynamic is enabled and a single static
         // address is reported.
         int validStaticOriginCount = 0;
         int nonStaticOriginCount = 0;
         for (IPv6Address ipv6Addr : nicConfig.ipv6Config.addresses) {
            if (IPv6Address.Ipv6Origin.MANUAL.equals(ipv6Addr.origin)) {
               if (!StringUtil.isNullOrEmpty(ipv6Addr.address)
                     && ipv6Addr.prefix > 0) {
                  validStaticOriginCount++;
               }
            } else if (!StringUtil.isNullOrEmpty(ipv6Addr.address)
                  && ipv6Addr.address.startsWith(
                        IPV6_LINK_LOCAL_PREFIX)) {
               // link-local address, not counted
            } else {
               nonStaticOriginCount++;
            }
         }
         nicInfo.isIpv6DynamicEnabled = nicConfig.ipv6Config.dhcp || nonStaticOriginCount > 0;
         nicInfo.isIpv6StaticConfigured = validStaticOriginCount > 0;
         nicInfo.isIpv6SingleStaticConfigured = validStaticOriginCount == 1;
      }

      // Always created, so callers get a non-null ipSettings even for absent or down NICs.
      nicInfo.ipSettings = new IPSettings();

      if (nicInfo.isIpv4Supported && nicInfo.isIpv4StaticConfigured) {
         nicInfo.ipSettings.ip = new FixedIp(nicConfig.ipv4Config.address);
         // The prefix is turned into a dotted mask by VchaUtil. The gateway array holds the single
         // default gateway, which may be null.
         nicInfo.ipSettings.subnetMask = VchaUtil.convertPrefixToSubnetMask(nicConfig.ipv4Config.prefix);
         nicInfo.ipSettings.gateway = new String[] {nicConfig.ipv4Config.defaultGateway};
      }

      if (nicInfo.isIpv6Supported && nicInfo.isIpv6StaticConfigured) {
         ArrayList<FixedIpV6> ipv6Gens = new ArrayList<FixedIpV6>();
         // This adds every MANUAL-origin address, not only those counted as valid above.
         for (IPv6Address ipv6Addr : nicConfig.ipv6Config.addresses) {
            if (IPv6Address.Ipv6Origin.MANUAL.equals(ipv6Addr.origin)) {
               ipv6Gens.add(new FixedIpV6(ipv6Addr.address, ipv6Addr.prefix));
            }
         }
         // The IPv6 spec is created only when there is an address or a gateway, so ipV6Spec stays
         // null otherwise.
         if (ipv6Gens.size() > 0 || !StringUtil
               .isNullOrEmpty(nicConfig.ipv6Config.defaultGateway)) {
            nicInfo.ipSettings.ipV6Spec = new IPSettings.IpV6AddressSpec();
            if (ipv6Gens.size() > 0) {
               nicInfo.ipSettings.ipV6Spec.ip = ipv6Gens
                     .toArray(new FixedIpV6[ipv6Gens.size()]);
            }
            if (!StringUtil.isNullOrEmpty(nicConfig.ipv6Config.defaultGateway)) {
               nicInfo.ipSettings.ipV6Spec.gateway = new String[] {nicConfig.ipv6Config.defaultGateway};
            }
         }
      }

      // DNS servers are copied whenever the NIC is present, whether or not it is UP.
      if (nicInfo.isNicPresent && nicConfig.dnsConfig != null) {
         nicInfo.ipSettings.dnsServerList = nicConfig.dnsConfig.servers;
      }

      return nicInfo;
   }

   private NicDeviceConfigInternal[] getNicDeviceConfigInternal(
         VirtualDevice[] vmDevices) {
      if (ArrayUtil.isNullOrEmpty(vmDevices)) {
         return new NicDeviceConfigInternal[0];
      }
      List<NicDeviceConfigInternal> nicConfigList = new ArrayList<NicDeviceConfigInternal>();
      for (VirtualDevice vmDevice : vmDevices) {
         // Non-ethernet devices are skipped. Each ethernet card is added before its backing is
         // read, so it gets an entry even when no network can be derived.
         if (vmDevice instanceof VirtualEthernetCard) {
            NicDeviceConfigInternal nicConfig = new NicDeviceConfigInternal();
            nicConfigList.add(nicConfig);
            // The id comes from the digits in the device label, or -1 without one.
            nicConfig.id = getDeviceId(vmDevice);

            VirtualEthernetCard vmNic = (VirtualEthernetCard)vmDevice;

            if (vmNic.backing instanceof VirtualEthernetCard.NetworkBackingInfo) {
               VirtualEthernetCard.NetworkBackingInfo standardMetworkBacking = (VirtualEthernetCard.NetworkBackingInfo)vmNic.backing;
               nicConfig.standardNetwork = standardMetworkBacking.network;
            } else if (vmNic.backing instanceof VirtualEthernetCard.DistributedVirtualPortBackingInfo) {
               VirtualEthernetCard.DistributedVirtualPortBackingInfo dvPgBacking = (VirtualEthernetCard.DistributedVirtualPortBackingInfo)vmNic.backing;
               // A port without both a port group key and a switch UUID cannot be matched later,
               // so the fields stay null and the NIC resolves to null.
               if (dvPgBacking.port == null
                     || StringUtil.isNullOrEmpty(dvPgBacking.port.portgroupKey)
                     || StringUtil.isNullOrEmpty(dvPgBacking.port.switchUuid)) {
                  _logger.info("Standalone port or missing network backing found.");
               } else {
                  nicConfig.portgroupKey = dvPgBacking.port.portgroupKey;
                  nicConfig.switchUuid = dvPgBacking.port.switchUuid;
               }
            } else if (vmNic.backing instanceof VirtualEthernetCard.OpaqueNetworkBackingInfo) {
               VirtualEthernetCard.OpaqueNetworkBackingInfo opaqueNetworkBacking = (VirtualEthernetCard.OpaqueNetworkBackingInfo)vmNic.backing;
               nicConfig.opaqueNetworkId = opaqueNetworkBacking.opaqueNetworkId;
               nicConfig.opaqueNetworkType = opaqueNetworkBacking.opaqueNetworkType;
            }
         }
      }
      return nicConfigList
            .toArray(new NicDeviceConfigInternal[nicConfigList.size()]);
   }

   private NetworkConfigInternal[] getNetworkConfigInternal(
         ManagedObjectReference[] networks) throws Exception {
      if (ArrayUtil.isNullOrEmpty(networks)) {
         return new NetworkConfigInternal[0];
      }

      // The property list grows with each network and may hold duplicates. It is sent with all
      // networks in one query, and each network returns only the properties its type has.
      List<String> networkPropList = new ArrayList<String>();
      // Keying by reference collapses duplicate networks. The returned array follows the map's
      // iteration order, not the input order.
      Map<ManagedObjectReference, NetworkConfigInternal> networkConfigMap = new Hashtable<ManagedObjectReference, NetworkConfigInternal>();
      for (ManagedObjectReference vmNetwork : networks) {
         // Add properties to retrieve
         if (DistributedVirtualPortgroup.class.getSimpleName()
               .equals(vmNetwork.getType())) {
            networkPropList.add(PROPERTY_DVPG_KEY);
            networkPropList.add(PROPERTY_DVPG_DVSUUID);
         } else if (OpaqueNetwork.class.getSimpleName()
               .equals(vmNetwork.getType())) {
            networkPropList.add(PROPERTY_OPNET_SUMMARY);
         }
         NetworkConfigInternal networkConfigHelper = new NetworkConfigInternal();
         networkConfigHelper.vmNetwork = vmNetwork;
         networkConfigMap.put(vmNetwork, networkConfigHelper);
      }

      ResultSet result = _queryExecutor
            .getData(_querySpecBuilder.buildQuerySpec(networkConfigMap.keySet()
                  .toArray(new ManagedObjectReference[networkConfigMap.size()]),
                  networkPropList.toArray(new String[networkPropList.size()])));
      if (result != null && !ArrayUtil.isNullOrEmpty(result.items)) {
         for (ResultItem item : result.items) {
            if (!ArrayUtil.isNullOrEmpty(item.properties)) {
               for (PropertyValue pv : item.properties) {
                  // Process dvPortGroup properties
                  if (PROPERTY_DVPG_KEY.equals(pv.propertyName)) {
                     // Each result item is looked up by its resource object, which must be one of
                     // the references added above.
                     networkConfigMap.get(item.resourceObject).portgroupKey = (String)pv.value;
                  } else if (PROPERTY_DVPG_DVSUUID
                        .equals(pv.propertyName)) {
                     networkConfigMap.get(item.resourceObject).dvsUuid = (String)pv.value;
                  }
                  // Process opaqueNetwork properties
                  else if (PROPERTY_OPNET_SUMMARY
                        .equals(pv.propertyName)) {
                     networkConfigMap.get(item.resourceObject).opaqueNetworkSummary = (OpaqueNetwork.Summary)pv.value;
                  }
               }
            }
         }
      }

      return networkConfigMap.values().toArray(
            new NetworkConfigInternal[networkConfigMap.size()]);
   }

   private int getDeviceId(VirtualDevice device) {
      // -1 marks a device without a label, which turns off NIC sorting in sortNicsById.
      int id = -1;
      if (device.deviceInfo != null
            && !StringUtil.isNullOrEmpty(device.deviceInfo.label)) {
         id = getId(device.deviceInfo.label);
      }
      return id;
   }

   /**
    * Finds the distributed port group matching the given port group key and
    * switch UUID.
    *
    * @param networkConfigs
    * @param portgroupKey
    * @param switchUuid
    * @return the matching network, or null if none is found
    */
   private ManagedObjectReference findPortGroup(
         NetworkConfigInternal[] networkConfigs, String portgroupKey,
         String switchUuid) {

      // A key without a switch UUID, or the reverse, is not enough to identify a port group, so
      // null is returned.
      if (StringUtil.isNullOrEmpty(portgroupKey)
            || StringUtil.isNullOrEmpty(switchUuid)
            || ArrayUtil.isNullOrEmpty(networkConfigs)) {
         return null;
      }

      // Both the key and the switch UUID must match; the first matching network is returned.
      for (NetworkConfigInternal networkConfig : networkConfigs) {
         if (portgroupKey.equals(networkConfig.portgroupKey)
               && switchUuid.equals(networkConfig.dvsUuid)) {
            return networkConfig.vmNetwork;
         }
      }

      return null;
   }

   /**
    * Finds the opaque network matching the given opaque network ID and type.
    *
    * @param networkConfigs
    * @param opaqueNetworkId
    * @param opaqueNetworkType
    * @return the matching network, or null if none is found
    */
   private ManagedObjectReference findOpaqueNetwork(
         NetworkConfigInternal[] networkConfigs, String opaqueNetworkId,
         String opaqueNetworkType) {

      // Both the ID and the type must be set, and there must be networks to search; otherwise null
      // is returned.
      if (StringUtil.isNullOrEmpty(opaqueNetworkId)
            || StringUtil.isNullOrEmpty(opaqueNetworkType)
            || ArrayUtil.isNullOrEmpty(networkConfigs)) {
         return null;
      }

      // Returns the first network whose summary ID and type both match.
      for (NetworkConfigInternal networkConfig : networkConfigs) {
         // Only opaque networks carry a summary
         if (networkConfig.opaqueNetworkSummary != null
               && opaqueNetworkId.equals(
               networkConfig.opaqueNetworkSummary.opaqueNetworkId)
               && opaqueNetworkType.equals(
                     networkConfig.opaqueNetworkSummary.opaqueNetworkType)) {
            return networkConfig.vmNetwork;
         }
      }

      return null;
   }

   /**
    * This method extracts the numerical part of the nic id, e.g. for input name
    * "NIC2" the method will return 2
    *
    * @param name
    * @return the numerical ID, or -1 if none could be parsed
    */
   private int getId(String name) {
      int id = -1;
      // Every non-digit is removed and the remaining digits are joined. "eth10" gives 10 and
      // "a1b2" gives 12. A name with no digits gives an empty string, and a value too large for
      // int also fails parsing; either way the error is logged and -1 is returned.
      String idStr = name.replaceAll("[^0123456789]", "");
      try {
         id = Integer.parseInt(idStr);
      } catch (NumberFormatException e) {
         _logger.error(e);
      }

      return id;
   }

   /**
    * Returns false for a null or empty array, or when any id is below 0, so one unlabelled NIC
    * blocks sorting of all.
    */
   private boolean verifyAllIdsSet(NicInternal[] nics) {
      if (ArrayUtils.isEmpty(nics)) {
         return false;
      }
      for (NicInternal nic : nics) {
         if (nic.id <= -1) {
            return false;
         }
      }
      return true;
   }

   /**
    * This method sorts the NICs in ascending order based on their
    * numerical ID. Used for correct displaying within the UI.
    *
    * @param nics
    */
   private void sortNicsById(NicInternal[] nics) {
      // The caller's array is sorted in place, and only when every id is set. Otherwise it keeps
      // the query's order. The object sort is stable, so NICs with equal ids keep their relative
      // order.
      if(verifyAllIdsSet(nics)) {
         Arrays.sort(nics, new Comparator<NicInternal>() {
            @Override
            public int compare(NicInternal o1, NicInternal o2) {
               return Integer.compare(o1.id, o2.id);
            }
         });
      } else {
         _logger.warn("NICs might not be sorted by ID");
      }
   }
}
