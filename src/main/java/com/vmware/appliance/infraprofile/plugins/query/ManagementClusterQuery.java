/*
 * Reads management inventory settings from a vCenter server: the vCenter and gateway VMs, the
 * tagged management cluster, folder and resource pool, and the host CPU frequency of a cluster.
 * Each detail method first resolves a managed object reference. It does so through the search
 * index, using a BIOS UUID or an inventory path, or through a tag lookup. It then asks the
 * property collector for a few properties and maps them into settings model objects, returning the
 * reference paired with the model. Nested fields of returned EVDATIX values are read by
 * serializing them to JSON and evaluating JsonPath expressions. Parent references become
 * slash-separated inventory paths by walking up parent links, which is the same path form
 * getManagedObjectRef accepts.
 */
package com.vmware.appliance.infraprofile.plugins.query;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.plugins.exception.ManagementEntityNotFound;
import com.vmware.appliance.infraprofile.plugins.hvc.HVCOperations;
import com.vmware.appliance.infraprofile.plugins.tagging.TaggingOperations;
import com.vmware.appliance.infraprofile.vc.inventory.util.PropertyCollectorUtil;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.DrsConfig;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementCluster;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ManagementVirtualMachine.ManagementVMType;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourceAllocationInfo;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourceConfigSpec;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.ResourcePool;
import com.vmware.appliance.vcenter.settings.v1.config.components.managementcluster.Shares;
import com.vmware.vapi.internal.util.StringUtils;
import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.SearchIndex;
import com.vmware.vim.binding.vim.option.OptionManager;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.InvalidProperty;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectContent;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.ObjectSpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.PropertySpec;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.RetrieveOptions;
import com.vmware.vim.binding.vmodl.query.PropertyCollector.RetrieveResult;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds one connection manager and two helpers built from it in the constructor; no other state is
 * kept between calls, so each public query can run on its own.
 */
public class ManagementClusterQuery {
    private static final Log log = LogFactory.getLog(ManagementClusterQuery.class);
    private final VlsiClientManager vlsiClientManager;
    /**
     * Used only by getPath to load each ancestor entity while walking up the inventory.
     */
    private final PropertyCollectorUtil propertyCollectorUtil;
    /**
     * Stub for the server's property collector, created once and shared by every
     * retrievePropertiesEx call in this class.
     */
    private final PropertyCollector propertyCollector;

    /**
     * Builds the property collector stub eagerly, so any error from getServiceContent or
     * createVmomiStub is raised at construction rather than on a later query.
     */
    public ManagementClusterQuery(VlsiClientManager vlsiClientManager) throws VpxdException {
        this.vlsiClientManager = vlsiClientManager;
        this.propertyCollectorUtil = new PropertyCollectorUtil(vlsiClientManager);
        propertyCollector = vlsiClientManager.createVmomiStub(PropertyCollector.class, vlsiClientManager.getServiceContent().getPropertyCollector());
    }

