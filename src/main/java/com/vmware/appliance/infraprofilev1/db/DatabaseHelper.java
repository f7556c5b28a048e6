/*
 * Reads plugin metadata from a SQLite database file at a fixed path, using SQL text that is looked
 * up by statement name from a YAML file. Each query method, on its first call, loads the
 * statements and opens one static connector that all later calls share. getProfileDetails returns
 * a new map of one plugin's columns. The other two query methods fill maps that the caller
 * supplies, keyed by config file name. Database and file errors are logged and rethrown as
 * RuntimeException wrapping the cause.
 */
package com.vmware.appliance.infraprofilev1.db;

import com.vmware.appliance.infraprofilev1.commons.Constants;
import com.vmware.stellar.db.DbConnectorException;
import com.vmware.stellar.db.SqliteConnector;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.yaml.snakeyaml.Yaml;

public class DatabaseHelper {

    private static final String COLUMN_FILE_NAME = "file_name";
    private static final String COLUMN_FILE_TYPE="file_type";
    private static final String COLUMN_CONFIG_KEY="config_key";
    private static final String COLUMN_KEY_DESC="config_key_desc";

    /**
     * Statement name to SQL text, read from the YAML file by loadDMLStatement.
     * StorePluginMetaDataInDB obtains its statements through the same method, so both classes use
     * this map once it is loaded.
     */
    private static Map<String,String> _dmlStatements;
    /**
     * Stays null until a query method first runs; its null check is what triggers both the
     * statement load and the connection.
     */
    private static SqliteConnector _dbConnector = null;
    private static Log _logger =LogFactory.getLog(DatabaseHelper.class);
    private static final String SELECT_PROFILE_DETAILS = "SelectPluginDetail";
    private static final String SELECT_PROFILE_KEYS = "PopulatePluginKeysDetail";

    /**
     * Database connection
     */
    public static SqliteConnector connectDB() {
        // Each call builds a new connector, so callers keep the result rather than calling again
        // per query.
        try {
            return new SqliteConnector("/usr/lib/vmware-infraprofile/db/infraprofile.db");
        } catch (SQLException | DbConnectorException e){
            _logger.error(String.format(" Exception while connecting to database %s",
                    "/usr/lib/vmware-infraprofile/db/infraprofile.db"),e);
            // Checked exceptions are wrapped in an unchecked one, so callers declare nothing and a
            // failed open ends the caller's operation.
            throw new RuntimeException(String.format(" Exception while connecting to database %s",
                    "/usr/lib/vmware-infraprofile/db/infraprofile.db"),e);
        }
    }

