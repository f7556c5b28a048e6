/*
 * Builds a tree of ValidationTemplate nodes from a JSON object that an injected provider loads.
 * parse turns the root object into the root node, then walks the JSON breadth-first with a queue
 * of pairs, each linking a JSON object to the node built from it. Each entry of an object's "keys"
 * array becomes a child node, stored under its name in the parent's sub-config map. The child is
 * also queued, so its own "keys" are expanded later. createConfigMetaDataNode copies one object's
 * attributes into one node, and its helpers treat an absent member and a JSON-null member alike.
 */
package com.vmware.appliance.infraprofile.plugins.validator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.Queue;

/**
 * Default implementation of IConfigMetaDataParser. This class loads the config validation template
 * file and generates ValidationTemplate object, which is a logical hierarchical template
 * of the config validation template file. Config validation template file should follow the schema.
 * This implementation uses BFS technique to traverse and create node elements of that hierarchical
 * template.
 */
public class ProfileConfigMetaDataParser implements IConfigMetaDataParser {

    /**
     * Source of the root JsonObject; it is set once in the constructor and cannot be null after
     * that.
     */
    private IJsonObjectProvider jsonObjectProvider;

    /**
     * Creates a new instance of ProfileConfigMetaDataParser.
     *
     * @param jsonObjectProvider
     * An object which can load the JsonObject.
     */
    public ProfileConfigMetaDataParser(IJsonObjectProvider jsonObjectProvider) {
        this.jsonObjectProvider = Objects.requireNonNull(jsonObjectProvider,
                "jsonObjectProvider cannot be null");
    }

    @Override
    public ValidationTemplate parse(String resourceName) throws IOException {
        // Nothing in parse catches exceptions from the provider, so a failure while loading
        // reaches the caller directly.
        JsonObject configRootObject = jsonObjectProvider.provide(resourceName);
        ValidationTemplate root = createConfigMetaDataNode(configRootObject);
        Queue<QueueNode> queue = new ArrayDeque<>();
        // The root is queued with its own node so the loop fills in its children; a root without
        // "keys" yields a one-node tree.
        queue.add(new QueueNode(configRootObject, root));
        while(!queue.isEmpty()) {
            QueueNode parent = queue.poll();
            ValidationTemplate parentConfig = parent.validationTemplate;
            JsonObject parentJsonObject = parent.jsonObject;
            // A missing or JSON-null "keys" member marks a leaf. A present one must be a JSON
            // array, or getAsJsonArray throws.
            JsonArray subConfigs = isNull(parentJsonObject, "keys") ? null : getJSONArray(parentJsonObject, "keys");
            if(subConfigs != null) {
                for(int i = 0; i < subConfigs.size(); i++) {
                    // Every array entry must be a JSON object; a string or number here makes
                    // getAsJsonObject throw.
                    JsonObject subConfig = subConfigs.get(i).getAsJsonObject();
                    ValidationTemplate child = createConfigMetaDataNode(subConfig);
                    // Children are keyed by name, so when two siblings share a name only the later
                    // one stays in the map. Both are still queued and expanded.
                    parentConfig.getSubConfigMetaData().put(child.getName(), child);
                    queue.add(new QueueNode(subConfig, child));
                }
            }
        }

        return root;
    }

    /**
     * Ties a JSON object to the template node built from it, so the loop knows which node receives
     * the children found in that object.
     */
    private class QueueNode {

        private JsonObject jsonObject;
        private ValidationTemplate validationTemplate;

        public QueueNode(JsonObject jsonObject, ValidationTemplate validationTemplate) {
            this.jsonObject = jsonObject;
            this.validationTemplate = validationTemplate;
        }
    }

    /*
     * This method creates a Validation Template node from JsonObject
     */
    private ValidationTemplate createConfigMetaDataNode(JsonObject jsonObject) {
        ValidationTemplate newNode = new ValidationTemplate();

        String id = isNull(jsonObject, "id") ? null : getString(jsonObject, "id");
        // Unlike the other string attributes, "name" has no null check. If it is missing, get
        // returns null and the call throws NullPointerException, and a JSON-null name also fails
        // in getAsString.
        String name = getString(jsonObject, "name");
        String dataType = isNull(jsonObject, "dataType") ? null : getString(jsonObject, "dataType");
        String keyDataType = isNull(jsonObject, "keyDataType") ? null : getString(jsonObject, "keyDataType");
        String valueDataType = isNull(jsonObject, "valueDataType") ? null : getString(jsonObject, "valueDataType");
        String defaultValue = isNull(jsonObject, "defaultValue") ? null : getString(jsonObject, "defaultValue");
        String minValue = isNull(jsonObject, "minValue") ? null : getString(jsonObject, "minValue");
        String maxValue = isNull(jsonObject, "maxValue") ? null : getString(jsonObject, "maxValue");
        // The two defaults differ. A key counts as required unless "isRequiredKey" says false,
        // while a value counts as optional unless "isRequiredValue" says true; the latter feeds
        // setRequired.
        boolean isRequiredKey = isNull(jsonObject, "isRequiredKey") ? true : getBoolean(jsonObject, "isRequiredKey");
        boolean isRequired = isNull(jsonObject, "isRequiredValue") ? false : getBoolean(jsonObject, "isRequiredValue");
        JsonArray acceptableValues = isNull(jsonObject, "acceptableValues") ? null : getJSONArray(jsonObject, "acceptableValues");
        String equalTo = isNull(jsonObject, "equalTo") ? null : getString(jsonObject, "equalTo");

        newNode.setId(id);
        newNode.setName(name);
        newNode.setDataType(dataType);
        newNode.setKeyDataType(keyDataType);
        newNode.setValueDataType(valueDataType);
        newNode.setDefaultValue(defaultValue);
        newNode.setMinValue(minValue);
        newNode.setMaxValue(maxValue);
        newNode.setRequired(isRequired);
        newNode.setRequiredKey(isRequiredKey);
        newNode.setEqualTo(equalTo);

        // Each array entry is read with getAsString, so a numeric entry such as 5 is stored as the
        // string "5".
        if(acceptableValues != null) {
            for(int i = 0; i < acceptableValues.size(); i++) {
                newNode.getAcceptableValues().add(acceptableValues.get(i).getAsString());
            }
        }

        return newNode;
    }

    /**
     * True both when the member is absent and when it is an explicit JSON null, so callers apply
     * the same default to both cases.
     */
    private boolean isNull(JsonObject jsonObject, String key) {
        JsonElement member = jsonObject.get(key);
        return member == null || member.isJsonNull();
    }

    private JsonArray getJSONArray(JsonObject jsonObject, String key) {
        return jsonObject.get(key).getAsJsonArray();
    }

    private String getString(JsonObject jsonObject, String key) {
        return jsonObject.get(key).getAsString();
    }

    private boolean getBoolean(JsonObject jsonObject, String key) {
        return jsonObject.get(key).getAsBoolean();
    }
}