    /**
     * Resolves the VM reference for the given type, then fetches name, parent and resourceConfig
     * in one property collector call and copies them into a new ManagementVirtualMachine; the
     * returned entry pairs that reference with the filled model.
     */
    public Map.Entry<ManagedObjectReference, ManagementVirtualMachine> getVMDetails(ManagementVirtualMachine.ManagementVMType vmType) throws VpxdException, InvalidProperty {
        // A null type is rejected with an unchecked exception before any server call is made.
        if(vmType == null) {
            String errorMsg = String.format("VMType is Null while getting VM details");
            log.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }

        ManagedObjectReference vmMORef = null;
        ManagementVirtualMachine vmDetails = new ManagementVirtualMachine();
        vmDetails.setVmType(vmType);

        // The vCenter VM is found by the BIOS UUID stored in the server's advanced settings, the
        // gateway VM by the UUID read from the HVC settings items.
        if(ManagementVMType.VCENTER.equals(vmType)) {
            vmMORef = getVcenterMORefObj();
        } else if(ManagementVMType.CLOUD_GATEWAY.equals(vmType)) {
            vmMORef = getGatewayMORefObj();
        }

        // With skip set to false the collector reports the starting object itself, and since the
        // filter built by getFilterSpec has no traversal, that object is the only one returned.
        ObjectSpec objSpec = new ObjectSpec();
        objSpec.setObj(vmMORef);
        objSpec.setSkip(Boolean.FALSE);

        PropertySpec vmSpec = new PropertySpec();
        // The property spec's type must be the managed type of the object in objSpec; the same
        // pattern is repeated for clusters and resource pools below.
        vmSpec.setType(VmodlTypeMap.Factory.getTypeMap().getEvdatixType("VirtualMachine").getTypeName());
        vmSpec.setPathSet(new String[]{"name", "parent", "resourceConfig"});
        RetrieveResult res = propertyCollector.retrievePropertiesEx(getFilterSpec(objSpec, vmSpec), new RetrieveOptions());
        log.info("Fetched properties from property collector for the vCenter VM");
        // Properties arrive as name/value pairs in no fixed order, so each is dispatched by name;
        // a name not matched by a case is left untouched.
        for (ObjectContent object : res.objects) {
            DynamicProperty[] propSet = object.getPropSet();
            for (DynamicProperty prop: propSet) {
                switch (prop.getName()) {
                    case "name": {
                        vmDetails.setName(prop.getVal().toString());
                        break;
                    }

                    case "parent": {
                        // The parent is stored as a path, e.g. if the names from the parent up to
                        // the root are vm, DC1, Datacenters, getPath gives /Datacenters/DC1/vm.
                        vmDetails.setParentPath(getPath((ManagedObjectReference) prop.getVal()));
                        break;
                    }

                    // Memory and CPU settings are read separately from the same value with
                    // JsonPath; e.g. if $.memoryAllocation.shares.level serializes as "normal",
                    // getShareLevel upper-cases it and returns Shares.Level.NORMAL.
                    case "resourceConfig": {
                        Object resourceSpec = prop.getVal();
                        Shares memoryShares = new Shares();
                        memoryShares.setLevel(getShareLevel(getNestedVal(resourceSpec, "$.memoryAllocation.shares.level").toString()));
                        // A path missing from the serialized value makes getNestedVal return null,
                        // which the cast passes through as an unset field.
                        memoryShares.setShares((Integer) getNestedVal(resourceSpec, "$.memoryAllocation.shares.shares"));

                        ResourceAllocationInfo memoryAllocationInfo = new ResourceAllocationInfo();
                        // Expandable reservation is fixed to true for memory and CPU instead of
                        // being read from the server value.
                        memoryAllocationInfo.setExpandableReservation(true);
                        memoryAllocationInfo.setReservation((Integer) getNestedVal(resourceSpec, "$.memoryAllocation.reservation"));
                        memoryAllocationInfo.setLimit((Integer) getNestedVal(resourceSpec, "$.memoryAllocation.limit"));
                        memoryAllocationInfo.setShares(memoryShares);

                        Shares cpuShares = new Shares();
                        cpuShares.setLevel(getShareLevel(getNestedVal(resourceSpec, "$.cpuAllocation.shares.level").toString()));
                        cpuShares.setShares((Integer) getNestedVal(resourceSpec, "$.cpuAllocation.shares.shares"));

                        ResourceAllocationInfo cpuAllocationInfo = new ResourceAllocationInfo();
                        cpuAllocationInfo.setExpandableReservation(true);
                        cpuAllocationInfo.setReservation((Integer) getNestedVal(resourceSpec, "$.cpuAllocation.reservation"));
                        cpuAllocationInfo.setLimit((Integer) getNestedVal(resourceSpec, "$.cpuAllocation.limit"));
                        cpuAllocationInfo.setShares(cpuShares);
                        ResourceConfigSpec resourceConfigSpec = new ResourceConfigSpec();
                        resourceConfigSpec.setCpuAllocation(cpuAllocationInfo);
                        resourceConfigSpec.setMemoryAllocation(memoryAllocationInfo);
                        vmDetails.setResourceConfig(resourceConfigSpec);
                        break;
                    }
                }
            }
        }
        return new AbstractMap.SimpleEntry<>(vmMORef, vmDetails);
    }

