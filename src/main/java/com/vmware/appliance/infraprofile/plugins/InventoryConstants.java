package com.vmware.appliance.infraprofile.plugins;

/**
 * List of constants used by the Inventory Component
 */
public class InventoryConstants {

    /**
     * Component name passed to DiffBuilder to label the inventory compliance diff.
     */
    public static final String INVENTORY_PLUGIN = "inventory";
    /**
     * Paths are built with a trailing delimiter, such as "/dc1/".
     */
    public static final String PATH_DELIMITER = "/";

}
