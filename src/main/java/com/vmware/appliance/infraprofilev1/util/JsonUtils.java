/*
 * Provides static helpers that turn objects into Java-serialized bytes or JSON text and back,
 * parse and check JSON strings, merge a Gson array of objects into one object, unflatten dotted
 * key maps, and reshape the update policy settings. The methods share no state except the logger,
 * and every method that uses Jackson builds its own ObjectMapper per call. mergeJsonArray drives
 * the private recursive mergeJsonObjects, and handleUpdateConf reads the update policy keys named
 * in util.Constants.
 */
package com.vmware.appliance.infraprofilev1.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.wnameless.json.unflattener.JsonUnflattener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This provides utilities to perform various types of serialization as well as deserialization
 * to and from JSON
 */
public class JsonUtils {

	/**
	 * Shared by every method here to log parse and merge failures that are swallowed rather than
	 * thrown.
	 */
	public static Log _logger = LogFactory.getLog(JsonUtils.class);
	/**
	 * This converts an Obj to bytes using java serialization
	 * @param obj : Object to be serialized
	 * */
	public static byte[] Serialize(Object obj)
			throws IOException {
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		ObjectOutput out = new ObjectOutputStream(bs);
		out.writeObject(obj);
		return bs.toByteArray();
	}

	/**
	 * This de-serializes java serialized bytes to Java Object
	 * @param data : byte[] of data that needs to be deserialized
	 *
	 * */
	public static Object Deserialize(byte[] data)
			throws IOException, ClassNotFoundException {

		// A null array gives null instead of an exception, while an empty array fails in the
		// ObjectInputStream constructor with an IOException because there is no stream header to
		// read.
		if(data == null) {
			return null;
		}

		ByteArrayInputStream bs = new ByteArrayInputStream(data);
		ObjectInput in = new ObjectInputStream(bs);
		return in.readObject();
	}

