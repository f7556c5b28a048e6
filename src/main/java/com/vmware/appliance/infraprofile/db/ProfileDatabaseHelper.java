package com.vmware.appliance.infraprofile.db;

import com.vmware.appliance.infraprofile.commons.Constants;
import com.vmware.appliance.infraprofile.commons.annotations.Generated;
import com.vmware.appliance.infraprofile.core.VcProfile;
import com.vmware.appliance.infraprofile.exceptions.ProfileAlreadyExist;
import com.vmware.appliance.infraprofile.exceptions.ProfileNotFound;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.sqlite.SQLiteException;

public class ProfileDatabaseHelper extends DatabaseHelper {
    private static Log _logger = LogFactory.getLog(ProfileDatabaseHelper.class);
    private static Map<String, String> profileQueries;
    private SimpleDateFormat sdf;
    private DatabaseConnector databaseConnector;
    private static final String SQLITE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SQLITE_CONSTRAINT_UNIQUE = "SQLITE_CONSTRAINT";
    private static final String ID = "ID";
    private static final String NAME = "name";
    private static final String VERSION ="version";
    private static final String DESCRIPTION = "description";
    private static final String CREATE_TIME = "create_time";
    private static final String OWNER = "created_by_user";
    private static final String DESIRED_STATTE = "desired_state";
    private static final String COMPONENTS = "components";
    private static final String SCAN_RESULT = "scan_result";
    private static final String CHECK_RESULT = "check_result";

    private static final String INSERT_PROFILE                         = "insert_vcenter_config_profile";
    private static final String UPDATE_CHECK_RESULT                    = "update_vcenter_config_profile_check_result";
    private static final String UPDATE_SCAN_RESULT                     = "update_vcenter_config_profile_scan_result";
    private static final String UPDATE_PROFILE_DESIRED_STATE           = "update_vcenter_config_profile_desired_state";
    private static final String UPDATE_PROFILE                         = "update_vcenter_config_profile";
    private static final String SELECT_PROFILE                         = "select_vcenter_config_profile";
    private static final String SELECT_CHECK_RESULT                    = "select_vcenter_config_profile_check_result";
    private static final String SELECT_SCAN_RESULT                     = "select_vcenter_config_profile_scan_result";
    private static final String SELECT_PROFILE_VERSION                 = "select_vcenter_config_profile_version";
    private static final String DELETE_PROFILE                         = "delete_vcenter_config_profile";
    private static final String CHECK_PROFILE_EXIST                    = "check_vcenter_config_profile";
    private static final String SELECT_LAST_ROWID                      = "select_last_insert_row_id";
    private static final String SELECT_PROFILE_BY_ID                   = "select_vcenter_config_profile_by_id";
    private static final String SELECT_ALL_PROFILES                    = "select_vcenter_config_profiles";
    private static final String INSERT_PROFILE_BACKUP                  = "insert_vcenter_config_profile_backup";
    private static final String DELETE_PROFILE_BACKUP                  = "delete_vcenter_config_profile_backup";
    private static final String DELETE_PROFILE_APPLIED                 = "delete_vcenter_config_profile_applied";
    private static final String GET_DESIRED_STATE_PROFILE_BACKUP       = "select_desired_state_vcenter_config_profile_backup";
    private static final String INSERT_PROFILE_APPLIED                 = "insert_profile_applied";
    private static final String CHECK_PROFILE_BACKUP_EXIST             = "check_vcenter_config_profile_backup";

