/*
 * Checks configuration values held in a spec object by copying them into validation API request
 * bodies and calling those APIs. validateObjectSpc walks data-source descriptors and sends each
 * one that declares a ValidateAPI to validateConfigValueFromEvdatix. That method parses the
 * request-body template into the shared jsonContext and resolves every group named in the
 * descriptor. fetchConfigValueFromEvdatix then writes each configured value at its JSON path and
 * calls invokeRestAPI. Responses accumulate in allValRes keyed by API name, and
 * setConfigSpecObject must be called before validation.
 */
package com.vmware.appliance.infraprofile.pluginHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.vmware.appliance.infraprofile.util.ReflectionUtil;
import com.vmware.vim.sso.client.SamlToken;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValidateConfigValue {

	private static Log _logger = LogFactory.getLog(ValidateConfigValue.class);
	private Object configSpecObject;
	private DocumentContext jsonContext;
	private RestAPIInvoker restAPIInvoker;
	/**
	 * Entries accumulate across calls and are never cleared here; a repeated API name overwrites
	 * the earlier response.
	 */
	Map<String, String> allValRes = new HashMap<>();
	private static final String DATA_SOURCE  = "DATA_SOURCE";
    private static final String VALIDATE_API  = "ValidateAPI";
    private static final String API  = "API";
	/**
	 * Creates a RestAPIInvoker with no host, session or token; the other constructor passes those
	 * three values through.
	 */
	public ValidateConfigValue() {
		restAPIInvoker = new RestAPIInvoker();
	}
	
	public ValidateConfigValue(String hostIp, String sessionId, SamlToken samlToken) {
		restAPIInvoker = new RestAPIInvoker(hostIp, sessionId, samlToken);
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

	/**
	 * Each array element must be an object with a DATA_SOURCE object. Elements whose DATA_SOURCE
	 * lacks ValidateAPI are skipped, because Gson returns null for a missing member and
	 * String.valueOf turns it into "null".
	 */
	public Map<String, String> validateObjectSpc(JsonArray dataSourceDetailsArray) {

		for (int index = 0; index < dataSourceDetailsArray.size(); index++) {
			JsonObject dataSourceDetailObject = dataSourceDetailsArray.get(index).getAsJsonObject();
			JsonObject eachValAPI = dataSourceDetailObject.get(DATA_SOURCE).getAsJsonObject();
			if (!"null".equals(String.valueOf(eachValAPI.get(VALIDATE_API)))) {
				String API_NAME = eachValAPI.get(VALIDATE_API).getAsJsonObject().get(API).getAsString();
				validateConfigValueFromEvdatix(API_NAME,dataSourceDetailObject );

			}
		}
		return allValRes;
	}
	
	/**
	 * Reads API, REQUEST_BODY and METHOD, which are required, and API_ACTION and PATH_PARM, which
	 * are optional, from the descriptor's ValidateAPI. Every other top-level key is treated as a
	 * group name on configSpecObject.
	 */
	public void validateConfigValueFromEvdatix(String API_NAME, JsonObject dataSourceDetailObject) {
        if(!dataSourceDetailObject.has(DATA_SOURCE)) {
            throw new RuntimeException("DATA_SOURCE_FILE is missing Data Source");
        }
        JsonObject dataSourceObject = dataSourceDetailObject.get(DATA_SOURCE).getAsJsonObject();
        JsonObject validateApiDetails = dataSourceObject.get(VALIDATE_API).getAsJsonObject();
        String validateApi = validateApiDetails.get(API).getAsString();
        JsonObject requestBody = validateApiDetails.get("REQUEST_BODY").getAsJsonObject();
        String apiHttpMethod = validateApiDetails.get("METHOD").getAsString();
        String apiAction = "NO_ACTION";
        String pathParam = "NO_PARAM";

        if(validateApiDetails.get("API_ACTION") !=null) {
            apiAction = validateApiDetails.get("API_ACTION").getAsString();
        }

        if(validateApiDetails.get("PATH_PARM") !=null) {
            pathParam = validateApiDetails.get("PATH_PARM").getAsString();
        }

        // jsonContext is replaced on every call, so getJsonContext reflects only the most recent
        // descriptor.
        jsonContext = JsonPath.parse(requestBody.toString());
		
       // Copied into effectively final locals so the lambda below can read them.
       String finalPathParam=pathParam;
       String finalApiAction=apiAction;
		dataSourceDetailObject.keySet().forEach(fullgroupName -> {
		    if(fullgroupName.equals(DATA_SOURCE)){return;}
		    _logger.info(String.format("Start retrieving values of group %s from API response",fullgroupName));
		    JsonObject configDetailsObject = dataSourceDetailObject.get(fullgroupName).getAsJsonObject();
		    
		    Object curComponentSpec = configSpecObject;
		    String groupName = fullgroupName;
		      Object groupObject ;
		    try {
                // A dotted group "a.b" resolves "a" on the spec and then reads property "b" from
                // it, as in StoreConfigValuesInEvdatix.
                if(fullgroupName.contains(".")) {
                  curComponentSpec = ReflectionUtil.invokeGetter(configSpecObject, fullgroupName.substring(0,fullgroupName.lastIndexOf(".")));
                  groupName=fullgroupName.substring(fullgroupName.lastIndexOf(".")+1);
                }
                groupObject = ReflectionUtil.invokeGetter(curComponentSpec, groupName);
            }catch (IntrospectionException | IllegalAccessException | InvocationTargetException 
                    | IllegalArgumentException | InstantiationException | ClassNotFoundException e) {
                _logger.error(String.format("Exception while getting group object %s from Plugin object %s",groupName,configSpecObject),e);
                return;
            }
            _logger.debug("groupObject: "+groupObject+"\nconfigDetailsObject: "+configDetailsObject);
		    // Each element of a list group is validated separately under the name
		    // API_NAME-[index], so two elements store two responses, for example "X-[0]" and
		    // "X-[1]".
		    if (groupObject instanceof List) {
	              _logger.debug(String.format(" Config Group object %s is list type", groupObject));
	              List<Object> groupList = (List)groupObject;

                  for(int index=0; index < groupList.size(); index++) {
                      fetchConfigValueFromEvdatix(groupList.get(index), configDetailsObject, API_NAME+"-["+index+"]", validateApi
                              , finalPathParam, finalApiAction, apiHttpMethod);
                  }

		    } else {
		      fetchConfigValueFromEvdatix(groupObject, configDetailsObject,API_NAME,validateApi,finalPathParam,finalApiAction,apiHttpMethod);
		    }
		});

		

	}
	
	
	/**
	 * For a given group, fetches configuration values using groupObject and
	 * configDetailsObject for each key and adds them to the JSON request body, then
	 * invokes the validate API.
	 *
	 * @param groupObject is the property in configuration spec.
	 * @param configDetailsObject holds the properties enclosed in the group in configuration spec.
	 * @param  validateApi is the URL for prevalidating JSON.
	 * @param  pathParam is path parameters for prevalidation API.
	 * @param  apiAction is the action value to be added with validateApi.
	 */
    private void fetchConfigValueFromEvdatix(Object groupObject, JsonObject configDetailsObject, String apiName, String validateApi, String pathParam
            , String apiAction, String apiHttpMethod) {
        // For each key with a VALIDATE_PATH, the group's value is written into jsonContext at that
        // path, and one REST call is made after all keys are done. The key equal to pathParam is
        // not written to the body; its value is kept for the URL instead.
        List<String> passwordKeylist = new ArrayList<>();
		// Values of listed keys are expected to be char arrays and are turned into Strings before
		// being written.
		passwordKeylist.add("locationPassword");
		AtomicReference<String> pathParamValue = new AtomicReference<String>();
		
        configDetailsObject.keySet().forEach(key -> {
            _logger.info("Validate started for config key " + key);
            if (configDetailsObject.get(key).getAsJsonObject().get("VALIDATE_PATH") == null) {
                return;
            }
            String validatePath = configDetailsObject.get(key).getAsJsonObject().get("VALIDATE_PATH").getAsString();
            _logger.info("validatePath :" + validatePath);

            Object configValue = getConfigValue(groupObject, key);

            if (key.equals(pathParam)) {
                pathParamValue.set(String.valueOf(configValue));
                _logger.debug(String.format("Path param value %s", pathParamValue));
                return;
            }

            if (passwordKeylist.contains(key) && configValue != null) {
                _logger.debug("Processing getSecret on configValue: " + configValue);
                configValue = (new String(((char[])configValue)));
            }

            if (configValue == null) {
                _logger.info(String.format("No config value found for key %s)", key));
                return;
            }
            if (!(configValue instanceof List)) {
                // Scalars are written as JSON strings, for example 8080 becomes "8080", while
                // lists are written as they are.
                configValue = (String.valueOf(configValue));
            }
            jsonContext.set(validatePath, configValue);
            _logger.info("Validate complete config key " + key);

        });

        String apiResponse = invokeRestAPI(validateApi, apiHttpMethod, pathParamValue,
                apiAction, jsonContext.jsonString());
        allValRes.put(apiName, apiResponse);
    }

    /**
     * Returns the property value for key, following one "sub/prop" level. It returns null when the
     * sub-object is null, when the property is unknown, or when the getter fails.
     */
    private Object getConfigValue(Object groupObject, String key) {
        Object configValue;
        PropertyDescriptor propertyDescriptorConfigProp=null;
        try {
            if(key.contains("/")) {
                String[] subGroupArray=key.split("/");
                PropertyDescriptor propertyDescriptorSubGroup = new PropertyDescriptor(subGroupArray[0], groupObject.getClass());
                Object subGroupObject = propertyDescriptorSubGroup.getReadMethod().invoke(groupObject);
                propertyDescriptorConfigProp = new PropertyDescriptor(subGroupArray[1],subGroupObject.getClass());
                configValue = propertyDescriptorConfigProp.getReadMethod().invoke(subGroupObject);
            }else {
                propertyDescriptorConfigProp = new PropertyDescriptor(key, groupObject.getClass());
                configValue = propertyDescriptorConfigProp.getReadMethod().invoke(groupObject);
            }

        } catch (IntrospectionException | IllegalAccessException | InvocationTargetException | NullPointerException e) {
            _logger.error("Exception while fetching config value of key"+key, e);
            return null;
        }
        _logger.info(String.format("Config key: %s , Value: %s", key, configValue));
        return configValue;
    }
	
	
	
	
	
	/**
	 * Builds the final URL and sends the JSON body. A path parameter replaces everything from the
	 * first "{" onward: "/api/items/{id}" with "7" becomes "/api/items/7". An action adds
	 * "?action=NAME". The method returns "ERROR" when sending throws IOException.
	 */
	String invokeRestAPI(String apiPath, String httpMethod, AtomicReference<String> pathParam, String apiAction, String pJsonContext) {
		String apiResponse = "ERROR";
		if (pathParam.get() != null)
		{
		    _logger.debug("pathParam: "+pathParam);
			apiPath = apiPath.substring(0, apiPath.indexOf("{")) + pathParam.get();
		}

		if (!apiAction.equals("NO_ACTION"))
		{
		    _logger.debug("apiAction: "+apiAction);
			apiPath = apiPath.concat("?action=").concat(apiAction);
		}
		try {
		    _logger.debug("api_path: "+apiPath + " httpMethod: "+httpMethod);
			apiResponse = restAPIInvoker.sendRequest(apiPath, httpMethod, pJsonContext);
		} catch (IOException e) {
		    _logger.error("Failed to get response for API: "+apiPath);
		}
		return apiResponse;
	}
	

}