	/**
	 * This serializes Java object to JSON
	 * @param o : object that should be serialized
	 * */
	public static String serializeToJson(Object o)
			throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		// Default typing adds type information for values declared as Object or non-concrete
		// types, so this output differs from the two-argument overload, which writes plain JSON.
		mapper.enableDefaultTyping();
		String jsonString = mapper.writeValueAsString(o);
		return jsonString;
	}

	/**
	 * Serializes Java object to JSON, optionally pretty printed
	 * */
	public static String serializeToJson(Object o, boolean prettyPrint)
			throws IOException {

		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, false);

		if (!prettyPrint) {
			String jsonString = mapper.writeValueAsString(o);
			return jsonString;
		}

		String prettyJson = mapper.writerWithDefaultPrettyPrinter()
				.writeValueAsString(o);

		return prettyJson;
	}

	/**
	 * This de-serialze JSON to java object
	 * */
	public static Object deserializeFromJson(String jsonString, Class<?> className)
			throws IOException, ClassNotFoundException {
		// Null or empty input throws IllegalArgumentException before any parsing, unlike malformed
		// JSON, which yields null below.
		Validate.notNull(jsonString, "deserialize json string cant be null.");
		Validate.notEmpty(jsonString, "deserialize json string cant be empty.");

		ObjectMapper mapper = new ObjectMapper();
		Object res = null;
		try {
			// Unknown JSON properties are skipped instead of failing, and an empty string given
			// for an object becomes null.
			mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
			mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
			res = mapper.readValue(jsonString, className);
		} catch (Exception e) {
			_logger.error("Failed to deserialize json string.", e);
		}

		return res;
	}

	/**
	 * This transforms a array to List
	 * */
	public static <T> List<T> arrayToList(T... array) {
		// Arrays.asList gives a fixed-size view backed by the caller's array, so set calls write
		// through to it, while null gives an immutable empty list.
		if (array != null) {
			return Arrays.asList(array);
		} else {
			return Collections.emptyList();
		}
	}

	public static JsonNode getJsonRootNode(String jsonStr) {
		// Null or empty text returns null without logging, and unparsable text also returns null
		// after logging.
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}

		ObjectMapper mapper = new ObjectMapper();
		JsonNode rootNode = null;
		try {
			rootNode = mapper.readTree(jsonStr);
		} catch (Exception e) {
			_logger.error("Failed to parse json string.", e);
		}
		return rootNode;
	}

	public static boolean isValidJSON(final String json) throws IOException {
		boolean valid = true;

		try {
			final ObjectMapper mapper = new ObjectMapper();
			// Only JsonProcessingException marks the text invalid, and any other IOException
			// reaches the caller.
			mapper.readTree(json);
		} catch (JsonProcessingException e) {
			valid = false;
		}
		return valid;
	}

	/**
	 * Each element is deep-copied before merging, so arrays appended to in the result never alias
	 * the input. For example, [{"a":[1]},{"a":[2],"b":{"x":1}}] gives {"a":[1,2],"b":{"x":1}}, and
	 * an empty array gives {}.
	 */
	public static JsonElement mergeJsonArray(JsonArray jsonArray) {
		JsonObject mergedObject = new JsonObject();
		try {
			for (JsonElement obj : jsonArray) {
				mergeJsonObjects(mergedObject, obj.getAsJsonObject().deepCopy());
			}
			return mergedObject;
		} catch (Exception e) {
			_logger.error("Failed to merge json array into object");
			return jsonArray;
		}
	}

	private static void mergeJsonObjects(JsonObject leftObj, JsonObject rightObj) throws Exception {
		for(Map.Entry<String, JsonElement> rightEntry : rightObj.entrySet()) {
			String rightKey = rightEntry.getKey();
			JsonElement rightVal = rightEntry.getValue();
			// For a shared key, two arrays are concatenated and two objects are merged
			// recursively, while any other pair throws, even two equal primitives such as "a":1
			// and "a":1.
			if(leftObj.has(rightKey)) {
				JsonElement leftVal = leftObj.get(rightKey);
				if (leftVal.isJsonArray() && rightVal.isJsonArray()) {
					JsonArray leftArr = leftVal.getAsJsonArray();
					JsonArray rightArr = rightVal.getAsJsonArray();
					for(int i=0;i<rightArr.size();i++){
						leftArr.add(rightArr.get(i));
					}
				} else if (leftVal.isJsonObject() && rightVal.isJsonObject()){
					mergeJsonObjects(leftVal.getAsJsonObject(), rightVal.getAsJsonObject());
				} else {
					_logger.error("There was a merger conflict while merging json");
					throw new Exception("There was a merger conflict while merging json");
				}
			} else {
				leftObj.add(rightKey, rightVal);
			}
		}
	}

	/**
	 * Unflatten the Map<String, Object> to create complex JSON structure with Nested objects.
	 * @param flatMap
	 * @param include
	 * @return
	 * @throws IOException
	 */
	public static Map<String, Object>  unflattenMap(Map<String, Object> flatMap, JsonInclude.Include include) throws IOException {
		// Null stays null and an empty map is returned as the same instance.
		if (MapUtils.isEmpty(flatMap)) {
			return flatMap;
		}
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.ACCEPT_FLOAT_AS_INT, false);
		// The inclusion rule filters entries while writing, so for example NON_NULL drops
		// null-valued keys before unflattening.
		mapper.setSerializationInclusion(include);
		TypeReference<HashMap<String, Object>> typeRef = new TypeReference<HashMap<String, Object>>() {
		};
		String flattenedJson = mapper.writeValueAsString(flatMap);
		//Unflatten the JSON, using '(' and ')' as left and right brackets respectively
		final String nestedJson = new JsonUnflattener(flattenedJson).withLeftAndRightBrackets('(',')').unflatten();
		return mapper.readValue(nestedJson, typeRef);
	}

	/**
	 * Transforms the update conf: the flattened check_schedule day, hour and minute values
	 * are saved as a list holding one map[string,object], and the remaining update settings are copied with defaults
	 *
	 */
	public static Map<String, Object> handleUpdateConf(Map<String, Object> confMap) {
		Map<String, Object> transformedMap = new HashMap<>();

		//TransformedMap to store check_schedule
		List<Object> checkScheduleList = new ArrayList<>();
		// The schedule entry depends only on the day key, so hour and minute are copied even when
		// absent and become null. For example,
		// {"check_schedule.day":"Monday","check_schedule.hour":"3"} gives
		// [{day:Monday,hour:3,minute:null}], and without a day the list stays empty.
		if (confMap.containsKey(String.format("%s.%s", Constants.CHECK_SCHEDULE, Constants.DAY))) {
			Map<String, Object> checkSchedule = new HashMap<>();
			checkSchedule.put(Constants.DAY, confMap.get(String.format("%s.%s", Constants.CHECK_SCHEDULE, Constants.DAY)));
			checkSchedule.put(Constants.HOUR, confMap.get(String.format("%s.%s", Constants.CHECK_SCHEDULE, Constants.HOUR)));
			checkSchedule.put(Constants.MINUTE, confMap.get(String.format("%s.%s", Constants.CHECK_SCHEDULE, Constants.MINUTE)));
			checkScheduleList.add(checkSchedule);
		}

		transformedMap.put(Constants.CHECK_SCHEDULE, checkScheduleList);
		// The flags default to false and the text fields to null, but a key present with a null
		// value keeps that null. Keys not listed here are dropped from the result.
		transformedMap.put(Constants.AUTO_STAGE, confMap.getOrDefault(Constants.AUTO_STAGE, false));
		transformedMap.put(Constants.CERTIFICATE_CHECK, confMap.getOrDefault(Constants.CERTIFICATE_CHECK, false));
		transformedMap.put(Constants.CUSTOM_URL, confMap.getOrDefault(Constants.CUSTOM_URL, null));
		transformedMap.put(Constants.PASSWORD, confMap.getOrDefault(Constants.PASSWORD, null));
		transformedMap.put(Constants.USERNAME, confMap.getOrDefault(Constants.USERNAME, null));

		return transformedMap;
	}
}
