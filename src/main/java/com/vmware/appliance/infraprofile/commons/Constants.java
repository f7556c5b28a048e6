/*
 * Gathers the fixed values the rest of the program reads: text encoding and list delimiter, XML
 * output indentation settings, method names looked up on service classes, file-system locations,
 * database column names, API request keys, and two enums that pair each constant with a string
 * form. There is no logic here beyond the enum accessors and their stream helpers. Two locations
 * are read from system properties when the class is initialized, with a built-in path as the
 * fallback.
 */
package com.vmware.appliance.infraprofile.commons;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Collection of static variables/enum
 *
 */
@SuppressWarnings({"checkstyle:javadocvariable", "checkstyle:JavadocStyle", "checkstyle:javadocmethod", "checkstyle:VisibilityModifier"
        , "checkstyle:HideUtilityClassConstructor", "checkstyle:javadoctype", "checkstyle:Indentation"})
public class Constants {
    public static final String CHAR_ENCODING = "UTF-8";
    public static final char LIST_DELIMITER = ',';
    public static final String CONFIG_PROPERTIES_KEY_LIST =
            "./src/resources/RenvabexConfigurationKeyList.json";


    // "yes" is the value the standard XML transformer indent output property accepts to turn
    // indentation on.
    public static final String XML_INDENT = "yes";
    // Output property name in the brace-qualified form used by the Apache XSLT transformer.
    // Together with XML_INDENT_AMOUNT_VALUE below it gives two spaces per nesting level.
    public static final String XSLT_INDENT_AMOUNT =
            "{http://xml.apache.org/xslt}indent-amount";
    public static final String XML_INDENT_AMOUNT_VALUE = "2";

    // spec for identifying service name to look for get/set name and
    // description methods in the service definition java class
    public static String GET_NAME = "getName";
    public static String GET_DESCRIPTION = "getDescription";
    public static String EXPORT_PROFILE = "exportProfile";
    public static String IMPORT_PROFILE = "importProfile";
    public static String VALIDATE_PROFILE = "validateProfile";

    // Each constant stores its own name as its string, so getConfigType() returns the same text as
    // name(). For example, YAML gives "YAML".
    public enum CONFIG_TYPE {
        JSON("JSON"),
        XML("XML"),
        PROPERTIES("PROPERTIES"),
        YAML("YAML"),
        INI("INI");

        private String configType;

        CONFIG_TYPE(String method) {
            this.configType = method;
        }

        public String getConfigType() {
            return this.configType;
        }

        /**
         * Builds a new stream over values() on each call, in declaration order, so callers can
         * filter it without affecting the enum.
         */
        public static Stream<CONFIG_TYPE> stream() {
            return Stream.of(CONFIG_TYPE.values());
        }
    }

    // plugin related parameters

    public static final String REGEX_SPACES = "\\s+";
    // Splits on the zero-width boundaries on either side of whitespace, so the whitespace is kept
    // as separate tokens. For example, "a b" splits into "a", " " and "b", whereas REGEX_SPACES
    // gives only "a" and "b".
    public static final String REGEX_RETAIN_WHITESPACE = "((?<=\\s)|(?=\\s+))";

    // Read once, when the class is initialized, so setting the system property later has no
    // effect; without it the built-in folder is used.
    public static final String PLUGIN_META_FILE_FOLDER = System.getProperty("infraprofile.plugin.metadata.dir",
            "/usr/lib/vmware-infraprofile/plugin-metadata/");

    public static final String SQLITE_DB_PATH = "/usr/lib/vmware-infraprofile" +
            "/db/infraprofile.db";

    // These column names have to match the database schema exactly, because they are plain strings
    // with no compile-time link to the tables.
    public static final String COLUMN_PLUGIN_NAME = "name";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_ACTION_PERFORM = "action_perform";
    public static final String COLUMN_IGNOR_VALIDATION = "ignore_validation";
    public static final String COLUMN_PLUGIN_DESCRIPTION = "description";
    public static final String COLUMN_VC_SERVICE = "action_vc_service";
    public static final String COLUMN_SYSTEM_SERVICE = "action_system_service";
    public static final String ACTION_ON = "actionOn";

