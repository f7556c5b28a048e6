package com.vmware.appliance.infraprofile.db;

import com.vmware.appliance.infraprofile.util.InfraprofileConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Properties;

/**
 * All DB setting configuration and connect & disconnects method is added in this interface
 * Details of methods , all required methods are provided  here to establish connectivity for DB
 */

public interface DatabaseConnector {

    /**
     * get property
     *
     * @return
     */
    Properties getProperties();

    /**
     * set Properties
     *
     * @param properties
     */
    void setProperties(Properties properties);

    /**
     * getDbPath
     *
     * @return
     */
    String getDbPath();

    /**
     * set DB Path
     *
     * @param dbPath
     */
    void setDbPath(String dbPath);

    /**
     * set autocommit
     *
     * @param autoCommit
     * @throws SQLException
     */
    void setAutoCommit(boolean autoCommit)
            throws SQLException;

    /**
     * DB Connect
     *
     * @throws SQLException
     */
    void connect()
            throws SQLException;

    /**
     * close connection with DB
     *
     * @throws SQLException
     */
    void close()
            throws SQLException;

    /**
     * execute DMLs
     *
     * @param sql
     * @return
     * @throws SQLException
     */
    int execute(String sql, Object... args)
            throws SQLException;

    /**
     * execute queries
     *
     * @param sql
     * @return
     * @throws SQLException
     */
    ResultSet query(String sql, Object... args)
            throws SQLException;

    /**
     * DB commit
     *
     * @return
     * @throws SQLException
     */
    boolean commit()
            throws SQLException;

    /**
     * DB rollback
     *
     * @return
     * @throws SQLException
     */
    boolean rollback()
            throws SQLException;

    /**
     * rollback
     *
     * @param savePoint
     * @return
     * @throws SQLException
     */
    boolean rollback(Savepoint savePoint)
            throws SQLException;

    /**
     * set savePoint
     *
     * @param savePointName
     * @return
     * @throws SQLException
     */
    Savepoint setSavePoint(String savePointName)
            throws SQLException;

    /**
     * SQlite DB default properties, read from the infraprofile configuration
     *
     * @return
     */
    default Properties getDefaultProperties() {
        // Double-brace initialisation builds an anonymous Properties subclass. The values are read
        // from the configuration on every call. Properties is a Hashtable, so put throws
        // NullPointerException if getProperty returns null for any of these keys.
        return new Properties() {{
            put("allowMultiQueries", InfraprofileConfig.getProperty("dbProperties.allowMultiQueries"));
            put("autoReconnect", InfraprofileConfig.getProperty("dbProperties.autoReconnect"));
            put("maxReconnects", InfraprofileConfig.getProperty("dbProperties.maxReconnects"));
            put("tcpKeepAlive", InfraprofileConfig.getProperty("dbProperties.tcpKeepAlive"));
        }};
    }
}
