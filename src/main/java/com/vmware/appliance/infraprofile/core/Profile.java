/*
 * Holds one profile entry read from or written as JSON. Gson maps the JSON keys name, version,
 * description, depends, action, actionOn and config onto the underscored fields, and Jackson omits
 * null fields when writing. action selects what to do after applying, and actionOn lists names per
 * ServiceType.
 */
package com.vmware.appliance.infraprofile.core;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Profile {
    @SerializedName("name")
    private String _name;
    /**
     * Holds the value of the JSON key version and is read and written only through getVersion and
     * setVersion.
     */
    @SerializedName("version")
    private String _vesion;
    @SerializedName("description")
    private String _description;
    @SerializedName("depends")
    private List<String> _depends;
    @SerializedName("action")
    private ActionType _action;
    @SerializedName("actionOn")
    private Map<ServiceType, List<String>> _actionOn;
    @SerializedName("config")
    private Map<String, Object> _config;

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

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

    /**
     * A missing action reads as NO_ACTION, and the default is stored in the field, so a later
     * serialization writes it too.
     */
    public ActionType getAction() {
        if (_action == null) {
            _action = ActionType.NO_ACTION;
        }
        return _action;
    }

    public void setAction(ActionType _action) {
        this._action = _action;
    }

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

    /**
     * action() gives each constant's lowercase string, for example "restart_service" for
     * RESTART_SERVICE.
     */
    public enum ActionType {
        NO_ACTION("no_action"),
        RESTART_SERVICE("restart_service"),
        REBOOT_SYSTEM("reboot_system");

        private String _action;

        ActionType(String action) {
            this._action = action;
        }

        public String action() {
            return _action;
        }
    }

    /**
     * serviceType() gives each constant's lowercase string; VC_SERVICES maps to the singular
     * "vc_service".
     */
    public enum ServiceType {
        SYSTEMD("systemd"),
        VC_SERVICES("vc_service");

        private String _type;

        ServiceType(String type) {
            this._type = type;
        }

        public String serviceType() {
            return _type;
        }
    }
}
