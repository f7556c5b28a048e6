/*
 * Converts a Gson JSON tree into vAPI data values by walking it recursively. Objects become
 * StructValue, arrays become ListValue and every primitive becomes a StringValue, so {"a":[1,"x"]}
 * yields a struct whose field a is a list holding "1" and "x".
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

public class VapiUtil {
  /**
   * Convert from json element to vapi data value.
   * @param jsonElement json element to convert
   * @return dataValue, or null for null or json null input.
   */
  public static DataValue convertToVapiValue(final JsonElement jsonElement) {
    // A null argument, and any element that is none of object, array or primitive (a JSON null),
    // falls through to the final null return.
    if (jsonElement != null) {
      if (jsonElement.isJsonObject()) {
        StructValue structValue = new StructValue("");
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) jsonElement).entrySet()) {
          // Each child is converted by a recursive call, so nesting depth in the result matches
          // the JSON.
          structValue.setField(entry.getKey(), convertToVapiValue(entry.getValue()));
        }
        return structValue;
      } else if (jsonElement.isJsonArray()) {
        ListValue listValue = new ListValue();
        JsonArray jarr = jsonElement.getAsJsonArray();

        for (JsonElement jEle: jarr) {
          listValue.add(convertToVapiValue(jEle));
        }
        return listValue;
      } else if (jsonElement.isJsonPrimitive()) {
        // getAsString turns numbers and booleans into text, e.g. 5 becomes "5" and true becomes
        // "true", so type information is lost.
        return new StringValue(jsonElement.getAsString());
      }
    }
    return null;
  }
}
