/*
 * Converts objects to and from several text and byte forms: Java serialization bytes (optionally
 * Base64 text), Jackson JSON, Gson trees, and vAPI data values. Each Jackson method builds its own
 * ObjectMapper, so mapper settings such as default typing or ignoring unknown properties apply
 * only inside that one call. The Gson helpers build nested objects and merge objects recursively;
 * mergeJsonArray folds an array of objects into one object through mergeJsonObjects. The vAPI
 * methods form a chain of JSON text, DataValue and Java binding object, with jsonToDv and dvToJson
 * as the two ends that fromJson and toJson call.
 */
package com.vmware.appliance.infraprofile.util;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.internal.bindings.TypeConverter;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.protocol.common.DataValueBuilder;
import com.vmware.vapi.internal.protocol.common.SerializerConfig;
import com.vmware.vapi.internal.protocol.common.json.JsonDirectDeserializer;
import com.vmware.vapi.internal.protocol.common.json.JsonDirectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JsonUtils {

    public static Log _logger = LogFactory.getLog(JsonUtils.class);

    /**
     * Take in a POJO and converts to a byte array for serialization using java.io.Serializable
     *
     * @param obj
     * @return byte array of the object parameter containing serialized version of the object
     * @throws IOException
     */
    public static byte[] Serialize(Object obj) throws IOException {
        // Java serialization into memory, so obj and everything it references must implement
        // Serializable, or writeObject throws NotSerializableException.
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        ObjectOutput out = new ObjectOutputStream(bs);
        out.writeObject(obj);

        return bs.toByteArray();
    }

    /**
     * Takes in a byte stream of a serialized object and converts it to the POJO instance
     *
     * @param data A byte stream of a serialized object
     * @return a POJO
     * @throws IOException, ClassNotFoundException
     */
    public static Object Deserialize(byte[] data) throws IOException, ClassNotFoundException {
        // Null input gives null instead of an exception, while an empty array fails in the
        // ObjectInputStream constructor because the stream header is missing.
        if (data == null) {
            return null;
        }
        ByteArrayInputStream bs = new ByteArrayInputStream(data);
        ObjectInput in = new ObjectInputStream(bs);
        return in.readObject();
    }

    /**
     * @param clazz          Simple parameter member. dont use
     * @param representation Base64 representation of the serialized object to be restored as type clazz.
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static <T> T Evdatix1Deserialize(Class<T> clazz, String representation) throws IOException, ClassNotFoundException {
        if (representation == null) {
            return null;
        }

        // Standard Base64 is decoded first, so text with characters outside that alphabet throws
        // IllegalArgumentException. clazz is not checked against the result, and the cast is
        // unchecked, so a type mismatch shows up as ClassCastException where the caller assigns
        // the result.
        return (T) Deserialize(Base64.getDecoder().decode(representation));
    }

    /**
     * @param o Pojo to be serialised in EVDATIX1 format
     * @return A string repesenting the object in EVDATIX1 Serialized format
     * @throws IOException
     */
    public static String Evdatix1Serialize(Object o) throws IOException {
        // Inverse of Evdatix1Deserialize: Java serialization bytes, then standard Base64, so a
        // round trip returns an equal copy of a Serializable object.
        return Base64.getEncoder().encodeToString(Serialize(o));
    }


    public static String  serializeToJson(Object o) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // Default typing writes class type information into the JSON, so this output differs in
        // shape from the two-argument overload and needs a reader that expects that type
        // information.
        mapper.enableDefaultTyping();
        String jsonString = mapper.writeValueAsString(o);

        return jsonString;
    }

    /**
     * No default typing here, whichever way prettyPrint is set.
     */
    public static String  serializeToJson(Object o, boolean prettyPrint) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        if (!prettyPrint) {
            String jsonString = mapper.writeValueAsString(o);
            return jsonString;
        } else {
            String prettyJson = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(o);
            return prettyJson;
        }

    }

    public static Object deserializeFromJson(String jsonString, Class<?> className) throws IOException, ClassNotFoundException {
        // Both checks throw IllegalArgumentException before any parsing starts.
        Validate.notNull(jsonString, "deserialize json string cant be null.");
        Validate.notEmpty(jsonString, "deserialize json string cant be empty.");

        ObjectMapper mapper = new ObjectMapper();
        Object res=null;
        try {
            // Fields in the JSON with no matching property on className are skipped rather than
            // failing the whole read.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
           res= mapper.readValue(jsonString, className);
        } catch (Exception e) {
            _logger.error("Failed to deserialize json string.");

        }
       return res;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the argument array, so writes through it
     * change the array and add or remove throws. A null array gives the shared immutable empty
     * list.
     */
    public static <T> List<T> arrayToList(final T... array) {
        if (array != null) {
            return Arrays.asList(array);
        }
        return Collections.emptyList();
    }


    public static JsonNode getJsonRootNode(String jsonStr){

        // Null and "" return null, and so does a parse failure, so null does not tell the caller
        // which case happened.
        if(StringUtils.isEmpty(jsonStr)){
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();
        JsonNode rootNode=null;

        try {
            rootNode = mapper.readTree(jsonStr);
        }catch (Exception e){
            _logger.error("Failed to parse json string.", e);
        }

        return rootNode;
    }

    public static boolean isValidJSON(final String json) throws IOException
    {
        boolean valid = true;
        try
        {
            // Only JsonProcessingException marks the text as invalid; any other exception from
            // readTree reaches the caller.
            ObjectMapper mapper = new ObjectMapper();
            mapper.readTree(json);
        }
        catch (JsonProcessingException e)
        {
            valid = false;
        }

        return valid;
    }

    /**
     * Wraps from the innermost key outward. Path ["a","b"] with value 1: i=1 gives {"b":1}, then
     * i=0 gives {"a":{"b":1}}. An empty path throws instead of returning the value unwrapped.
     */
    public static JsonElement createNestedObject(List<String> path, JsonElement jsonElement) {
        if (path.size() == 0) {
            throw new RuntimeException("Json path is empty");
        }
        JsonElement currentObject = jsonElement;
        // create nested object
        for (int i = path.size() - 1; i >= 0; i--) {
            JsonObject tmpObject = new JsonObject();
            tmpObject.add(path.get(i), currentObject);
            currentObject = tmpObject;
        }
        return currentObject;
    }

    public static JsonElement mergeJsonArray(JsonArray jsonArray){
        JsonObject mergedObject = new JsonObject();
        try {
            for (JsonElement obj : jsonArray) {
                // Each element is deep-copied before merging, because merging adds right-hand
                // arrays and values into the result; that leaves the input array unchanged.
                // [{"a":[1]},{"a":[2],"b":3}] gives {"a":[1,2],"b":3}.
                mergeJsonObjects(mergedObject, obj.getAsJsonObject().deepCopy(), false);
            }
            return mergedObject;
        }catch(Exception e){
            _logger.error("Failed to merge json array into object");
        }

        return jsonArray;
    }

    /**
     * Modifies leftObj in place. A key missing on the left is added from the right. Two arrays are
     * concatenated with duplicates kept, and two objects are merged recursively. Any other pair
     * counts as a conflict, even equal values like 1 and 1: it throws unless ingoreConflict is
     * set, in which case the left value is kept. A throw partway through leaves leftObj partly
     * merged.
     */
    public static void mergeJsonObjects(JsonObject leftObj, JsonObject rightObj, boolean ingoreConflict) throws Exception {
        for (Map.Entry<String, JsonElement> rightEntry: rightObj.entrySet()){
            String rightKey = rightEntry.getKey();
            JsonElement rightVal = rightEntry.getValue();
            if(leftObj.has(rightKey)){
                JsonElement leftVal = leftObj.get(rightKey);
                if (leftVal.isJsonArray() && rightVal.isJsonArray()){
                    JsonArray leftArr = leftVal.getAsJsonArray();
                    JsonArray rightArr = rightVal.getAsJsonArray();
                    for(int i = 0; i < rightArr.size(); i++){
                        leftArr.add(rightArr.get(i));
                    }
                }
                else if(leftVal.isJsonObject() && rightVal.isJsonObject()){
                    mergeJsonObjects(leftVal.getAsJsonObject(), rightVal.getAsJsonObject(), ingoreConflict);
                }
                else if(!ingoreConflict){
                    _logger.error("There was a merger conflict while merging json");
                    throw new Exception("There was a merger conflict while merging json");
                }
            }else{
                leftObj.add(rightKey, rightVal);
            }
        }
    }


    public static <T> T fromJson(String json, Type type)
            throws IOException {
        // JSON text is first parsed into a generic DataValue tree, then converted to the binding
        // class that type describes. The cast to T is unchecked.
        DataValue dv = jsonToDv(json);
        TypeConverter typeConverter = new TypeConverterImpl(true);
        return (T) typeConverter.convertToJava(dv, type);
    }

    public static <T> T dvToJavaObject(DataValue dataValue,
                                       Type type) {
        TypeConverter typeConverter = new TypeConverterImpl(true);
        return (T) typeConverter.convertToJava(dataValue, type);
    }

    public static DataValue jsonToDv(String json) throws IOException {
        JsonFactory factory = new JsonFactory();
        JsonDirectDeserializer directDeserializer = new JsonDirectDeserializer(
                factory);
        DataValueBuilder builder = new DataValueBuilder();
        // Encoded as UTF-8, the same charset dvToJson uses to decode, so the two methods
        // round-trip non-ASCII text.
        byte[] buf = json.getBytes(StandardCharsets.UTF_8);
        InputStream input = new ByteArrayInputStream(buf);
        directDeserializer.deserialize(builder, input);
        return builder.getResult();
    }

    /**
     * @param value Static structure to be converted to json
     * @return Json representation of the Static structure object
     * @throws IOException
     */
    public static String toJson(StaticStructure value) throws IOException {
        TypeConverter typeConverter = new TypeConverterImpl(true);
        // The structure supplies its own binding type, so no type argument is needed, unlike
        // fromJson on the way back.
        DataValue dv = typeConverter.convertToVapi(value, value._getType());
        return dvToJson(dv);
    }

    public static String dvToJson(DataValue dv) throws IOException {
        JsonFactory factory = new JsonFactory();
        JsonDirectSerializer directSerializer = new JsonDirectSerializer(
                factory);
        SerializerConfig serializerConfig = new SerializerConfig(false);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        directSerializer.serialize(dv, outputStream, serializerConfig);
        byte[] result = outputStream.toByteArray();
        return new String(result, StandardCharsets.UTF_8);
    }
}
