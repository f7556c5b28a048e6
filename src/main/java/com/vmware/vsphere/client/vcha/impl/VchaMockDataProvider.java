package com.vmware.vsphere.client.vcha.impl;

import com.vmware.vim.binding.impl.vmodl.LocalizableMessageImpl;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator.FailoverNodeInfo;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator.VchaClusterConfigInfo;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator.VchaState;
import com.vmware.vim.binding.vim.vcha.FailoverClusterConfigurator.WitnessNodeInfo;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaClusterHealth;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaClusterMode;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaClusterRuntimeInfo;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaClusterState;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaNodeRole;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaNodeRuntimeInfo;
import com.vmware.vim.binding.vim.vcha.FailoverClusterManager.VchaNodeState;
import com.vmware.vim.binding.vim.vm.customization.FixedIp;
import com.vmware.vim.binding.vim.vm.customization.FixedIpV6;
import com.vmware.vim.binding.vim.vm.customization.IPSettings;
import com.vmware.vim.binding.vim.vm.customization.IpV6Generator;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.Comparator;
import com.vmware.vise.data.query.PropertyConstraint;
import com.vmware.vise.data.query.PropertyValue;
import com.vmware.vise.data.query.QuerySpec;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.data.query.util.QueryExecutor;
import com.vmware.vise.data.query.util.QuerySpecBuilder;
import com.vmware.vise.util.ArrayUtil;
import com.vmware.vise.util.StringUtil;
import com.vmware.vise.util.client.configuration.ConfigurationService;
import com.vmware.vise.vim.cloudvm.DnsServerConfig;
import com.vmware.vise.vim.cloudvm.IPv4Config;
import com.vmware.vise.vim.cloudvm.IPv4Config.Ipv4Mode;
import com.vmware.vise.vim.cloudvm.IPv6Address;
import com.vmware.vise.vim.cloudvm.IPv6Address.Ipv6Origin;
import com.vmware.vise.vim.cloudvm.IPv6Config;
import com.vmware.vise.vim.cloudvm.NetworkInterfaceInfo;
import com.vmware.vise.vim.cloudvm.NetworkInterfaceInfo.NetworkInterfaceStatus;
import com.vmware.vsphere.client.vcha.model.VchaClusterVmInfo;
import com.vmware.vsphere.client.vcha.util.VchaUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class used for retrieving VCHA UI components data from a mock resource.
 * Can be used for developing/testing VCHA UI components.
 * <p/>
 * Mock data is used if the 'vcha.use.mockdata' configuration property is enabled.
 * <p/>
 * The VchaMockDataProvider retrieves the file specified by the
 * 'vcha.mockdata.file.location' property. If the 'vcha.mockdata.file.location' property
 * is not set, the default mock properties file will be used.
 * <p/>
 * In order to use mock data for a particular node VM property, you need to have
 * the property value set in the mock data property file.
 * <p/>
 * If the 'vcha.mockdata.use.real' property is set, then the specified properties
 * would be retrieved from real data.
 * <p/>
 * The VchaMockDataProvider provides strongly typed API for retrieving VCHA MO data.
 */
public class VchaMockDataProvider {

    /** Configuration property that enables the use of mock data. */
    public static final String MOCK_DATA_USE = "vcha.use.mockdata";

    /**
     * Configuration property with the location of an external mock properties file.
     * If it is not set, properties are read from the internal resource.
     */
    public static final String MOCK_DATA_EXTERNAL_FILE_LOCATION = "vcha.mockdata.file.location";

    /** vCenter Server VCHA runtime info MO property names. */
    public static final String MPK_CLUSTER_MODE = "vchaClusterMode";
    public static final String MPK_CLUSTER_HEALTH = "vchaClusterHealth";
    public static final String MPK_CLUSTER_CONFIG = "vchaClusterConfig";

    /** vCenter Server Compatibility MO property names. */
    public static final String MPK_SUPPORTED = "vchaIsSupported";
    public static final String MPK_EMBEDDED_DB_USE = "vchaIsEmbeddedDbInUse";
    public static final String MPK_ON_CLOUDVM = "vchaIsOnCloudVm";
    public static final String MPK_ON_MGMTNODE = "vchaIsExternalInfraNodeInUse";
    public static final String MPK_CLOUDVM_SINGLE_DOMAIN = "vchaCloudVmSingleDomain";
    public static final String MPK_CLUSTER_VM_SINGLE_DOMAIN = "vchaClusterVmSingleDomain";
    public static final String MPK_GUESTOS_NETINFO = "vchaGuestOsNetworkInfo";
    public static final String MPK_DISABLED_METHODS = "vchaDisabledMethods";

    /** VCHA MO Manage Operation Keys. */
    public static final String MMOK_CONFIGURE = "vchaOpConfigure";
    public static final String MMOK_MANAGE = "vchaOpManage";
    public static final String MMOK_FAILOVER = "vchaOpFailover";
    public static final String MMOK_DEPLOY = "vchaOpDeploy";

    // Mock data property listing the property names for which real data is used instead of mock data.
    private static final String USE_REAL = "vcha.mockdata.use.real";

    // Mock data property with a list of disabled VCHA API methods, separated with comma.
    private static final String MOCK_DATA_DISABLED_METHODS = "vcha.mockdata.api.disableMethods";

    // vCenter Server Compatibility MO properties
    private static final String MOCK_DATA_COMPAT_IS_SUPPORTED = "vcha.mockdata.compatibility.isSupported";
    private static final String MOCK_DATA_COMPAT_EMBEDDED_DB = "vcha.mockdata.compatibility.isEmbeddedDbInUse";
    private static final String MOCK_DATA_COMPAT_ON_CLOUDVM = "vcha.mockdata.compatibility.isOnCloudVm";
    private static final String MOCK_DATA_COMPAT_ON_MGMTNODE = "vcha.mockdata.compatibility.isOnManagementNode";

    // Node VM BIOS UUID properties.
    private static final String MOCK_DATA_ACTIVE_VM_UUID = "vcha.mockdata.node.active.vm.biosUuid";
    private static final String MOCK_DATA_PASSIVE_VM_UUID = "vcha.mockdata.node.passive.vm.biosUuid";
    private static final String MOCK_DATA_WITNESS_VM_UUID = "vcha.mockdata.node.witness.vm.biosUuid";

    // Single domain node VM name properties.
    private static final String MOCK_DATA_ACTIVE_VM = "vcha.mockdata.node.active.vm";
    private static final String MOCK_DATA_PASSIVE_VM = "vcha.mockdata.node.passive.vm";
    private static final String MOCK_DATA_WITNESS_VM = "vcha.mockdata.node.witness.vm";

    // Cluster and node state properties.
    private static final String MOCK_DATA_CLUSTER_MODE = "vcha.mockdata.cluster.mode";
    private static final String MOCK_DATA_CLUSTER_HEALTH = "vcha.mockdata.cluster.health.status";
    private static final String MOCK_DATA_ACTIVE_STATUS = "vcha.mockdata.node.active.status";
    private static final String MOCK_DATA_PASSIVE_STATUS = "vcha.mockdata.node.passive.status";
    private static final String MOCK_DATA_WITNESS_STATUS = "vcha.mockdata.node.witness.status";

