/*
 * A Jackson-mapped holder that groups several named Profile objects under shared metadata: name,
 * version, description, creation time, action, node type, product name and per-service-type lists.
 * Null fields are left out of the JSON. The profile map is written under the key "profiles", and
 * the other property names follow the getters and setters.
 */
package com.vmware.appliance.infraprofilev1.core;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * The POJO(plain old java object) class used for Profiles.
 * {@link Profiles} can have multiple {@link Profile} associated.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Profiles {
    /**
     * Profiles name
     */
    private String _name;
    /**
     * Profiles  version
     */
    private String _version;
    /**
     * Profiles  description
     */
    private String _description;
    /**
     * Profiles  creation time
     */
    private String _creationTime;
    /**
     * Profiles  action
     */
    private Profile.ActionType _action;
    /**
     * Profiles  nodeType
     */
    private String _nodeType;
    /**
     * Profiles  productName
     */
    private String _productName;
    /**
     * Profiles  service map
     */
    private Map<Profile.ServiceType, List<String>> _actionOn;
    /**
     * Profiles by name.
     */
    @JsonProperty("profiles")
    private Map<String, Profile> _profiles;

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public String getVersion() {
        return _version;
    }

    public void setVersion(String _version) {
        this._version = _version;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String _description) {
        this._description = _description;
    }

    /**
     * Kept as plain text. No date format is parsed or checked here.
     */
    public String getCreationTime() {
        return _creationTime;
    }

    public void setCreationTime(String _creationTime) {
        this._creationTime = _creationTime;
    }

    /**
     * Unlike Profile.getAction, this returns null when no action is set, so NON_NULL leaves it out
     * of the JSON.
     */
    public Profile.ActionType getAction() {
        return _action;
    }

    public void setAction(Profile.ActionType _action) {
        this._action = _action;
    }

    public String getNodeType() {
        return _nodeType;
    }

    public void setNodeType(String _nodeType) {
        this._nodeType = _nodeType;
    }

    public String getProductName() {
        return _productName;
    }

    public void setProductName(String _productName) {
        this._productName = _productName;
    }

    /**
     * Keyed by profile name. Each value carries its own config map of file path to values.
     */
    public Map<String, Profile> getProfiles() {
        return _profiles;
    }

    public void setProfiles(Map<String, Profile> _profiles) {
        this._profiles = _profiles;
    }

    /**
     * Maps each service type to the service names it applies to, the same shape Profile uses.
     */
    public Map<Profile.ServiceType, List<String>> getActionOn() {
        return _actionOn;
    }

    public void setActionOn(Map<Profile.ServiceType, List<String>> _actionOn) {
        this._actionOn = _actionOn;
    }


}