    /**
     * Reads the gateway UUID from the HVC settings items, then searches the whole inventory for a
     * VM with that BIOS UUID.
     */
    private ManagedObjectReference getGatewayMORefObj() throws VpxdException {
        SearchIndex searchIndex = vlsiClientManager.createVmomiStub(SearchIndex.class, vlsiClientManager.getServiceContent().getSearchIndex());
        log.debug("Successfully created VPXD searchIndex");

        String gatewayUUID = null;
        try {
            HVCOperations hvcOperations = new HVCOperations();
            Map<String, String> hvcItemsList;
            // The inner try/finally closes the HVC client even when fetching the items throws,
            // before the outer catch handles the error.
            try {
                hvcItemsList = hvcOperations.doHVCSettingsGetItems();
            } finally {
                hvcOperations.close();
            }
            gatewayUUID = hvcItemsList.get("gw_instance_uuid");

            // A blank value is treated like a missing one; the exception thrown here is caught
            // just below and rethrown with the combined message.
            if(StringUtils.isBlank(gatewayUUID)) {
                log.warn("Gateway UUID returned as null from HVC Client");
                String errMsg = String.format("Gateway UUID returned as null from HVC Client");
                throw new ManagementEntityNotFound(errMsg);
            }
        } catch (Exception ex) {
            String errMsg = String.format("Could not fetch Gateway using HVC Clinet" + ex.getMessage());
            log.error(errMsg);
            throw new ManagementEntityNotFound(errMsg);
        }

        // A null datacenter searches all datacenters, true restricts the search to VMs, and false
        // matches the UUID as a BIOS UUID rather than an instance UUID.
        ManagedObjectReference gatewayMORef = searchIndex.findByUuid(null, gatewayUUID, true, false);
        if(Objects.isNull(gatewayMORef)) {
            String errorMsg = String.format("Could not find the gateway VM with BIOS ID %s", gatewayUUID);
            log.error(errorMsg);
            throw new ManagementEntityNotFound(errorMsg);
        }
        log.info(String.format("Successfully found the Gateway VM %s", gatewayMORef.toString()));
        return gatewayMORef;
    }

    /**
     * Finds the vCenter server's own VM by reading the VirtualCenter.HostBiosUuid advanced setting
     * and searching for a VM with that BIOS UUID.
     */
    private ManagedObjectReference getVcenterMORefObj() throws VpxdException {
        SearchIndex searchIndex = vlsiClientManager.createVmomiStub(SearchIndex.class, vlsiClientManager.getServiceContent().getSearchIndex());
        log.debug("Successfully created VPXD seachIndex");
        OptionManager settings = vlsiClientManager.createVmomiStub(OptionManager.class, vlsiClientManager.getServiceContent().getSetting());
        log.debug("Successfully created VPXD settings manager");
        OptionValue[] optionValueList = settings.getSetting();
        // The (Object) cast makes String.valueOf use its Object overload, so the setting value
        // becomes text whatever its type; if the key is absent the UUID stays null.
        String vcenterBIOSUUID = Arrays.stream(optionValueList).filter(opVal -> "VirtualCenter.HostBiosUuid".equals(opVal.getKey())).findAny().map(optionValue -> String.valueOf((Object) optionValue.getValue())).orElse(null);
        ManagedObjectReference vcenterMORef = searchIndex.findByUuid(null, vcenterBIOSUUID, true, false);
        // A null result means no VM carries that UUID; it is raised as ManagementEntityNotFound
        // rather than returned.
        if(Objects.isNull(vcenterMORef)) {
            String errorMsg = String.format("Could not find the vCenter VM with BIOS ID %s", vcenterBIOSUUID);
            log.error(errorMsg);
            throw new ManagementEntityNotFound(errorMsg);
        }
        log.info(String.format("Successfully found the vCenter VM %s", vcenterMORef.toString()));
        return vcenterMORef;
    }

