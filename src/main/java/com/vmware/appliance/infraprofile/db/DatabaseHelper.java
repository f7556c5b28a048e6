/*
 * Reads plugin metadata from the infraprofile SQLite database through a DatabaseConnector that is
 * stored in a static field and created on first use. loadDMLStatement parses a YAML file into a
 * map from statement name to SQL text. That call must come before any getter, because each getter
 * looks up its SQL in that map. getProfileDetails returns one plugin's descriptive columns. The
 * two other getters fill maps supplied by the caller with per-file rows from the keys query. Each
 * getter closes its ResultSet and rethrows any SQLException wrapped in a RuntimeException.
 */
package com.vmware.appliance.infraprofile.db;

import com.vmware.appliance.infraprofile.commons.Constants;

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

public abstract class DatabaseHelper {

    private static final String COLUMN_FILE_NAME = "file_name";
    private static final String COLUMN_FILE_TYPE = "file_type";
    private static final String COLUMN_CONFIG_KEY = "config_key";
    private static final String COLUMN_KEY_DESC = "config_key_desc";
    /**
     * Maps a statement name to its SQL text. It stays null until loadDMLStatement assigns it, and
     * every getter reads from it.
     */
    private static Map<String, String> _dmlStatements;
    /**
     * Created by whichever getter runs first and then shared by all later calls. It is not
     * synchronized.
     */
    private static DatabaseConnector _dbConnector = null;
    private static final Log _logger = LogFactory.getLog(DatabaseHelper.class);
    /**
     * These two names are keys into _dmlStatements, not SQL; the YAML file has to define both.
     */
    private static final String SELECT_PROFILE_DETAILS = "SelectPluginDetail";
    private static final String SELECT_PROFILE_KEYS = "PopulatePluginKeysDetail";

