/*
 * Holds one profile document as a plain data bean: document-level metadata, a default action with
 * the services it applies to, and the individual Profile entries both by name and as a set. Each
 * field maps to the JSON key given in its SerializedName annotation, and the class does no
 * validation or defaulting of its own.
 */
package com.vmware.appliance.infraprofile.core;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * NON_NULL makes Jackson omit any field still null, so an unset action or actionOn is left out of
 * its output rather than written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Profiles {

	@SerializedName("name")
	private String _name;
	@SerializedName("version")
	private String _version;
	@SerializedName("description")
	private String _description;
	@SerializedName("creationTime")
	private String _creationTime;
	/**
	 * The action and actionOn fields reuse Profile's enums, so the same constant-name matching
	 * applies to them at this level.
	 */
	@SerializedName("action")
	private Profile.ActionType _action;
	@SerializedName("nodeType")
	private String _nodeType;
	@SerializedName("productName")
	private String _productName;
	@SerializedName("actionOn")
	private Map<Profile.ServiceType, List<String>> _actionOn;
	@SerializedName("profiles")
	private Map<String, Profile> _profiles;
	/**
	 * Profile does not override equals or hashCode, so this set keeps every parsed Profile, even
	 * two that are field-for-field equal.
	 */
	@SerializedName("profileList")
	private Set<Profile> _profileList;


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

	public String getCreationTime() {
		return _creationTime;
	}

	public void setCreationTime(String _creationTime) {
		this._creationTime = _creationTime;
	}

	/**
	 * Unlike Profile.getAction, this returns null when no action was given.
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
	 * Keyed by profile name as given in the input. Nothing here checks that a key matches the
	 * Profile's own name.
	 */
	public Map<String, Profile> getProfiles() {
		return _profiles;
	}

	/**
	 * Stores the caller's map reference, so later changes to that map show through getProfiles.
	 */
	public void setProfiles(Map<String, Profile> _profiles) {
		this._profiles = _profiles;
	}

	public Map<Profile.ServiceType, List<String>> getActionOn() {
		return _actionOn;
	}

	public void setActionOn(Map<Profile.ServiceType, List<String>> _actionOn) {
		this._actionOn = _actionOn;
	}

	/**
	 * Returns the stored set itself, so a caller that adds or removes entries changes this object.
	 */
	public Set<Profile> get_profileList() {
		return _profileList;
	}

	public void set_profileList(Set<Profile> _profileList) {
		this._profileList = _profileList;
	}

}
