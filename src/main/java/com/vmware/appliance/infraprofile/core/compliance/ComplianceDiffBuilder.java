/*
 * Turns two objects into Gson JSON trees, drops every "__dynamicStructureFields" member at any
 * depth, and compares the trees with JsonCompare, which fills two JsonObjects with the parts that
 * differ. When they differ, those parts are converted to vAPI values and wrapped in a DiffResult
 * with the caller's category, path and description. When they are equal, or the target is null or
 * an empty list, the result is empty. The class keeps no state between calls.
 */
package com.vmware.appliance.infraprofile.core.compliance;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vmware.appliance.infraprofile.commons.json.JsonCompare;
import com.vmware.appliance.infraprofile.commons.json.ScanJson;
import com.vmware.appliance.infraprofile.util.VapiUtil;
import com.vmware.appliance.vcenter.settings.v1.DiffResult;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComplianceDiffBuilder {

    private static final Logger _logger = LoggerFactory.getLogger(ComplianceDiffBuilder.class);
    
    private static String DYNAMIC_STRUCTURE_FIELDS = "__dynamicStructureFields";
    
    /**
     * Passes an empty category, path and description.
     */
    public Optional<DiffResult> buildDiff(Object source,Object target) {

        return buildDiff(source, target, "", "", "");
    }

    public Optional<DiffResult> buildDiff(Object source,Object target,String category, String path, String description)
    {

        // Only the target is checked here; an empty target list also means there is nothing to
        // compare, so no diff is made.
        if(target == null || (target instanceof List && ((List<?>)target).isEmpty()))
        {
            _logger.debug("Target object is null or empty");
            return Optional.empty();
            
            
        }
        
        JsonElement sourceElement = objectToJsonElement(source);
        JsonElement targetElement = objectToJsonElement(target);

        // Runs before the comparison so that dynamic-field entries can never show up as
        // differences.
        sourceElement = removeDynamicField(sourceElement);
        targetElement = removeDynamicField(targetElement);
        
        JsonObject sourceDiffElm = new JsonObject();
        JsonObject targetDiffElm = new JsonObject();
        
        // The deep copies keep the comparison from touching sourceElement and targetElement. It
        // returns true when the trees are equal; otherwise it fills sourceDiffElm and
        // targetDiffElm with the differing parts.
        if (JsonCompare.compareAndPrepareDiff((sourceElement==null) ? null : sourceElement.deepCopy(),
                (targetElement == null)? null : targetElement.deepCopy(), sourceDiffElm, targetDiffElm)) { 

            _logger.debug("Both objects are equal");
            // Same as Optional.empty(), since the value is null.
            return Optional.ofNullable(null);
            
        }
        
        Optional<DiffResult> diffResult = Optional.of(new DiffResult.Builder(VapiUtil.convertToVapiValue(sourceDiffElm),
                VapiUtil.convertToVapiValue(targetDiffElm), category, path, description).build());
        
        return diffResult;
    }
    
    /**
     * Rebuilds arrays and objects into new containers, recursing into every element and member and
     * leaving out each member named DYNAMIC_STRUCTURE_FIELDS. Primitives, JSON null and Java null
     * come back as they are. For example
     * {"a":1,"__dynamicStructureFields":[],"b":{"__dynamicStructureFields":2}} becomes
     * {"a":1,"b":{}}.
     */
    private JsonElement removeDynamicField(JsonElement jsonElement)
    {
        if (Objects.nonNull(jsonElement) && jsonElement.isJsonArray()) {

            JsonArray result = new JsonArray();

            for (JsonElement jsnEle : jsonElement.getAsJsonArray()) {
                
                result.add(removeDynamicField(jsnEle));
            }

            return result;

        } else if (Objects.nonNull(jsonElement) && jsonElement.isJsonObject()) {

            JsonObject result = new JsonObject();
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            
            for(Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {

                if(entry.getKey().equals(DYNAMIC_STRUCTURE_FIELDS))
                {
                    continue;
                    
                }
                
                result.add(entry.getKey(), removeDynamicField(entry.getValue()));
            }
            
            return result;
        }
            
        return jsonElement;

    }
    
    
    
    /**
     * Serializes obj with the Gson from ScanJson, then reads the text back as an object, then an
     * array, then a primitive. It returns the first read that does not throw JsonSyntaxException,
     * and null if all three do.
     */
    private JsonElement objectToJsonElement(Object obj)
    {
        JsonElement resultElement = null;
        
        Type type = new TypeToken<Map<String, Object>>(){}.getType();
        Gson gson = ScanJson.getIntFixedGson(type);
        
                
        String sourceSpec = gson.toJson(obj);
        
        
        try {
			return gson.fromJson(sourceSpec, JsonObject.class);
		} catch (JsonSyntaxException e) {
			 _logger.debug("Failed to covert object to json object");
		}
        
        try {
			return gson.fromJson(sourceSpec, JsonArray.class);
		} catch (JsonSyntaxException e) {
			 _logger.debug("Failed to covert object to json array");
		}
        
        try {
			return gson.fromJson(sourceSpec, JsonPrimitive.class);
		} catch (JsonSyntaxException e) {
			_logger.debug("Failed to covert object to json primitive");
		}

        return resultElement;

    }
    
}