    public ProfileDatabaseHelper() {
        // This is to avoid loading db query from yaml file every time when this class is used.
        if (MapUtils.isEmpty(profileQueries)) {
            profileQueries = loadDMLStatement();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(SQLITE_DATE_FORMAT, Locale.ENGLISH);
        this.sdf = sdf;
    }

    public DatabaseConnector getDatabaseConnector() {
        return databaseConnector;
    }

    public void setDatabaseConnector(DatabaseConnector databaseConnector) {
        this.databaseConnector = databaseConnector;
    }

    /**
     * Validate the connection to database. Before calling this method, user should have set the connection to the database.
     */
    public void validateDBConnection(){
        if(databaseConnector == null) {
            _logger.error("No database connection found , Set database connection before executing query ");
            throw new RuntimeException("No database connection found , Set database connection before executing query ");
        }
    }

    /**
     * This method will return the query based on the queryName passed , It looks the query from profileQueries, The map which stores all the sql statements loaded from yaml file.
     * @param queryName
     * @return String : sql query
     */
    public String getProfileQuery(String queryName) {
        String query = "";
        if (profileQueries.containsKey(queryName)) {
            query = profileQueries.get(queryName);
        }
        if (StringUtils.isEmpty(query)) {
            _logger.error(String.format("No SQL insert statement found in YAML  file %s to insert profile",
                                        Constants.INFRA_PROFILE_DML));
            throw new RuntimeException(String.format("No SQL insert statement found in YAML  file %s to insert profile",
                                                     Constants.INFRA_PROFILE_DML));
        }
        return query;
    }

    /**
     * Execute any _sql statement , user can pass update, delete , insert or create table statement
     * @param queryName : name of the query in the loaded sql statements
     * @param posArgs : Object list of arguments to the queryName
     * @return int : Number of rows modified or inserted by the queryName
     */
    private int executeQuery(String queryName, Object... posArgs) {
        _logger.debug(String.format("Executing query: %s with parameters: %s", queryName, posArgs));
        try {
            String executeQuery = getProfileQuery(queryName);
            validateDBConnection();
            return this.databaseConnector.execute(executeQuery, posArgs);
        }catch (SQLException e) {
            _logger.error(String.format("Exception while executing query %s in database %s", queryName, "/usr/lib/vmware-infraprofile/db/infraprofile.db"));
            throw new RuntimeException(String.format("Exception while executing query %s in database %s", queryName, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * Insert profile into profile table
     * @param name : Name of the profile.
     * @param description : Description of the profile.
     * @param user : User creating the profile.
     * @param desiredState, desired state json
     * @param components, list of components , serialized as list of json
     * @return Profile Id.
     * @throws ProfileAlreadyExist
     */
    public int insertProfile(String name, String description, String user, String desiredState, String components) throws ProfileAlreadyExist {
        String createQuery = null;
        int profileID = -1;
        try {
            createQuery = getProfileQuery(INSERT_PROFILE);
            validateDBConnection();
            int numRowsAffected = this.databaseConnector.execute(createQuery, name, description, user, desiredState, components);
            _logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, createQuery));
            String lastRecord = getProfileQuery(SELECT_LAST_ROWID);
            try (ResultSet resultSet = this.databaseConnector.query(lastRecord)) {
                if (resultSet.next()) {
                    profileID = resultSet.getInt(1);
                }
            }
            return profileID;
        } catch (SQLiteException e) {
            if (e.getMessage().contains(SQLITE_CONSTRAINT_UNIQUE)) {
                _logger.error(String.format(" Profile with name %s already exist. Exception %s ", name, e.getMessage()));
                throw new ProfileAlreadyExist(String.format(" Profile with name %s already exist. Exception %s ", name, e.getMessage()));
            } else {
                throw new RuntimeException("SQLite Exception occurred while importing profile in database.");
            }
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", createQuery, this.databaseConnector.toString()), e);
            throw new RuntimeException("Exception occurred while insertProfile in database.");
        }
    }

    /**
     * Check whether a profile with profileId is already present in the database
     * @param profileId - Profile Id of the profile to be checked
     * @throws ProfileNotFound
     * @throws RuntimeException
     */
    public  void checkProfileExist(int profileId) throws ProfileNotFound, RuntimeException {
        try {
            String profileQuery = getProfileQuery(CHECK_PROFILE_EXIST);
            validateDBConnection();
            try (ResultSet resultSet = this.databaseConnector.query(profileQuery, profileId)) {
                if(!resultSet.next()) {
                    throw new ProfileNotFound("Profile version not found for the profile " + profileId);
                }
            }

        }catch (ProfileNotFound e) {
            _logger.error("Profile version not found for the profile " + profileId, e);
            throw e;
        } catch (Exception e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", CHECK_PROFILE_EXIST, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", CHECK_PROFILE_EXIST, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * Get the current version of the profile from the database
     * @param profileId - Profile Id of the profile
     * @return profile version
     * @throws ProfileNotFound if there is no profile found
     */
    public int getVersion(int profileId) throws ProfileNotFound {
        String versionQuery = "";
        int version = -1;
        try {
            versionQuery = getProfileQuery(SELECT_PROFILE_VERSION);
            validateDBConnection();
            try (ResultSet resultSet = this.databaseConnector.query(versionQuery, profileId)) {
                if(resultSet.next()) {
                    version = resultSet.getInt(VERSION);
                }
            }

            if(version == -1) {
                _logger.error("Profile version not found for the profile " + profileId);
                throw new ProfileNotFound("Profile version not found for the profile " + profileId);
            }

            return version;
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_VERSION, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE_VERSION, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * Update desired state in Profile table
     * @param profileId, Profile Id of the recorded profile
     * @param version, version of recorded profile
     * @param desiredState, desired state json
     * @param components, list of components , serialized as list of json
     * @throws ProfileNotFound
     */
    @Generated
    public void updateDesiredState(int profileId, int version, String desiredState, String components) throws ProfileNotFound {
        String upsertQuery = null;
        try {
            checkProfileExist(profileId);
            upsertQuery = getProfileQuery(UPDATE_PROFILE_DESIRED_STATE);
            validateDBConnection();
            int numRowsAffected = this.databaseConnector.execute(upsertQuery, version + 1, desiredState, components, profileId);
            _logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, upsertQuery));
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", upsertQuery, this.databaseConnector.toString()), e);
            throw new RuntimeException("Exception occurred while updateDesiredState in database.");
        }
    }

    /**
     * Update the profile details in profile table
     * @param profileId - Profile Id of the profile
     * @param version - Existing version of the profile
     * @param name - Name of the profile
     * @param desc - Description of the profile
     * @throws ProfileNotFound
     * @throws RuntimeException
     */
    @Generated
    public void updateProfile(int profileId, int version, String name, String desc)
            throws ProfileNotFound, RuntimeException {
        String upsertQuery = null;
        try {
            checkProfileExist(profileId);
            upsertQuery = getProfileQuery(UPDATE_PROFILE);
            validateDBConnection();
            int numRowsAffected = this.databaseConnector.execute(upsertQuery, version + 1, name, desc, profileId);
            _logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, upsertQuery));
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", upsertQuery, this.databaseConnector.toString()), e);
            throw new RuntimeException("Exception occurred while updateProfile in database.", e);
        }
    }

    /**
     * Update Scan result in Profile table
     * @param profileId, Profile Id of the recorded profile
     * @param scanResult, result of the scan in json format
     * @throws ProfileNotFound
     */
    @Generated
    public void updateScanResult(int profileId, String scanResult) throws ProfileNotFound,RuntimeException {
        String upsertQuery = null;
        try {
            checkProfileExist(profileId);
            upsertQuery = getProfileQuery(UPDATE_SCAN_RESULT);
            validateDBConnection();
            int numRowsAffected = this.databaseConnector.execute(upsertQuery, scanResult, profileId);
            _logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, upsertQuery));
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", upsertQuery, this.databaseConnector.toString()), e);
            throw new RuntimeException("Exception occurred while updateScanResult in database.");
        }
    }

    /**
     * Update Check result in Profile table
     * @param profileId, Profile Id of the recorded profile
     * @param checkResult, result of the check in json format
     * @throws ProfileNotFound
     */
    @Generated
    public void updateCheckResult(int profileId, String checkResult) throws ProfileNotFound, RuntimeException {
        String upsertQuery = null;
        try {
            checkProfileExist(profileId);
            upsertQuery = getProfileQuery(UPDATE_CHECK_RESULT);
            validateDBConnection();
            int numRowsAffected = this.databaseConnector.execute(upsertQuery, checkResult, profileId);
            _logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, upsertQuery));
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", upsertQuery, this.databaseConnector.toString()), e);
            throw new RuntimeException("Exception occurred while updateCheckResult in database.");
        }
    }

    /**
     * Get details of given profile from Profile table
     * @param profileName, Name of the recorded profile
     * @return VcProfile containing details of recorded profile
     * @throws ProfileNotFound
     * @throws RuntimeException
     */
    public VcProfile getProfile(String profileName) throws ProfileNotFound, RuntimeException {
        VcProfile vcProfile = null;
        String selectQuery = "";
        try {
            selectQuery = getProfileQuery(SELECT_PROFILE);
            validateDBConnection();
            try (ResultSet resultSet = this.databaseConnector.query(selectQuery, profileName)) {
                if (resultSet.next()) {
                    vcProfile = new VcProfile();
                    vcProfile.setProfileId(resultSet.getInt(ID));
                    vcProfile.setVersion(resultSet.getInt(VERSION));
                    vcProfile.setName(resultSet.getString(NAME));
                    vcProfile.setDescription(resultSet.getString(DESCRIPTION));
                    vcProfile.setUser(resultSet.getString(OWNER));
                    vcProfile.setDesiredState(resultSet.getString(DESIRED_STATTE));
                    vcProfile.setComponents(resultSet.getString(COMPONENTS));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(sdf.parse(resultSet.getString(CREATE_TIME)));
                    vcProfile.setCreationTime(calendar);
                } else {
                    throw new ProfileNotFound(String.format("Profile information not found for the profile %s", profileName));
                }
            }
            return vcProfile;
        } catch (ProfileNotFound e) {
            _logger.error(String.format("Profile information not found for the profile %s", profileName), e);
            throw new ProfileNotFound(e.getMessage());
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        } catch (Exception e) {
            _logger.error("Unknown exception occured while getting profile info", e);
            throw new RuntimeException("Unknown exception occurred while getting profile info", e);
        }
    }

    /**
     * Get the scan resuilt on the profile
     * @param profileId, Id of the recorded profile
     * @return String , scan result in json format
     * @throws ProfileNotFound
     * @throws RuntimeException
     */
    @Generated
    public String getProfileScanResult(int profileId) throws ProfileNotFound, RuntimeException {
        String scanResult = "";
        String scanQuery = "";
        try {
            checkProfileExist(profileId);
            scanQuery = getProfileQuery(SELECT_SCAN_RESULT);
            validateDBConnection();
            try (ResultSet resultSet = this.databaseConnector.query(scanQuery, profileId)) {
                if (resultSet.next()) {
                    scanResult = resultSet.getString(SCAN_RESULT);
                }
            }
            return scanResult;
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_SCAN_RESULT, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", SELECT_SCAN_RESULT, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * Get the check resuilt on the profile
     * @param profileId, Id of the recorded profile
     * @return String , check result in json format
     * @throws ProfileNotFound
     * @throws RuntimeException
     */
    @Generated
    public String getProfileCheckResult(int profileId) throws ProfileNotFound, RuntimeException {
        String checkResult = "";
        String checkQuery = "";
        try {
            checkProfileExist(profileId);
            checkQuery = getProfileQuery(SELECT_CHECK_RESULT);
            validateDBConnection();
            try (ResultSet resultSet = this.databaseConnector.query(checkQuery, profileId)) {
                if(resultSet.next()) {
                    checkResult = resultSet.getString(CHECK_RESULT);
                }
            }

            return checkResult;
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_CHECK_RESULT, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", SELECT_CHECK_RESULT, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        }
    }

    /**
     * Delete a profile form Profile table
     * @param profileId profile ID of profile
     */
    public void deleteProfile(String profileId) {
        try {
				executeQuery(DELETE_PROFILE, profileId);
        } catch (Exception e) {
            _logger.error(String.format("Exception while deleting profile: %s", profileId));
            throw new RuntimeException(String.format("Exception while deleting profile: %s", profileId), e);
        }
    }

    /**
     * Get details of given profile from Profile table
     * @param profileId, Profile Id of the recorded profile
     * @return VcProfile containing details of recorded profile
     * @throws ProfileNotFound
     * @throws RuntimeException
     */
    public VcProfile getProfileById(int profileId, int version) throws ProfileNotFound {
        VcProfile vcProfile = null;
        String selectQuery = "";
        ResultSet resultSet = null;

        try {
            selectQuery = getProfileQuery(SELECT_PROFILE_BY_ID);
            validateDBConnection();
            resultSet = this.databaseConnector.query(selectQuery, profileId, version);

            if(resultSet.next()) {
                vcProfile = new VcProfile();
                vcProfile.setProfileId(resultSet.getInt(ID));
                vcProfile.setVersion(version);
                vcProfile.setName(resultSet.getString(NAME));
                vcProfile.setDescription(resultSet.getString(DESCRIPTION));
                vcProfile.setUser(resultSet.getString(OWNER));
                vcProfile.setDesiredState(resultSet.getString(DESIRED_STATTE));
                vcProfile.setComponents(resultSet.getString(COMPONENTS));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(resultSet.getString(CREATE_TIME)));
                vcProfile.setCreationTime(calendar);
            } else {
                throw new ProfileNotFound(String.format("Profile information not found for the profile %d and version %d", profileId, version));
            }
        } catch (ProfileNotFound e) {
            _logger.error(String.format("Profile information not found for the profile %d and version %d", profileId, version));
            throw e;
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", SELECT_PROFILE, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        } catch (Exception e) {
            String unKnownException = "Unknown exception occured while getting profile info";
            _logger.error(unKnownException , e);
            throw new RuntimeException(unKnownException, e);
        }
        finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    throw new RuntimeException("Unknown exception occurred while closing resultSet", e);
                }
            }
        }

        return vcProfile;
    }

    /**
     * Get all the profiles from profile table
     * @return List<VcProfile> - Profiles available in the Profile table
     */
    public List<VcProfile> getProfiles() {
        List<VcProfile> vcProfileList = new ArrayList<>();
        String selectQuery = "";
        try {
            selectQuery = getProfileQuery(SELECT_ALL_PROFILES);
            validateDBConnection();
            try (ResultSet resultSet = this.databaseConnector.query(selectQuery)) {
                while (resultSet.next()) {
                    VcProfile vcProfile = new VcProfile();
                    vcProfile.setProfileId(resultSet.getInt(ID));
                    vcProfile.setVersion(resultSet.getInt(VERSION));
                    vcProfile.setName(resultSet.getString(NAME));
                    vcProfile.setDescription(resultSet.getString(DESCRIPTION));
                    vcProfile.setUser(resultSet.getString(OWNER));
                    vcProfile.setDesiredState(resultSet.getString(DESIRED_STATTE));
                    vcProfile.setComponents(resultSet.getString(COMPONENTS));
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat(SQLITE_DATE_FORMAT, Locale.ENGLISH);
                    calendar.setTime(sdf.parse(resultSet.getString(CREATE_TIME)));
                    vcProfile.setCreationTime(calendar);
                    vcProfileList.add(vcProfile);
                }
            }
        } catch (SQLException e) {
            _logger.error(String.format(" Exception while executing query %s in database %s", SELECT_ALL_PROFILES, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(" Exception while executing query %s in database %s", SELECT_ALL_PROFILES, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        } catch (Exception e) {
            _logger.error("Unknown exception occured while getting profile info", e);
            throw new RuntimeException("Unknown exception occurred while getting profile info", e);
        }
        return vcProfileList;
    }

    public void deleteProfileBackUp() {
        String deleteQuery = "";
        try {
            deleteQuery = getProfileQuery(DELETE_PROFILE_BACKUP);
            validateDBConnection();
            this.databaseConnector.execute(deleteQuery);
        } catch (SQLException e) {
            final String errMessage = "Exception while executing query %s in database %s";
            _logger.error(String.format(errMessage, DELETE_PROFILE_BACKUP, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(errMessage, DELETE_PROFILE_BACKUP, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        } catch (Exception e) {
            _logger.error("Unknown exception occured while deleting", e);
            throw new RuntimeException("Unknown exception occurred while getting profile id", e);
        }
    }

    public void deleteProfileApplied() {
        String deleteQuery = "";
        try {
            deleteQuery = getProfileQuery(DELETE_PROFILE_APPLIED);
            validateDBConnection();
            this.databaseConnector.execute(deleteQuery);
        } catch (SQLException e) {
            final String errMessage = "Exception while executing query %s in database %s";
            _logger.error(String.format(errMessage, DELETE_PROFILE_APPLIED, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(errMessage, DELETE_PROFILE_APPLIED, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        } catch (Exception e) {
            _logger.error("Unknown exception occured while deleting", e);
            throw new RuntimeException("Unknown exception occurred while getting profile id", e);
        }
    }

    public String getDesiredStateFromBackup(int profileId) {
        String desiredStateQuery = "";
        String desiredState = "";
        ResultSet resultSet = null;
        try {
            desiredStateQuery = getProfileQuery(GET_DESIRED_STATE_PROFILE_BACKUP);
            validateDBConnection();
            resultSet = this.databaseConnector.query(desiredStateQuery, profileId);

            if (resultSet.next()) {
                desiredState = resultSet.getString(DESIRED_STATTE);
            }
        } catch (SQLException e) {
            final String errMessage = "Exception while executing query %s in database %s";
            _logger.error(String.format(errMessage, GET_DESIRED_STATE_PROFILE_BACKUP, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
            throw new RuntimeException(String.format(errMessage, GET_DESIRED_STATE_PROFILE_BACKUP, "/usr/lib/vmware-infraprofile/db/infraprofile.db"), e);
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                    throw new RuntimeException("Unknown exception occurred while closing resultSet", e);
                }
            }
        }
        return desiredState;
    }


    public void createAppliedProfile(int profileId, String desiredstate, String username) throws ProfileNotFound, RuntimeException {
        String createQuery = null;

        try {
            createQuery = getProfileQuery(INSERT_PROFILE_APPLIED);
            validateDBConnection();
            int numRowsAffected = this.databaseConnector.execute(createQuery, profileId, desiredstate, username);
            _logger.debug(String.format("%s rows inserted in by query %s ", numRowsAffected, createQuery));
	} catch (SQLiteException e) {
            _logger.error(String.format(" SQLiteException while creating profile applied [%s]", e.getMessage()));
            throw new RuntimeException("SQLiteException occurred while creating profile applied in database.");
        } catch (SQLException e) {
            _logger.error(String.format(" SQLException while creating profile applied [%s]", e.getMessage()));
            throw new RuntimeException("SQLException occurred while creating profile applied in database.");
        }
    }

    public int createCurrentProfileBackup(VcProfile vcProfile) throws ProfileAlreadyExist {
        String createQuery = null;
        int profileID = -1;
        try {
            createQuery = getProfileQuery(INSERT_PROFILE_BACKUP);
            validateDBConnection();
            this.databaseConnector.execute(createQuery, vcProfile.getUser(), vcProfile.getDesiredState());
            String lastRecord = getProfileQuery(SELECT_LAST_ROWID);
            try (ResultSet resultSet = this.databaseConnector.query(lastRecord)) {
                if (resultSet.next()) {
                    profileID = resultSet.getInt(1);
                }
            }
            return profileID;
        } catch (SQLiteException e) {
            _logger.error(String.format(" SQLiteException while creating profile backup [%s]", e.getMessage()));
            final String errMessage = "Profilebackup with name %s already exist. Exception %s ";
            if (e.getMessage().contains(SQLITE_CONSTRAINT_UNIQUE)) {
                _logger.error(String.format(errMessage, vcProfile.getName(), e.getMessage()));
                throw new ProfileAlreadyExist(String.format(errMessage, vcProfile.getName(), e.getMessage()));
            } else {
                throw new RuntimeException("SQLite Exception occurred while importing profile backup in database.");
            }
        } catch (SQLException e) {
            _logger.error(String.format(" SQLException while creating profile backup [%s]", e.getMessage()));
            throw new RuntimeException("SQLException occurred while importing profile backup in database.");
        }
    }
}
