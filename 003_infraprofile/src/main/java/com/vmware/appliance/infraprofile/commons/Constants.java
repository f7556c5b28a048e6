/*
 * Collects the shared constants the rest of the program reads: file system paths, SQLite column
 * names, regular expressions, XML output settings and key strings, plus three enums. CONFIG_TYPE
 * and SERVICE_OP pair each constant with a string and offer a stream() helper over all constants,
 * while SERVICE_TYPE carries nothing beyond its constant names.
 */
package com.vmware.appliance.infraprofile.commons;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

public class Constants {

   /**
    * Java guarantees a UTF-8 charset on every platform, so looking this name up never fails for
    * lack of support.
    */
   public static final String      CHAR_ENCODING = "UTF-8";

   /** Delimiter used to separate list values */
   public static final char   LIST_DELIMITER               = ',';

   /**
    * A relative path, so it resolves against the process working directory rather than a fixed
    * install location.
    */
   public static final String CONFIG_PROPERTIES_KEY_LIST = "./src/resources/RenvabexConfigurationKeyList.json";

   public static final String XML_INDENT                   = "yes";
   /**
    * Has the form of an output property name (namespace in braces, then local name) recognised by
    * the JDK's XSLT-based transformer; paired with XML_INDENT_AMOUNT_VALUE it means two spaces per
    * nesting level.
    */
   public static final String XSLT_INDENT_AMOUNT           = "{http://xml.apache.org/xslt}indent-amount";
   public static final String XML_INDENT_AMOUNT_VALUE     = "2";

   public static String GET_NAME= "getName";

   public static String GET_DESCRIPTION= "getDescription";

   public static String EXPORT_PROFILE="exportProfile";
   public static String IMPORT_PROFILE="importProfile";
   public static String VALIDATE_PROFILE="validateProfile";
   /**
    * Matches one or more whitespace characters, so splitting "a  b" on it gives ["a", "b"] with
    * the run of spaces dropped.
    */
   public static final String REGEX_SPACES = "\\s+";
   /**
    * Zero-width split points after any whitespace character or before a whitespace run, so
    * splitting keeps the whitespace as tokens; "a  b" splits into ["a", " ", " ", "b"], one token
    * per whitespace character.
    */
   public static final String REGEX_RETAIN_WHITESPACE = "((?<=\\s)|(?=\\s+))";

   //Plugin Meta Data Constants
   public static final String PLUGIN_META_FILE_FOLDER  = "/usr/lib/vmware-infraprofile/plugin-metadata/";
   public static final String SQLITE_DB_PATH = "/usr/lib/vmware-infraprofile/db/infraprofile.db";

   public static final String COLUMN_PLUGIN_NAME= "name";

   public static final String COLUMN_VERSION= "version";

   public static final String COLUMN_ACTION_PERFORM= "action_perform";

   public static final String COLUMN_IGNOR_VALIDATION= "ignore_validation";

   public static final String COLUMN_PLUGIN_DESCRIPTION= "description";

   public static final String COLUMN_VC_SERVICE= "action_vc_service";

   public static final String COLUMN_SYSTEM_SERVICE= "action_system_service";

   public static final String ACTION_ON="actionOn";

   public static final String COLUMN_FILE_NAME="file_name";
   public static final String COLUMN_FILE_TYPE="file_type";
   public static final String COLUMN_CONFIG_KEY="config_key";
   public static final String COLUMN_KEY_DESC="config_key_desc";
   public static final String COLUMN_META_DATA="meta_data_json";

   public static final String SQLITE_CONSTRAINT_UNIQUE = "SQLITE_CONSTRAINT";
   // Path to update.conf file in file system
   public static String UPDATE_CONF_FILE = "/etc/renvabex/appliance/update.conf";
   /**
    * Arrays.asList gives a fixed-size list: elements can be replaced, but add or remove throws
    * UnsupportedOperationException.
    */
   public static List<String> BUILD_DETAILS_LIST = Arrays.asList("build","product","name");

   public static String INFRA_PROFILE_DML = "/usr/lib/vmware-infraprofile/db/InfraProfileDML.yaml";

   public static String ERROR = "Error";

   public static final String EXPORT_JSON_GENERIC_TEMPLATE = "/usr/lib/vmware-infraprofile/export-template/GenericExportTemplate.json";
   public static final String UI_EXPORT_FORMATTER = "/usr/lib/vmware-infraprofile/export-template/UIExportFormatter.json";
   public static final String EXPORT_FORMATTER = "/usr/lib/vmware-infraprofile/export-template/CLIExportFormatter.json";

   public static final String PLUGIN_DATA_SOURCE_FILE_FOLDER  = "/usr/lib/vmware-infraprofile/plugin-data-source";

   /**
    * The Java literal yields a backslash followed by a quote, a regex that matches one literal
    * double-quote character.
    */
   public static final String REGEX_DOUBLE_QUOTE = "\\\"";

   public static final String CIS_PRODUCT= "com.vmware.cis";

   public static final String CIS_TYPE= "cs.vapi";

   public static final String CIS_PROTOCOL= "vapi.json.https";

   public static final String CIS_ENDPOINT_TYPE= "com.vmware.vapi.endpoint";

   public static final String CIS_LOCAL_URL= "cis.common.ep.localurl";

   public static final String DATA_SOURCE="DATA_SOURCE";

   public static final String ImportAPI="ImportAPI";

   public static final String ValidateAPI="ValidateAPI";

   public static final String API="API";
   public static final String IMPORT_PATH="IMPORT_PATH";
   public static final String VALIDATE_PATH="VALIDATE_PATH";
   public static final String METHOD="METHOD";

   public static final String ARRAY_ZERO_INDEX="[0]";

   public static final String SUBGROUP_DELIMITER="/";

   public static final String REQUEST_BODY="REQUEST_BODY";

   public static final String PATH_PARM="PATH_PARM";

   public static final String ExportAPI="ExportAPI";

   public static final String EXPORT_PATH="EXPORT_PATH";

   public static final String API_ACTION="API_ACTION";

   /**
    * No string is attached; name() gives "SYSTEMD" or "VC_SERVICES".
    */
   public enum SERVICE_TYPE {
      SYSTEMD,
      VC_SERVICES;
   }

   public enum CONFIG_TYPE {

      /**
       * Each wrapped string equals the constant's own name, so getConfigType() returns the same
       * text as name(), e.g. "YAML" for YAML.
       */
      JSON("JSON"), XML("XML"), PROPERTIES("PROPERTIES"), YAML("YAML"), INI("INI");

      private String configType;

      // each enum constant is just a
      // wrapper for the corresponding String
      CONFIG_TYPE(String method)
      {
          configType = method;
      }

      public String getConfigType()
      {
          return configType;
      }

      public static Stream<CONFIG_TYPE> stream() {
         // values() returns a new array on each call, so each stream runs over a fresh copy in
         // declaration order.
         return Stream.of(CONFIG_TYPE.values());
      }
   }

   public enum SERVICE_OP {
      /**
       * Each wrapped string is the lower-case form of the constant's name, e.g. RESTART gives
       * "restart" from getServiceOp().
       */
      START("start"), STOP("stop"), RESTART("restart"), UNMASK("unmask"), MASK("mask"),
      ENABLE("enable"), DISABLE("disable");

      private String serviceOp;

      // each enum constant is just a
      // wrapper for the corresponding String
      SERVICE_OP(String method)
      {
          serviceOp = method;
      }

      public String getServiceOp()
      {
          return serviceOp;
      }

      public static Stream<SERVICE_OP> stream() {
         return Stream.of(SERVICE_OP.values());
      }
   }
}
