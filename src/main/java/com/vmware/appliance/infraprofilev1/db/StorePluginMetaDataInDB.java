/*
 * Loads plugin metadata from JSON files in a fixed directory into the SQLite database, skipping
 * any plugin whose stored version is equal or newer. store opens a connector through
 * DatabaseHelper, reads each plugin's stored version into a map, and then walks the directory. For
 * each qualifying file it writes the config file rows, each file's key rows and then the plugin
 * row, all through named statements from the shared YAML map. One instance is shared through
 * getInstance. A malformed file or a database error is logged and rethrown as RuntimeException,
 * which ends the walk, so later files are not processed.
 */
package com.vmware.appliance.infraprofilev1.db;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.vmware.appliance.infraprofilev1.core.Profile;
import com.vmware.stellar.db.DbConnectorException;
import com.vmware.stellar.db.SqliteConnector;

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

public class StorePluginMetaDataInDB {

    private SqliteConnector _dbConnector =null;
    private JsonParser _jsonParser;
    /**
     * Plugin name to the version stored in the database, filled by fetchPluginVersion. It is not
     * updated after inserts, so within one run every file is compared with the database value as
     * it was before the run.
     */
    private Map<String, Float> _pluginLatestVersion;
    private Map<String,String> _dmlStatements;

    /**
     * Volatile, so a thread that sees a non-null value outside the lock also sees the fully
     * constructed object.
     */
    private volatile static StorePluginMetaDataInDB _instance;
    private static Log _logger ;
    private static final String FILE_TYPE = "fileType";
    private static final String IGNORE_VALIDATION = "ignoreValidation";
    private static final String PLUGIN_NAME = "pluginName";
    private static final String CONFIG_DATA = "ConfigData";
    private static final String KEYS = "keys";
    private static final String JSON_EXTENSION = ".json";
    private static final String PLUGIN_DESC = "pluginDescription";

    /**
     * Statement names that must exist as keys in the YAML statement file; the three insert names
     * are passed to upsertPluginMetadata.
     */
    private final String SELECT_PLUGIN_VERSION = "PopulatePluginDetail";
    private final String INSERT_PLUGIN_DETAILS = "InsertPluginDetail";
    private final String INSERT_PLUGINS_CONFIG_FILE = "InsertPluginConfigFile";
    private final String INSERT_CONFIG_FILE_KEYS = "InsertConfigFileKeys";

    /**
     * Private, so instances come only from getInstance. The statements are obtained through
     * DatabaseHelper, which returns its cached map if already loaded.
     */
    private StorePluginMetaDataInDB(){
        _logger =LogFactory.getLog(StorePluginMetaDataInDB.class);
        _jsonParser= new JsonParser();
        _pluginLatestVersion = new HashMap<>();
        _dmlStatements = DatabaseHelper.loadDMLStatement();
    }

    /**
     * Double-checked locking. The second null test inside the lock stops two threads that both
     * passed the first test from each building an instance.
     */
    public static StorePluginMetaDataInDB getInstance() {
        if(_instance == null){
            synchronized (StorePluginMetaDataInDB.class){
                if(_instance==null){
                    try {
                        _instance = new StorePluginMetaDataInDB();
                    } catch (ExceptionInInitializerError e){
                        _logger.error("Exception while instantiating StorePluginMetaDataInDB ",e);
                        throw e;
                    }
                }
            }
        }
        return _instance;
    }

    /**
     * This method is to store Plugin Meta Data in Database.
     */
    public void store(){

        // The connector is opened once per instance, on the first store call, and reused
        // afterwards.
        if(_dbConnector==null){
            _dbConnector= DatabaseHelper.connectDB();
        }

        // Fetch plugin latest version from database
        fetchPluginVersion();

        // update/insert plugin meta data into database
        insertMetaData();
    }