    /**
     * Looks up the tag named ManagamentCluster in category ManagementEntity and returns the
     * inventory path of the first object carrying it; a missing tag or an empty tagged list ends
     * in ManagementEntityNotFound.
     */
    public String getManagementClusterPath() throws Exception {
        TaggingOperations taggingOperations = new TaggingOperations();
        String categoryId = taggingOperations.getCategoryId("ManagementEntity");
        String tagId = taggingOperations.getTagId("ManagamentCluster", categoryId);
        if (!Objects.isNull(tagId)) {
            List<ManagedObjectReference> taggedObjects;
            // The tagging client is closed as soon as the listing ends, whether it succeeds or
            // throws.
            try {
                taggedObjects = taggingOperations.listTaggedObjects(tagId);
            } finally {
                taggingOperations.close();
            }
            // Only the first tagged object is used; any further objects with the same tag are
            // ignored, so list order decides which one is returned.
            if (!taggedObjects.isEmpty()) {
                return getPath(taggedObjects.get(0));
            }
        }
        // Reached when the tag is missing or tags nothing; the client is closed on this path
        // before the exception.
        taggingOperations.close();
        String errorMsg = String.format("Failed to get %s Tag while getting ManagementClusterPath", "ManagamentCluster");
        log.error(errorMsg);
        throw new ManagementEntityNotFound(errorMsg);
    }

    /**
     * Resolves the cluster from its inventory path, then fetches name, parent and configurationEx
     * in one collector call, mapping the DRS part of the configuration into a DrsConfig.
     */
    public Map.Entry<ManagedObjectReference, ManagementCluster> getManagementClusterDetails(String managementClusterPath) throws VpxdException, InvalidProperty {
        ManagedObjectReference clusterMORef = getManagedObjectRef(managementClusterPath);
        ManagementCluster managementCluster = new ManagementCluster();

        ObjectSpec objSpec = new ObjectSpec();
        objSpec.setObj(clusterMORef);
        objSpec.setSkip(Boolean.FALSE);

        PropertySpec clusterSpec = new PropertySpec();
        clusterSpec.setType(VmodlTypeMap.Factory.getTypeMap().getEvdatixType("ClusterComputeResource").getTypeName());
        clusterSpec.setPathSet(new String[]{"name", "parent", "configurationEx"});
        RetrieveResult res = propertyCollector.retrievePropertiesEx(getFilterSpec(objSpec, clusterSpec), new RetrieveOptions());

        for (ObjectContent object : res.objects) {
            DynamicProperty[] propSet = object.getPropSet();
            for (DynamicProperty prop: propSet) {
                switch (prop.getName()) {
                    case "name": {
                        managementCluster.setName(prop.getVal().toString());
                        break;
                    }

                    case "parent": {
                        managementCluster.setParentPath(getPath((ManagedObjectReference) prop.getVal()));
                        break;
                    }

                    case "configurationEx": {
                        Object configEx = prop.getVal();
                        // defaultVmBehavior serializes as a behavior name such as
                        // "fullyAutomated", which getDrsBehaviorInfo turns into FULLY_AUTOMATED.
                        Object drsBehaviorOb = getNestedVal(configEx, "$.drsConfig.defaultVmBehavior");
                        DrsConfig.DrsBehaviorInfo drsBehaviorInfo = getDrsBehaviorInfo(drsBehaviorOb);

                        DrsConfig drsConfig = new DrsConfig();
                        drsConfig.setEnabled((Boolean) getNestedVal(configEx, "$.drsConfig.enabled"));
                        drsConfig.setAutomationLevel(drsBehaviorInfo);
                        // vmotionRate is read as an Integer and widened to long for the migration
                        // threshold, e.g. 3 becomes 3L.
                        drsConfig.setMigrationThreshold(((Integer) getNestedVal(configEx, "$.drsConfig.vmotionRate")).longValue());
                        // Whether per-VM automation overrides are allowed comes from
                        // enableVmBehaviorOverrides.
                        drsConfig.setVirtualMachineAutomation((Boolean) getNestedVal(configEx, "$.drsConfig.enableVmBehaviorOverrides"));

                        managementCluster.setDrs(drsConfig);
                        break;
                    }
                }
            }
        }
        return new AbstractMap.SimpleEntry<>(clusterMORef, managementCluster);
    }

