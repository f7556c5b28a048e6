/*
 * Holds the string error codes used as LocalizableMessage ids in errors returned by the config
 * profile API, each a dotted key under config.profile; the code for unregistered components also
 * has a fixed default message.
 */
package com.vmware.appliance.infraprofile.vapi.util;

/**
 * Class for holding the error constants for the Infraprofile config API error
 * messages.
 * 
 */
public class ConfigProfileErrors {

    public static final String DESIRED_STATE_ERROR = "config.profile.desired.state.error";
	
	public static final String PROFILE_COMPONENTS_ERROR = "config.profile.components.error";
	
    public static final String COMPONENT_NOT_REGISTERED = "config.profile.components.notfound";
    public static final String COMPONENT_NOT_REGISTERED_MESSAGE = "Non of the components are registered with VC-profile.";

	public static final String CONFIG_PROFILE_NOTFOUND = "config.profile.notfound";

	public static final String CONFIG_PROFILE_ALREADY_EXIST = "config.profile.alreadyexist";

	public static final String CONFIG_PROFILE_INVALID = "config.profile.invalid";

	/**
	 * Generic code, used by CurrentConfigProviderImpl for any failure while reading the current
	 * state.
	 */
	public static final String CONFIG_PROFILE_ERROR = "config.profile.error";

}
