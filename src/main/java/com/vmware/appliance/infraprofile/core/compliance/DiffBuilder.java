/*
 * Builds a ComplianceResult from the JSON Patch that zjsonpatch's JsonDiff computes between a
 * source and a target document. Strings, vAPI DataValues and StaticStructures are turned into JSON
 * text and go through buildDiff(String, String) to buildResults; a JsonNode pair goes straight to
 * buildResults. Each add, remove or replace operation becomes one DiffResult, keyed by its JSON
 * pointer path. It holds the old and/or new value read at that path, a category from the first
 * path segment, and the path prefixed with componentName. Move, copy and test operations are
 * dropped, and every failure is logged and rethrown as ComplianceException.
 */
package com.vmware.appliance.infraprofile.core.compliance;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.flipkart.zjsonpatch.JsonDiff;
import com.google.common.base.Function;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.vmware.appliance.infraprofile.exceptions.ComplianceException;
import com.vmware.appliance.infraprofile.util.JsonUtils;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.DiffResult;
import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StringValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiffBuilder {
		
	
    private static final Logger log = LoggerFactory.getLogger(DiffBuilder.class);

    /**
     * One mapper per builder, used to parse JSON strings into trees.
     */
    private ObjectMapper objectMapper = new ObjectMapper();
    
    /**
     * Prefixed to each DiffResult path. With the no-argument constructor it stays null, and
     * String.format then writes "null" before the path.
     */
    private String componentName;

	public DiffBuilder() { }
	
	public DiffBuilder(String componentName) {
		this();
		this.componentName = componentName;
	}
	
	/**
     * Decode the JSON pointer paths.
     *
     */
    private static final class DecodePath implements Function<String, String> {
        @Override
        public String apply(String path) {
            return path.replaceAll("~1", "/").replaceAll("~0", "~");
        }
    }
	
	/**
	 * Takes the path node's JSON text, removes all double quotes, splits on "/" and decodes each
	 * segment. For example "/network/dns~1servers" gives ["", "network", "dns/servers"]; the
	 * leading empty segment comes from the initial slash.
	 */
	private List<String> getPath(JsonNode path) {

		List<String> paths = Splitter.on(ComplianceConstants.RIGHT_SLASH)
				.splitToList(
						path.toString().replaceAll(ComplianceConstants.LEFT_SLASH, ComplianceConstants.EMPTY_STRING));
		return Lists.newArrayList(Iterables.transform(paths, new DecodePath()));
	}
	
	
	
	/**
     * Constructs the difference of the given two JSON docs.
     *
     * @param sourceJson the source json document.
     * @param targetJson the target json document.
     * @return the diff results.
     * @throws ComplianceException
     */
    public ComplianceResult buildDiff(String sourceJson, String targetJson) throws ComplianceException {
        // Unlike the JsonNode overload, this returns a result with an empty map when the documents
        // are equal.
        Objects.requireNonNull(sourceJson, "Source json cannot be null.");
        Objects.requireNonNull(targetJson, "Target json cannot be null.");
        try {
            JsonNode source = objectMapper.readTree(sourceJson);
            JsonNode target = objectMapper.readTree(targetJson);
            // Parse errors and diff errors end in the same ComplianceException; the cause is only
            // logged, not attached.
            return buildResults(source, target);
        } catch (Exception ex) {
            log.error("Failed to find the differences between two json strings.", ex);
            throw new ComplianceException("Failed to find the differences between two json strings.");
        }
    }
    
    /**
     * Constructs the difference of the given two DataValues.
     *
     * @param sourceDv the source DataValue.
     * @param targetDv the target DataValue.
     * @return the diff results.
     * @throws ComplianceException
     */
    public ComplianceResult buildDiff(DataValue sourceDv, DataValue targetDv) throws ComplianceException {
        Objects.requireNonNull(sourceDv, "Source DataValue cannot be null.");
        Objects.requireNonNull(targetDv, "Target DataValue cannot be null.");
        try {
            String sourceJson = JsonUtils.dvToJson(sourceDv);
            String targetJson = JsonUtils.dvToJson(targetDv);
            // A ComplianceException from the string overload is caught below as well and rethrown
            // with this overload's message.
            return buildDiff(sourceJson, targetJson);
        } catch (Exception ex) {
            log.error("Failed to find the differences between two DataValues.", ex);
            throw new ComplianceException("Failed to find the differences between two DataValues.");
        }
    }
       
    /**
     * Constructs the difference of the given two StaticStructures.
     *
     * @param sourceStruct the source StaticStructure.
     * @param targetStruct the target StaticStructure.
     * @return the diff results.
     * @throws ComplianceException
     */
    public ComplianceResult buildDiff(StaticStructure sourceStruct, StaticStructure targetStruct) throws ComplianceException {
        Objects.requireNonNull(sourceStruct, "Source structure cannot be null.");
        Objects.requireNonNull(targetStruct, "Target structure cannot be null.");
        try {
            String sourceJson = JsonUtils.toJson(sourceStruct);
            String targetJson = JsonUtils.toJson(targetStruct);
            // Same flow as the DataValue overload, with the structures serialized by
            // JsonUtils.toJson.
            return buildDiff(sourceJson, targetJson);
        } catch (Exception ex) {
            log.error("Failed to find the differences between two StaticStructures.", ex);
            throw new ComplianceException("Failed to find the differences between two StaticStructures.");
        }
    }
    
    /**
     * Constructs the difference from and to node.
     *
     * @param sourceNode from node.
     * @param targetNode to node.
     * @return the optional difference of the given two nodes. <code>java.util.Optional.empty()</code> if no
     * differences found.
     * @throws ComplianceException
     */
    public Optional<ComplianceResult> buildDiff(JsonNode sourceNode, JsonNode targetNode) throws ComplianceException {
        
    	Objects.requireNonNull(sourceNode, "Source node  cannot be null.");
        Objects.requireNonNull(targetNode, "Target node cannot be null.");
    	try {
            ComplianceResult result = buildResults(sourceNode, targetNode);
            // Only this overload maps an empty diff to Optional.empty().
            return result.getDiffResults().isEmpty() ? Optional.empty() : Optional.of(result);
        } catch (Exception ex) {
            log.error("Failed to find the differences between two json objects ", ex);
            throw new ComplianceException("Failed to find the differences between two json objects");
        }
    }
    
    
    
    /**
     * Returns the first segment after the leading slash; for example "/ntp/servers/0" gives "ntp".
     * A root path "" splits to [""], which has size 1, so the category is empty.
     */
    private String getCategory(JsonNode opNode)
    {
    	List<String> paths = getPath(opNode.get(ComplianceConstants.PATH));

		String category = ComplianceConstants.EMPTY_STRING;

		if (CollectionUtils.size(paths) > 1) {
			category = paths.get(1);
		}
		return category;
    }
    
    /**
     * The op text comes from toString, so it carries quotes, which are stripped before
     * DiffOperation.fromString. An add reads the new value from the target, a remove reads the old
     * value from the source, and a replace reads both. The other side stays an empty StringValue.
     */
    private DiffResult getDiffResults(JsonNode opNode, JsonNode source, JsonNode target) throws ComplianceException {

		try {
			DiffOperation diffOperation = DiffOperation
					.fromString(opNode.get(ComplianceConstants.OPERATION).toString()
							.replaceAll(ComplianceConstants.LEFT_SLASH, ComplianceConstants.EMPTY_STRING));
			
			DataValue sourceValue = new StringValue(ComplianceConstants.EMPTY_STRING);
			DataValue targetValue = new StringValue(ComplianceConstants.EMPTY_STRING);
			String description = ComplianceConstants.EMPTY_STRING;
			String path = opNode.get(ComplianceConstants.PATH).textValue();
			
			switch (diffOperation) {
			case ADD:
				// target.at evaluates the JSON pointer, and toPrettyString gives the node as JSON
				// text for jsonToDv.
				targetValue = JsonUtils.jsonToDv(target.at(path).toPrettyString());
				description = ComplianceConstants.ADDED_DESC;
				break;
			case REMOVE:
				 sourceValue = JsonUtils.jsonToDv(source.at(path).toPrettyString());
				 description = ComplianceConstants.REMOVED_DESC;
				break;
			case REPLACE:
				 sourceValue = JsonUtils.jsonToDv(source.at(path).toPrettyString());
				targetValue = JsonUtils.jsonToDv(target.at(path).toPrettyString());
				description = ComplianceConstants.REPLACED_DESC;
				break;
			default:
				break;
			}
			
			// A null from jsonToDv becomes an empty string value, so the DiffResult never carries
			// a null value.
			if(Objects.isNull(sourceValue)) {
				sourceValue = new StringValue(ComplianceConstants.EMPTY_STRING);
			}
			
			if(Objects.isNull(targetValue)) {
				targetValue = new StringValue(ComplianceConstants.EMPTY_STRING);
			}
			
			// The path is componentName followed by the pointer; for example "dns" and
			// "/servers/0" give "dns/servers/0".
			return new DiffResult.Builder(sourceValue, 
					targetValue, 
					getCategory(opNode), 
					String.format("%s%s", componentName, path), 
					description)
					.build();

		} catch (Exception ex) {
			log.error("Failed to get the diff results.", ex);
			throw new ComplianceException("Failed to get the diff results.");
		}
	}
    


    /**
     * Constructs a diff result.
     *
     * @param source the source json document.
     * @param target the target json document.
     * @return the diff results.
     */
    private ComplianceResult buildResults(JsonNode source, JsonNode target) throws ComplianceException {

		// The names carry quotes because they are matched against the op node's toString, which
		// keeps the JSON quotes.
		List<String> ignoreOperation = new ArrayList<>(Arrays.asList(ComplianceConstants.DIFF_OPERATION_MOVE,
				ComplianceConstants.DIFF_OPERATION_COPY, ComplianceConstants.DIFF_OPERATION_TEST));
        try {
            // The patch is a JSON array of operations that turn source into target.
            JsonNode patch = JsonDiff.asJson(source, target);
            ComplianceResult complianceResult = new ComplianceResult.Builder(new HashMap<>()).build();
            Iterator<JsonNode> operations = patch.iterator();
            while (operations.hasNext()) {
                JsonNode jsonNode = operations.next();
                // Keyed by the raw, still escaped pointer; when two operations share a path, only
                // the last one stays.
                if(!ignoreOperation.contains(jsonNode.get(ComplianceConstants.OPERATION).toString()))
                complianceResult.getDiffResults().put(jsonNode.get(ComplianceConstants.PATH).textValue(),getDiffResults(jsonNode, source, target));
            }
            return complianceResult;
        } catch (Exception ex) {
            log.error("Failed to construct difference. ", ex);
            // The cause is logged, not attached to the ComplianceException.
            throw new ComplianceException("Failed to construct difference.");
        }
    }
	
}