    /**
     * connectDB
     * @return
     */
    public static DatabaseConnector connectDB() {
        try {
             // The constructor only stores the path and default properties. The connection itself
             // is opened later, when query first runs.
             return new SqliteDatabaseConnector(com.vmware.appliance.infraprofile.util.Constants.INFRA_PROFILE_DB);
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while connecting to database %s", "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while connecting to database %s", "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * getProfileDetails
     * @param profileName
     * @return
     */
    public static Map<String, String> getProfileDetails(String profileName) {
        if (_dbConnector == null) {
            _dbConnector = connectDB();
        }
        // Each row overwrites the same six keys, so with several rows the map holds the last row's
        // values. With no rows, an empty map is returned rather than an exception.
        HashMap<String, String> pluginDetails = new HashMap<>();
        ResultSet resultSet = null;
        try {
            resultSet = _dbConnector.query(_dmlStatements.get(SELECT_PROFILE_DETAILS),
                    profileName);
            while (resultSet.next()) {
                pluginDetails.put("name", resultSet.getString("name"));
                pluginDetails.put("version", resultSet.getString("version"));
                pluginDetails.put("action_perform", resultSet.getString("action_perform"));
                pluginDetails.put("description", resultSet.getString("description"));
                pluginDetails.put("action_system_service", resultSet.getString("action_system_service"));
                pluginDetails.put("action_vc_service", resultSet.getString("action_vc_service"));
            }
            _logger.info(String.format("Details of plugin %s is : %s",profileName, pluginDetails));
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_DETAILS, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_DETAILS, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        } finally {
            closeQuietly(resultSet);
        }
        return pluginDetails;
    }

    /**
     * getProfileConfigKeysDetails
     * @param profileName
     * @param configKeysMap
     * @param configFileType
     */
    public static void getProfileConfigKeysDetails(String profileName,
            Map<String, HashMap<String, String>> configKeysMap, Map<String, String> configFileType) {
        if (_dbConnector == null) {
            _dbConnector = connectDB();
        }
        ResultSet resultSet = null;
        try {
            resultSet = _dbConnector.query(_dmlStatements.get(SELECT_PROFILE_KEYS),
                    profileName);
            while (resultSet.next()) {
                String fileName = resultSet.getString(COLUMN_FILE_NAME);
                // Only the first file type seen for a file name is kept; later rows for that same
                // file do not change it, and entries already in the caller's map are never
                // replaced.
                if (!configFileType.containsKey(fileName)) {
                    configFileType.put(fileName, resultSet.getString(COLUMN_FILE_TYPE));
                }
                HashMap<String, String> keysDescMap;
                // Rows are grouped by file name. For example, rows (a.conf, k1), (a.conf, k2) and
                // (b.conf, k3) give {a.conf={k1,k2}, b.conf={k3}}. A key repeated within one file
                // keeps its last description.
                if (configKeysMap.containsKey(fileName)) {
                    keysDescMap = configKeysMap.get(fileName);
                } else {
                    keysDescMap = new HashMap<String, String>();
                    configKeysMap.put(fileName, keysDescMap);
                }
                keysDescMap.put(resultSet.getString(COLUMN_CONFIG_KEY), resultSet.getString(COLUMN_KEY_DESC));
            }
            _logger.debug(String.format("List of configuration keys of plugin %s is : %s",profileName, configKeysMap));
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_KEYS, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_KEYS, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        } finally {
            closeQuietly(resultSet);
        }
    }

    /**
     * Runs the same keys query as getProfileConfigKeysDetails but reads only the ignore_validation
     * column. It records the value from the first row seen for each file name and leaves existing
     * entries in the caller's map unchanged.
     */
    public static void getProfileConfigValdidationDetails(String profileName, Map<String, String> configFileVald) {
        if (_dbConnector == null) {
            _dbConnector = connectDB();
        }
        ResultSet resultSet = null;
        try {
            resultSet = _dbConnector.query(_dmlStatements.get(SELECT_PROFILE_KEYS),
                    profileName);
            while (resultSet.next()) {
                String fileName = resultSet.getString(COLUMN_FILE_NAME);
                if (!configFileVald.containsKey(fileName)) {
                    configFileVald.put(fileName, resultSet.getString("ignore_validation"));
                }
            }
            _logger.debug(String.format("List of configuration file against validation of" +
                    "plugin %s is : %s",profileName, configFileVald));
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_KEYS, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_KEYS, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        } finally {
            closeQuietly(resultSet);
        }
    }

    /**
     * A failure while closing is only logged, so it cannot hide the map already built or an
     * exception already being thrown.
     */
    private static void closeQuietly(ResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                _logger.warn("Error closing result set", e);
            }
        }
    }

    /**
     * loadDMLStatement
     * @return
     */
    public static Map<String, String> loadDMLStatement() {
        // Once the map holds at least one entry, it is returned without touching the file. An
        // empty or null result from a previous load makes the next call read the file again.
        if(!MapUtils.isEmpty(_dmlStatements)) {
            return _dmlStatements;
        }
        try (FileReader reader = new FileReader(Constants.INFRA_PROFILE_DML)) {
            // The cast is unchecked. The YAML document must be a top-level mapping from names to
            // SQL strings, or later lookups in the getters will fail.
            _dmlStatements = (Map<String, String>)new Yaml().load(reader);
            _logger.debug("All DML Statements "+ _dmlStatements);
        } catch (FileNotFoundException e) {
            _logger.error(String.format(" Exception while loading DML statements file%s", Constants.INFRA_PROFILE_DML), e);
            throw new RuntimeException(String.format(" Exception while loading DML statements file%s", Constants.INFRA_PROFILE_DML), e);
        } catch (IOException e) {
            // An IOException here, whether from reading or from closing the file, is only logged.
            // The method then returns whatever _dmlStatements holds, which may still be null.
            _logger.warn(String.format("Error closing DML statements file %s", Constants.INFRA_PROFILE_DML), e);
        }
        return _dmlStatements;
    }
}
