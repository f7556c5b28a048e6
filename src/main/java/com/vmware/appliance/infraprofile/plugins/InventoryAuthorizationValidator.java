/*
 * Checks a desired-state document against the management resource pool and VM folder paths held in
 * the plugin global context. validate loads those paths into fields through prepareContext on
 * every call, then applies three checks in order. The version must be "1.0", the entity list must
 * match the non-empty management paths exactly, and each permission's entity must equal or lie
 * under one of them. The first failed check returns INVALID with a single error notification; if
 * all pass, the result is VALID with an info notification.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.infraprofile.core.ValidationResult;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.vcenter.settings.v1.Notifications;
import com.vmware.appliance.vcenter.settings.v1.StatusType;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.InventoryAuthorization;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.Permission;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InventoryAuthorizationValidator {
    /**
     * Both fields are overwritten by prepareContext on each validate call and hold an empty string
     * when the context has no value.
     */
    private String mgmtResPoolPath;
    private String mgmtVmFolderPath;
    private final Log logger = LogFactory.getLog(InventoryAuthorizationValidator.class);

    // Validation failures are reported through notifications in the result rather than exceptions
    public InventoryAuthorizationValidator() {
        logger.info("Initializing InventoryAuthorizationValidator");
    }

    /**
     * A missing context value becomes an empty string, which the expected-entity list drops and
     * isEqualOrUnder treats as matching nothing.
     */
    private void prepareContext(final PluginGlobalContext globalContext) {
        Object val = globalContext.getValue(PluginGlobalContext.ContextKeys.MGMT_RES_POOL_PATH_KEY);
        if (val == null) {
            logger.error("InventoryAuthorization Validation: No data set for context 'MGMT_RES_POOL_PATH_KEY'. Empty assumed!");
            mgmtResPoolPath = "";
        } else {
            mgmtResPoolPath = (String) val;
            logger.info(String.format("Context '%s' is: %s", "MGMT_RES_POOL_PATH", mgmtResPoolPath));
        }

        val = globalContext.getValue(PluginGlobalContext.ContextKeys.MGMT_VM_FOLDER_PATH_KEY);
        if (val == null) {
            logger.error("InventoryAuthorization Validation: No data set for context 'MGMT_VM_FOLDER_PATH_KEY'. Empty assumed!");
            mgmtVmFolderPath = "";
        } else {
            mgmtVmFolderPath = (String) val;
            logger.info(String.format("Context '%s' is: %s", "MGMT_VM_FOLDER_PATH", mgmtVmFolderPath));
        }
    }

    public ValidationResult validate(final Object desiredState, final PluginGlobalContext globalContext) {
        logger.info("Starting inventoryAuthorization Validation through test/validate APIs");

        prepareContext(globalContext);

        // The document must be an InventoryAuthorization; any other type fails this cast with a
        // ClassCastException.
        InventoryAuthorization inputDS = (InventoryAuthorization) desiredState;
        logger.info("InventoryAuthorizationPlugin DS document section:\n" + inputDS.toString());
        ValidationResult validationRes = new ValidationResult();

        final String validVersion = "1.0";
        String inputVersion = inputDS.getVersion();
        if (inputVersion == null || !inputVersion.equals(validVersion)) {
            // A null version is reported as an empty string, so the message shows ''.
            String err = "";
            if (inputVersion != null) {
                err = inputVersion;
            }
            logger.error(String.format("InventoryAuthorization Validation Failed: The version of the plugin and the version of the desired state "
                            + "document don't match. The expected version is %s.", validVersion));
            validationRes.setStatus(StatusType.INVALID);
            Notifications notifications = new Notifications();
            notifications.setErrors(NotificationUtil.createVCNotificationList(
                    "invtauthmgmt.version.notsupported",
                    String.format("InventoryAuthorization plugin version '%s' is not supported.", err),
                    "Version must be 1.0."));
            validationRes.setNotifications(notifications);
            return validationRes;
        }

        List<String> inputListEntities = inputDS.getServiceProviderEntities().getEntities();
        // Despite its name, this joins the supplied entities that match neither management path,
        // so a non-empty result means extra entries were given.
        String missingEntities = inputListEntities.stream()
                .filter((final String inputEntity) -> !inputEntity.equals(mgmtResPoolPath) && !inputEntity.equals(mgmtVmFolderPath))
                .collect(Collectors.joining(", "));

        // Counts only the non-empty management paths. With pool "/dc/rp" and folder "", expected
        // is 1, so ["/dc/rp"] passes and ["/dc/rp", "/dc/rp"] fails on the count. Each expected
        // path must also be among the supplied ones.
        List<String> expectedEntityList = Stream.of(mgmtResPoolPath, mgmtVmFolderPath).filter(entity -> !entity.isEmpty())
                .collect(Collectors.toList());
        long expectedEntitiesCount = expectedEntityList.size();
        // Example: pool "/dc/rp", folder "/dc/vm" and input ["/dc/rp", "/dc/x"] pass the count of
        // 2 but fail because "/dc/x" is extra.
        if (inputListEntities.size() != expectedEntitiesCount || !missingEntities.isEmpty()
                || !inputListEntities.containsAll(expectedEntityList)) {
            // Both paths are shown, including an empty one, so the message can differ from the
            // expected count.
            String expectedEntities = Stream.of(mgmtResPoolPath, mgmtVmFolderPath).collect(Collectors.joining(", "));
            logger.error(String.format("InventoryAuthorization Validation Failed: Expected entities: count = %s; entities = %s.\n"
                            + "Supplied entities: count = %s; entities = %s.",
                    expectedEntitiesCount, expectedEntities, inputListEntities.size(), inputListEntities));
            validationRes.setStatus(StatusType.INVALID);
            Notifications notifications = new Notifications();
            notifications.setErrors(NotificationUtil.createVCNotificationList(
                    "invtauthmgmt.service_provider_entities.entities",
                    String.format("InventoryAuthorization plugin expects entities '%s' but are supplied '%s'.",
                            expectedEntities, inputListEntities),
                    "Supply the expected management entities."));
            validationRes.setNotifications(notifications);
            return validationRes;
        }

        List<Permission> inputPerms = inputDS.getServiceProviderEntities().getPermissions();
        // An empty permission list passes. Otherwise the loop stops at the first permission
        // outside both containers.
        for (Permission perm : inputPerms) {
            String inputEntity = perm.getEntity();
            // Example: "/dc/rp/vm1" is under "/dc/rp", but "/dc/rp2" is not, because the prefix
            // tested ends with a slash.
            if (!isEqualOrUnder(inputEntity, mgmtResPoolPath) && !isEqualOrUnder(inputEntity, mgmtVmFolderPath)) {
                logger.error(String.format("InventoryAuthorization Validation Failed: "
                        + "The permission of '%s' is not under the container.", inputEntity));
                validationRes.setStatus(StatusType.INVALID);
                Notifications notifications = new Notifications();
                notifications.setErrors(NotificationUtil.createVCNotificationList(
                        "invtauthmgmt.service_provider_entities.permissions",
                        "InventoryAuthorization plugin expects permissions to be set on entities which are equal or under"
                                + " the marked entities.",
                        "Set permissions on entities which are equal or under the marked entities."));
                validationRes.setNotifications(notifications);
                return validationRes;
            }
        }
        validationRes.setStatus(StatusType.VALID);
        Notifications notifications = new Notifications();
        String msg = "InventoryAuthorization validation succeeded!";
        // The info notification carries no resolution text, so null is passed as the third
        // argument.
        notifications.setInfo(NotificationUtil.createVCNotificationList(
                "Inventory Authorization Management",
                msg,
                null));
        validationRes.setNotifications(notifications);
        logger.info(msg);
        return validationRes;
    }

    private static boolean isEqualOrUnder(final String entity, final String container) {
        // An empty container matches nothing, so an unset management path never admits a
        // permission.
        if (container.isEmpty()) {
            return false;
        }
        if (entity.equals(container)) {
            return true;
        }
        // A slash is appended so that sibling names sharing a prefix do not match. With container
        // "/dc/rp", "/dc/rp/vm" is true and "/dc/rpx" is false. A container already ending in "/"
        // is used as is, so "/dc/rp/" does not admit "/dc/rp" itself.
        String prefix = container.endsWith("/") ? container : container + "/";
        return entity.startsWith(prefix);
    }
}