    /**
     * Binds profileName into the SelectPluginDetail statement and copies six named columns into a
     * new map.
     */
    public static Map<String, String> getProfileDetails(String profileName) {

        // Statements must be loaded before the query below looks one up by name, so both are set
        // up together here.
        if (_dbConnector == null) {
            _dmlStatements = loadDMLStatement();
            _dbConnector = connectDB();
        }

        Map<String, String> pluginDetails = new HashMap<>();
        try (ResultSet resultSet = _dbConnector.query(_dmlStatements.get(SELECT_PROFILE_DETAILS),
                    profileName)) {
            // Every row writes the same six keys, so with several matching rows the map ends with
            // the last row's values. With no rows the method returns an empty map, not null.
            while (resultSet.next()) {
                pluginDetails.put("name", resultSet.getString("name"));
                pluginDetails.put("version",resultSet.getString("version"));
                pluginDetails.put("action_perform",resultSet.getString("action_perform"));
                pluginDetails.put("description",resultSet.getString("description"));
                pluginDetails.put("action_system_service",resultSet.getString("action_system_service"));
                pluginDetails.put("action_vc_service",resultSet.getString("action_vc_service"));
            }
            _logger.info(String.format("Details of plugin %s is : %s", profileName, pluginDetails));
            return pluginDetails;
        } catch (DbConnectorException | SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_DETAILS,
                    "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s",
                    SELECT_PROFILE_DETAILS, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * Adds the rows of the PopulatePluginKeysDetail statement to the caller's maps: file name to
     * file type, and file name to a map of config key to description.
     */
    public static void getProfileConfigKeysDetails(String profileName, Map<String, HashMap<String,String>> configKeysMap,
                                                   Map<String, String> configFileType) {

        if (_dbConnector == null) {
            _dmlStatements = loadDMLStatement();
            _dbConnector = connectDB();
        }

        try (ResultSet resultSet = _dbConnector.query(_dmlStatements.get(SELECT_PROFILE_KEYS),
                    profileName)) {
            while (resultSet.next()) {
                String fileName = resultSet.getString(COLUMN_FILE_NAME);
                // Only the first row seen for a file sets its type, and a type already in the
                // caller's map is kept.
                if(!configFileType.containsKey(fileName)){
                    configFileType.put(fileName,resultSet.getString(COLUMN_FILE_TYPE));
                }
                HashMap<String, String> keysDescMap;
                // Groups keys under their file. For example, rows (a.conf,k1,d1), (a.conf,k2,d2)
                // and (b.conf,k3,d3) give {a.conf={k1=d1,k2=d2}, b.conf={k3=d3}}. If a key repeats
                // within one file, its last description wins.
                if(configKeysMap.containsKey(fileName)){
                    keysDescMap =configKeysMap.get(fileName);
                }
                else {
                    keysDescMap= new HashMap<>();
                    configKeysMap.put(fileName,keysDescMap);
                }
                    keysDescMap.put(resultSet.getString(COLUMN_CONFIG_KEY),
                            resultSet.getString(COLUMN_KEY_DESC));
            }
            _logger.debug(String.format("List of configuration keys of plugin %s is : %s", profileName, configKeysMap));
            return;
        } catch (DbConnectorException | SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_KEYS,
                    "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s",
                    SELECT_PROFILE_KEYS, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * Runs the same statement as the key lookup, but reads only the ignore_validation column for
     * each file name.
     */
    public static void getProfileConfigValdidationDetails(String profileName, Map<String,String> configFileVald) {

        if (_dbConnector == null) {
            _dmlStatements = loadDMLStatement();
            _dbConnector = connectDB();
        }

        try (ResultSet resultSet = _dbConnector.query(_dmlStatements.get(SELECT_PROFILE_KEYS),
                    profileName)) {
            while (resultSet.next()) {
                String fileName = resultSet.getString(COLUMN_FILE_NAME);
                // The first row for each file decides its value, and entries already in the
                // caller's map are never overwritten.
                if(!configFileVald.containsKey(fileName))
                    configFileVald.put(fileName,resultSet.getString("ignore_validation"));
            }
            _logger.debug(String.format("List of configuration file against validation of"
                            +"plugin %s is : %s",profileName, configFileVald));
        } catch (DbConnectorException | SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_KEYS,
                    "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s",
                    SELECT_PROFILE_KEYS, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * Returns the cached map when it holds at least one entry. When the map is null or empty, it
     * reads the YAML file again.
     */
    public static Map<String,String> loadDMLStatement() {

        if (!MapUtils.isEmpty(_dmlStatements)) {
            return _dmlStatements;
        }
        try (FileReader reader = new FileReader(Constants.INFRA_PROFILE_DML)) {
            Yaml yaml = new Yaml();
            // The YAML top level is expected to be a mapping of statement names to SQL strings,
            // since the loaded value is assigned straight to the map field.
            _dmlStatements = yaml.load(reader);
            _logger.debug("All DML Statements " + _dmlStatements);
        } catch (IOException e) {
            _logger.error(String.format(" Exception while loading DML statements file%s",
                    Constants.INFRA_PROFILE_DML), e);
            throw new RuntimeException(String.format(" Exception while loading DML statements file%s",
                    Constants.INFRA_PROFILE_DML), e);
        }
       return _dmlStatements;
    }
}
