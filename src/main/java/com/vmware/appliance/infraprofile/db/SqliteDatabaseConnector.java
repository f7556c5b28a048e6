/*
 * Manages a JDBC connection to a SQLite file and runs parameterized statements on it. The
 * connection lives in a static field, so every instance shares it. connect opens it on demand, and
 * execute and query reopen it when it is closed, but only while this instance's auto-commit flag
 * is on. commit, both rollback methods and setSavePoint act only on an open connection in
 * manual-commit mode; otherwise they return false or null. Each ResultSet returned by query must
 * be closed by its caller, which also closes the statement behind it.
 */
package com.vmware.appliance.infraprofile.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Savepoint;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SqliteDatabaseConnector will connect with DB . `execute` and `query` method will provided to connect with DB
 */
public class SqliteDatabaseConnector implements DatabaseConnector {
    //the DB properties
    private Properties dbProperties;
    //the DB file path
    private String dbPath;
    // autocommit on by default
    private boolean dbAutoCommit = true;

    private static Log _logger = LogFactory.getLog(SqliteDatabaseConnector.class.getCanonicalName());

    /**
     * dbconnection
     */
    private static volatile Connection dbConnection;
    /**
     * SQLite JDBC driver class
     */
    private static final String JDBC_DRIVER = "org.sqlite.JDBC";

    /**
     * SQLite JDBC URL format
     */
    private static final String JDBC_DB_URL = "jdbc:sqlite://%s";
    /**
     * Load the jdbc driver class
     */
    static {
        // Loading the driver class registers it with DriverManager. A missing driver is only
        // logged, so the failure surfaces later, when connect asks DriverManager for a connection.
        try {
            Class.forName(JDBC_DRIVER);
        } catch (ClassNotFoundException e) {
            _logger.error(String.format("Exception details: %s ",e.getLocalizedMessage()));
        }
    }

    /**
     * get property
     *
     * @return
     */
    @Override
    public Properties getProperties() {
        return dbProperties;
    }

    /**
     * set Properties
     * @param properties
     */
    @Override
    public void setProperties(Properties properties) {
        dbProperties = properties;
    }

    /**
     * getDbPath
     *
     * @return
     */
    @Override
    public String getDbPath() {
        return dbPath;
    }

