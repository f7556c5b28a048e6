/*
 * Reads the vCenter inventory (datacenters, clusters and hosts) through a property collector
 * authenticated with a stored token. It then reshapes host paths so that hosts outside any cluster
 * appear as standalone hosts of their datacenter. getCurrentDesiredState fetches and builds the
 * model, and updateConfigs then rewrites it in place. getDesiredState and scan both reuse that
 * live read, and scan hands the live model and a caller-supplied model to
 * InventoryComplianceProvider for a diff.
 */
package com.vmware.appliance.infraprofile.plugins;

import static com.vmware.appliance.infraprofile.plugins.InventoryConstants.PATH_DELIMITER;

import com.vmware.appliance.infraprofile.core.ApplyEffect;
import com.vmware.appliance.infraprofile.core.ComponentOperations;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.infraprofile.core.ValidationResult;
import com.vmware.appliance.infraprofile.exception.VcConnectionException;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.compliance.InventoryComplianceProvider;
import com.vmware.appliance.infraprofile.vc.inventory.VcInventoryCollector;
import com.vmware.appliance.infraprofile.vc.inventory.impl.VcInventoryCollectorImpl;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProvider;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProviderFromStore;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventory.InventoryManagement;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventory.cluster.ClusterConfigInfo;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventory.datacenter.Datacenter;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventory.host.HostConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the plugin responsible for extracting the inventory information
 * (datacenters, clusters and hosts) of the vCenter.
 */
public class VCInventoryPlugin extends ComponentOperations {

    private static final Log log = LogFactory.getLog(VCInventoryPlugin.class);

    @Override
    public Object getCurrentDesiredState() {
        try {
            log.info("Getting current inventory state for vCenter.");

            TokenProvider tokenProvider = new TokenProviderFromStore("vpxd-extension");

            // The collector connects to the address from getHostIp, using a token read from the
            // store under the vpxd-extension key.
            VcInventoryCollector vcInventoryCollector = new VcInventoryCollectorImpl(this.getHostIp(), tokenProvider);

            Optional<Map<String, Object>> optionalResults = vcInventoryCollector.fetchProperties(false);

            log.info("Successfully got the property collector results");

            // If the collector returns no results, or no model can be built from them, control
            // falls through to the empty InventoryManagement at the end instead of returning null.
            if (optionalResults.isPresent()) {

                Map<String, Object> results = optionalResults.get();

                Optional<InventoryManagement> inventoryManagement =
                        vcInventoryCollector.constructObject(results, InventoryManagement.class,
                                                             InventoryManagement._getClassType());

                log.info("Successfully constructed inventory object");

                if (inventoryManagement.isPresent()) {
                    return updateConfigs(inventoryManagement.get());
                }
            }
        } catch (VpxdException | VcConnectionException e) {
            _logger.error("Exception while getting currentvcenter state", e);
            // Only the connection and vpxd failures are caught here, and they reach callers as an
            // unchecked RuntimeException.
            throw new RuntimeException("Exception while getting current vcenter state", e);
        }

        // Used when a call returns nothing, so callers always get a non-null object.
        return new InventoryManagement();
    }

    @Override
    public Object getDesiredState() {
        // Desired state is taken to be the live inventory, so each call re-reads vCenter.
        return this.getCurrentDesiredState();
    }

    @Override
    public ApplyEffect apply(final Object o, final PluginGlobalContext globalContext) {

        return null;
    }

    @Override
    public ValidationResult validate(final Object o, final PluginGlobalContext globalContext) {

        return null;
    }

    @Override
    public ComplianceResult scan(Object desiredState) {
        ComplianceResult complianceResult = null;
        try {

            // Get the current state and call the compliance provider
            InventoryManagement currentInventorySpec = (InventoryManagement) getCurrentDesiredState();
            // A desiredState of another type fails this cast. The ClassCastException is caught
            // below and rewrapped, as are a ComplianceException and a RuntimeException from the
            // live read.
            InventoryManagement desiredInventorySpec = (InventoryManagement) desiredState;

            InventoryComplianceProvider inventoryComplianeProvider = new InventoryComplianceProvider();

            complianceResult = inventoryComplianeProvider.getCompliance(currentInventorySpec, desiredInventorySpec);

            return complianceResult;
        } catch (Exception e) {
            _logger.error("Error occured during Inventory config compliance check", e);
            throw new RuntimeException("Error occured during Inventory config compliance check", e);
        }
    }

    @Override
    public void unregister() throws Exception {

    }

    /**
     * This method will modify the parentPath of the hosts that are not part of a cluster and
     * add them to the standalone hosts of the datacenter they belong to.
     * @param inventory
     * @return inventory
     */
    private InventoryManagement updateConfigs(final InventoryManagement inventory) {

         // Only when both datacenters and hosts are present is anything rewritten; otherwise the
         // input is returned unchanged.
         if (!Objects.isNull(inventory.getDatacenters()) && !Objects.isNull(inventory.getHosts())) {

             InventoryManagement inventoryManagement = inventory;

             List<Datacenter> dataCenters = ListUtils.emptyIfNull(inventoryManagement.getDatacenters());

             List<ClusterConfigInfo> clusters = ListUtils.emptyIfNull(inventoryManagement.getClusters());

             List<HostConfig> hostConfigList = ListUtils.emptyIfNull(inventoryManagement.getHosts());

             List<String> clusterPathList = new ArrayList<>();

             for (ClusterConfigInfo eachClusterInfo : clusters) {
                 // A cluster path is parentPath plus name plus the delimiter, so parent /DC1/ and
                 // name C1 give /DC1/C1/. A host whose parent path equals one of these is a
                 // cluster member and is left alone.
                 clusterPathList.add(eachClusterInfo.getParentPath().concat(eachClusterInfo.getName().concat(PATH_DELIMITER)));
             }

             for (int i = 0; i < hostConfigList.size(); i++) {
                 String hostParentPath = hostConfigList.get(i).getParentPath();

                 if (!clusterPathList.contains(hostParentPath)) {
                     String[] splitParentPath = hostParentPath.split(PATH_DELIMITER);

                     // Drops the last path segment. /DC1/hostFolder/ splits to "", DC1 and
                     // hostFolder, because split discards trailing empty strings. The last element
                     // is cut, and the join plus a trailing delimiter gives /DC1/.
                     hostConfigList.get(i).setParentPath(StringUtils.join(Arrays.copyOf(splitParentPath, splitParentPath.length-1), PATH_DELIMITER).concat(PATH_DELIMITER));

                     for (int j = 0; j < dataCenters.size(); j++) {

                         String dataCenterPath = dataCenters.get(j).getParentPath().concat(dataCenters.get(j).getName().concat(PATH_DELIMITER));

                         List<String> standaloneHosts = dataCenters.get(j).getStandaloneHosts();

                         // The match uses hostParentPath, read before the rewrite above, so it
                         // tests the original path. The trailing delimiter on dataCenterPath keeps
                         // /DC1/ from matching hosts under /DC10/.
                         if (hostParentPath.startsWith(dataCenterPath)) {
                             // The host name is appended to every datacenter whose path is a
                             // prefix of the host path, mutating the list returned by
                             // getStandaloneHosts.
                             standaloneHosts.add(hostConfigList.get(i).getName());
                             dataCenters.get(j).setStandaloneHosts(standaloneHosts);
                         }
                     }
                 }
             }

             // The lists were edited in place. Setting them back stores the same rewritten entries
             // on the returned model, which is the input object itself.
             inventoryManagement.setDatacenters(dataCenters);
             inventoryManagement.setHosts(hostConfigList);

             return inventoryManagement;
         }

         return inventory;
    }
}
