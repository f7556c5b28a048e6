package com.vmware.appliance.infraprofile.vc.extension.util;

/**
 * Shared constants; the key below identifies the extension in vCenter lookups.
 */
public class Constants {

	// vCenter extension key used.
	public static final String IPM_SERVICE_EXTENSION_KEY = "com.vmware.appliance.ipm";
}
