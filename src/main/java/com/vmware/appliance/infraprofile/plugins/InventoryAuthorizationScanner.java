/*
 * Compares the desired inventory-authorization state with the live state read through the reader
 * and reports where they differ. generateDiffResult reads the currently tagged service-provider
 * entities and their permissions, then resolves every entity path in the desired state plus the
 * absolute path of each entity that carries a current permission. It converts the desired
 * permissions against those resolved references and takes string-keyed set differences in both
 * directions, for permissions and for entities. scan turns that diff into a ComplianceResult with
 * up to two DiffResult entries, each added only when its side has a delta. The path resolver and
 * converter built in the constructor share the one VpxdApiClient.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationexceptions.EntityNotFoundException;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.DesiredStateConverter;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.InvAuthDiffResult;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.PathResolver;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.VpxdApiClient;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.DiffResult;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.InventoryAuthorization;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.Permission;
import com.vmware.vapi.data.StringValue;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InventoryAuthorizationScanner {

    private final VpxdApiClient vpxdClient;
    private final PathResolver pathResolver;
    private final InventoryAuthorizationReader inventoryAuthorizationReader;
    private final DesiredStateConverter stateConverter;

    private final Log _logger = LogFactory.getLog(InventoryAuthorizationScanner.class);


    public InventoryAuthorizationScanner(InventoryAuthorizationReader inventoryAuthorizationReader, VpxdApiClient vpxdClient) {
        this.vpxdClient = vpxdClient;
        // The resolver must exist before the converter is built, because the converter is handed
        // this same instance.
        this.pathResolver = new PathResolver(vpxdClient);
        this.inventoryAuthorizationReader = inventoryAuthorizationReader;
        this.stateConverter = new DesiredStateConverter(vpxdClient, pathResolver);
    }

    /**
     * Keys each reference by its moref value, so entities compare by identity rather than by path.
     * Two references with the same value collapse to one entry.
     */
    private Map<String, ManagedObjectReference> generateEntitiesMap(Set<ManagedObjectReference> entities) {

        Map<String, ManagedObjectReference> entitiesMap = new HashMap<>();
        entities.forEach(entity -> {
            entitiesMap.put(entity.getValue(), entity);
        });

        return entitiesMap;
    }

    /**
     * Every desired path must already be a key of resolvedEntities; the first one that is not is
     * logged and raises EntityNotFoundException, which aborts the whole diff. Keys are moref
     * values so this map compares directly with generateEntitiesMap's output, and duplicate paths
     * to one moref collapse.
     */
    private Map<String, ManagedObjectReference> generateDesiredStateEntitiesMap(List<String> desiredStateEntities, Map<String, ManagedObjectReference> resolvedEntities) {

        Map<String, ManagedObjectReference> desiredStateEntitiesMap = new HashMap<>();
        for (String path : desiredStateEntities) {
            ManagedObjectReference desiredStateEntity = resolvedEntities.get(path);
            if (Objects.isNull(desiredStateEntity)) {
                String errMsg = String.format("Could not resolve entity with path %s", path);
                _logger.error(errMsg);
                throw new EntityNotFoundException(errMsg);
            }
            desiredStateEntitiesMap.put(desiredStateEntity.getValue(), desiredStateEntity);
        }
        return desiredStateEntitiesMap;
    }

    /**
     * Permissions are keyed by toString(), so generateDiffResult treats a current and a desired
     * permission as the same only when their keys are equal strings. Two permissions with
     * identical strings keep only the last one read.
     */
    private Map<String, AuthorizationManager.Permission> getCurrentInventoryPermissions(Set<ManagedObjectReference> currentTaggedSpEntities) {
        List<AuthorizationManager.Permission> currentPermissions = inventoryAuthorizationReader.getInventoryPermissions(currentTaggedSpEntities);
        Map<String, AuthorizationManager.Permission> currentPermissionsMap = new HashMap<>();

        currentPermissions.forEach(perm -> {
            currentPermissionsMap.put(perm.toString(), perm);
        });

        return currentPermissionsMap;
    }

    private Map<String, AuthorizationManager.Permission> getDesiredInventoryPermissions(List<Permission> desiredPermissions, Map<String, ManagedObjectReference> resolvedEntities) {
        Map<String, AuthorizationManager.Permission> desiredPermissionsMap = stateConverter.transformDsPermissionsToAuthMgrPermissions(desiredPermissions, resolvedEntities);
        return desiredPermissionsMap;
    }

    private Map<String, ManagedObjectReference> getResolvedEntities(InventoryAuthorization desiredState, Map<String, AuthorizationManager.Permission> currentInventoryPermissions) {

        // Permission entity paths come first, then the marked entity paths; a path listed in both
        // is passed twice.
        List<String> pathsToResolve = desiredState.getServiceProviderEntities().getPermissions().stream().map(permission -> permission.getEntity()).collect(Collectors.toList());
        pathsToResolve.addAll(desiredState.getServiceProviderEntities().getEntities());
        Map<String, ManagedObjectReference> resolvedEntities = pathResolver.getResolvedEntities(pathsToResolve);

        // Add the absolute paths of entities that carry current permissions
        for (AuthorizationManager.Permission perm : currentInventoryPermissions.values()) {
            ManagedObjectReference moref = perm.getEntity();
            // A stub is needed because constructAbsolutePathToEntity takes a ManagedEntity rather
            // than a bare reference.
            ManagedEntity entity = vpxdClient.createStub(ManagedEntity.class, moref);
            // putIfAbsent() keeps a moref already resolved from the desired state paths, so a single moref
            // is used per absolute path of the entity.
            resolvedEntities.putIfAbsent(pathResolver.constructAbsolutePathToEntity(entity), moref);
        }

        return resolvedEntities;
    }

    /**
     * The steps run in this order because resolvedEntities depends on the current permissions, and
     * both desired maps are built from resolvedEntities.
     */
    public InvAuthDiffResult generateDiffResult(InventoryAuthorization desiredState) {

        Set<ManagedObjectReference> currentTaggedSpEntities = inventoryAuthorizationReader.getTaggedSpEntities();
        Map<String, AuthorizationManager.Permission> currentPermissionsMap = getCurrentInventoryPermissions(currentTaggedSpEntities);
        Map<String, ManagedObjectReference> resolvedEntities = getResolvedEntities(desiredState, currentPermissionsMap);
        Map<String, AuthorizationManager.Permission> desiredPermissionsMap = getDesiredInventoryPermissions(desiredState.getServiceProviderEntities().getPermissions(), resolvedEntities);

        // Example: current keys {A, B} and desired keys {B, C} give {C} to set and {A} to reset; B
        // is left alone.
        Set<String> permissionsToSet = getPermissionsToSet(currentPermissionsMap.keySet(), desiredPermissionsMap.keySet());
        Set<String> permissionsToReset = getPermissionsToReset(currentPermissionsMap.keySet(), desiredPermissionsMap.keySet());

        List<AuthorizationManager.Permission> permissionsToSetList = new ArrayList<>();
        List<AuthorizationManager.Permission> permissionsToResetList = new ArrayList<>();
        // Each key is looked up in the map it came from, so these lists hold no nulls.
        permissionsToSet.forEach(perm -> permissionsToSetList.add(desiredPermissionsMap.get(perm)));
        permissionsToReset.forEach(perm -> permissionsToResetList.add(currentPermissionsMap.get(perm)));

        // An unresolvable entity path throws here, after the permission deltas are already
        // computed, and the exception propagates out of generateDiffResult and scan.
        Map<String, ManagedObjectReference> desiredTaggedSpEntitiesMap = generateDesiredStateEntitiesMap(desiredState.getServiceProviderEntities().getEntities(), resolvedEntities);
        Map<String, ManagedObjectReference> currentTaggedSpEntitiesMap = generateEntitiesMap(currentTaggedSpEntities);

        // Entities are compared by moref value. For example, current {vm-1} and desired {vm-1,
        // vm-2} mark vm-2 and unmark nothing.
        Set<String> entitiesToMarkSet = getEntitiesToMark(currentTaggedSpEntitiesMap.keySet(), desiredTaggedSpEntitiesMap.keySet());
        Set<String> entitiesToUnmarkSet = getEntitiesToUnmark(currentTaggedSpEntitiesMap.keySet(), desiredTaggedSpEntitiesMap.keySet());

        List<ManagedObjectReference> entitiesToMarkList = new ArrayList<>();
        List<ManagedObjectReference> entitiesToUnmarkList = new ArrayList<>();
        entitiesToMarkSet.forEach(perm -> entitiesToMarkList.add(desiredTaggedSpEntitiesMap.get(perm)));
        entitiesToUnmarkSet.forEach(perm -> entitiesToUnmarkList.add(currentTaggedSpEntitiesMap.get(perm)));

        // The full current and desired collections are passed along with the deltas, because scan
        // shows the full collections, not just the changes.
        return new InvAuthDiffResult(currentTaggedSpEntities, desiredTaggedSpEntitiesMap.values(), entitiesToMarkList, entitiesToUnmarkList,
                currentPermissionsMap.values(), desiredPermissionsMap.values(), permissionsToSetList, permissionsToResetList);
    }

    /**
     * When neither permissions nor entities have a delta, the result carries an empty diffResults
     * map.
     */
    public ComplianceResult scan(InventoryAuthorization desiredState) {

        ComplianceResult result = new ComplianceResult();
        InvAuthDiffResult invAuthDiffResult = generateDiffResult(desiredState);
        Map<String, DiffResult> diffResults = new HashMap<>();

        if (!invAuthDiffResult.getPermissionsToSet().isEmpty() || !invAuthDiffResult.getPermissionsToReset().isEmpty()) {

            DiffResult diffResult = new DiffResult();

            diffResult.setCategory("Inventory Authorization Management");
            diffResult.setDescription("Configuration of Permissions for Service Provider entities and their children");
            diffResult.setPath("service_provider_entities/permissions");
            // The values() collections are copied into lists because the converter takes a List.
            List<AuthorizationManager.Permission> currentAuthMgrPermissions = new ArrayList<AuthorizationManager.Permission>(invAuthDiffResult.getCurrentPermissions());
            List<AuthorizationManager.Permission> desiredAuthMgrPermissions = new ArrayList<AuthorizationManager.Permission>(invAuthDiffResult.getDesiredPermissions());
            // Each side is stored as the toString() of the converted running-state form, wrapped
            // in a StringValue.
            diffResult.setCurrentValue(new StringValue(stateConverter.convertToRunningStatePermissions(currentAuthMgrPermissions).toString()));
            diffResult.setDesiredValue(new StringValue(stateConverter.convertToRunningStatePermissions(desiredAuthMgrPermissions).toString()));
            diffResults.put("service_provider_entities/permissions", diffResult);
        }

        if (!invAuthDiffResult.getEntitiesToMark().isEmpty() || !invAuthDiffResult.getEntitiesToUnmark().isEmpty()) {

            DiffResult diffResult = new DiffResult();

            diffResult.setCategory("Inventory Authorization Management");
            diffResult.setDescription("Service Provider entities configuration");
            diffResult.setPath("service_provider_entities/entities");
            // Copying into HashSets drops any duplicate references before conversion.
            Set<ManagedObjectReference> currentSpEntities = new HashSet<ManagedObjectReference>(invAuthDiffResult.getCurrentSpEntities());
            Set<ManagedObjectReference> desiredSpEntities = new HashSet<ManagedObjectReference>(invAuthDiffResult.getDesiredSpEntities());
            diffResult.setCurrentValue(new StringValue(stateConverter.convertToRunningStateEntities(currentSpEntities).toString()));
            diffResult.setDesiredValue(new StringValue(stateConverter.convertToRunningStateEntities(desiredSpEntities).toString()));
            diffResults.put("service_provider_entities/entities", diffResult);
        }

        result.setDiffResults(diffResults);
        return result;
    }

    private Set<String> getPermissionsToSet(Set<String> currentPermissions, Set<String> desiredPermissions)
    {
        // Desired minus current; the copy leaves the caller's key sets unchanged.
        Set<String> permissionsToSet = new HashSet<>(desiredPermissions);
        permissionsToSet.removeAll(currentPermissions);
        return permissionsToSet;
    }

    private Set<String> getPermissionsToReset(Set<String> currentPermissions, Set<String> desiredPermissions)
    {
        // Current minus desired; the copy leaves the caller's key sets unchanged.
        Set<String> permissionsToReset = new HashSet<>(currentPermissions);
        permissionsToReset.removeAll(desiredPermissions);
        return permissionsToReset;
    }

    private Set<String> getEntitiesToMark(Set<String> currentTaggedSpEntities, Set<String> desiredTaggedSpEntities) {

        // Desired minus current moref values: entities to newly mark.
        Set<String> entitiesToMark = new HashSet<>(desiredTaggedSpEntities);
        entitiesToMark.removeAll(currentTaggedSpEntities);
        return entitiesToMark;
    }

    private Set<String> getEntitiesToUnmark(Set<String> currentTaggedSpEntities, Set<String> desiredTaggedSpEntities) {

        // Current minus desired moref values: entities whose marking is removed.
        Set<String> entitiesToUnmark = new HashSet<>(currentTaggedSpEntities);
        entitiesToUnmark.removeAll(desiredTaggedSpEntities);
        return entitiesToUnmark;
    }
}
