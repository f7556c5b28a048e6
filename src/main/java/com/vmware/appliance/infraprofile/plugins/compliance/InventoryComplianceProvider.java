/*
 * Compares a current inventory model against a target one and returns the resulting
 * ComplianceResult, delegating the diff itself to DiffBuilder.
 */
package com.vmware.appliance.infraprofile.plugins.compliance;

import static com.vmware.appliance.infraprofile.plugins.InventoryConstants.INVENTORY_PLUGIN;

import com.vmware.appliance.infraprofile.core.compliance.DiffBuilder;
import com.vmware.appliance.infraprofile.exceptions.ComplianceException;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.config.components.inventory.InventoryManagement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compliance provider for VC inventory
 */
public class InventoryComplianceProvider {
    private final Logger _logger
            = LoggerFactory.getLogger(InventoryComplianceProvider.class);

    public final ComplianceResult getCompliance(InventoryManagement currentState, InventoryManagement targetState)
        throws ComplianceException {
        _logger.info("Getting compliance result of Inventory module.");
        // A fresh DiffBuilder, labelled with the inventory plugin name, is built on each call. Any
        // ComplianceException it raises goes straight to the caller.
        return new DiffBuilder(INVENTORY_PLUGIN).buildDiff(currentState,targetState);
    }
}