    // Cluster Health message 1.
    private static final String MOCK_DATA_HEALTH_MSG1 = "vcha.mockdata.cluster.health.issue1.message";
    // Cluster Health message 1 remediation.
    private static final String MOCK_DATA_HEALTH_RCM1 = "vcha.mockdata.cluster.health.issue1.recommendation";
    // Cluster Health message 2.
    private static final String MOCK_DATA_HEALTH_MSG2 = "vcha.mockdata.cluster.health.issue2.message";
    // Cluster Health message 2 remediation.
    private static final String MOCK_DATA_HEALTH_RCM2 = "vcha.mockdata.cluster.health.issue2.recommendation";

    // NICs in Guest OS of active node. A NIC is reported only if its status is set.
    private static final String MOCK_DATA_ACTIVE_GUESTOS_NIC0_STATUS = "vcha.mockdata.node.active.guestOs.nic0.status";
    private static final String MOCK_DATA_ACTIVE_GUESTOS_NIC1_STATUS = "vcha.mockdata.node.active.guestOs.nic1.status";
    private static final String MOCK_DATA_ACTIVE_GUESTOS_NIC2_STATUS = "vcha.mockdata.node.active.guestOs.nic2.status";
    private static final String MOCK_DATA_ACTIVE_GUESTOS_NIC3_STATUS = "vcha.mockdata.node.active.guestOs.nic3.status";

    // Cluster network of active node in Guest OS.
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV4_IPADDR = "vcha.mockdata.node.active.clusterNetwork.ipv4.address";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV4_PREFIX = "vcha.mockdata.node.active.clusterNetwork.ipv4.prefix";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV4_GW = "vcha.mockdata.node.active.clusterNetwork.ipv4.gateway";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV4_MODE = "vcha.mockdata.node.active.clusterNetwork.ipv4.mode";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV61_IPADDR = "vcha.mockdata.node.active.clusterNetwork.ipv6.1.address";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV61_PREF = "vcha.mockdata.node.active.clusterNetwork.ipv6.1.prefix";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV61_ORIGIN = "vcha.mockdata.node.active.clusterNetwork.ipv6.1.origin";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV62_IPADDR = "vcha.mockdata.node.active.clusterNetwork.ipv6.2.address";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV62_PREF = "vcha.mockdata.node.active.clusterNetwork.ipv6.2.prefix";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV62_ORIGIN = "vcha.mockdata.node.active.clusterNetwork.ipv6.2.origin";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV6_GW = "vcha.mockdata.node.active.clusterNetwork.ipv6.gateway";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV6_AUTOCONF = "vcha.mockdata.node.active.clusterNetwork.ipv6.autoconf";
    private static final String MOCK_DATA_ACTIVE_CLNETWORKV6_DHCP = "vcha.mockdata.node.active.clusterNetwork.ipv6.dhcp";

    // Cluster network of passive node in Guest OS.
    private static final String MOCK_DATA_PASSIVE_CLNETWORKV4_IPADDR = "vcha.mockdata.node.passive.clusterNetwork.ipv4.address";
    private static final String MOCK_DATA_PASSIVE_CLNETWORKV4_PREFIX = "vcha.mockdata.node.passive.clusterNetwork.ipv4.prefix";
    private static final String MOCK_DATA_PASSIVE_CLNETWORKV4_GW = "vcha.mockdata.node.passive.clusterNetwork.ipv4.gateway";
    private static final String MOCK_DATA_PASSIVE_CLNETWORKV61_IPADDR = "vcha.mockdata.node.passive.clusterNetwork.ipv6.1.address";
    private static final String MOCK_DATA_PASSIVE_CLNETWORKV61_PREF = "vcha.mockdata.node.passive.clusterNetwork.ipv6.1.prefix";
    private static final String MOCK_DATA_PASSIVE_CLNETWORKV62_IPADDR = "vcha.mockdata.node.passive.clusterNetwork.ipv6.2.address";
    private static final String MOCK_DATA_PASSIVE_CLNETWORKV62_PREF = "vcha.mockdata.node.passive.clusterNetwork.ipv6.2.prefix";
    private static final String MOCK_DATA_PASSIVE_CLNETWORKV6_GW = "vcha.mockdata.node.passive.clusterNetwork.ipv6.gateway";

    // Cluster network of witness node in Guest OS.
    private static final String MOCK_DATA_WITNESS_CLNETWORKV4_IPADDR = "vcha.mockdata.node.witness.clusterNetwork.ipv4.address";
    private static final String MOCK_DATA_WITNESS_CLNETWORKV4_PREFIX = "vcha.mockdata.node.witness.clusterNetwork.ipv4.prefix";
    private static final String MOCK_DATA_WITNESS_CLNETWORKV4_GW = "vcha.mockdata.node.witness.clusterNetwork.ipv4.gateway";
    private static final String MOCK_DATA_WITNESS_CLNETWORKV61_IPADDR = "vcha.mockdata.node.witness.clusterNetwork.ipv6.1.address";
    private static final String MOCK_DATA_WITNESS_CLNETWORKV61_PREF = "vcha.mockdata.node.witness.clusterNetwork.ipv6.1.prefix";
    private static final String MOCK_DATA_WITNESS_CLNETWORKV62_IPADDR = "vcha.mockdata.node.witness.clusterNetwork.ipv6.2.address";
    private static final String MOCK_DATA_WITNESS_CLNETWORKV62_PREF = "vcha.mockdata.node.witness.clusterNetwork.ipv6.2.prefix";
    private static final String MOCK_DATA_WITNESS_CLNETWORKV6_GW = "vcha.mockdata.node.witness.clusterNetwork.ipv6.gateway";

    // Public network of active node in Guest OS.
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV4_IPADDR = "vcha.mockdata.node.active.publicNetwork.ipv4.address";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV4_PREFIX = "vcha.mockdata.node.active.publicNetwork.ipv4.prefix";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV4_GW = "vcha.mockdata.node.active.publicNetwork.ipv4.gateway";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV4_MODE = "vcha.mockdata.node.active.publicNetwork.ipv4.mode";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV61_IPADDR = "vcha.mockdata.node.active.publicNetwork.ipv6.1.address";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV61_PREF = "vcha.mockdata.node.active.publicNetwork.ipv6.1.prefix";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV61_ORIGIN = "vcha.mockdata.node.active.publicNetwork.ipv6.1.origin";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV62_IPADDR = "vcha.mockdata.node.active.publicNetwork.ipv6.2.address";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV62_PREF = "vcha.mockdata.node.active.publicNetwork.ipv6.2.prefix";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV62_ORIGIN = "vcha.mockdata.node.active.publicNetwork.ipv6.2.origin";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV6_GW = "vcha.mockdata.node.active.publicNetwork.ipv6.gateway";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV6_AUTOCONF = "vcha.mockdata.node.active.publicNetwork.ipv6.autoconf";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORKV6_DHCP = "vcha.mockdata.node.active.publicNetwork.ipv6.dhcp";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORK_DNSSRV = "vcha.mockdata.node.active.publicNetwork.dnsServers";
    private static final String MOCK_DATA_ACTIVE_PUBNETWORK_DNSDMN = "vcha.mockdata.node.active.publicNetwork.dnsDomain";

