/*
 * Copies configuration values from a plugin spec object into a JSON request body template and
 * posts the result through RestAPIInvoker. importConfigValueFromEvdatix takes a descriptor holding
 * a DATA_SOURCE entry (ImportAPI with API, REQUEST_BODY and optional PATH_PARM) and one entry per
 * group, whose keys name bean properties mapped to IMPORT_PATH JSONPaths. setConfigSpecObject must
 * be called first, because every group is read from that object through JavaBeans getters.
 * jsonContext is the shared working body: the fetch methods write values into it, and it is then
 * serialized for the POST. In PATH_PARM mode, one request per list element replaces the single
 * final request.
 */
package com.vmware.appliance.infraprofile.pluginHelper;

import com.google.gson.JsonObject;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Predicate;
import com.vmware.vim.sso.client.SamlToken;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImportConfigValue {
    private static Log _logger = LogFactory.getLog(ImportConfigValue.class);
    private Object configSpecObject;
    /**
     * The body being filled. It is reset at the start of each import, and again for each element
     * in PATH_PARM mode.
     */
    private DocumentContext jsonContext;
    private RestAPIInvoker restAPIInvoker;

    public ImportConfigValue() {
        this.restAPIInvoker = new RestAPIInvoker();
    }

    public ImportConfigValue(String hostIp, String sessionId, SamlToken samlToken) {
        this.restAPIInvoker = new RestAPIInvoker(hostIp, sessionId, samlToken);
    }

    public void setConfigSpecObject(Object configSpecObject) {
        this.configSpecObject = configSpecObject;
    }

    public RestAPIInvoker getRestAPIInvoker() {
        return restAPIInvoker;
    }

    public void setRestAPIInvoker(RestAPIInvoker restAPIInvoker) {
        this.restAPIInvoker = restAPIInvoker;
    }

    public DocumentContext getJsonContext() {
        return jsonContext;
    }

    public void importConfigValueFromEvdatix(JsonObject dataSourceDetailObject) {
        if (!dataSourceDetailObject.has("DATA_SOURCE"))
            throw new RuntimeException("DATA_SOURCE_FILE is messing Data Source");
        JsonObject dataSourceObject = dataSourceDetailObject.get("DATA_SOURCE").getAsJsonObject();
        if (!dataSourceObject.has("ImportAPI"))
            throw new RuntimeException(String.format("import API is missing in %s  DATA_SOURCE", dataSourceObject));
        JsonObject importApiDetails = dataSourceObject.get("ImportAPI").getAsJsonObject();
        String importApi = importApiDetails.get("API").getAsString();
        JsonObject requestBody = importApiDetails.get("REQUEST_BODY").getAsJsonObject();
        // Parsing the template's text gives a separate document, so writes through jsonContext
        // leave requestBody itself unchanged.
        jsonContext = JsonPath.parse(requestBody.toString());
        // Each top-level key other than DATA_SOURCE names a property of the spec object, e.g.
        // "ntp" is read through getNtp().
        dataSourceDetailObject.keySet().forEach(groupName -> {
            if (groupName.equals("DATA_SOURCE"))
                return;
            ImportConfigValue._logger.info(String.format("Start retrieving values of group %s from API response", groupName));
            JsonObject configDetailsObject = dataSourceDetailObject.get(groupName).getAsJsonObject();
            Object groupObject;
            try {
                // This PropertyDescriptor constructor also looks for a setter, so a group property
                // with only a getter raises IntrospectionException and aborts the import.
                PropertyDescriptor propertyDescriptorGroup = new PropertyDescriptor(groupName, this.configSpecObject.getClass());
                groupObject = propertyDescriptorGroup.getReadMethod().invoke(this.configSpecObject);
            } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
                String errorMessage = String.format("Exception while getting group object %s from Plugin object %s", groupName, this.configSpecObject);
                ImportConfigValue._logger.error(errorMessage, e);
                throw new RuntimeException(errorMessage, e);
            }
            // In PATH_PARM mode each group sends its own requests and returns early, so the single
            // POST after the loop is skipped.
            if (importApiDetails.has("PATH_PARM")) {
                ImportConfigValue._logger.debug(String.format("Import API %s with Path parameter call start ", importApi));
                invokeAPIWithPathParamValue(importApiDetails, groupObject, configDetailsObject);
                ImportConfigValue._logger.debug(String.format("Import API %s with Path parameter call complete ", importApi));
                return;
            }
            if (groupObject instanceof List) {
                String logMessage = String.format(" Config Group object %s is list type", groupObject);
                ImportConfigValue._logger.debug(logMessage);
                fetchConfigValueFromEvdatixList(groupObject, configDetailsObject);
            } else {
                fetchConfigValueFromEvdatix(groupObject, configDetailsObject);
            }
        });
        if (!importApiDetails.has("PATH_PARM"))
            invokeRestAPI(importApi, "POST", this.jsonContext.jsonString().replace("\\\"", ""));
    }

    private void invokeAPIWithPathParamValue(JsonObject importApiDetails, Object groupObject, JsonObject configDetailsObject) {
        String pathParam = importApiDetails.get("PATH_PARM").getAsString();
        String importApi = importApiDetails.get("API").getAsString();
        JsonObject requestBody = importApiDetails.get("REQUEST_BODY").getAsJsonObject();
        // An empty PATH_PARM skips the whole group, and no request is made for it.
        if (StringUtils.isEmpty(pathParam)) {
            ImportConfigValue._logger.error(String.format("Path parameter is empty So skip import"));
            return;
        }
        ImportConfigValue._logger.info("Path parameter config  key " + pathParam);
        // In PATH_PARM mode the group must be a List.
        List<?> groupList = (List<?>) groupObject;
        // One API call per list element, with the path parameter taken from that element
        for (int index = 0; index < groupList.size(); index++) {
            // A fresh copy of the template for each element keeps values from the previous element
            // out of this request.
            this.jsonContext = JsonPath.parse(requestBody.toString());
            int finalIndex = index;
            AtomicReference<String> pathParamValue = new AtomicReference<>();
            configDetailsObject.keySet().forEach(key -> {
                ImportConfigValue._logger.debug(String.format("Start importing configKey %s of array with index %s", key, finalIndex));
                if (!configDetailsObject.get(key).getAsJsonObject().has("IMPORT_PATH")) {
                    String errorMessage = String.format("Import path is not present of config key %s", key);
                    ImportConfigValue._logger.error(errorMessage);
                    throw new RuntimeException(errorMessage);
                }
                String importPath = configDetailsObject.get(key).getAsJsonObject().get("IMPORT_PATH").getAsString();
                Object configValue = getListConfigValue((List<?>) groupObject, key, finalIndex);
                if (configValue == null) {
                    ImportConfigValue._logger.debug(String.format("No config value found for  key %s)", key));
                    return;
                }
                // The path-parameter key is not written into the body; it only supplies the URL
                // suffix.
                if (key.equals(pathParam)) {
                    pathParamValue.set(String.valueOf(configValue));
                    ImportConfigValue._logger.debug(String.format("Path param value %s", pathParamValue));
                    return;
                }
                // Lists go into the body as JSON arrays, and every other value goes in as its
                // string form.
                if (configValue instanceof List)
                    this.jsonContext.set(importPath, configValue, new Predicate[0]);
                else
                    this.jsonContext.set(importPath, String.valueOf(configValue), new Predicate[0]);
            });
            // The API is cut at its first "{" and the value is appended, e.g. "/api/users/{id}"
            // with value "42" gives "/api/users/42".
            String importApiWithPathParamValue = importApi.substring(0, importApi.indexOf("{")) + pathParamValue.get();
            ImportConfigValue._logger.info("importApiWithPathParamValue " + importApiWithPathParamValue);
            invokeRestAPI(importApiWithPathParamValue, "POST", this.jsonContext.jsonString().replace("\\\"", ""));
        }
    }

    private void fetchConfigValueFromEvdatix(Object groupObject, JsonObject configDetailsObject) {
        configDetailsObject.keySet().forEach(key -> {
            ImportConfigValue._logger.info("Import start config key " + key);
            String importPath = configDetailsObject.get(key).getAsJsonObject().get("IMPORT_PATH").getAsString();
            ImportConfigValue._logger.info("importPath :" + importPath);
            Object configValue = getConfigValue(groupObject, key);
            // Null covers both an unset property and a failed reflective read, and in either case
            // the template's value at that path is kept.
            if (configValue == null) {
                ImportConfigValue._logger.info(String.format("No config value found for  key %s)", key));
                return;
            }
            // Non-list values become strings, e.g. Integer 5 is written as "5"; lists keep their
            // type.
            if (!(configValue instanceof List))
                configValue = String.valueOf(configValue);
            this.jsonContext.set(importPath, configValue, new Predicate[0]);
            ImportConfigValue._logger.info("Import complete config key " + key);
        });
    }

    /**
     * A key "a/b" reads property b of property a; only the first two segments are used. Reflection
     * errors are logged and give null.
     */
    private Object getConfigValue(Object groupObject, String key) {
        PropertyDescriptor propertyDescriptorConfigProp = null;
        Object configValue;
        try {
            if (key.contains("/")) {
                String[] subGroupArray = key.split("/");
                PropertyDescriptor propertyDescriptorSubGroup = new PropertyDescriptor(subGroupArray[0], groupObject.getClass());
                Object subGroupObject = propertyDescriptorSubGroup.getReadMethod().invoke(groupObject);
                propertyDescriptorConfigProp = new PropertyDescriptor(subGroupArray[1], subGroupObject.getClass());
                configValue = propertyDescriptorConfigProp.getReadMethod().invoke(subGroupObject);
            } else {
                propertyDescriptorConfigProp = new PropertyDescriptor(key, groupObject.getClass());
                configValue = propertyDescriptorConfigProp.getReadMethod().invoke(groupObject);
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            ImportConfigValue._logger.error("Exception while fetching config value of key" + key, e);
            return null;
        }
        ImportConfigValue._logger.info(String.format("Config key: %s , Value: %s", key, configValue));
        return configValue;
    }

    /**
     * Each pass writes list element "index" into the paths with [0] replaced by [index], then
     * appends a slot for the next pass. For a two-element list: passes 0 and 1 fill [0] and [1];
     * pass 2 finds no values and deletes the spare slot [2].
     */
    private void fetchConfigValueFromEvdatixList(Object groupObject, JsonObject configDetailsObject) {
        AtomicInteger index = new AtomicInteger();
        AtomicBoolean moreIndex = new AtomicBoolean(false);
        AtomicReference<String> jsonPathPrefix = new AtomicReference<>();
        do {
            moreIndex.set(false);
            LinkedHashMap<String, Object> configKeyMap = new LinkedHashMap<>();
            configDetailsObject.keySet().forEach(key -> {
                ImportConfigValue._logger.debug("Start importing config key : " + key);
                if (!configDetailsObject.get(key).getAsJsonObject().has("IMPORT_PATH")) {
                    String errorMessage = String.format("Import path is not present of config key %s", key);
                    ImportConfigValue._logger.error(errorMessage);
                    throw new RuntimeException(errorMessage);
                }
                String importPath = configDetailsObject.get(key).getAsJsonObject().get("IMPORT_PATH").getAsString();
                // The config key is the last bracketed name, e.g. "$.servers[0]['name']" gives
                // "name", and the prefix becomes "$.servers".
                String configKey = importPath.substring(importPath.lastIndexOf("['") + 2, importPath.lastIndexOf("']"));
                ImportConfigValue._logger.debug(String.format("EvdaTix_key: %s , Config_key: %s ", key, configKey));
                // The prefix comes from the first key's path only, so all keys are expected to
                // share one array.
                if (StringUtils.isEmpty(jsonPathPrefix.get())) {
                    jsonPathPrefix.set(importPath.substring(0, importPath.indexOf("[0]")));
                    ImportConfigValue._logger.info("jsonPathPrefix " + jsonPathPrefix);
                }
                // The appended element holds each config key with a null value, giving the next
                // pass an element at the next index to fill.
                configKeyMap.put(configKey, null);
                String nextImportPath = importPath;
                if (importPath.contains("[0]")) {
                    StringBuilder nextIndex = new StringBuilder();
                    nextIndex.append("[");
                    nextIndex.append(index.get());
                    nextIndex.append("]");
                    nextImportPath = nextImportPath.replace("[0]", nextIndex.toString());
                    ImportConfigValue._logger.debug("Array importPath :" + importPath);
                }
                ImportConfigValue._logger.info(String.format("importPath : %s", nextImportPath));
                // Once index reaches the list size every key yields null, moreIndex stays false
                // and the loop stops; an element whose keys are all null stops it too.
                Object configValue = getListConfigValue((List<?>) groupObject, key, index.get());
                if (configValue == null) {
                    ImportConfigValue._logger.info(String.format("No config value found for  key %s)", key));
                    return;
                }
                // In list mode every value is stringified, lists included, unlike the
                // single-object path.
                this.jsonContext.set(nextImportPath, String.valueOf(configValue), new Predicate[0]);
                moreIndex.set(true);
            });
            index.getAndIncrement();
            // Append an empty slot for the next element, or drop the unused trailing slot once the list is exhausted
            if (moreIndex.get()) {
                this.jsonContext.add(jsonPathPrefix.get(), configKeyMap, new Predicate[0]);
            } else {
                int lastIndex = index.get() - 1;
                this.jsonContext.delete(jsonPathPrefix.get() + "[" + lastIndex + "]", new Predicate[0]);
            }
        } while (moreIndex.get());
    }

    private Object getListConfigValue(List<?> groupObject, String key, int index) {
        PropertyDescriptor propertyDescriptorConfigProp = null;
        // An out-of-range index returns null, which the list loops treat as the end of the data.
        if (index >= groupObject.size())
            return null;
        Object configValue;
        try {
            if (key.contains("/")) {
                String[] subGroupArray = key.split("/");
                PropertyDescriptor propertyDescriptorSubGroup = new PropertyDescriptor(subGroupArray[0], groupObject.get(index).getClass());
                Object subGroupObject = propertyDescriptorSubGroup.getReadMethod().invoke(groupObject.get(index));
                propertyDescriptorConfigProp = new PropertyDescriptor(subGroupArray[1], subGroupObject.getClass());
                configValue = propertyDescriptorConfigProp.getReadMethod().invoke(subGroupObject);
            } else {
                propertyDescriptorConfigProp = new PropertyDescriptor(key, groupObject.get(index).getClass());
                configValue = propertyDescriptorConfigProp.getReadMethod().invoke(groupObject.get(index));
            }
        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
            ImportConfigValue._logger.error("Exception while fetching config value of key" + key, e);
            return null;
        }
        ImportConfigValue._logger.debug(String.format("Config key: %s , value: %s", key, configValue));
        return configValue;
    }

    /**
     * Every outgoing request passes through here to the current invoker, which setRestAPIInvoker
     * can replace.
     */
    void invokeRestAPI(final String apiPath, final String action, final String pJsonContext) {
        restAPIInvoker.invokeRestAPI(apiPath, action, pJsonContext);
    }

}
