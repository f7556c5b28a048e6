/*
 * A mutable holder whose scalar fields are written through setters, while its acceptable values
 * and sub templates are filled by changing the set and map that the getters return. Sub templates
 * are themselves ValidationTemplate instances, so one template can head a tree of nested configs.
 */
package com.vmware.appliance.infraprofile.plugins.validator;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One node of the config metadata: how a config value is validated, and the templates of its
 * sub configs by name, in the order of the metadata file.
 */
public class ValidationTemplate {

    private String id;
    private String name;
    private String dataType;
    private String keyDataType;
    private String valueDataType;
    private String defaultValue;
    /**
     * The bounds are kept as text; this class does no numeric parsing of them.
     */
    private String minValue;
    private String maxValue;
    private String equalTo;
    /**
     * Both flags stay false until a setter changes them.
     */
    private boolean required;
    private boolean requiredKey;
    /**
     * A LinkedHashSet keeps values in insertion order and ignores a duplicate add.
     */
    private final Set<String> acceptableValues = new LinkedHashSet<String>();
    /**
     * Putting a name that is already present replaces its template but keeps its first position.
     */
    private final Map<String, ValidationTemplate> subConfigMetaData = new LinkedHashMap<String, ValidationTemplate>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setKeyDataType(String keyDataType) {
        this.keyDataType = keyDataType;
    }

    public String getValueDataType() {
        return valueDataType;
    }

    public void setValueDataType(String valueDataType) {
        this.valueDataType = valueDataType;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setEqualTo(String equalTo) {
        this.equalTo = equalTo;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isRequiredKey() {
        return requiredKey;
    }

    public void setRequiredKey(boolean requiredKey) {
        this.requiredKey = requiredKey;
    }

    /**
     * Returns the live set, not a copy, so adding through it changes this template.
     */
    public Set<String> getAcceptableValues() {
        return acceptableValues;
    }

    /**
     * Returns the live map, not a copy, so adding through it changes this template.
     */
    public Map<String, ValidationTemplate> getSubConfigMetaData() {
        return subConfigMetaData;
    }
}
