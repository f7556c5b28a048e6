/*
 * Recursively converts a Gson JSON tree into vAPI data values. Objects become StructValues with an
 * empty name, arrays become ListValues, and every primitive becomes a StringValue.
 */
package com.vmware.appliance.infraprofile.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.ListValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;

import java.util.Map;
import java.util.Set;

public class VapiUtil {
    public static DataValue convertToVapiValue(JsonElement jsonElement) {
        // A null element and JSON null, which matches none of the branches below, both yield null.
        if (jsonElement == null) return null;
        DataValue dataValue = null;
        if (jsonElement.isJsonObject()) {
            dataValue = new StructValue("");
            JsonObject jobj = jsonElement.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = jobj.entrySet();
            // For example, {"a":[1,"x"]} gives a struct whose field a is a list holding "1" and
            // "x".
            for (Map.Entry<String, JsonElement> entry : entries) {
                ((StructValue) dataValue).setField(entry.getKey(), convertToVapiValue(entry.getValue()));
            }
        } else if (jsonElement.isJsonArray()) {
            dataValue = new ListValue();
            JsonArray jarr = jsonElement.getAsJsonArray();
            for (JsonElement jEle : jarr) {
                ((ListValue) dataValue).add(convertToVapiValue(jEle));
            }
        } else if (jsonElement.isJsonPrimitive()) {
            // Numbers and booleans lose their type, so 42 becomes "42" and true becomes "true".
            dataValue = new StringValue(jsonElement.getAsString());
        }
        return dataValue;
    }


}
