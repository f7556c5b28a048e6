/*
 * Brings the server's permissions and service provider entity markings in line with a desired
 * InventoryAuthorization. apply asks the scanner for a diff once. It then resets permissions on
 * the entities listed for reset and sets each desired permission. After that it tags and marks new
 * service provider entities, then untags and unmarks the ones to drop. Every call goes through the
 * one shared VpxdApiClient. A failure at any step stops the run, and the steps already done stay
 * applied because nothing here rolls them back.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.InvAuthDiffResult;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.VpxdApiClient;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.InventoryAuthorization;
import com.vmware.vim.binding.impl.vim.TagImpl;
import com.vmware.vim.binding.vim.AuthorizationManager;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.Tag;
import com.vmware.vim.binding.vim.fault.AuthMinimumAdminPermission;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InventoryAuthorizationConfigurator {

    private final VpxdApiClient vpxdClient;
    private final InventoryAuthorizationReader inventoryAuthorizationReader;
    private final InventoryAuthorizationScanner inventoryAuthorizationScanner;
    private final Log logger = LogFactory.getLog(InventoryAuthorizationConfigurator.class);

    /**
     * The reader built here with the given version string is handed to the scanner, so the diff is
     * computed from the same client and model version that this class writes through.
     */
    public InventoryAuthorizationConfigurator(VpxdApiClient vpxdClient, String authModelVersion) {
        this.vpxdClient = vpxdClient;
        this.inventoryAuthorizationReader = new InventoryAuthorizationReader(vpxdClient, authModelVersion);
        this.inventoryAuthorizationScanner = new InventoryAuthorizationScanner(inventoryAuthorizationReader, vpxdClient);
    }

    /**
     * Reset must come before set: if an entity appears in both lists, resetting afterwards would
     * wipe the permission that was just set on it.
     */
    private void applyPermissionsDesiredState(Collection<AuthorizationManager.Permission> permissionsToSet,
                                              Collection<AuthorizationManager.Permission> permissionsToReset)  {
        logger.info(String.format("permissionsToReset: %s", permissionsToReset.toString()));
        resetPermissions(permissionsToReset);
        logger.info(String.format("permissionsToSet: %s", permissionsToSet.toString()));
        setPermissions(permissionsToSet);
    }

    /**
     * Only the entity of each permission is used, and it is given an empty permission array. An
     * entity that appears in several permissions is therefore reset once per entry. The first
     * failing entity is wrapped in a RuntimeException, which stops the loop, so later entities are
     * left untouched.
     */
    private void resetPermissions(Collection<AuthorizationManager.Permission> permissions) {
        AuthorizationManager authMgr = vpxdClient.getAuthMgr();
        for (AuthorizationManager.Permission perm : permissions) {
            try {
                authMgr.resetEntityPermissions(perm.getEntity(), new AuthorizationManager.Permission[0]);
            } catch (Exception ex) {
                String errMsg = String.format("Could not reset entity permissions for %s", perm.getEntity().getValue());
                logger.error(errMsg);
                throw new RuntimeException(errMsg, ex);
            }
        }
    }

    /**
     * Each permission is sent in its own call as a one-element array for its entity. An entity
     * with three desired permissions therefore gets three setEntityPermissions calls. The first
     * failure ends the loop with a RuntimeException.
     */
    private void setPermissions(Collection<AuthorizationManager.Permission> permissions) {
        AuthorizationManager authMgr = vpxdClient.getAuthMgr();
        for (AuthorizationManager.Permission perm : permissions) {
            try {
                authMgr.setEntityPermissions(perm.getEntity(), new AuthorizationManager.Permission[]{perm});
            } catch (Exception ex) {
                String errMsg = String.format("Could not set entity permissions for %s", perm.getEntity().getValue());
                logger.error(errMsg);
                throw new RuntimeException(errMsg, ex);
            }
        }
    }

    /**
     * Marking runs before unmarking, and each step returns early on its own when its list is
     * empty.
     */
    private void applySpEntitiesDesiredState(Collection<ManagedObjectReference> entitiesToMark,
                                             Collection<ManagedObjectReference> entitiesToUnmark) {
        logger.info(String.format("Entities to mark: %s", entitiesToMark.toString()));
        markAndTagEntities(entitiesToMark);
        logger.info(String.format("Entities to unmark: %s", entitiesToUnmark.toString()));
        unmarkAndUntagEntities(entitiesToUnmark);
    }

    /**
     * The tag is removed from every entity through a ManagedEntity stub first, and then all
     * entities are unmarked in a single batch call. No exception is caught here, so a tag removal
     * error leaves the earlier entities untagged but still marked.
     */
    private void unmarkAndUntagEntities(Collection<ManagedObjectReference> entitiesToUnmark) {
        if (entitiesToUnmark.isEmpty()) {
            return;
        }

        Tag[] tagsToRemove = new Tag[] {
                new TagImpl("SYSTEM/ServiceProviderEntity_6f59017a-53a2-4dbe-86ef-b14c475861b9")
        };
        for (ManagedObjectReference moref : entitiesToUnmark) {
            ManagedEntity entity = vpxdClient.createStub(ManagedEntity.class, moref);
            logger.info(String.format("Removing tag from: %s", moref.getValue()));
            entity.removeTag(tagsToRemove);
        }

        vpxdClient.getTenantMgr().unmarkServiceProviderEntities(
                entitiesToUnmark.toArray(new ManagedObjectReference[entitiesToUnmark.size()]));
    }

    /**
     * Each entity is tagged before the batch mark call, so a failed mark leaves the tags in place.
     * Only AuthMinimumAdminPermission from the mark call is wrapped; errors from addTag propagate
     * unchanged.
     */
    private void markAndTagEntities(Collection<ManagedObjectReference> entitiesToMark) {
        if (entitiesToMark.isEmpty()) {
            return;
        }

        Tag[] tagsToAdd = new Tag[] {
                new TagImpl("SYSTEM/ServiceProviderEntity_6f59017a-53a2-4dbe-86ef-b14c475861b9")
        };
        for (ManagedObjectReference moref : entitiesToMark) {
            ManagedEntity entity = vpxdClient.createStub(ManagedEntity.class, moref);
            logger.info(String.format("Adding tag to: %s", moref.getValue()));
            entity.addTag(tagsToAdd);
        }

        try {
            vpxdClient.getTenantMgr().markServiceProviderEntities(
                    entitiesToMark.toArray(new ManagedObjectReference[entitiesToMark.size()]));
        } catch (AuthMinimumAdminPermission e) {
            String errMsg = "Error occurred while marking service provider entities: " + e.getMessage();
            logger.error(errMsg);
            throw new RuntimeException(errMsg, e);
        }
    }

    /**
     * The diff is computed once and drives both phases, so permissions are applied before service
     * provider entities are marked or unmarked.
     */
    public void apply(InventoryAuthorization desiredState) {
        InvAuthDiffResult diffResult = inventoryAuthorizationScanner.generateDiffResult(desiredState);

        logger.info("Applying permissions desired state");
        applyPermissionsDesiredState(diffResult.getDesiredPermissions(), diffResult.getPermissionsToReset());

        logger.info("Applying Service Provider entities desired state");
        applySpEntitiesDesiredState(diffResult.getEntitiesToMark(), diffResult.getEntitiesToUnmark());
    }
}
