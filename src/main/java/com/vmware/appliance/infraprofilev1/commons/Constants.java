/*
 * Shared constants for the profile tooling: the character encoding, command tokens, script and
 * data file paths, XML output settings, regular expressions and database column names. It also
 * holds two enums whose constants each carry a lowercase or uppercase string value.
 * ProfileOperations builds its script commands from these tokens and matches database type strings
 * against CONFIG_TYPE.
 */
package com.vmware.appliance.infraprofilev1.commons;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/*
 * Constants.java
 * 
 * Description: Constants for RenvaBex
 * 
 */

public class Constants {
    
    // encoding type
    public static final String CHAR_ENCODING = "UTF-8";

    /**
     * Used as the first token of the command arrays in ProfileOperations, so the script runs with
     * elevated rights.
     */
    public static final String SUDO = "sudo";

    public static final String PYTHON = "python";
    
    // Delimiter for splitting multi-valued strings.
    public static final char LIST_DELIMITER = ',';
    
    /*
     * Constants & Paths used in RenvaBexConfiguration
     */    
    public static final String CONFIG_PROPERTIES_KEY_LIST = "./src/resources/RenvabexConfigurationKeyList.json";

    /**
     * Value for an XML transformer's indent output property; it works together with the
     * indent-amount key and value below.
     */
    public static final String XML_INDENT = "yes";

    /**
     * The XSLT processor's output-property key for the number of spaces per indent level, set with
     * XML_INDENT_AMOUNT_VALUE.
     */
    public static final String XSLT_INDENT_AMOUNT = "{http://xml.apache.org/xslt}indent-amount";

    public static final String XML_INDENT_AMOUNT_VALUE = "2";

    // Enumeration for the operations supported.
    public enum SERVICE_OP {

        START("start"),
        STOP("stop"),
        RESTART("restart"),
        UNMASK("unmask"),
        MASK("mask"),
        ENABLE("enable"),
        DISABLE("disable");

        /**
         * Lowercase form of the operation, returned by getServiceOp; START gives "start".
         */
        private String serviceOp;   
        
        SERVICE_OP(String method) {
            serviceOp = method;
        }

        public String getServiceOp() {
            return this.serviceOp;
        }

        /**
         * Each call builds a new stream over a fresh values() array, so callers can filter or map
         * without touching the enum.
         */
        public static Stream<SERVICE_OP> stream() {
          return Stream.of(SERVICE_OP.values());
        }

    }
     
    // Enumeration for the source configuration file type
    public enum CONFIG_TYPE
    {
        /**
         * Each constant's string equals its own name, so CONFIG_TYPE.valueOf accepts exactly these
         * uppercase words; "json" or "Json" throws IllegalArgumentException.
         */
        JSON("JSON"),
        XML("XML"),
        PROPERTIES("PROPERTIES"),
        YAML ("YAML"),
        INI("INI");

        private String configType;   
        
        CONFIG_TYPE(String method) {
            configType= method;
        }

        public String getConfigType() {
            return this.configType;
        }

        public static Stream<CONFIG_TYPE> stream() {
          return Stream.of(CONFIG_TYPE.values());
        }
    }

    public static String GET_NAME = "getName";
    
    public static String GET_DESCRIPTION = "getDescription";
    
    public static String EXPORT_PROFILE = "exportProfile";
    
    /**
     * ProfileOperations compares the trimmed output of the export script with this exact text to
     * decide that a file is missing.
     */
    public static String FILE_NOT_FOUND = "file not found";
    public static String IMPORT_PROFILE = "importProfile";
    
    /**
     * Absolute interpreter path, the second token of the script commands built in
     * ProfileOperations.
     */
    public static String PYTHON3 = "/usr/bin/python3";
    
    public static String VALIDATE_PROFILE = "validateProfile";
    
    /*
     *Regex constants
     */ 
    public static final String REGEX_SPACES = "\\s+"; //one or more whitespace characters

    /**
     * Zero-width split points before a whitespace run and after each whitespace character keep the
     * spaces as their own pieces: splitting "a b" gives "a", " ", "b".
     */
    public static final String REGEX_RETAIN_WHITESPACE = "((?<=\\s)|(?=\\s+))"; //retain whitespace

    /**
     * Ends with a slash so a file name can be appended directly.
     */
    public static final String PLUGIN_META_FILE_FOLDER= "/usr/lib/vmware-infraprofile/plugin-metadata/";

    /*
     *Sqlite DB constants
     */ 
    public static final String SQLITE_DB_PATH = "/usr/lib/vmware-infraprofile/db/infraprofile.db";
    public static final String COLUMN_PLUGIN_NAME = "name";
    public static final String COLUMN_VERSION = "version";
    /**
     * Its value is matched against Profile.ActionType.action() strings such as "restart_service".
     */
    public static final String COLUMN_ACTION_PERFORM = "action_perform";
    public static final String COLUMN_IGNOR_VALIDATION = "ignore_validation";
    public static final String COLUMN_PLUGIN_DESCRIPTION = "description";
    /**
     * Holds a comma-separated service list, split on LIST_DELIMITER when a profile is built.
     */
    public static final String COLUMN_VC_SERVICE = "action_vc_service";
    public static final String COLUMN_SYSTEM_SERVICE = "action_system_service";
    public static final String ACTION_ON = "actionOn";
    public static final String COLUMN_FILE_NAME = "file_name";
    public static final String COLUMN_FILE_TYPE = "file_type";
    public static final String COLUMN_CONFIG_KEY = "config_key";
    public static final String COLUMN_KEY_DESC= "config_key_desc";

    /*
     *Constants for the basic file opereations between schema
     */
    public static final String CONFIG_SCRIPT = "/usr/lib/vmware-infraprofile/config/profile_operations.py";
    public static final String EXECUTE_CMD_SCRIPT = "/usr/lib/vmware-infraprofile/config/execute_cmd.py";
    /**
     * Const related to UpdateManager
     */
    public static String UPDATE_CONF_FILE = "/etc/renvabex/appliance/update.conf";
    /**
     * Const related to Syslog
     */
    public static String SYSLOG_CONF_FILE = "/etc/vmware-syslog/syslog.conf";
    /**
     * Build detail keys
     */
    public static List<String> BUILD_DETAILS_LIST = Arrays.asList("build", "product", "name", "version");
    /**
     * const related to DB
     */
    public static String INFRA_PROFILE_DML =  "/usr/lib/vmware-infraprofile/db/InfraProfileDML.yaml";
    public static String ERROR = "Error";

}