    // Public network of passive node in Guest OS.
    private static final String MOCK_DATA_PASSIVE_PUBNETWORKV4_IPADDR = "vcha.mockdata.node.passive.publicNetwork.ipv4.address";
    private static final String MOCK_DATA_PASSIVE_PUBNETWORKV4_PREFIX = "vcha.mockdata.node.passive.publicNetwork.ipv4.prefix";
    private static final String MOCK_DATA_PASSIVE_PUBNETWORKV4_GW = "vcha.mockdata.node.passive.publicNetwork.ipv4.gateway";
    private static final String MOCK_DATA_PASSIVE_PUBNETWORKV61_IPADDR = "vcha.mockdata.node.passive.publicNetwork.ipv6.1.address";
    private static final String MOCK_DATA_PASSIVE_PUBNETWORKV61_PREF = "vcha.mockdata.node.passive.publicNetwork.ipv6.1.prefix";
    private static final String MOCK_DATA_PASSIVE_PUBNETWORKV62_IPADDR = "vcha.mockdata.node.passive.publicNetwork.ipv6.2.address";
    private static final String MOCK_DATA_PASSIVE_PUBNETWORKV62_PREF = "vcha.mockdata.node.passive.publicNetwork.ipv6.2.prefix";
    private static final String MOCK_DATA_PASSIVE_PUBNETWORKV6_GW = "vcha.mockdata.node.passive.publicNetwork.ipv6.gateway";
    private static final String MOCK_DATA_PASSIVE_PUBNETWORK_DNSSRV = "vcha.mockdata.node.passive.publicNetwork.dnsServers";
    private static final String MOCK_DATA_PASSIVE_PUBNETWORK_DNSDMN = "vcha.mockdata.node.passive.publicNetwork.dnsDomain";

    // Attribute names of the VCHA GuestOS network info property.
    private static final String PROPERTY_NICS = "nics";
    private static final String PROPERTY_IPV4_CONFIG = "ipv4Config";
    private static final String PROPERTY_IPV6_CONFIG = "ipv6Config";
    private static final String PROPERTY_DNS_CONFIG = "dnsConfig";

    // Timeout in milliseconds after which the mock data file is read again.
    private static final short PROPERTIES_EXPIRATION_TIMEOUT = 3000;

    // Default mock data properties file name.
    private static final String PROPERTIES_MOCK_RESOURCE_FILE = "mockdata.properties";

    private static final Log _logger = LogFactory.getLog(VchaMockDataProvider.class);

    private QueryExecutor _queryExecutor;
    private QuerySpecBuilder _querySpecBuilder;

    /**
     * Only the enable flag and the file location come from this service. Every other key is read
     * from the mock properties.
     */
    private ConfigurationService _configrationService;

    // Properties loading data.
    private Properties _propertiesData;
    /**
     * Holds the time of the last load attempt, whether or not the load succeeded.
     */
    private Date _propertiesReadTime;

    /**
     * Create VchaMockDataProvider instance.
     * 
     * @param queryExecutor
     *            - instance of a {@link QueryExecutor}.
     * @param querySpecBuilder
     *            - instance of a {@link QuerySpecBuilder}.
     * @param configrationService
     *            - instance of a {@link ConfigurationService}.
     */
    public VchaMockDataProvider(QueryExecutor queryExecutor,
                                QuerySpecBuilder querySpecBuilder,
                                ConfigurationService configrationService) {
        this._queryExecutor = queryExecutor;
        this._querySpecBuilder = querySpecBuilder;
        this._configrationService = configrationService;
    }

    /**
     * Determines if the VCHA UI components are to use mock data.
     * 
     * @return - true, if mock data should be used; false, otherwise.
     */
    public boolean getUseMockData() {
        // With no property name, the real-data list is not consulted.
        return getUseMockData(null);
    }

