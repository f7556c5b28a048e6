/*
 * Loads plugin metadata from JSON files in a folder into a database, writing only plugins that are
 * new or whose version is higher than the stored one. A caller gets the single shared instance and
 * calls store. store first reads the stored name and version pairs into a map. It then walks the
 * folder, checks each file's required fields and version, and writes that plugin's config file
 * rows, their key rows and finally the plugin row. SQL text is looked up by name in a map loaded
 * once. Parse and database failures are logged and rethrown as RuntimeException, which ends the
 * run, and the connection is closed in every case.
 */
package com.vmware.appliance.infraprofile.db;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.vmware.appliance.infraprofile.commons.Constants;
import com.vmware.appliance.infraprofile.core.Profile;

import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the connector, parser, version cache and named SQL statements, all shared by every step of
 * one store run.
 */
public class StorePluginMetaDataInDB {
   private DatabaseConnector _dbConnector = null;
   private JsonParser _jsonParser;
   /**
    * Plugin name to stored version. fetchPluginVersion fills it and insertMetaData reads it to
    * decide whether a file is skipped.
    */
   private Map<String, Float> _pluginLatestVersion;
   /**
    * Statement name to SQL text. The four string fields below are keys into this map, not SQL
    * themselves.
    */
   private Map<String, String> _dmlStatements;
   private static StorePluginMetaDataInDB _instance;
   private static Log _logger;
   private final static String FILE_TYPE = "fileType";
   private final static String IGNORE_VALIDATION = "ignoreValidation";
   private final static String PLUGIN_NAME = "pluginName";
   private final static String CONFIG_DATA = "ConfigData";
   private final static String KEYS = "keys";
   private final static String JSON_EXTENSION = ".json";
   private final static String PLUGIN_DESC = "pluginDescription";
   private final static String KEY = "key";
   private final static String KEY_DESC = "description";
   private final static String DEFAULT_VALUE = "defaultValue";
   private final String SELECT_PLUGIN_VERSION = "PopulatePluginDetail";
   private final String INSERT_PLUGIN_DETAILS = "InsertPluginDetail";
   private final String INSERT_PLUGINS_CONFIG_FILE = "InsertPluginConfigFile";
   private final String INSERT_CONFIG_FILE_KEYS = "InsertConfigFileKeys";

   /**
    * Only builds in-memory state; the database connection is opened lazily in store.
    */
   private StorePluginMetaDataInDB () {
      _logger = LogFactory.getLog(StorePluginMetaDataInDB.class);
      _jsonParser = new JsonParser();
      _pluginLatestVersion = new HashMap<>();
      _dmlStatements = DatabaseHelper.loadDMLStatement();
   }

   /**
    * The first null check avoids taking the lock once the instance exists. The second, inside the
    * lock, stops two threads that both saw null from each building an instance.
    */
   public static StorePluginMetaDataInDB getInstance() {
      if (_instance == null) {
         synchronized (StorePluginMetaDataInDB.class) {
            if (_instance == null) {
               try {
                  _instance = new StorePluginMetaDataInDB();
               } catch(ExceptionInInitializerError e) {
                  _logger.error("Exception while instantiating StorePluginMetaDataInDB ", e);
                  throw e;
               }
            }
         }
      }
      return _instance;
   }

   /**
    * The order matters: versions must be fetched before insertMetaData, because its skip check
    * reads _pluginLatestVersion. A new connector is created only when the field is still null.
    */
   public void store() {
      if (_dbConnector == null) {
         _dbConnector = DatabaseHelper.connectDB();
      }
      try {
         // fetching Existing Plugin Meta data from DB
         fetchPluginVersion();

         // InsertPluginMetadata if Plugin is added or updated
         insertMetaData();
      } finally {
         // A failure to close is only logged, so that it does not hide the outcome of the run.
         try {
            _dbConnector.close();
         } catch (SQLException e) {
            _logger.error(String.format(" Exception while closing database connection"), e);
         }
      }
   }

