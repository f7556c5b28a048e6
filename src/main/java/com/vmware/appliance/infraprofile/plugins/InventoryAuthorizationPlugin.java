/*
 * Exposes inventory authorization as a profile component. apply, scan and getDesiredState each
 * open a new VpxdApiClient to the local host, using a token from the "vpxd-extension" store entry.
 * The client sits in try-with-resources, so it is closed before any catch block runs. apply hands
 * the desired state to the configurator; missing-entity and missing-role errors become an ERROR
 * result with notifications, and every other failure is thrown as a VcProfilesException. scan and
 * getDesiredState use model version "1.0" and rethrow any failure as a RuntimeException carrying
 * only the message text. Validation is delegated to InventoryAuthorizationValidator.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.core.ApplyEffect;
import com.vmware.appliance.infraprofile.core.ComponentOperations;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.infraprofile.core.ValidationResult;
import com.vmware.appliance.infraprofile.exceptions.VcProfilesException;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationexceptions.EntityNotFoundException;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationexceptions.RoleNotFoundException;
import com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils.VpxdApiClient;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProvider;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProviderFromStore;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.Notifications;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventoryauthorization.InventoryAuthorization;

public class InventoryAuthorizationPlugin extends ComponentOperations{

    public InventoryAuthorizationPlugin() {
        _logger.info("Start InventoryAuthorization plugin");
    }

    @Override
    public InventoryAuthorization getCurrentDesiredState() {
        return null;
    }

    @Override
    public ApplyEffect apply(final Object desiredState, final PluginGlobalContext globalContext) {
        final TokenProvider tokenProvider = new TokenProviderFromStore("vpxd-extension");
        final String vcHost = getHostIp();

        ApplyEffect result = new ApplyEffect();
        Notifications notifications = new Notifications();

        try (VpxdApiClient vpxdClient = new VpxdApiClient(vcHost, tokenProvider)) {
            InventoryAuthorizationConfigurator inventoryAuthorizationConfigurator =
                    new InventoryAuthorizationConfigurator(vpxdClient, "1.0");
            inventoryAuthorizationConfigurator.apply((InventoryAuthorization) desiredState);
            String msg = "Inventory Authorization desired state applied successfully";
            _logger.info(msg);
            result.setStatus(ConfigTypes.ApplyStatus.SUCCESS);
            notifications.setInfo(NotificationUtil.createVCNotificationList(
                    "Inventory Authorization Management", msg, null));
        } catch (EntityNotFoundException e) {
            String msg = e.getMessage();
            _logger.error(msg, e);
            result.setStatus(ConfigTypes.ApplyStatus.ERROR);

            notifications.setErrors(NotificationUtil.createVCNotificationList(
                    "Inventory Authorization Management",
                    msg, "Make sure that all the required entities are present in the VCenter"));
        } catch (RoleNotFoundException e) {
            String msg = e.getMessage();
            _logger.error(msg, e);
            result.setStatus(ConfigTypes.ApplyStatus.ERROR);

            notifications.setErrors(NotificationUtil.createVCNotificationList(
                    "Inventory Authorization Management",
                    msg, "Make sure that all the required roles are present in the VCenter"));
        } catch (Exception e) {
            String errMsg = String.format("Inventory Authorization desired state failed to apply: %s", e.getMessage());
            _logger.error(errMsg, e);
            throw VcProfilesException.Builder.builder("apply_error", errMsg).build();
        }

        // Notifications are attached only on the success path and the two handled error paths.
        result.setNotifications(notifications);
        return result;
    }

    @Override
    public ValidationResult validate(final Object desiredState, final PluginGlobalContext globalContext) {
        return new InventoryAuthorizationValidator().validate(desiredState, globalContext);
    }

    @Override
    public ComplianceResult scan(Object desiredState) {
        final TokenProvider tokenProvider = new TokenProviderFromStore("vpxd-extension");
        final String vcHost = getHostIp();

        try (VpxdApiClient vpxdClient = new VpxdApiClient(vcHost, tokenProvider)) {
            InventoryAuthorizationReader inventoryAuthorizationReader =
                    new InventoryAuthorizationReader(vpxdClient, "1.0");
            InventoryAuthorizationScanner inventoryAuthorizationScanner =
                    new InventoryAuthorizationScanner(inventoryAuthorizationReader, vpxdClient);
            return inventoryAuthorizationScanner.scan((InventoryAuthorization) desiredState);
        } catch (Exception e) {
            String errMsg = "Exception occurred while scanning the current inventory authorization state: " + e.getMessage();
            _logger.error(errMsg, e);
            throw new RuntimeException(errMsg);
        }
    }

    @Override
    public InventoryAuthorization getDesiredState() {
        final TokenProvider tokenProvider = new TokenProviderFromStore("vpxd-extension");
        final String vcHost = getHostIp();
        try (VpxdApiClient vpxdClient = new VpxdApiClient(vcHost, tokenProvider)) {
            InventoryAuthorizationReader inventoryAuthorizationReader =
                    new InventoryAuthorizationReader(vpxdClient, "1.0");
            return inventoryAuthorizationReader.getRunningState();
        } catch (Exception e) {
            String errMsg = "Exception occurred while reading current inventory authorization state: " + e.getMessage();
            _logger.error(errMsg, e);
            throw new RuntimeException(errMsg);
        }
    }

    @Override
    public void unregister() {
    }
}