    /**
     * Maps the EVDATIX DRS behavior names "manual", "fullyAutomated" and "partiallyAutomated" to
     * enum values. Any other string gives null.
     */
    private DrsConfig.DrsBehaviorInfo getDrsBehaviorInfo(Object drsBehaviorOb) {
        DrsConfig.DrsBehaviorInfo drsBehaviorInfo = null;
        // Matching is case-sensitive, unlike getShareLevel, so "Manual" would give null.
        switch (drsBehaviorOb.toString()) {
            case "manual" : {
                drsBehaviorInfo = DrsConfig.DrsBehaviorInfo.MANUAL;
                break;
            }

            case "fullyAutomated" : {
                drsBehaviorInfo = DrsConfig.DrsBehaviorInfo.FULLY_AUTOMATED;
                break;
            }

            case "partiallyAutomated" : {
                drsBehaviorInfo = DrsConfig.DrsBehaviorInfo.PARTIALLY_AUTOMATED;
                break;
            }
        }

        return drsBehaviorInfo;
    }

    /**
     * Same tag lookup as getManagementClusterPath but for the ManagementFolder tag: returns the
     * path of the first tagged object or throws ManagementEntityNotFound.
     */
    public String getManagementFolderPath() throws Exception {
        TaggingOperations taggingOperations = new TaggingOperations();
        String categoryId = taggingOperations.getCategoryId("ManagementEntity");
        String tagId = taggingOperations.getTagId("ManagementFolder", categoryId);
        if (!Objects.isNull(tagId)) {
            List<ManagedObjectReference> taggedObjects;
            try {
                taggedObjects = taggingOperations.listTaggedObjects(tagId);
            } finally {
                taggingOperations.close();
            }
            if (!taggedObjects.isEmpty()) {
                return getPath(taggedObjects.get(0));
            }
        }
        taggingOperations.close();

        String tagNotFoundMsg = String.format("Failed to get %s Tag while getting ManagementFolderPath.", "ManagementFolder");
        log.error(tagNotFoundMsg);
        throw new ManagementEntityNotFound(tagNotFoundMsg);
    }

    /**
     * Finds the resource pool tagged ManagementRP, turns it into an inventory path, resolves that
     * path back to a reference, and fetches name, parent and summary.config into a ResourcePool
     * model.
     */
    public Map.Entry<ManagedObjectReference, ResourcePool> getManagementResourcePoolDetails() throws Exception {
        TaggingOperations taggingOperations = new TaggingOperations();
        String resourcePoolPath = null;
        String categoryId = taggingOperations.getCategoryId("ManagementEntity");
        String tagId = taggingOperations.getTagId("ManagementRP", categoryId);
        // A missing tag closes the client before throwing; otherwise the finally below closes it
        // after listing.
        if (Objects.isNull(tagId)) {
            String errorMsg = String.format("Failed to get %s Tag while getting ManagementResourcePoolDetails.", "ManagementRP");
            log.error(errorMsg);
            taggingOperations.close();
            throw new ManagementEntityNotFound(errorMsg);
        }
        List<ManagedObjectReference> taggedObjects;
        try {
            taggedObjects = taggingOperations.listTaggedObjects(tagId);
        } finally {
            taggingOperations.close();
        }
        if (!taggedObjects.isEmpty()) {
            // The tagged reference is converted to a path here and looked up again by that path
            // below, so the pool is resolved through getManagedObjectRef like the cluster.
            resourcePoolPath = getPath(taggedObjects.get(0));
        }

        ResourcePool resourcePool = new ResourcePool();
        ManagedObjectReference resourcePoolMORef = getManagedObjectRef(resourcePoolPath);
        ObjectSpec objSpec = new ObjectSpec();
        objSpec.setObj(resourcePoolMORef);
        objSpec.setSkip(Boolean.FALSE);

        PropertySpec clusterSpec = new PropertySpec();
        clusterSpec.setType(VmodlTypeMap.Factory.getTypeMap().getEvdatixType("ResourcePool").getTypeName());
        // summary.config is a nested property path, and the collector reports it under that same
        // dotted name, which is why the switch matches the full string.
        clusterSpec.setPathSet(new String[]{"name", "parent", "summary.config"});
        RetrieveResult res = propertyCollector.retrievePropertiesEx(getFilterSpec(objSpec, clusterSpec), new RetrieveOptions());
        for (ObjectContent object : res.objects) {
            DynamicProperty[] propSet = object.getPropSet();
            for (DynamicProperty prop: propSet) {
                switch (prop.getName()) {
                    case "name": {
                        resourcePool.setName(prop.getVal().toString());
                        break;
                    }

                    case "parent": {
                        resourcePool.setParentPath(getPath((ManagedObjectReference) prop.getVal()));
                        break;
                    }

                    case "summary.config": {
                        Object resourceSpec = prop.getVal();
                        Shares memoryShares = new Shares();
                        memoryShares.setLevel(getShareLevel(getNestedVal(resourceSpec, "$.memoryAllocation.shares.level").toString()));
                        memoryShares.setShares((Integer) getNestedVal(resourceSpec, "$.memoryAllocation.shares.shares"));

                        ResourceAllocationInfo memoryAllocationInfo = new ResourceAllocationInfo();
                        // Same mapping as the VM resourceConfig in getVMDetails, including the
                        // fixed true for expandable reservation.
                        memoryAllocationInfo.setExpandableReservation(true);
                        memoryAllocationInfo.setReservation((Integer) getNestedVal(resourceSpec, "$.memoryAllocation.reservation"));
                        memoryAllocationInfo.setLimit((Integer) getNestedVal(resourceSpec, "$.memoryAllocation.limit"));
                        memoryAllocationInfo.setShares(memoryShares);

                        Shares cpuShares = new Shares();
                        cpuShares.setLevel(getShareLevel(getNestedVal(resourceSpec, "$.cpuAllocation.shares.level").toString()));
                        cpuShares.setShares((Integer) getNestedVal(resourceSpec, "$.cpuAllocation.shares.shares"));

                        ResourceAllocationInfo cpuAllocationInfo = new ResourceAllocationInfo();
                        cpuAllocationInfo.setExpandableReservation(true);
                        cpuAllocationInfo.setReservation((Integer) getNestedVal(resourceSpec, "$.cpuAllocation.reservation"));
                        cpuAllocationInfo.setLimit((Integer) getNestedVal(resourceSpec, "$.cpuAllocation.limit"));
                        cpuAllocationInfo.setShares(cpuShares);

                        ResourceConfigSpec resourceConfigSpec = new ResourceConfigSpec();
                        resourceConfigSpec.setCpuAllocation(cpuAllocationInfo);
                        resourceConfigSpec.setMemoryAllocation(memoryAllocationInfo);

                        resourcePool.setConfig(resourceConfigSpec);
                        break;
                    }
                }
            }
        }
        return new AbstractMap.SimpleEntry<>(resourcePoolMORef, resourcePool);
    }