    public static final String COLUMN_FILE_NAME = "file_name";

    public static final String COLUMN_FILE_TYPE = "file_type";
    public static final String COLUMN_CONFIG_KEY = "config_key";
    public static final String COLUMN_KEY_DESC = "config_key_desc";
    public static final String COLUMN_META_DATA = "meta_data_json";

    // Matches the SQLite result-code name reported on constraint violations, which include
    // unique-key clashes.
    public final static String SQLITE_CONSTRAINT_UNIQUE = "SQLITE_CONSTRAINT";





    // Carries no string form, so callers get only name(), such as "VC_SERVICES".
    public enum SERVICE_TYPE{
        SYSTEMD,
        VC_SERVICES
    }

    // Each operation carries a lowercase verb that getServiceOp() returns. For example, RESTART
    // gives "restart".
    public enum SERVICE_OP{
        START("start"),
        STOP("stop"),
        RESTART("restart"),
        UNMASK("unmask"),
        MASK("mask"),
        ENABLE("enable"),
        DISABLE("disable");

        private String serviceOp;

        SERVICE_OP(String method) {
            this.serviceOp = method;
        }

        public String getServiceOp() {
            return this.serviceOp;
        }
        public static Stream<SERVICE_OP> stream() {
            return Stream.of(SERVICE_OP.values());
        }
    }


    // The two literals are joined at compile time into a single path.
    public static String UPDATE_CONF_FILE = "/etc/renvabex/appliance" +
            "/update.conf";


    // Arrays.asList gives a fixed-size list: set works, but add or remove throws
    // UnsupportedOperationException.
    public static List<String> BUILD_DETAILS_LIST = Arrays.asList(
            "build",
            "product",
            "name");


    // Like the plugin metadata folder, it is resolved once at class initialization from a system
    // property, with the built-in YAML path as the fallback.
    public static String INFRA_PROFILE_DML = System.getProperty("infraprofile.dml.path", "/usr/lib/vmware-infraprofile/db" +
            "/InfraProfileDML.yaml");

    // error messages
    public static String ERROR = "Error";

    public static final String EXPORT_JSON_GENERIC_TEMPLATE =
            "/usr/lib/vmware-infraprofile/export-template/GenericExportTemplate.json";
    public static final String UI_EXPORT_FORMATTER =
            "/usr/lib/vmware-infraprofile/export-template/UIExportFormatter.json";
    public static final String EXPORT_FORMATTER =
            "/usr/lib/vmware-infraprofile/export-template/CLIExportFormatter.json";

    public static final String PLUGIN_DATA_SOURCE_FILE_FOLDER =
            "/usr/lib/vmware-infraprofile/plugin-data-source";

    // The Java literal is backslash followed by quote, which as a regex matches one double-quote
    // character.
    public static final String REGEX_DOUBLE_QUOTE = "\\\"";


    public static final String CIS_PRODUCT = "com.vmware.cis";
    public static final String CIS_TYPE = "cs.vapi";
    public static final String CIS_PROTOCOL = "vapi.json.https";
    public static final String CIS_ENDPOINT_TYPE = "com.vmware.vapi.endpoint";
    public static final String CIS_LOCAL_URL = "cis.common.ep.localurl";

    public static final String DATA_SOURCE = "DATA_SOURCE";
    public static final String ImportAPI = "ImportAPI";
    public static final String ValidateAPI = "ValidateAPI";
    public static final String API = "API";
    public static final String IMPORT_PATH = "IMPORT_PATH";
    public static final String VALIDATE_PATH = "VALIDATE_PATH";
    public static final String METHOD = "METHOD";
    // Suffix that addresses the first element of an array in a key path.
    public static final String ARRAY_ZERO_INDEX = "[0]";

    public static final String SUBGROUP_DELIMITER = "/";
    public static final String REQUEST_BODY = "REQUEST_BODY";
    public static final String PATH_PARM = "PATH_PARM";

    public static final String ExportAPI = "ExportAPI";
    public static final String EXPORT_PATH = "EXPORT_PATH";
    public static final String API_ACTION = "API_ACTION";

    public static final String VMWARE_HEADER_AUTH =
            "vmware-use-header-authn";
}
