/*
 * Builds the server's current InventoryAuthorization. The service provider entities are those the
 * tenant manager reports as marked that also carry the system tag. Permissions are gathered from
 * those entities and from every entity in their container views. DesiredStateConverter turns both
 * into desired-state form, and the result is stamped with the version string given at
 * construction.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.DesiredStateConverter;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.InventoryResolver;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.PathResolver;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.VpxdApiClient;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.InventoryAuthorization;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.Permission;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.ServiceProviderEntities;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InventoryAuthorizationReader {

    private final VpxdApiClient vpxdClient;
    private final String authModelVersion;
    private InventoryResolver inventoryResolver;
    private DesiredStateConverter stateConverter;
    private final Log logger = LogFactory.getLog(InventoryAuthorizationReader.class);

    public InventoryAuthorizationReader(
            final VpxdApiClient vpxdClient, final String authModelVersion) {
        this.vpxdClient = vpxdClient;
        this.authModelVersion = authModelVersion;
        this.inventoryResolver = new InventoryResolver(vpxdClient);
        this.stateConverter = new DesiredStateConverter(vpxdClient, new PathResolver(vpxdClient));
    }

    /**
     * The tagged set feeds both halves. An entity that is marked but untagged therefore adds
     * neither an entity path nor any permissions, and neither do its children.
     */
    public InventoryAuthorization getRunningState() {
        logger.info("Getting current running state of InventoryAuthorization");
        // Tagged service provider entities
        Set<ManagedObjectReference> taggedSpEntities = getTaggedSpEntities();
        List<String> runningStateTaggedSpEntities = stateConverter.convertToRunningStateEntities(taggedSpEntities);
        logger.info(String.format("Running state tagged sp entities: %s",
                runningStateTaggedSpEntities.toString()));

        // Permissions
        List<AuthorizationManager.Permission> entityPermissions = getInventoryPermissions(taggedSpEntities);
        List<Permission> runningStatePermissions = stateConverter.convertToRunningStatePermissions(entityPermissions);
        logger.info(String.format("Running state permissions: %s",
                runningStatePermissions.toString()));

        ServiceProviderEntities serviceProviderEntities = new ServiceProviderEntities();
        serviceProviderEntities.setEntities(runningStateTaggedSpEntities);
        serviceProviderEntities.setPermissions(runningStatePermissions);

        InventoryAuthorization inventoryAuthorization = new InventoryAuthorization();
        inventoryAuthorization.setServiceProviderEntities(serviceProviderEntities);
        inventoryAuthorization.setVersion(authModelVersion);

        return inventoryAuthorization;
    }

    /**
     * A null array from the tenant manager yields an empty set. Example: five marked entities, two
     * of them lacking the tag, produce a set of three.
     */
    public Set<ManagedObjectReference> getTaggedSpEntities() {
        ManagedObjectReference[] spEntities = vpxdClient.getTenantMgr().retrieveServiceProviderEntities();
        Set<ManagedObjectReference> taggedSpEntities = new HashSet<>();

        if (Objects.isNull(spEntities)) {
            return taggedSpEntities;
        }

        for (ManagedObjectReference moref : spEntities) {
            if (!inventoryResolver.checkMoRefForTag(moref,
                    "SYSTEM/ServiceProviderEntity_6f59017a-53a2-4dbe-86ef-b14c475861b9")) {
                // Skip resolving of marked entities that are not tagged
                logger.info(String.format("Skipped resolving of path and permissions for marked entity with moref: %s",
                        moref.getValue()));
                continue;
            }

            logger.info(String.format("Service Provider entity %s added for resolving.", moref.getValue()));
            taggedSpEntities.add(moref);
        }
        return taggedSpEntities;
    }

    /**
     * Children are added to a copy of the input set. A child shared by two tagged entities, or a
     * child that is itself tagged, is therefore queried only once.
     */
    public List<AuthorizationManager.Permission> getInventoryPermissions(Set<ManagedObjectReference> taggedSpEntities) {
        List<AuthorizationManager.Permission> permissions = new ArrayList<>();
        Set<ManagedObjectReference> taggedSpEntitiesAndChildren = new HashSet<>(taggedSpEntities);
        for (ManagedObjectReference moref : taggedSpEntities) {
            // get child entities from the inventory
            List<ManagedObjectReference> childEntities = Arrays.asList(inventoryResolver.retrieveInventoryContainerView(moref));
            taggedSpEntitiesAndChildren.addAll(childEntities);
            if (!childEntities.isEmpty()) {
                logger.info(String.format("Child entities %s added for resolving.",
                        childEntities.stream().map(childMoref -> childMoref.getValue()).collect(Collectors.joining(","))));
            }
        }

        // The false argument asks for permissions defined directly on each entity, not inherited
        // ones. Because the entities come from a HashSet, the order of the returned permissions is
        // not fixed.
        for (ManagedObjectReference moref : taggedSpEntitiesAndChildren) {
            AuthorizationManager.Permission[] entityPermissions = vpxdClient.getAuthMgr()
                    .retrieveEntityPermissions(moref, false);
            // Entities that return no permission array are skipped rather than adding empty
            // entries.
            if (Objects.isNull(entityPermissions)) {
                continue;
            }

            permissions.addAll(Arrays.asList(entityPermissions));
        }

        return permissions;
    }
}
