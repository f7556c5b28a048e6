/*
 * Holds message keys and String.format templates for reporting profile validation problems, each
 * template paired with a resolution text.
 */
package com.vmware.appliance.infraprofilev1.util;

public class MessageConstants {
	public static final String INFRA_PROFILE_VALIDATE_RESULTS = "infraprofile.validate.results";
	public static final String INFRA_PROFILE_IMPORT_RESULTS = "infraprofile.validate.results";
	public static final String INVALID_FILE_FORMAT = "infraprofile.genericValidation.invalidFileFormat";
	public static final String INVALID_FILE = "infraprofile.genericValidation.invalidFile";
	public static final String INVALID_PORT = "infraprofile.validate.InvalidPort";
	public static final String INVALID_IPV4 = "infraprofile.validate.InvalidIPv4";
	public static final String INVALID_IP = "infraprofile.validate.InvalidIP";
	public static final String INVALID_EMAIL_FORMAT = "infraprofile.validate.InvalidEmail";

	/**
	 * Each template takes three %s arguments in order: the field name, the offending value and the
	 * file name; e.g. "http", "70000", "a.json" gives "http port value 70000 is out of valid range
	 * in file a.json".
	 */
	public static final String PORT_OUT_OF_RANGE_MESSAGE = "%s port value %s is out of valid range in file %s";
	public static final String PORT_NOT_VALID_INTEGER_MESSAGE = "%s port value %s is not an integer in file %s";
	public static final String PORT_OUT_OF_RANGE_RESOLUTION = "Please keep the port number between 0 to 65535";

	public static final String IPV4_INVALID_MESSAGE = "%s IPv4 value %s is out of address class range in file %s";
	public static final String IPV4_INVALID_RESOLUTION = "Please keep the IPv4 value within the address class.";

	public static final String IP_INVALID_MESSAGE = "%s IP value %s is out of address class range in file %s";
	public static final String IP_INVALID_RESOLUTION = "Please keep the IP value within the address class.";

	/**
	 * The first argument is the property and the second the configuration name; the file name
	 * stays third.
	 */
	public static final String INVALID_EMAIL_FORMAT_MESSAGE = "%s of configuration %s has not valid email format in file %s";
	public static final String INVALID_EMAIL_FORMAT_RESOLUTION = "Please correct the format of email ";

	/**
	 * Has no placeholders, unlike the templates above.
	 */
	public static final String ERROR_WHILE_EXPORT = "Error occur while exporting";

}