    /**
     * Determines if the VCHA UI components are to use mock data.
     * 
     * @param propertyName
     *            - optional VCHA MO property name. Mock data is not used for it if it is listed
     *            in the 'vcha.mockdata.use.real' property.
     * @return - true, if mock data should be used; false, otherwise.
     * 
     */
    public boolean getUseMockData(String propertyName) {
        // NOTE: if the 'vcha.use.mockdata' property is not set, then mock data should not be used.
        String useMockDataString = _configrationService.getProperty(MOCK_DATA_USE);
        // Only "true", in any letter case, enables mock data. A missing value or any other text
        // disables it.
        if ("true".equalsIgnoreCase(useMockDataString)) {

            // If the property name is listed in the real data properties, mock data is not used.
            if (!StringUtil.isNullOrEmpty(propertyName)) {
                // The real-data list is read from the mock data file, not from the configuration
                // service, so this check loads the file.
                String realDataProps = getOptionalString(USE_REAL);
                if (!StringUtil.isNullOrEmpty(realDataProps)) {
                    // This is a substring match on the whole list, not a match on separate names.
                    // Any property name that appears anywhere in the list text, even inside a
                    // longer name, uses real data.
                    return !realDataProps.contains(propertyName);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Is VCHA supported.
     * 
     * @return - true, if VCHA is supported; false, otherwise.
     */
    public boolean getVchaIsSupported() {
        // Throws IllegalArgumentException when the key is missing or empty. The same holds for the
        // other compatibility flags.
        return getRequiredBoolean(MOCK_DATA_COMPAT_IS_SUPPORTED);
    }

    /**
     * Is an embedded database in use.
     * 
     * @return - true, if an embedded database is in use; false, otherwise.
     */
    public boolean getVchaIsEmbeddedDbInUse() {
        return getRequiredBoolean(MOCK_DATA_COMPAT_EMBEDDED_DB);
    }

    /**
     * Is VCHA supported on appliances.
     * 
     * @return - true, if VCHA is supported on appliances; false, otherwise.
     */
    public boolean getVchaIsOnCloudVm() {
        return getRequiredBoolean(MOCK_DATA_COMPAT_ON_CLOUDVM);
    }

    /**
     * Is VCHA supported on external infrastructure hosts.
     * 
     * @return - true, if VCHA is supported on external infrastructure hosts; false, otherwise.
     */
    public boolean getVchaIsExternalInfraNodeInUse() {
        return getRequiredBoolean(MOCK_DATA_COMPAT_ON_MGMTNODE);
    }

    /**
     * Get a list of disabled API method names.
     * 
     * @return list of disabled API method names.
     */
    public List<String> getVchaDisabledMethods() {
        // Get disabled methods data.
        String disabledMethodsStr = getOptionalString(MOCK_DATA_DISABLED_METHODS);
        // The result is never null. It is empty when the key is missing or empty.
        List<String> disabledMethodSet = new ArrayList<String>();
        if (!StringUtil.isNullOrEmpty(disabledMethodsStr)) {
            String[] disabledMethods = disabledMethodsStr.split(",");
            for (String disabledMethod : disabledMethods) {
                // Each entry is trimmed, so "a, b" yields "a" and "b". An empty segment, as in
                // "a,,b", adds an empty string.
                disabledMethodSet.add(disabledMethod.trim());
            }
        }
        return disabledMethodSet;
    }

    /**
     * Retrieves mock cluster mode.
     * 
     * @return mock cluster mode, specified by the VchaClusterMode enum.
     */
    public String getClusterMode() {
        // Get the cluster mode value.
        String clusterModeString = getRequiredString(MOCK_DATA_CLUSTER_MODE);
        String clusterMode = null;
        // Matching ignores case, but the result is always the canonical enum name.
        if (VchaClusterMode.enabled.name().equalsIgnoreCase(clusterModeString)) {
            clusterMode = VchaClusterMode.enabled.name();
        } else if (VchaClusterMode.disabled.name().equalsIgnoreCase(clusterModeString)) {
            clusterMode = VchaClusterMode.disabled.name();
        } else if (VchaClusterMode.maintenance.name().equalsIgnoreCase(clusterModeString)) {
            clusterMode = VchaClusterMode.maintenance.name();
        } else if ("unconfigured".equalsIgnoreCase(clusterModeString)) {
            // These configuration states have no cluster mode.
            return null;
        } else if ("invalid".equalsIgnoreCase(clusterModeString)) {
            return null;
        } else if ("prepared".equalsIgnoreCase(clusterModeString)) {
            return null;
        }
        // Mode text that is not recognised also gives null.
        return clusterMode;
    }

    /**
     * Retrieves mock cluster mode, state, node roles, state, health issues and recommendations.
     * 
     * @return mock representation of an {@link VchaClusterHealth}.
     */
    public VchaClusterHealth getClusterHealth() {
        VchaClusterHealth clusterHealth = new VchaClusterHealth();

        clusterHealth.runtimeInfo = new VchaClusterRuntimeInfo();

        // Throws IllegalArgumentException when the cluster mode key is missing or empty.
        clusterHealth.runtimeInfo.clusterMode = getClusterMode();
        // If the cluster is in unconfigured state, the health and nodes are invalid.
        if (clusterHealth.runtimeInfo.clusterMode == null) {
            // A null mode also comes from mode text that is not recognised, not only from the
            // unconfigured, invalid and prepared values.
            return null;
        }

        // Determine mock cluster status for the UI. See the VchaClusterState.
        clusterHealth.runtimeInfo.clusterState = getClusterHealthState();

        // Active node.
        VchaNodeRuntimeInfo activeNode = new VchaNodeRuntimeInfo();
        // Takes the first non-empty value in order, so the IPv4 address is preferred over the two
        // IPv6 addresses.
        activeNode.nodeIp = getOptionalString(
                new String[] {
                        MOCK_DATA_ACTIVE_CLNETWORKV4_IPADDR,
                        MOCK_DATA_ACTIVE_CLNETWORKV61_IPADDR,
                        MOCK_DATA_ACTIVE_CLNETWORKV62_IPADDR
                });
        activeNode.nodeRole = VchaNodeRole.active.name();
        // All three node status keys are required. Status text that is not recognised gives a null
        // node state.
        activeNode.nodeState = getNodeState(MOCK_DATA_ACTIVE_STATUS);

        // Passive node.
        VchaNodeRuntimeInfo passiveNode = new VchaNodeRuntimeInfo();
        passiveNode.nodeIp = getOptionalString(
                new String[] {
                        MOCK_DATA_PASSIVE_CLNETWORKV4_IPADDR,
                        MOCK_DATA_PASSIVE_CLNETWORKV61_IPADDR,
                        MOCK_DATA_PASSIVE_CLNETWORKV62_IPADDR
                });
        passiveNode.nodeRole = VchaNodeRole.passive.name();
        passiveNode.nodeState = getNodeState(MOCK_DATA_PASSIVE_STATUS);

        // Witness node.
        VchaNodeRuntimeInfo witnessNode = new VchaNodeRuntimeInfo();
        witnessNode.nodeIp = getOptionalString(
                new String[] {
                        MOCK_DATA_WITNESS_CLNETWORKV4_IPADDR,
                        MOCK_DATA_WITNESS_CLNETWORKV61_IPADDR,
                        MOCK_DATA_WITNESS_CLNETWORKV62_IPADDR
                });
        witnessNode.nodeRole = VchaNodeRole.witness.name();
        witnessNode.nodeState = getNodeState(MOCK_DATA_WITNESS_STATUS);

        // The nodes are always reported in this order: active, passive, witness.
        clusterHealth.runtimeInfo.nodeInfo = new VchaNodeRuntimeInfo[] {
                activeNode,
                passiveNode,
                witnessNode
        };

        // Health Message 1.
        List<LocalizableMessageImpl> healthMsgList = new ArrayList<LocalizableMessageImpl>();
        LocalizableMessageImpl healthMsg1 = new LocalizableMessageImpl();
        healthMsg1.setMessage(getOptionalString(MOCK_DATA_HEALTH_MSG1));
        // Missing or empty messages are skipped, so the array may be empty but is never null.
        if (!StringUtil.isNullOrEmpty(healthMsg1.getMessage())) {
            healthMsgList.add(healthMsg1);
        }

        // Health Message 2.
        LocalizableMessageImpl healthMsg2 = new LocalizableMessageImpl();
        healthMsg2.setMessage(getOptionalString(MOCK_DATA_HEALTH_MSG2));
        if (!StringUtil.isNullOrEmpty(healthMsg2.getMessage())) {
            healthMsgList.add(healthMsg2);
        }

        clusterHealth.healthMessages = healthMsgList.toArray(new LocalizableMessageImpl[healthMsgList.size()]);

        // Health Message remediation 1.
        List<LocalizableMessageImpl> healthRecList = new ArrayList<LocalizableMessageImpl>();
        LocalizableMessageImpl healthRec1 = new LocalizableMessageImpl();
        healthRec1.setMessage(getOptionalString(MOCK_DATA_HEALTH_RCM1));
        if (!StringUtil.isNullOrEmpty(healthRec1.getMessage())) {
            healthRecList.add(healthRec1);
        }

        // Health Message remediation 2.
        LocalizableMessageImpl healthRec2 = new LocalizableMessageImpl();
        healthRec2.setMessage(getOptionalString(MOCK_DATA_HEALTH_RCM2));
        if (!StringUtil.isNullOrEmpty(healthRec2.getMessage())) {
            healthRecList.add(healthRec2);
        }

        // Recommendations are collected separately from messages, so their indices need not line
        // up. With only message 2 and recommendation 1 set, each array holds one entry.
        clusterHealth.additionalInformation = healthRecList.toArray(new LocalizableMessageImpl[healthRecList.size()]);

        return clusterHealth;
    }

    /**
     * Retrieves mock VCHA cluster configuration, state, node and witness details.
     * 
     * @return mock representation of an {@link VchaClusterConfigInfo}.
     * @throws Exception
     *             if an error occurs.
     */
    public VchaClusterConfigInfo getConfig() throws Exception {
        // The state is filled in before the mode check. That way unconfigured, invalid and
        // prepared clusters still report their state when the method returns early with no node
        // data.
        VchaClusterConfigInfo configInfo = new VchaClusterConfigInfo();

        // Determine mock cluster config state for the UI. See the VchaState.
        configInfo.state = getClusterConfigState();

        // If cluster is in unconfigured state, then cluster configuration data is invalid
        if (getClusterMode() == null) {
            return configInfo;
        }

        // Node 1. This is considered to be the active node.
        FailoverNodeInfo activeNodeInfo = new FailoverNodeInfo();

        // Active node cluster network settings.
        activeNodeInfo.clusterIpSettings = new IPSettings();

        updateIpv4Settings(
                activeNodeInfo.clusterIpSettings,
                MOCK_DATA_ACTIVE_CLNETWORKV4_IPADDR,
                MOCK_DATA_ACTIVE_CLNETWORKV4_PREFIX,
                MOCK_DATA_ACTIVE_CLNETWORKV4_GW);

        updateIpv6Settings(
                activeNodeInfo.clusterIpSettings,
                MOCK_DATA_ACTIVE_CLNETWORKV61_IPADDR,
                MOCK_DATA_ACTIVE_CLNETWORKV61_PREF,
                MOCK_DATA_ACTIVE_CLNETWORKV62_IPADDR,
                MOCK_DATA_ACTIVE_CLNETWORKV62_PREF,
                MOCK_DATA_ACTIVE_CLNETWORKV6_GW);

        // Active node public network settings.
        activeNodeInfo.failoverIp = new IPSettings();

        updateIpv4Settings(
                activeNodeInfo.failoverIp,
                MOCK_DATA_ACTIVE_PUBNETWORKV4_IPADDR,
                MOCK_DATA_ACTIVE_PUBNETWORKV4_PREFIX,
                MOCK_DATA_ACTIVE_PUBNETWORKV4_GW);

        updateIpv6Settings(
                activeNodeInfo.failoverIp,
                MOCK_DATA_ACTIVE_PUBNETWORKV61_IPADDR,
                MOCK_DATA_ACTIVE_PUBNETWORKV61_PREF,
                MOCK_DATA_ACTIVE_PUBNETWORKV62_IPADDR,
                MOCK_DATA_ACTIVE_PUBNETWORKV62_PREF,
                MOCK_DATA_ACTIVE_PUBNETWORKV6_GW);

        // DNS settings are applied only to the public network settings. The witness node gets no
        // DNS.
        updateDnsSettings(
                activeNodeInfo.failoverIp,
                MOCK_DATA_ACTIVE_PUBNETWORK_DNSSRV,
                MOCK_DATA_ACTIVE_PUBNETWORK_DNSDMN);

        // Set active node VM BIOS UUID.
        activeNodeInfo.biosUuid = getOptionalString(MOCK_DATA_ACTIVE_VM_UUID);

        // Node 2. This is considered to be the passive node.
        FailoverNodeInfo passiveNodeInfo = new FailoverNodeInfo();

        // Passive node cluster network settings.
        passiveNodeInfo.clusterIpSettings = new IPSettings();

        updateIpv4Settings(
                passiveNodeInfo.clusterIpSettings,
                MOCK_DATA_PASSIVE_CLNETWORKV4_IPADDR,
                MOCK_DATA_PASSIVE_CLNETWORKV4_PREFIX,
                MOCK_DATA_PASSIVE_CLNETWORKV4_GW);

        updateIpv6Settings(
                passiveNodeInfo.clusterIpSettings,
                MOCK_DATA_PASSIVE_CLNETWORKV61_IPADDR,
                MOCK_DATA_PASSIVE_CLNETWORKV61_PREF,
                MOCK_DATA_PASSIVE_CLNETWORKV62_IPADDR,
                MOCK_DATA_PASSIVE_CLNETWORKV62_PREF,
                MOCK_DATA_PASSIVE_CLNETWORKV6_GW);

        // Passive node public network settings.
        passiveNodeInfo.failoverIp = new IPSettings();

        updateIpv4Settings(
                passiveNodeInfo.failoverIp,
                MOCK_DATA_PASSIVE_PUBNETWORKV4_IPADDR,
                MOCK_DATA_PASSIVE_PUBNETWORKV4_PREFIX,
                MOCK_DATA_PASSIVE_PUBNETWORKV4_GW);

        updateIpv6Settings(
                passiveNodeInfo.failoverIp,
                MOCK_DATA_PASSIVE_PUBNETWORKV61_IPADDR,
                MOCK_DATA_PASSIVE_PUBNETWORKV61_PREF,
                MOCK_DATA_PASSIVE_PUBNETWORKV62_IPADDR,
                MOCK_DATA_PASSIVE_PUBNETWORKV62_PREF,
                MOCK_DATA_PASSIVE_PUBNETWORKV6_GW);

        updateDnsSettings(
                passiveNodeInfo.failoverIp,
                MOCK_DATA_PASSIVE_PUBNETWORK_DNSSRV,
                MOCK_DATA_PASSIVE_PUBNETWORK_DNSDMN);

        // Set passive node VM BIOS UUID.
        passiveNodeInfo.biosUuid = getOptionalString(MOCK_DATA_PASSIVE_VM_UUID);

        WitnessNodeInfo witnessNodeInfo = new WitnessNodeInfo();

        // Witness node IP settings.
        witnessNodeInfo.ipSettings = new IPSettings();

        updateIpv4Settings(
                witnessNodeInfo.ipSettings,
                MOCK_DATA_WITNESS_CLNETWORKV4_IPADDR,
                MOCK_DATA_WITNESS_CLNETWORKV4_PREFIX,
                MOCK_DATA_WITNESS_CLNETWORKV4_GW);

        updateIpv6Settings(
                witnessNodeInfo.ipSettings,
                MOCK_DATA_WITNESS_CLNETWORKV61_IPADDR,
                MOCK_DATA_WITNESS_CLNETWORKV61_PREF,
                MOCK_DATA_WITNESS_CLNETWORKV62_IPADDR,
                MOCK_DATA_WITNESS_CLNETWORKV62_PREF,
                MOCK_DATA_WITNESS_CLNETWORKV6_GW);

        // Set witness node VM BIOS UUID.
        witnessNodeInfo.biosUuid = getOptionalString(MOCK_DATA_WITNESS_VM_UUID);

        // Set cluster nodes.
        configInfo.failoverNodeInfo1 = activeNodeInfo;
        // Node 1 is always filled from the active keys and node 2 from the passive keys.
        configInfo.failoverNodeInfo2 = passiveNodeInfo;
        configInfo.witnessNodeInfo = witnessNodeInfo;

        return configInfo;
    }

    /**
     * Retrieves mock PropertyValue data for all the property additional attributes
     * in the VchaGuestOsNetworkInfo VCHA property.
     * 
     * @return array with PropertyValue's for each of the additional attributes in VchaGuestOsNetworkInfo.
     */
    public PropertyValue[] getVchaGuestOsNetworkInfoPropertyValues() {
        // Retrieve cluster node guest OS VCHA network attributes
        List<NetworkInterfaceInfo> nicCfgList = new ArrayList<NetworkInterfaceInfo>();
        List<IPv4Config> ipv4CfgList = new ArrayList<IPv4Config>();
        List<IPv6Config> ipv6CfgList = new ArrayList<IPv6Config>();

        // NICs of active node in Guest OS.
        updateNic(nicCfgList, MOCK_DATA_ACTIVE_GUESTOS_NIC0_STATUS, "nic0");
        updateNic(nicCfgList, MOCK_DATA_ACTIVE_GUESTOS_NIC1_STATUS, "nic1");
        updateNic(nicCfgList, MOCK_DATA_ACTIVE_GUESTOS_NIC2_STATUS, "nic2");
        updateNic(nicCfgList, MOCK_DATA_ACTIVE_GUESTOS_NIC3_STATUS, "nic3");

        // IP config of the first NIC in Guest OS. Public network interface settings.
        if (nicCfgList.size() > 0) {
            // The list holds only NICs whose status is set, in nic0 to nic3 order. The first entry
            // is therefore the lowest-numbered NIC that is present, not always nic0. For example,
            // if only nic1 and nic3 are set, nic1 gets the public network settings and nic3 gets
            // the cluster network settings.
            updateIpv4Config(
                    ipv4CfgList,
                    nicCfgList.get(0).name,
                    MOCK_DATA_ACTIVE_PUBNETWORKV4_MODE,
                    MOCK_DATA_ACTIVE_PUBNETWORKV4_IPADDR,
                    MOCK_DATA_ACTIVE_PUBNETWORKV4_PREFIX,
                    MOCK_DATA_ACTIVE_PUBNETWORKV4_GW);

            updateIpv6Config(
                    ipv6CfgList,
                    nicCfgList.get(0).name,
                    MOCK_DATA_ACTIVE_PUBNETWORKV6_GW,
                    MOCK_DATA_ACTIVE_PUBNETWORKV6_DHCP,
                    MOCK_DATA_ACTIVE_PUBNETWORKV6_AUTOCONF,
                    MOCK_DATA_ACTIVE_PUBNETWORKV61_IPADDR,
                    MOCK_DATA_ACTIVE_PUBNETWORKV61_PREF,
                    MOCK_DATA_ACTIVE_PUBNETWORKV61_ORIGIN,
                    MOCK_DATA_ACTIVE_PUBNETWORKV62_IPADDR,
                    MOCK_DATA_ACTIVE_PUBNETWORKV62_PREF,
                    MOCK_DATA_ACTIVE_PUBNETWORKV62_ORIGIN);
        }

        // IP config of the second NIC in Guest OS. Cluster network interface settings.
        if (nicCfgList.size() > 1) {
            // Cluster network settings go to the second listed NIC, and only when at least two NIC
            // statuses are set.
            updateIpv4Config(
                    ipv4CfgList,
                    nicCfgList.get(1).name,
                    MOCK_DATA_ACTIVE_CLNETWORKV4_MODE,
                    MOCK_DATA_ACTIVE_CLNETWORKV4_IPADDR,
                    MOCK_DATA_ACTIVE_CLNETWORKV4_PREFIX,
                    MOCK_DATA_ACTIVE_CLNETWORKV4_GW);

            updateIpv6Config(
                    ipv6CfgList,
                    nicCfgList.get(1).name,
                    MOCK_DATA_ACTIVE_CLNETWORKV6_GW,
                    MOCK_DATA_ACTIVE_CLNETWORKV6_DHCP,
                    MOCK_DATA_ACTIVE_CLNETWORKV6_AUTOCONF,
                    MOCK_DATA_ACTIVE_CLNETWORKV61_IPADDR,
                    MOCK_DATA_ACTIVE_CLNETWORKV61_PREF,
                    MOCK_DATA_ACTIVE_CLNETWORKV61_ORIGIN,
                    MOCK_DATA_ACTIVE_CLNETWORKV62_IPADDR,
                    MOCK_DATA_ACTIVE_CLNETWORKV62_PREF,
                    MOCK_DATA_ACTIVE_CLNETWORKV62_ORIGIN);
        }

        // DNS config of public network in Guest OS.
        DnsServerConfig dnsConfig = new DnsServerConfig();

        // DNS servers are taken from the passive node public network settings.
        String dnsServersStr = getOptionalString(MOCK_DATA_PASSIVE_PUBNETWORK_DNSSRV);
        // Split without trimming. Only the server list is reported here, and the DNS domain key is
        // not read.
        if (!StringUtil.isNullOrEmpty(dnsServersStr)) {
            dnsConfig.servers = dnsServersStr.split(",");
        }

        // Add all attributes in an array.
        List<PropertyValue> pvList = new ArrayList<PropertyValue>();

        // The DNS attribute is always returned, even when no servers are configured and its server
        // list stays unset.
        PropertyValue pvDns = new PropertyValue();
        pvDns.propertyName = PROPERTY_DNS_CONFIG;
        pvDns.value = dnsConfig;
        pvList.add(pvDns);

        // The NIC, IPv4 and IPv6 attributes are left out entirely when they are empty, rather than
        // returned as empty arrays.
        if (nicCfgList.size() > 0) {
            PropertyValue pvNics = new PropertyValue();
            pvNics.propertyName = PROPERTY_NICS;
            pvNics.value = nicCfgList.toArray(new NetworkInterfaceInfo[nicCfgList.size()]);
            pvList.add(pvNics);
        }

        if (ipv4CfgList.size() > 0) {
            PropertyValue pvIpv4Cfg = new PropertyValue();
            pvIpv4Cfg.propertyName = PROPERTY_IPV4_CONFIG;
            pvIpv4Cfg.value = ipv4CfgList.toArray(new IPv4Config[ipv4CfgList.size()]);
            pvList.add(pvIpv4Cfg);
        }

        if (ipv6CfgList.size() > 0) {
            PropertyValue pvIpv6Cfg = new PropertyValue();
            pvIpv6Cfg.propertyName = PROPERTY_IPV6_CONFIG;
            pvIpv6Cfg.value = ipv6CfgList.toArray(new IPv6Config[ipv6CfgList.size()]);
            pvList.add(pvIpv6Cfg);
        }

        return pvList.toArray(new PropertyValue[pvList.size()]);
    }

    /**
     * Retrieves mock node VM references.
     * 
     * @return - mock representation of an {@link VchaClusterVmInfo}.
     * @throws Exception
     *             if an error occurs.
     */
    public VchaClusterVmInfo getVchaClusterVmSingleDomain() throws Exception {
        VchaClusterVmInfo clusterVm = new VchaClusterVmInfo();

        clusterVm.activeVm = getVm(getOptionalString(MOCK_DATA_ACTIVE_VM));
        clusterVm.passiveVm = getVm(getOptionalString(MOCK_DATA_PASSIVE_VM));
        clusterVm.witnessVm = getVm(getOptionalString(MOCK_DATA_WITNESS_VM));

        return clusterVm;
    }

    /**
     * Retrieves mock appliance VM reference.
     * 
     * @return - mock representation of an {@link ManagedObjectReference} of the appliance VM.
     * @throws Exception
     *             if an error occurs.
     */
    public ManagedObjectReference getVchaCloudVmSingleDomain() throws Exception {
        // The appliance VM is looked up using the active node VM name.
        return getVm(getOptionalString(MOCK_DATA_ACTIVE_VM));
    }

    /**
     * A missing or empty name returns null without running a query.
     */
    private ManagedObjectReference getVm(String vmName) throws Exception {
        if (StringUtil.isNullOrEmpty(vmName)) {
            return null;
        }

        // Retrieve the VM with the given name.
        PropertyConstraint pc = _querySpecBuilder.createPropertyConstraint(VirtualMachine.class.getSimpleName(),
                "name", Comparator.EQUALS, vmName);
        QuerySpec query = _querySpecBuilder.buildQuerySpec(pc);
        ResultSet resultSet = _queryExecutor.getData(query);
        // No match gives null. When several VMs share the name, the first result is used.
        if (ArrayUtil.isNullOrEmpty(resultSet.items)) {
            // No VM found.
            return null;
        }
        return (ManagedObjectReference) resultSet.items[0].resourceObject;
    }

    private String getNodeState(String key) {
        String nodeState = null;
        // This key is required. Any value other than up or down, ignoring case, gives null.
        String nodeStateString = getRequiredString(key);
        if (VchaNodeState.up.name().equalsIgnoreCase(nodeStateString)) {
            nodeState = VchaNodeState.up.name();
        } else if (VchaNodeState.down.name().equalsIgnoreCase(nodeStateString)) {
            nodeState = VchaNodeState.down.name();
        }

        return nodeState;
    }

    private String getClusterHealthState() {
        String clusterState = null;
        // This key is required. Health text that is not recognised gives a null state.
        String clusterStateString = getRequiredString(MOCK_DATA_CLUSTER_HEALTH);
        if (VchaClusterState.healthy.name().equalsIgnoreCase(clusterStateString)) {
            clusterState = VchaClusterState.healthy.name();
        } else if (VchaClusterState.degraded.name().equalsIgnoreCase(clusterStateString)) {
            clusterState = VchaClusterState.degraded.name();
        } else if (VchaClusterState.isolated.name().equalsIgnoreCase(clusterStateString)) {
            clusterState = VchaClusterState.isolated.name();
        }
        return clusterState;
    }

    /**
     * Determine cluster configuration state.
     * 
     * @return - Cluster configuration state.
     */
    public String getClusterConfigState() {
        // Get the cluster mode value.
        String clusterModeString = getRequiredString(MOCK_DATA_CLUSTER_MODE);
        // Mode text other than the six values handled below (enabled, disabled, maintenance,
        // unconfigured, invalid or prepared) gives null.
        VchaState configState = null;

        if (VchaClusterMode.enabled.name().equalsIgnoreCase(clusterModeString)) {
            configState = VchaState.configured;
        } else if (VchaClusterMode.disabled.name().equalsIgnoreCase(clusterModeString)) {
            configState = VchaState.configured;
        } else if (VchaClusterMode.maintenance.name().equalsIgnoreCase(clusterModeString)) {
            configState = VchaState.configured;
        } else if ("unconfigured".equalsIgnoreCase(clusterModeString)) {
            configState = VchaState.notConfigured;
        } else if ("invalid".equalsIgnoreCase(clusterModeString)) {
            configState = VchaState.invalid;
        } else if ("prepared".equalsIgnoreCase(clusterModeString)) {
            configState = VchaState.prepared;
        }

        return configState == null ? null : configState.name();
    }

    @SuppressWarnings("deprecation")
    private void updateIpv4Settings(IPSettings ipSettings, String addressKey, String prefixKey, String gatewayKey) {
        String addressString = getOptionalString(addressKey);
        if (!StringUtil.isNullOrEmpty(addressString)) {
            ipSettings.ip = new FixedIp(addressString);
        }

        // A missing, zero, negative or unparsable prefix leaves the subnet mask unset.
        int prefix = getOptionalInt(prefixKey);
        if (prefix > 0) {
            ipSettings.subnetMask = VchaUtil.convertPrefixToSubnetMask(prefix);
        }

        String gatewayString = getOptionalString(gatewayKey);
        if (!StringUtil.isNullOrEmpty(gatewayString)) {
            // The entries are not trimmed, so "a, b" yields " b". Write gateway lists without
            // spaces after the commas.
            String[] gateways = gatewayString.split(",");
            ipSettings.gateway = gateways;
        }
    }

    private void updateIpv6Settings(IPSettings ipSettings,
                                    String address1Key, String prefix1Key,
                                    String address2Key, String prefix2Key,
                                    String gatewayKey) {
        // IPv6.1
        List<FixedIpV6> ipV6List = new ArrayList<FixedIpV6>();
        String address1String = getOptionalString(address1Key);
        if (!StringUtil.isNullOrEmpty(address1String)) {
            // When an address is present, its prefix becomes required. A missing prefix throws
            // IllegalArgumentException, and non-numeric text throws NumberFormatException from
            // parseInt.
            String prefix1String = getRequiredString(prefix1Key);
            int prefix1 = Integer.parseInt(prefix1String);
            FixedIpV6 fixedIp1 = new FixedIpV6(address1String, prefix1);
            ipV6List.add(fixedIp1);
        }

        // IPv6.2
        String address2String = getOptionalString(address2Key);
        if (!StringUtil.isNullOrEmpty(address2String)) {
            String prefix2String = getRequiredString(prefix2Key);
            int prefix2 = Integer.parseInt(prefix2String);
            FixedIpV6 fixedIp2 = new FixedIpV6(address2String, prefix2);
            ipV6List.add(fixedIp2);
        }

        // Updated on demand.
        boolean specInitialized = false;
        IPSettings.IpV6AddressSpec spec = new IPSettings.IpV6AddressSpec();
        if (ipV6List.size() > 0) {
            spec.ip = ipV6List.toArray(new IpV6Generator[ipV6List.size()]);
            specInitialized = true;
        }

        // IPv6 gateway.
        String gatewayString = getOptionalString(gatewayKey);
        if (!StringUtil.isNullOrEmpty(gatewayString)) {
            String[] gateways = gatewayString.split(",");
            spec.gateway = gateways;
            specInitialized = true;
        }

        // Update only when address or gateway are set.
        if (specInitialized) {
            // The spec is attached only when it has an address or a gateway. Otherwise the
            // ipV6Spec field keeps its previous value.
            ipSettings.ipV6Spec = spec;
        }
    }

    private void updateDnsSettings(IPSettings ipSettings, String dnsServerKey, String dnsDomainKey) {
        // DNS server list.
        String dnsServerString = getOptionalString(dnsServerKey);
        if (!StringUtil.isNullOrEmpty(dnsServerString)) {
            // Split as-is with no trimming, like the gateway lists above.
            String[] dnsServers = dnsServerString.split(",");
            ipSettings.dnsServerList = dnsServers;
        }

        // DNS domain name.
        String dnsDomainString = getOptionalString(dnsDomainKey);
        if (!StringUtil.isNullOrEmpty(dnsDomainString)) {
            ipSettings.dnsDomain = dnsDomainString;
        }
    }

    private void updateNic(List<NetworkInterfaceInfo> nicCfgList, String nicStatusKey, String nicName) {
        String nicStr = getOptionalString(nicStatusKey);
        if (!StringUtil.isNullOrEmpty(nicStr)) {
            NetworkInterfaceInfo nicInfo = new NetworkInterfaceInfo();
            nicInfo.name = nicName;
            // Enum.valueOf needs the exact constant name, with matching case. An unknown status
            // throws IllegalArgumentException, which ends the whole network info call.
            nicInfo.status = NetworkInterfaceStatus.valueOf(nicStr);
            nicCfgList.add(nicInfo);
        }
    }

    private void updateIpv4Config(List<IPv4Config> ipCfgList,
                                  String nicName,
                                  String modeKey, String addressKey, String prefixKey, String gatewayKey) {
        IPv4Config ipv4Cfg = new IPv4Config();
        ipv4Cfg.nic = nicName;
        String modeStr = getOptionalString(modeKey);
        if (!StringUtil.isNullOrEmpty(modeStr)) {
            // The mode must match an Ipv4Mode constant name exactly, or an
            // IllegalArgumentException escapes to the caller.
            ipv4Cfg.mode = Ipv4Mode.valueOf(modeStr);
        }

        ipv4Cfg.address = getOptionalString(addressKey);
        ipv4Cfg.prefix = getOptionalInt(prefixKey);
        ipv4Cfg.defaultGateway = getOptionalString(gatewayKey);
        // An entry is added only when an address is set. A mode or gateway given without an
        // address is dropped.
        if (!StringUtil.isNullOrEmpty(ipv4Cfg.address)) {
            ipCfgList.add(ipv4Cfg);
        }
    }

    private void updateIpv6Config(List<IPv6Config> ipCfgList,
                                  String nicName,
                                  String gatewayKey,
                                  String dhcpKey, String autoConfKey,
                                  String address1Key, String prefix1Key, String origin1Key,
                                  String address2Key, String prefix2Key, String origin2Key) {
        IPv6Config ipv6Cfg = new IPv6Config();
        ipv6Cfg.nic = nicName;

        // IPv6 gateway.
        ipv6Cfg.defaultGateway = getOptionalString(gatewayKey);

        // IPv6 dynamic configurator and auto configuration flags.
        ipv6Cfg.dhcp = getOptionalBoolean(dhcpKey);
        ipv6Cfg.autoconf = getOptionalBoolean(autoConfKey);

        // Address list of IPv6.1 and IPv6.2 addresses.
        List<IPv6Address> ipv6AddrList = new ArrayList<IPv6Address>();

        // IPv6.1 address attributes.
        IPv6Address ipv6Addr1 = new IPv6Address();
        ipv6Addr1.address = getOptionalString(address1Key);
        // The prefix is 0 when it is unset or unparsable.
        ipv6Addr1.prefix = getOptionalInt(prefix1Key);

        String origin1Str = getOptionalString(origin1Key);
        if (!StringUtil.isNullOrEmpty(origin1Str)) {
            // The origin must match an Ipv6Origin constant name exactly, or an
            // IllegalArgumentException escapes to the caller.
            ipv6Addr1.origin = Ipv6Origin.valueOf(origin1Str);
        }

        if (!StringUtil.isNullOrEmpty(ipv6Addr1.address)) {
            ipv6AddrList.add(ipv6Addr1);
        }

        // IPv6.2 address attributes.
        IPv6Address ipv6Addr2 = new IPv6Address();
        ipv6Addr2.address = getOptionalString(address2Key);
        ipv6Addr2.prefix = getOptionalInt(prefix2Key);
        String origin2Str = getOptionalString(origin2Key);
        if (!StringUtil.isNullOrEmpty(origin2Str)) {
            ipv6Addr2.origin = Ipv6Origin.valueOf(origin2Str);
        }

        if (!StringUtil.isNullOrEmpty(ipv6Addr2.address)) {
            ipv6AddrList.add(ipv6Addr2);
        }

        // IPv6 address attributes.
        if (ipv6AddrList.size() > 0) {
            ipv6Cfg.addresses = ipv6AddrList.toArray(new IPv6Address[ipv6AddrList.size()]);
            // An entry is added only when at least one address is set. A gateway, dhcp or autoconf
            // setting given without an address is not reported.
            ipCfgList.add(ipv6Cfg);
        }
    }

    private boolean getOptionalBoolean(String key) {
        boolean boolValue;
        String boolStr = getOptionalString(key);
        if (StringUtil.isNullOrEmpty(boolStr)) {
            // A missing or empty value reads as false. Any value other than "true", ignoring case,
            // also gives false.
            return false;
        }
        try {
            boolValue = Boolean.parseBoolean(boolStr);
        } catch (Exception e) {
            return false;
        }
        return boolValue;
    }

    private boolean getRequiredBoolean(String key) {
        boolean boolValue;
        // Only a missing or empty value throws. Text such as "yes" reads as false rather than
        // failing.
        String boolStr = getRequiredString(key);
        try {
            boolValue = Boolean.parseBoolean(boolStr);
        } catch (Exception e) {
            throw new IllegalArgumentException(String.format("Required %s property boolean value is incorrect.", key));
        }
        return boolValue;
    }

    private int getOptionalInt(String key) {
        int intValue;
        String intStr = getOptionalString(key);
        if (StringUtil.isNullOrEmpty(intStr)) {
            // Callers treat 0 as unset. For example, "24" gives 24, while a missing value or "/24"
            // gives 0.
            return 0;
        }
        try {
            intValue = Integer.parseInt(intStr);
        } catch (Exception e) {
            return 0;
        }
        return intValue;
    }

    private String getOptionalString(String key) {
        String value = getProperties().getProperty(key);
        // Returns null when the key is absent. An empty value is returned unchanged.
        return value;
    }

    private String getOptionalString(String[] keys) {
        for (String key : keys) {
            String optionalString = getOptionalString(key);
            // Keys are tried in the order given, and an empty value counts as absent.
            if (!StringUtil.isNullOrEmpty(optionalString)) {
                return optionalString;
            }
        }
        return null;
    }

    private String getRequiredString(String key) {
        String requiredString = getProperties().getProperty(key);
        // The exception message names the key, which helps locate the missing entry in the mock
        // file.
        if (StringUtil.isNullOrEmpty(requiredString)) {
            throw new IllegalArgumentException(String.format("Required %s property value not set or incorrect.", key));
        }
        return requiredString;
    }

    /**
     * Synchronized so that the expiry check, the reload and the swap of both fields happen as one
     * step when several threads ask for data at once. The returned object is shared, and a later
     * call may replace it, so a caller reading several keys across calls may see values from two
     * different loads.
     */
    private synchronized Properties getProperties() {
        long lastUpdateTimeout = 0;
        // if the time of the re-loading is bigger than the expiration period
        // we need to retrieve data from the property file.
        if (_propertiesReadTime != null) {
            lastUpdateTimeout = (new Date().getTime()) - _propertiesReadTime.getTime();
        }

        // Reloads on the first call, or once more than the timeout has passed since the last load
        // attempt. With a load at 10000 ms, a call at 13000 ms reuses the data and a call at 13001
        // ms reads the file again. The timeout is a short, so it cannot be raised past 32767 ms
        // without changing its type.
        if (_propertiesData == null || lastUpdateTimeout > PROPERTIES_EXPIRATION_TIMEOUT) {

            // Reload the properties.
            _propertiesData = new Properties();

            // Read from mock file resource.
            InputStream inputStream = null;
            try {
                // Read data from the external file resource, if provided.
                String mockDataFileLocation = _configrationService.getProperty(MOCK_DATA_EXTERNAL_FILE_LOCATION);
                // An external file, when configured, takes precedence over the bundled resource. A
                // relative path is resolved against the process working directory.
                if (!StringUtil.isNullOrEmpty(mockDataFileLocation)) {
                    inputStream = new FileInputStream(mockDataFileLocation);
                } else {
                    // Read from the internal mock resource properties data.
                    inputStream = this.getClass().getResourceAsStream(PROPERTIES_MOCK_RESOURCE_FILE);
                }
                // When the bundled resource cannot be found, getResourceAsStream returns null, and
                // loading from it fails into the catch block below.
                _propertiesData.load(inputStream);

            } catch (Exception e) {
                // After a failure the data is empty, or holds whatever was read before the error.
                // Optional lookups then return null or defaults, while required ones throw
                // IllegalArgumentException.
                _logger.error("Cannot read mock data file.");
                _logger.error(e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ioe) {
                    // no-op.
                }
            }

            // Set even when loading failed, so a missing or unreadable file is retried only after
            // the timeout, not on every lookup.
            _propertiesReadTime = new Date();
        }

        return _propertiesData;
    }

}
