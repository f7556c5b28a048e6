package com.vmware.appliance.infraprofilev1.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to convert source json to json using template provided
 */

public class JsonTemplateUtil {
	private static String KEY = "sourcekey";
	private static String FORMAT = "format";
	private static char IDENTIFIER = '$';

	public static Log  _logger = LogFactory.getLog(JsonTemplateUtil.class);

	private static String getOutputKey(JsonObject sourceJson, String templateKey) {
		String outputKey = templateKey;
		if (templateKey != null && templateKey.charAt(0) == IDENTIFIER) {
			JsonElement sourceElement = sourceJson.get(templateKey.substring(1));
			if (sourceElement == null) {
				_logger.error(String.format("Could not find key: %s in source json", templateKey.substring(1)));
				throw new NoSuchElementException(String.format("Could not find key: %s in source json", templateKey.substring(1)));

			}
			outputKey = sourceElement.getAsString();
		}
		return outputKey;
	}

	/**
	 * Resolves the dot separated path given in "sourcekey" recursively and converts
	 * the element(s) reached at the end of the path with the template
	 *
	 * @param jsonPath remaining keys of the path through the hierarchical structure
	 * @param sourceJson source json which has to be transformed
	 * @param jsonTemplate json format which has to follow
	 * @return updated children json
	 */
	private static JsonElement resolveNested(List<String> jsonPath, JsonElement sourceJson, JsonObject jsonTemplate) {
		JsonElement outputJson;

		// Once path is empty, we have to resolve sourceJson with template recursively
		if (jsonPath.isEmpty()) {
			if(sourceJson.isJsonObject()) {
				outputJson = convertJson(sourceJson.getAsJsonObject(), jsonTemplate);
			} else {
				JsonArray array = new JsonArray();
				for(JsonElement jsonElement: sourceJson.getAsJsonArray()) {
					array.add(convertJson(jsonElement.getAsJsonObject(),jsonTemplate));
				}
				outputJson = array;
			}
			// else keep peeling string based on dot notation
		} else {
			if(sourceJson.isJsonObject()) {
				String key = jsonPath.get(0);
				jsonPath.remove(0);
				sourceJson = sourceJson.getAsJsonObject().get(key);
				outputJson = resolveNested(new ArrayList<>(jsonPath), sourceJson, jsonTemplate);
			} else {
				JsonArray array = new JsonArray();
				// this always a objectArray
				for (JsonElement jsonElement: sourceJson.getAsJsonArray()) {
					array.add(resolveNested(new ArrayList<>(jsonPath), jsonElement, jsonTemplate));
				}
				outputJson = array;
			}
		}
		if(outputJson.isJsonArray()) {
			outputJson = JsonUtils.mergeJsonArray(outputJson.getAsJsonArray());
		}
		return outputJson;
	}

	/**
	 * Converts the source json into the layout given by the template.
	 * A template key prefixed with "$" is replaced by the value of that key in the source json.
	 * A primitive template value prefixed with "$" is taken from the source json, other primitives are copied as they are.
	 * An object template value with "sourcekey" converts the source element named there (a dot separated path
	 * is resolved in nested way) using the object given in "format".
	 * Any other object template value is converted recursively against the same source json.
	 *
	 * @param sourceJson : source json given by user to import
	 * @param jsonTemplate : json template which has the layout with format to follow
	 */
	
	public static JsonElement convertJson(JsonObject sourceJson, JsonObject jsonTemplate){
		if (sourceJson == null || jsonTemplate == null) {
			_logger.error("Invalid argument");
			throw new RuntimeException("Invalid argument");
		}

		JsonObject outputJson = new JsonObject();
		try {
			for(Map.Entry<String, JsonElement> entry : jsonTemplate.entrySet()) {
				String templateKey = entry.getKey();

				String outputKey = getOutputKey(sourceJson, templateKey);

				JsonElement templateValue = entry.getValue();
				JsonElement outputValue = null;

				if(templateValue.isJsonPrimitive()) {
					String valueId = templateValue.getAsString();
					if(valueId.charAt(0) == IDENTIFIER) {
						outputValue = sourceJson.get(valueId.substring(1));
					} else {
						outputValue = templateValue;
					}
				} else if(templateValue.isJsonObject() && templateValue.getAsJsonObject().has(KEY)) {
					String sourceKey = templateValue.getAsJsonObject().get(KEY).getAsString().substring(1);
					JsonObject outputFieldFormat = templateValue.getAsJsonObject().get(FORMAT).getAsJsonObject();
					if (sourceKey.contains(".")) {
						List<String> path = new ArrayList<>(Arrays.asList(sourceKey.split("\\.")));
						outputValue = resolveNested(path, sourceJson, outputFieldFormat);
					} else {
						JsonElement sourceElement = sourceJson.get(sourceKey);
						if (sourceElement == null) {
							outputValue = null;
						} else if (sourceElement.isJsonObject()){
							JsonObject sourceObjectField = sourceJson.getAsJsonObject(sourceKey);
							outputValue = convertJson(sourceObjectField, outputFieldFormat);
						} else if (sourceElement.isJsonArray()) {
							JsonArray opArray = new JsonArray();
							for (JsonElement jsonElement: sourceElement.getAsJsonArray()) {
								opArray.add(convertJson(jsonElement.getAsJsonObject(), outputFieldFormat));
							}
							outputValue = opArray;
						} else {
							_logger.error("Template format is incorrect");
							throw new RuntimeException("Template format is incorrect");
						}
					}
				} else {
					outputValue = convertJson(sourceJson, templateValue.getAsJsonObject());
				}

				if (outputValue != null && outputValue.isJsonArray()) {
					outputValue = JsonUtils.mergeJsonArray(outputValue.getAsJsonArray());
				}
				outputJson.add(outputKey, outputValue);
			}
		} catch(Exception e) {
			_logger.error("Exception occured while coverting the json");
			throw new RuntimeException(e.getMessage());
		}

		return outputJson;
	}
}