    /**
     * Looks up the SQL by statement name and runs it with the values bound in order, so the count
     * and order of values must match that statement's placeholders.
     */
    private void upsertPluginMetadata(String insertStatement, String... values) {

        String insertQuery = null;
        try {
            insertQuery = _dmlStatements.get(insertStatement);
            int numRowsAffected = _dbConnector.execute(insertQuery,values);
            _logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, insertQuery));
        }catch (SQLException | DbConnectorException e){
            _logger.error(String.format(" Exception while executing query %s in database %s", insertQuery,
                     "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", insertQuery,
                     "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * Processes every metadata file in turn; a failure in any file ends processing of the
     * remaining files.
     */
    private void insertMetaData() {

        // Files.walk also descends into subdirectories and holds open handles, which the
        // try-with-resources closes. Only regular files ending in ".json" pass the filters:
        // "a.json" does, "a.json.bak" does not.
        try (Stream<Path> paths =Files.walk(Paths.get("/usr/lib/vmware-infraprofile/plugin-metadata/"))) {
            paths.filter(Files::isRegularFile).filter(path -> path.getFileName().toString().endsWith(JSON_EXTENSION))
                    .forEach(metaFile ->{
                        _logger.info("Start reading file: " + metaFile.toString());
                        JsonObject jsonObj = null;
                        try {
                            try (JsonReader reader = new JsonReader(new FileReader(metaFile.toString()))) {
                                // The file must contain a JSON object at the top level, because
                                // the parsed value is cast to JsonObject.
                                jsonObj = (JsonObject) _jsonParser.parse(reader);
                            }
                            if (jsonObj == null) {
                                _logger.error("Reading metadata file failed for: " + metaFile.toString());
                                // Returning from the lambda skips only this file; the walk goes on
                                // to the next one.
                                return;
                            }

                            // Name, version and description are all required; missing any one of
                            // them ends the whole run.
                            if (jsonObj.get(PLUGIN_NAME) == null || jsonObj.get("version") == null
                                    || jsonObj.get(PLUGIN_DESC) == null) {
                                _logger.error(String.format("Plugin details are not complete in meta file %s ,"
                                                + "Name: %s , version: %s , description: %s ",
                                        metaFile.getFileName(), jsonObj.get(PLUGIN_NAME),
                                        jsonObj.get("version"),jsonObj.get(PLUGIN_DESC)));
                                throw new RuntimeException(String.format("Plugin details are not complete in meta file %s ,"
                                                + "Name: %s , version: %s , description: %s ",
                                        metaFile.getFileName(), jsonObj.get(PLUGIN_NAME),
                                        jsonObj.get("version"),jsonObj.get(PLUGIN_DESC)));
                            }

                            final String pluginName = jsonObj.get(PLUGIN_NAME).getAsString();
                            // The version is read as a float, so "1.10" becomes 1.1 and ranks
                            // below 1.2. It is later stored as String.valueOf, for example "1.1".
                            final Float pluginVersion = jsonObj.get("version").getAsFloat();

                            // Skips the file when the stored version is greater than or equal to
                            // the file's version. With 2.0 stored, a file at 2.0 is skipped and
                            // one at 2.1 is written. A plugin not yet in the database is always
                            // written.
                            if(_pluginLatestVersion.containsKey(pluginName) &&
                                    pluginVersion.compareTo(_pluginLatestVersion.get(pluginName)) <= 0) {
                                _logger.info(String.format("Plugin %s current version %s is less then or equal to plugin "
                                        + "latest version %s , So skip to update meta data",pluginName,pluginVersion,
                                        _pluginLatestVersion.get(pluginName)));
                                return;
                            }

                            // Each call returns a comma-separated service list for one service
                            // type, or an empty string when the file lists none.
                            StringBuilder actionOnSystemService = getServicesToTakeAction(jsonObj,
                                    Profile.ServiceType.SYSTEMD.serviceType(), pluginName);
                            StringBuilder actionOnVCService = getServicesToTakeAction
                                    (jsonObj,Profile.ServiceType.VC_SERVICES.serviceType(), pluginName);

                            // The config rows are written before the plugin row, so a file that
                            // fails here is not skipped by version next time.
                            insertConfigFileDetails(jsonObj, metaFile);

                            // Values in order: name, version, description, action, system
                            // services, VC services. When action_perform is absent or JSON null,
                            // the NO_ACTION value is stored instead.
                            upsertPluginMetadata(INSERT_PLUGIN_DETAILS, pluginName,
                                    String.valueOf(pluginVersion),
                                    jsonObj.get(PLUGIN_DESC).getAsString(),
                                    jsonObj.get("action_perform") != null
                                            && !jsonObj.get("action_perform").
                                            isJsonNull()? jsonObj.get("action_perform").getAsString()
                                            : Profile.ActionType.NO_ACTION.action(),
                                    actionOnSystemService.toString(),
                                    actionOnVCService.toString());
                        } catch (JsonParseException | IllegalStateException | NullPointerException | NoSuchElementException e) {
                            // Parse errors are rethrown unchecked, because a checked exception
                            // cannot leave the forEach lambda.
                            _logger.error(String.format("Exception while parsing %s", metaFile), e);
                            throw new RuntimeException(String.format("Exception while parsing %s", metaFile), e);
                        } catch (IOException e){
                            // Open and read errors must also be caught inside the lambda, since
                            // the Consumer passed to forEach cannot throw IOException.
                            _logger.error(String.format("Exception while loading file %s", metaFile), e);
                            throw new RuntimeException(String.format("Exception while loading file %s", metaFile), e);
                        }
                        _logger.info("Completed reading file: " + metaFile.toString());
                    });
        } catch (IOException e) {
            _logger.error(String.format("Exception while collecting all files present in "
                    + "directory %s","/usr/lib/vmware-infraprofile/plugin-metadata/"), e);
            throw new RuntimeException(String.format("Exception while collecting all files present in "
                    + "directory %s","/usr/lib/vmware-infraprofile/plugin-metadata/"), e);
        }
    }

    /**
     * Expects ConfigData to map each config file name to an object with fileType, keys and an
     * optional ignoreValidation. For each entry it writes one config-file row, then that file's
     * key rows.
     */
    private void insertConfigFileDetails(JsonObject jsonObj, Path metaFile) {

        try {

            if (jsonObj.get(CONFIG_DATA) == null) {
                _logger.error(String.format("No config data of plugin %s",jsonObj.get(PLUGIN_NAME).getAsString()));
                throw new RuntimeException(String.format("No config data of plugin %s",
                        jsonObj.get(PLUGIN_NAME).getAsString()));
            }

            JsonObject configData = jsonObj.get(CONFIG_DATA).getAsJsonObject();
            String finalPluginName = jsonObj.get(PLUGIN_NAME).getAsString();
            _logger.info("start inserting config file details of plugin name " + finalPluginName);

            configData.entrySet().forEach(element -> {

                String configSourceName = element.getKey();
                // Equivalent to element.getValue(): it fetches the same entry's object by name.
                JsonObject configSourceValues = configData.get(configSourceName).getAsJsonObject();

                _logger.info("inserting details of config file " + configSourceName);
                if (configSourceValues.get(FILE_TYPE) != null) {
                    upsertPluginMetadata(INSERT_PLUGINS_CONFIG_FILE, finalPluginName, configSourceName,
                            configSourceValues.get(FILE_TYPE).getAsString(),
                            configSourceValues.get(IGNORE_VALIDATION) != null
                                    && !configSourceValues.get(IGNORE_VALIDATION).isJsonNull() ?
                                    configSourceValues.get(IGNORE_VALIDATION).getAsString() : "false");

                    if (configSourceValues.get(KEYS) != null) {
                        JsonArray configSourceKeys = configSourceValues.get(KEYS).getAsJsonArray();
                        insertConfigKeys(configSourceKeys, configSourceName, metaFile);
                    } else {
                        _logger.error(String.format("List of config keys are not present of configfile %s "
                                        + "inside meta file %s", configSourceName, metaFile.getFileName()));
                        throw new RuntimeException(String.format("List of config keys are not present of configfile %s "
                                + "inside meta file %s", configSourceName, metaFile.getFileName()));
                    }
                } else {
                    _logger.error(String.format("Source Type of file %s is not define in meta file %s",
                            configSourceName, metaFile.getFileName()));
                    throw new RuntimeException(String.format("Source Type of file %s is not define in meta file %s",
                            configSourceName, metaFile.getFileName()));
                }
            });
            _logger.info("complete inserting config file details of plugin name " + finalPluginName);
        } catch (JsonParseException | NullPointerException | NoSuchElementException e) {
            _logger.error(String.format("Exception while parsing %s", metaFile), e);
            throw new RuntimeException(String.format("Exception while parsing %s", metaFile), e);
        }
    }

    /**
     * Each array element is an object whose first entry maps a key name to a two-element array of
     * [description, default]. For example, {"port":["Listen port","8080"]} becomes the row (file
     * name, "port", "Listen port", "8080"). Key rows carry the config file name but not the plugin
     * name.
     */
    private void insertConfigKeys(JsonArray configSourceKeys, String configSourceName, Path metaFile) {

        try {

            _logger.info("start inserting keys of file: " + configSourceName);
            for (int i = 0; i < configSourceKeys.size(); i++) {

                JsonObject keyObjects = configSourceKeys.get(i).getAsJsonObject();
                // Only the first entry of each object is read and any others are ignored. An empty
                // object makes next() throw NoSuchElementException, which the catch below
                // rethrows.
                String keyName = keyObjects.entrySet().iterator().next().getKey();

                _logger.info("inserting details of key:" + keyName);
                JsonArray keyDetailArray = keyObjects.get(keyName).getAsJsonArray();

                // Exactly two elements are accepted. A JSON null default is stored as SQL null,
                // but a null description fails in getAsString.
                if(keyDetailArray.getAsJsonArray().size()!=2 ) {
                    _logger.error(String.format("Key: %s  description or default value "
                                    + " is not present in meta file %s ", keyName, metaFile.getFileName()));
                    throw new RuntimeException(String.format("Key: %s  description or default value "
                          + " is not present in meta file %s ", keyName, metaFile.getFileName()));
                }

                upsertPluginMetadata(INSERT_CONFIG_FILE_KEYS, configSourceName, keyName,
                        keyDetailArray.get(0).getAsString(),
                        keyDetailArray.get(1).isJsonNull()? null : keyDetailArray.get(1).getAsString());
            }

        } catch (NullPointerException | JsonParseException | NoSuchElementException e) {
            _logger.error(String.format("Exception while reading key details of file %s ", metaFile.getFileName()), e);
            throw new RuntimeException(String.format("Exception while reading key details of file %s ", metaFile.getFileName()), e);
        }

        _logger.info("complete inserting keys of file: " + configSourceName);
    }

    /**
     * Runs the version statement without parameters. If a name appears in several rows, the last
     * row's version is kept.
     */
    private void fetchPluginVersion() {

        _logger.info("Start fetching plugin version ");
        try (ResultSet resultSet = _dbConnector.query(_dmlStatements.get(SELECT_PLUGIN_VERSION))) {
            while (resultSet.next()) {
                _pluginLatestVersion.put(resultSet.getString("name"), resultSet.getFloat("version"));
            }
            _logger.info("Plugin latest version " + _pluginLatestVersion);
        } catch (SQLException | DbConnectorException e) {
            _logger.error(String.format(" Exception while fetching plugin version from database %s",
                     "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while fetching plugin version from database %s",
                    "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
        _logger.info("Stop fetching plugin version ");
    }

    /**
     * Reads the array actionOn.<serviceType> and joins its strings with commas; for example,
     * ["a","b","c"] gives "a,b,c". If either actionOn or the array is missing, the null it returns
     * causes a NullPointerException before the loop starts, which is logged, and an empty builder
     * is returned.
     */
    private StringBuilder getServicesToTakeAction(JsonObject jsonObj, String serviceType, String pluginName) {

        StringBuilder actionOnService = new StringBuilder();

        try {
            JsonObject actionOn = jsonObj.getAsJsonObject("actionOn");
            JsonArray serviceListArray = actionOn.getAsJsonArray(serviceType);

            for (int i = 0; i < serviceListArray.size(); i++) {
                actionOnService.append(serviceListArray.get(i).getAsString());
                if (i < serviceListArray.size() - 1) {
                    actionOnService.append(',');
                }
            }
        } catch (NullPointerException e) {
            _logger.info(String.format("No Service type %s  services to take action for plugin %s",serviceType,pluginName));
        }
        return actionOnService;
    }
}
