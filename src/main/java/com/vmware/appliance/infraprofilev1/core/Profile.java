package com.vmware.appliance.infraprofilev1.core;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;

/**
 * The POJO(plain old java object) class used for Profile.
 * {@link Profile} has config which is a map of file name to its configuration values.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Profile {
    /**
     * Profile name
     */
    private String _name;
    /**
     * Profile Version
     */
    private String _vesion;
    /**
     * Profile Description
     */
    private String _description;
    /**
     * Profile Depends on services
     */
    private List<String> _depends;
    /**
     * Profile Action to be performed
     */
    private ActionType _action;

    /**
     * Profile Action on services/vc services
     */
    private Map<ServiceType, List<String>> _actionOn;

    /**
     * Profile configuration.
     * Always <File, KeyValuePair>
     */
    private Map<String, Object> _config;

    /**
     * {@link ActionType} defines the action need to be performed on particular {@link Profile}.
     */
    public enum ActionType {
        /**
         * These action() strings are what createNewProfile matches against the action_perform
         * column.
         */
        NO_ACTION("no_action"),
        RESTART_SERVICE("restart_service"),
        REBOOT_SYSTEM("reboot_system");

        private String _action;
        ActionType(String action) {
            _action = action;
        }

        public String action() {
            return _action;
        }
    }

    /**
     * {@link ServiceType} defines the category of service for perticular {@link Profile}.
     */
    public enum ServiceType {
        /**
         * createNewProfile fills SYSTEMD from action_system_service and VC_SERVICES from
         * action_vc_service.
         */
        SYSTEMD("systemd"),
        VC_SERVICES("vc_service");

        private String _type;
        ServiceType(String type) {
            _type = type;
        }

        public String serviceType() {
            return _type;
        }
    }

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    /**
     * Jackson names the property after the getter, so it reads and writes "version" whatever the
     * field is called.
     */
    public String getVersion() {
        return _vesion;
    }

    public void setVersion(String _vesion) {
        this._vesion = _vesion;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String _description) {
        this._description = _description;
    }

    public List<String> getDepends() {
        return _depends;
    }

    public void setDepends(List<String> _depends) {
        this._depends = _depends;
    }

    public ActionType getAction() {
        // The default is stored, so reading an unset or unmatched action turns it into NO_ACTION,
        // and JSON output always carries an action despite NON_NULL.
        if (_action == null) {
            _action = ActionType.NO_ACTION;
        }
        return _action;
    }

    public void setAction(ActionType _action) {
        this._action = _action;
    }

    /**
     * After export, maps each file path to its key-value map, keyed by the DB key descriptions
     * rather than the raw keys.
     */
    public Map<String, Object> getConfig() {
        return _config;
    }

    public void setConfig(Map<String, Object> _config) {
        this._config = _config;
    }

    public Map<ServiceType, List<String>> getActionOn() {
        return _actionOn;
    }

    public void setActionOn(Map<ServiceType, List<String>> _actionOn) {
        this._actionOn = _actionOn;
    }
}