   /**
    * Resolves the SQL by name and runs it with values as parameters. An SQLException becomes a
    * RuntimeException, so one failed row aborts the current file and the whole folder walk.
    */
   private void upsertPluginMetadata(String insertStatement , String... values) {
      String insertQuery = null;
      try {
         insertQuery = _dmlStatements.get(insertStatement);
         int numRowsAffected = _dbConnector.execute(insertQuery , values);
         _logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, insertQuery));
      } catch (SQLException e) {
         _logger.error(String.format(" Exception while executing query %s in database %s", insertQuery, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
         throw new RuntimeException(String.format(" Exception while executing query %s in database %s", insertQuery, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
      }
   }


   private void insertMetaData() {
      // Files.walk also descends into subfolders, and try-with-resources closes the stream once
      // the walk ends or fails.
      try (Stream<Path> paths = Files.walk(Paths.get(Constants.PLUGIN_META_FILE_FOLDER))) {
         // Only regular files whose name ends in ".json", matched case-sensitively, are read.
         paths.filter(Files::isRegularFile)
              .filter(file -> file.getFileName().toString().endsWith(".json"))
              .forEach((metaFile) -> {
                 _logger.info("Start reading file: " + metaFile.toString());
                 JsonObject jsonObj = null;

                 try (JsonReader reader = new JsonReader(new FileReader(metaFile.toString()))) {
                    jsonObj = (JsonObject) _jsonParser.parse(reader);

                    if(jsonObj == null) {
                       _logger.error("Reading metadata file failed for: " + metaFile.toString());
                       return;
                    }

                    // pluginName, version and pluginDescription are all required. A file missing
                    // any of them stops the whole run rather than only skipping that file.
                    if (jsonObj.get(PLUGIN_NAME) == null || jsonObj.get("version") == null || jsonObj.get(PLUGIN_DESC) == null) {
                       _logger.error(String.format("Plugin details are not complete in meta file %s ,Name: %s , version: %s , description: %s "
                               , metaFile.getFileName(), jsonObj.get(PLUGIN_NAME), jsonObj.get("version"), jsonObj.get(PLUGIN_DESC)));
                       throw new RuntimeException(String.format("Plugin details are not complete in meta file %s ,Name: %s , version: %s , description: %s "
                               , metaFile.getFileName(), jsonObj.get(PLUGIN_NAME), jsonObj.get("version"), jsonObj.get(PLUGIN_DESC)));
                    }

                    String pluginName = jsonObj.get(PLUGIN_NAME).getAsString();
                    // The version is compared as a float, so "1.10" and "1.1" are equal and 1.2
                    // counts as newer than 1.10.
                    Float pluginVersion =  jsonObj.get("version").getAsFloat();

                    // if is present then check if new meta file has latest version or not
                    if (_pluginLatestVersion.containsKey(pluginName)) {
                       // For example, with 2.0 stored, a file with 2.0 gives compareTo 0 and is
                       // skipped, while 2.1 goes on to be written. A plugin with no stored entry
                       // is always written.
                       if (pluginVersion.compareTo(_pluginLatestVersion.get(pluginName)) <= 0) {
                          _logger.info(String.format("Plugin %s current version %s is less then or equal to plugin latest version %s , " +
                                  "So skip to update meta data", pluginName, pluginVersion, _pluginLatestVersion.get(pluginName)));
                          return;
                       }
                    }

                    // Each call gives a comma-joined list of names, or an empty string when the
                    // file lists none for that service type.
                    StringBuilder actionOnSystemService = getServicesToTakeAction(jsonObj, Profile.ServiceType.SYSTEMD.serviceType(), pluginName);
                    StringBuilder actionOnVCService = getServicesToTakeAction(jsonObj, Profile.ServiceType.VC_SERVICES.serviceType(), pluginName);

                    // The config rows are written before the plugin row, and only when the plugin
                    // passed the version check, so a file that fails here is not skipped next time.
                    insertConfigFileDetails(jsonObj, metaFile);

                    // Parameter order: name, version as text, description, action_perform or the
                    // NO_ACTION default when it is absent or JSON null, systemd list, VC list,
                    // then the whole file as JSON text.
                    upsertPluginMetadata(INSERT_PLUGIN_DETAILS, pluginName
                            , String.valueOf(pluginVersion), jsonObj.get(PLUGIN_DESC).getAsString()
                            , jsonObj.get("action_perform") != null && !jsonObj.get("action_perform").isJsonNull() ? jsonObj.get("action_perform").getAsString()
                            : Profile.ActionType.NO_ACTION.action(), actionOnSystemService.toString(), actionOnVCService.toString(), jsonObj.toString());

                 } catch (JsonParseException | IllegalStateException | NullPointerException | NoSuchElementException ex) {
                    // Thrown inside forEach, this exception leaves the stream, so the files after
                    // it in the walk are not processed. RuntimeExceptions from the inserts are not
                    // in this list and pass through unchanged.
                    _logger.error(String.format("Exception while parsing %s", metaFile), ex);
                    throw new RuntimeException(String.format("Exception while parsing %s", metaFile), ex);
                 } catch (IOException ex) {
                    _logger.error(String.format("Exception while loading file %s", metaFile), ex);
                    throw new RuntimeException(String.format("Exception while loading file %s", metaFile), ex);
                 }
                 // Reached only when the file was written; skipped files return earlier and log no
                 // completion.
                 _logger.info("Completed reading file: " + metaFile.toString());
              });
      } catch (IOException ex) {
         // Covers failure to open the folder itself, for example when it does not exist.
         _logger.error(String.format("Exception while collecting all files present in directory %s", Constants.PLUGIN_META_FILE_FOLDER), ex);
         throw new RuntimeException(String.format("Exception while collecting all files present in directory %s", Constants.PLUGIN_META_FILE_FOLDER), ex);
      }
   }

   /**
    * ConfigData must be an object whose entries map each config file name to an object with
    * fileType, an optional ignoreValidation and a keys array. Each entry writes one config file
    * row and then its key rows.
    */
   private void insertConfigFileDetails(JsonObject jsonObj, Path metaFile) {
      String finalPluginName;
      try {

         if (jsonObj.get(CONFIG_DATA) == null) {
            _logger.error(String.format("No config data of plugin %s", jsonObj.get(PLUGIN_NAME).getAsString()));
            throw new RuntimeException(String.format("No config data of plugin %s", jsonObj.get(PLUGIN_NAME).getAsString()));
         }

         JsonObject configData = jsonObj.get(CONFIG_DATA).getAsJsonObject();
         // Assigned only once, so the lambda below can capture it.
         finalPluginName = jsonObj.get(PLUGIN_NAME).getAsString();
         _logger.info("start inserting config file details of plugin name " + finalPluginName);

         configData.entrySet().forEach((element) -> {

            String configSourceName = element.getKey();
            // An entry whose value is not an object throws IllegalStateException. It is not caught
            // here but by insertMetaData's handler.
            JsonObject configSourceValues = configData.get(configSourceName).getAsJsonObject();
            _logger.info("inserting details of config file " + configSourceName);

            if (configSourceValues.get(FILE_TYPE) != null) {
               // Row values: plugin name, config file name, fileType, and ignoreValidation as
               // text, or "false" when it is absent or JSON null.
               upsertPluginMetadata(INSERT_PLUGINS_CONFIG_FILE, finalPluginName, configSourceName,
                       configSourceValues.get(FILE_TYPE).getAsString(), configSourceValues.get(IGNORE_VALIDATION) != null && !configSourceValues.get(IGNORE_VALIDATION).isJsonNull() ? configSourceValues.get(IGNORE_VALIDATION).getAsString() : "false");

               // The config file row has already been written by this point, so a missing keys
               // array fails after that insert.
               if (configSourceValues.get(KEYS) != null) {
                  JsonArray configSourceKeys = configSourceValues.get(KEYS).getAsJsonArray();
                  insertConfigKeys(configSourceKeys, configSourceName, metaFile);
               } else {
                  _logger.error(String.format("List of config keys are not present of configfile %s inside meta file %s", configSourceName, metaFile.getFileName()));
                  throw new RuntimeException(String.format("List of config keys are not present of configfile %s inside meta file %s", configSourceName, metaFile.getFileName()));
               }
            } else {
               _logger.error(String.format("Source Type of file %s is not define in meta file %s", configSourceName, metaFile.getFileName()));
               throw new RuntimeException(String.format("Source Type of file %s is not define in meta file %s", configSourceName, metaFile.getFileName()));
            }
         });
         _logger.info("complete inserting config file details of plugin name " + finalPluginName);
      } catch (JsonParseException | NullPointerException | NoSuchElementException e) {
         _logger.error(String.format("Exception while parsing %s", metaFile), e);
         throw new RuntimeException(String.format("Exception while parsing %s", metaFile), e);
      }
   }

   /**
    * Writes one row per array element with the config file name, key, description and
    * defaultValue, or null when defaultValue is absent or JSON null. The rows carry the config
    * file name, not the plugin name. An empty array writes nothing.
    */
   private void insertConfigKeys(JsonArray configSourceKeys, String configSourceName, Path metaFile) {
      try {
         JsonObject keyObjects;
         _logger.info("start inserting keys of file: " + configSourceName);

         for (int i = 0; i < configSourceKeys.size(); i++) {
            keyObjects = configSourceKeys.get(i).getAsJsonObject();
            // An explicit null key or a missing description gets the specific error. A missing key
            // makes get return null, so isJsonNull throws NullPointerException, which the catch
            // below turns into the generic read error.
            if (keyObjects.get(KEY).isJsonNull() || keyObjects.get(KEY_DESC) == null || keyObjects.get(KEY_DESC).isJsonNull()) {
               _logger.error(String.format("Key ot it's  description  is not present in meta file %s ", metaFile.getFileName()));
               throw new RuntimeException(String.format("Key ot it's  description  is not present in meta file %s ", metaFile.getFileName()));
            }
            upsertPluginMetadata(INSERT_CONFIG_FILE_KEYS, configSourceName,
                    keyObjects.get(KEY).getAsString(), keyObjects.get(KEY_DESC).getAsString(),
                    (keyObjects.get(DEFAULT_VALUE) != null && !keyObjects.get(DEFAULT_VALUE).isJsonNull() ? keyObjects.get(DEFAULT_VALUE).getAsString() : null));
         }
      } catch (NullPointerException | JsonParseException | NoSuchElementException e) {
         _logger.error(String.format("Exception while reading key details of file %s ", metaFile.getFileName()), e);
         throw new RuntimeException(String.format("Exception while reading key details of file %s ", metaFile.getFileName()), e);
      }
      // Logged only when every key of this config file was inserted.
      _logger.info("complete inserting keys of file: " + configSourceName);
   }

   /**
    * Loads each row's name and version columns into the map. If two rows share a name, the later
    * row's version replaces the earlier one.
    */
   private void fetchPluginVersion() {
      _logger.info("Start fetching plugin version ");
      try {
         ResultSet resultSet = _dbConnector.query(_dmlStatements.get(SELECT_PLUGIN_VERSION));
         while (resultSet.next()) {
            _pluginLatestVersion.put(resultSet.getString("name"), resultSet.getFloat("version"));
         }
         _logger.info("Plugin latest version " + _pluginLatestVersion);
      } catch (SQLException e) {
         _logger.error(String.format(" Exception while fetching plugin version from database %s", "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
         throw new RuntimeException(String.format(" Exception while fetching plugin version from database %s", "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
      }
      _logger.info("Stop fetching plugin version ");
   }

   /**
    * Example: {"actionOn": {type: ["a","b","c"]}} gives "a,b,c". If actionOn or the array for this
    * type is missing, the Gson getter returns null, the next call throws NullPointerException, and
    * the builder is returned empty.
    */
   private StringBuilder getServicesToTakeAction(JsonObject jsonObj, String serviceType, String pluginName) {
      StringBuilder actionOnService = new StringBuilder();
      try {
         JsonObject actionOn = jsonObj.getAsJsonObject("actionOn");
         JsonArray serviceListArray = actionOn.getAsJsonArray(serviceType);
         for (int i = 0; i < serviceListArray.size(); i++) {
            actionOnService.append(serviceListArray.get(i).getAsString());
            // A comma is added only between elements, so the list has no trailing comma.
            if (i < serviceListArray.size() - 1) {
               actionOnService.append(',');
            }
         }
      } catch (NullPointerException e) {
         _logger.info(String.format("No Service type %s  services to take action for plugin %s", serviceType, pluginName));
      }
      return actionOnService;
   }
}