    /**
     * Upper-cases the serialized level before matching, so "high" and "HIGH" both give
     * Shares.Level.HIGH; any other text gives null.
     */
    private Shares.Level getShareLevel(String shareLevel) {
        Shares.Level level = null;
        switch (shareLevel.toUpperCase()) {
            case "HIGH" : {
                level = Shares.Level.HIGH;
                break;
            }
            case "LOW" : {
                level = Shares.Level.LOW;
                break;
            }
            case "NORMAL" : {
                level = Shares.Level.NORMAL;
                break;
            }
            case "CUSTOM" : {
                level = Shares.Level.CUSTOM;
                break;
            }
        }

        return level;
    }

    /**
     * Turns a slash path into the form SearchIndex.findByInventoryPath expects by dropping a
     * leading Datacenters root name, then looks it up and never returns null.
     */
    public ManagedObjectReference getManagedObjectRef(String path) throws VpxdException {
        log.info(String.format("Searching for the Object with path %s", path));
        // E.g. "/Datacenters/DC1/host/Cluster1" becomes "/DC1/host/Cluster1" and "Datacenters/DC1"
        // becomes "/DC1"; paths without that prefix pass unchanged.
        if(path.startsWith("/Datacenters")) {
            path = path.replace("/Datacenters", "");
        } else if (path.startsWith("Datacenters")) {
            path = path.replace("Datacenters", "");
        }
        SearchIndex searchIndex = vlsiClientManager.createVmomiStub(SearchIndex.class, vlsiClientManager.getServiceContent().getSearchIndex());
        ManagedObjectReference MORef = searchIndex.findByInventoryPath(path);

        // findByInventoryPath returns null when nothing matches, and that case is raised as
        // ManagementEntityNotFound.
        if(Objects.isNull(MORef)) {
            String errorMsg = String.format("Could not find the managed object reference for %s", path);
            log.error(errorMsg);
            throw new ManagementEntityNotFound(errorMsg);
        }
        return MORef;
    }

