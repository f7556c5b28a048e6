/*
 * Compares a current state with a desired state. Both are serialized with Gson into maps,
 * flattened into single-level key/value maps, and diffed with Guava's Maps.difference, with the
 * desired state as the left side. The constructor does all of this. buildComplianceResult then
 * turns each key whose values differ into a DiffResult, unless both values parse as JSON arrays
 * that JsonCompare reports as equal. Keys present on only one side are never reported.
 */
package com.vmware.appliance.infraprofile.core.compliance;

import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vmware.appliance.infraprofile.commons.json.JsonCompare;
import com.vmware.appliance.infraprofile.commons.json.ScanJson;
import com.vmware.appliance.infraprofile.commons.map.FlattenMapUtil;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.DiffResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComplianceResultBuilder {

    private static final Logger _logger = LoggerFactory.getLogger(ComplianceResultBuilder.class);

    /**
     * The left side holds the desired flat map and the right side the current one.
     */
    MapDifference<String, Object> configMapDifference;
    /**
     * Filled by buildComplianceResult; calling it again puts the same keys into this same result
     * once more.
     */
    ComplianceResult complianceResult;

    public ComplianceResultBuilder(Object currentState, Object desiredState) {

        Type type = new TypeToken<Map<String, Object>>(){}.getType();
        Gson gson = ScanJson.getIntFixedGson(type);

        String sourceSpec = gson.toJson(currentState);
        String targetSpec = gson.toJson(desiredState);

        Map<String, Object> sourceMap = gson.fromJson(sourceSpec, type);
        Map<String, Object> targetMap = gson.fromJson(targetSpec, type);

        Map<String, Object> sourceFlatMap = FlattenMapUtil.flatten(sourceMap);
        Map<String, Object> targetFlatMap = FlattenMapUtil.flatten(targetMap);

        // The desired map goes first, so leftValue is the desired value and rightValue the current
        // one.
        MapDifference<String, Object> configMapDifference = Maps.difference(targetFlatMap, sourceFlatMap);
        this.configMapDifference = configMapDifference;

        this.complianceResult = new ComplianceResult.Builder(new HashMap<String, DiffResult>()).build();

    }

    /**
     * The current text becomes the source and the desired text the target. Both are plain strings,
     * so ComplianceDiffBuilder compares them as JSON string values. Nothing is stored when it
     * finds them equal. The flattened key becomes the map key.
     */
    private void buildDiffResult(String classPath, String leftValue, String rightValue) {

        String key = classPath;
        // category, path and description are not filled in yet
        String category = "";
        String path = "";
        String description = "";        

        ComplianceDiffBuilder complianceDiffBuilder = new ComplianceDiffBuilder();
        
        Optional<DiffResult> diffResult = complianceDiffBuilder.buildDiff(rightValue, leftValue);

        if(diffResult.isPresent())
        {
            complianceResult.getDiffResults().put(key, diffResult.get());

        } 
    }

    /**
     * True only when both strings parse as JSON arrays and JsonCompare reports them equal. A
     * syntax error in either string gives false, so that pair is reported.
     */
    private boolean compareJsonArray(String left, String right) {

        try {
            Gson gson = new Gson();
            JsonArray leftJsonArray = gson.fromJson(left, JsonArray.class);
            JsonArray rightJsonArray = gson.fromJson(right, JsonArray.class);
            return JsonCompare.compare(leftJsonArray, rightJsonArray);

        } catch (JsonSyntaxException e) {
            _logger.debug(String.format("Values left:%s and right:%s are not candidates for json array comparison",left, right));

            
        }

        return Boolean.FALSE;
    }

    public ComplianceResult buildComplianceResult() {

        // entriesDiffering covers only keys present on both sides with unequal values.
        configMapDifference.entriesDiffering().entrySet().forEach(entry -> {
            MapDifference.ValueDifference<Object> valueDifference = entry.getValue();

            // A null value is compared as an empty string.
            String rightString =  (valueDifference.rightValue() == null) 
                    ? ""
                            : valueDifference.rightValue() .toString();
            String leftString = (valueDifference.leftValue() == null)
                    ? ""
                            : valueDifference.leftValue().toString();

                    // Arrays that Maps.difference found unequal but JsonCompare reports equal are
                    // left out of the result.
                    if(!compareJsonArray(leftString, rightString)){

                        buildDiffResult(entry.getKey(), leftString, rightString);

                    }
        });

        return complianceResult;
    }
}