    /**
     * set DB Path
     *
     * @param dbPath
     */
    @Override
    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }

    /**
     * this constructor set default DB file and property
     */
    public SqliteDatabaseConnector() {
        // Uses the default infraprofile database path with the default properties read from the
        // configuration.
        this.dbPath = com.vmware.appliance.infraprofile.util.Constants.INFRA_PROFILE_DB;
        this.dbProperties = getDefaultProperties();
    }


    /**
     * this constructor to set passed DB file and default  property
     *
     * @param dbPath passed db
     * @throws SQLException
     */
    public SqliteDatabaseConnector(String dbPath)
            throws SQLException {
        // None of the constructors opens a connection; the first call to connect, execute or query
        // does.
        this.dbPath = dbPath;
        this.dbProperties = getDefaultProperties();
    }

    /**
     * * this constructor to set passed DB file and passed  property
     *
     * @param dbPath
     * @param properties
     * @throws SQLException
     */
    public SqliteDatabaseConnector(String dbPath, Properties properties)
            throws SQLException {
        this.dbPath = dbPath;
        // The passed properties may be null or empty. In that case connect replaces them with
        // getDefaultProperties before opening.
        this.dbProperties = properties;
    }

    /**
     * set autocommit
     *
     * @param autoCommit
     * @throws SQLException
     */
    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        try {
            // The flag is stored even when no connection is open, because reconnectDBIfClose reads
            // it to decide whether reopening is allowed. An open connection also has its mode
            // switched right away.
            dbAutoCommit = autoCommit;

            // Check if there is an active open connection
            if (dbConnection != null) {
                dbConnection.setAutoCommit(autoCommit);
            }
        } catch (SQLException e) {
            _logger.error("Setting of autocommit failed ", e);
            throw e;
        }
    }

    /**
     * DB Connect
     *
     * @throws SQLException
     */
    @Override
    public void connect()
            throws SQLException {
        try {
            // An open connection is reused, so repeated calls do not replace a connection that may
            // be in the middle of a transaction.
            if (dbConnection == null || dbConnection.isClosed()) {
                if (dbPath == null || dbPath.trim().isEmpty()) {
                    _logger.error("SQlite DB path can not be empty");
                    throw new RuntimeException("SQlite DB path can not be empty");
                }
                String dbUrl =  String.format(JDBC_DB_URL, dbPath);
                if (dbProperties == null || dbProperties.isEmpty()) {
                    dbProperties = getDefaultProperties();
                }
                _logger.info(String.format("Creating database connection with url: %s", dbPath));
                dbConnection = DriverManager.getConnection(dbUrl, dbProperties);
            }
        } catch (RuntimeException | SQLException e) {
            _logger.error(String.format("Exception while connecting Sqlite3 database: %s",e.getLocalizedMessage()));
            // The field is cleared on any failure, so the next connect, execute or query starts
            // from a fresh attempt.
            dbConnection = null;
            throw e;
        }
    }

    /**
     * close connection with DB
     *
     * @throws SQLException
     */
    @Override
    public void close()
            throws SQLException {
        try {
            if (dbConnection != null) {
                dbConnection.close();
                // Setting the field to null lets connect and reconnectDBIfClose see that no
                // connection exists.
                dbConnection = null;
            }
        } catch (SQLException e) {
            _logger.error(String.format("Exception while closing db connection: %s",e.getLocalizedMessage()));
            throw e;
        }
    }

    /**
     * execute DMLs
     *
     * @param sql
     * @return
     * @throws SQLException
     */
    @Override
    public int execute(String sql, Object... posArgs)
            throws SQLException {
       // Throws RuntimeException if there is no open connection and auto-commit is off, or if
       // reopening fails.
       reconnectDBIfClose();
       PreparedStatement preparedStatement = null;
       int numRowsAffected;
       try {
            preparedStatement  = dbConnection.prepareStatement(sql);
            if (posArgs != null) {
                // JDBC parameters are numbered from 1, so posArgs[0] binds the first placeholder.
                // A null array binds nothing.
                for (int i = 0; i < posArgs.length; i++) {
                    preparedStatement.setObject(i + 1, posArgs[i]);
                }
            }
            numRowsAffected = preparedStatement.executeUpdate();
        }catch (SQLIntegrityConstraintViolationException e){
            _logger.error(String.format("Constraint volition [%s] ", sql) +
                    "\n" +String.format("Exception details: %s ", e.getLocalizedMessage()));
            throw e;
        } catch (SQLException e) {
            _logger.error(String.format("Exception in executing query [%s] ", sql) +
                    "\n" +String.format("Exception details: %s ", e.getLocalizedMessage()));
            throw e;
        } finally {
            // The statement is closed whether the update succeeds or fails; the returned value is
            // only the affected-row count.
            closeQuietly(preparedStatement);
        }
        return numRowsAffected;
    }

    private void closeQuietly(PreparedStatement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                _logger.warn(String.format("Exception details: %s ", e.getLocalizedMessage()));
            }
        }
    }

    /**
     * execute queries
     *
     * @param sql
     * @return
     * @throws SQLException
     */
    @Override
    public ResultSet query(String sql, Object... args)
            throws SQLException {
        // Same reconnect rule as execute: it reopens only in auto-commit mode, and otherwise
        // throws RuntimeException.
        reconnectDBIfClose();
        PreparedStatement preparedStatement  = null;
        ResultSet resultSet = null;
        try {
            preparedStatement = dbConnection.prepareStatement(sql);
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    preparedStatement.setObject(i + 1, args[i]);
                }
            }
            // The statement is left open because closing it would also close the returned
            // ResultSet. It is closed when the caller closes the result set.
            preparedStatement.closeOnCompletion();
            resultSet = preparedStatement.executeQuery();
        } catch (SQLException e) {
            _logger.error(String.format("Exception in executing query [%s] ", sql) +
                    "\n" + String.format("Exception details: %s ", e.getLocalizedMessage()));
            // When the query fails, there is no ResultSet to own the statement, so it is closed
            // here instead.
            closeQuietly(preparedStatement);
            throw e;
        }
        return resultSet;
    }

    /**
     * A missing or closed connection is reopened only in auto-commit mode. In manual-commit mode
     * it throws, because a new connection would carry on without the work done earlier in the
     * transaction.
     */
    private void reconnectDBIfClose() {
        try {
            if (dbConnection == null || dbConnection.isClosed()) {
                if (dbAutoCommit) {
                    connect();
                } else {
                    throw new RuntimeException(" DB connection close of file " + dbPath);
                }
            }
        } catch (SQLException e) {
            _logger.error("Unable to connect to Database. ");
            // A SQLException from isClosed or connect becomes unchecked here, so callers of
            // execute and query see a RuntimeException for connection failures, not a
            // SQLException.
            throw new RuntimeException("Failed to connect to database", e);
        }
    }

    /**
     * DB commit
     * @return
     * @throws SQLException
     */
    @Override
    public boolean commit()
            throws SQLException {
        // Returns true only when a manual-commit transaction was actually committed. It returns
        // false with no open connection, and false in auto-commit mode, where each statement was
        // already committed as it ran.
        if(dbConnection != null && !dbConnection.isClosed()) {
            try {
                if(dbConnection.getAutoCommit()) {
                    _logger.info("database in auto-commit mode");
                    return false;
                }
                dbConnection.commit();
                return true;
            } catch (SQLException e) {
                _logger.error("Exception while committing transition  ", e);
                throw e;
            }
        }else{
            _logger.info("No DB connection , So skip commit");
        }
        return false;
    }

    /**
     * DB rollback
     * @return
     * @throws SQLException
     */
    @Override
    public boolean rollback()
            throws SQLException {
        // Same rules as commit: true only after rolling back a manual-commit transaction; false
        // with no open connection or in auto-commit mode.
        if (dbConnection != null && !dbConnection.isClosed()) {
            try {
                if(dbConnection.getAutoCommit()) {
                    _logger.info("database in auto-commit mode");
                    return false;
                }
                dbConnection.rollback();
                return true;
            } catch (SQLException e) {
                _logger.error("Exception while RollingBack transition  ", e);
                throw e;
            }
        }else {
            _logger.info("No DB connection , So skip commit");
        }
        return false;
    }

    /**
     * DB rollback to the given savepoint, or full rollback if none is given
     * @return
     * @throws SQLException
     */
    @Override
    public boolean rollback(Savepoint savepoint)
            throws SQLException {
        if (savepoint == null) {
            // Delegating to rollback() keeps the same return rules for a full rollback.
            return rollback();
        }

        if (dbConnection != null && !dbConnection.isClosed()) {
            try {
                if(dbConnection.getAutoCommit()) {
                    _logger.info("database in auto-commit mode");
                    return false;
                }
                dbConnection.rollback(savepoint);
                return true;
            } catch (SQLException e) {
                _logger.error("Exception while RollingBack transition  ", e);
                throw e;
            }
        }else {
            _logger.info("No DB connection , So skip commit");
        }
        return false;
    }

    /**
     * set savePoint, unnamed if no name is given
     * @return
     * @throws SQLException
     */
    @Override
    public Savepoint setSavePoint(String savePointName)
            throws SQLException {
        if(dbConnection != null && !dbConnection.isClosed()) {
            try {
                // Savepoints only exist in manual-commit mode, so null is returned in auto-commit
                // mode and also when no connection is open. Passing that null to
                // rollback(Savepoint) results in a full rollback.
                if(dbConnection.getAutoCommit()) {
                    _logger.info("database in auto-commit mode");
                    return null;
                }

                // A null or empty name creates an unnamed savepoint, and a non-empty name creates
                // a named one.
                if(StringUtils.isEmpty(savePointName)){
                    return dbConnection.setSavepoint();
                }else{
                    return dbConnection.setSavepoint(savePointName);
                }
            } catch (SQLException e) {
                _logger.error("Exception while committing transition  ", e);
                throw e;
            }
        }else {
            _logger.info("No DB connection , So skip commit");
        }
        return null;
    }

    @Override
    public String toString() {
        // Shows only the path; the properties are left out of the text.
        return "SqliteDatabaseConnector{" + "dbPath='" + dbPath + '\'' + '}';
    }
}