    /**
     * Returns the highest cpuMhz from the hardware summaries of the cluster's hosts, or 0 when the
     * cluster has no hosts; each host is read through its own stub.
     */
    public Integer getMaxHostCpuFrequency(ManagedObjectReference cluster) throws VpxdException {
        Integer maxCpuMhz = 0;
        Integer cpuMhz = 0;

        ClusterComputeResource clusterComputeResource  = vlsiClientManager.createVmomiStub(ClusterComputeResource.class, cluster);
        ManagedObjectReference[] hosts = clusterComputeResource.getHost();

        for(ManagedObjectReference host : hosts) {
            HostSystem hostSystem = vlsiClientManager.createVmomiStub(HostSystem.class, host);
            if(Objects.nonNull(hostSystem) && Objects.nonNull(hostSystem.getSummary())) {
                cpuMhz = hostSystem.getSummary().getHardware().getCpuMhz();
            }
            // Keeps a running maximum, e.g. hosts at 2400, 3000 and 2600 MHz give 2400, 3000,
            // 3000, so 3000 is returned.
            maxCpuMhz = (maxCpuMhz > cpuMhz) ? maxCpuMhz : cpuMhz;
        }
        return maxCpuMhz;
    }

    /**
     * Walks from the given entity up through parent links collecting names, then builds a slash
     * path from the root down; any lookup failure is logged and yields an empty string instead of
     * an exception.
     */
    private String getPath(ManagedObjectReference managedObjectReference) {
        try {
            List<String> ancestors = new ArrayList<>();
            ManagedObjectReference parent = managedObjectReference;
            // The loop ends at the entity without a parent, the inventory root, so the root's name
            // becomes the first path segment.
            do {
                ManagedEntity managedEntity = propertyCollectorUtil.getManagedEntity(parent);
                if (Objects.isNull(managedEntity)) {
                    log.error(String.format("Could not find the managed object reference for %s", parent.toString()));
                    return "";
                }
                String name = managedEntity.getName();
                ancestors.add(name);
                parent = managedEntity.getParent();
            } while (Objects.nonNull(parent));
            // Names were gathered leaf-first, e.g. [Cluster1, host, DC1, Datacenters] reverses to
            // /Datacenters/DC1/host/Cluster1.
            Collections.reverse(ancestors);
            String parentPath = String.format("/%s", String.join("/", ancestors));
            return parentPath;
        } catch (Exception ex) {
            log.error(String.format("Could not find the managed object reference for %s error %s", managedObjectReference.toString(), ex.getMessage()));
            return "";
        }
    }

    // Serializes the object to JSON and reads the value at the given JsonPath; null if absent.
    private static Object getNestedVal(Object nestedObj, String path) {
        // The EVDATIX value is serialized to JSON with Jackson on every call, so nested fields can
        // be read with JsonPath expressions. A missing path or a serialization failure returns
        // null rather than throwing. An empty path also returns null.
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            DocumentContext documentContext = JsonPath.parse(objectMapper.writeValueAsString(nestedObj));
            if (path.isEmpty()) {
                return null;
            }
            // JsonPath returns whatever the JSON node maps to, such as a String, Boolean or
            // number, so each caller casts to the type it expects.
            return documentContext.read(path);
        } catch (PathNotFoundException | JsonProcessingException e) {
            return null;
        }
    }

    /**
     * Wraps one object spec and one property spec into a single-element filter array with no
     * traversal, so the collector returns properties of that one object only.
     */
    private static PropertyCollector.FilterSpec[] getFilterSpec(PropertyCollector.ObjectSpec objSpec, PropertyCollector.PropertySpec propertySpec) {
        PropertyCollector.FilterSpec[] fspec = new PropertyCollector.FilterSpec[]{new PropertyCollector.FilterSpec()};
        fspec[0].setObjectSet(new PropertyCollector.ObjectSpec[]{objSpec});
        fspec[0].setPropSet(new PropertyCollector.PropertySpec[]{propertySpec});
        return fspec;
    }
}
