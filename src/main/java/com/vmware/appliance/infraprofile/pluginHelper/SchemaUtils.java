/*
 * Works out which REST endpoints to call for a set of components and collects their parsed JSON
 * replies. getApis reads the shared metadata mappings and gathers the modules listed under each
 * component's "properties". It then reads each module's "traversal" strings to map a key to an API
 * path for the requested method. getApiResults takes that map and sends one GET per entry through
 * the given invoker. Call getApis first; an empty Optional means the metadata holds no mappings.
 */
package com.vmware.appliance.infraprofile.pluginHelper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.appliance.infraprofile.datamodel.schemaprocessor.MetadataProcessor;
import com.vmware.appliance.infraprofile.vc.inventory.util.VimConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SchemaUtils {

    private static Log _logger = LogFactory.getLog(SchemaUtils.class);


    /**
     * Returns empty only when the metadata has no mappings; otherwise it returns a map, which may
     * be empty. Each component must be a map in the mappings, and its "properties" value must be a
     * HashSet of module names. A module named by several components is kept once in the set.
     */
    public static Optional<Map<String,String>> getApis(List<String> components, String method) {
        MetadataProcessor metadataProcessor = MetadataProcessor.getInstance();
        Optional<Map<String, Object>> optionalMappings = metadataProcessor.getMappings();
        if(optionalMappings.isPresent()){
            Map<String, Object> mappings = optionalMappings.get();
            HashSet<String> modules = new HashSet<>();
            components.forEach(component -> {
                Map<String, Object> moduleInfo = (Map<String, Object>) mappings.get(component);
                if(moduleInfo.containsKey("properties"))
                    modules.addAll((HashSet< String >) moduleInfo.get("properties"));
            });

            Map<String, Object> moduleMappings = new HashMap<>();
            modules.forEach(applianceObject -> moduleMappings.put(applianceObject, mappings.get(applianceObject)));

            Map<String, String> moduleApis = new HashMap<>();
            // Every gathered module needs a "traversal" set, because Collectors.toMap throws
            // NullPointerException on a null value.
            Map<String, HashSet< String >> traversal = getEntrySetMap(moduleMappings, "traversal");
            // Each traversal entry reads "module:method->[key:api,...]"; keep the api of entries matching the method
            traversal.values().stream().forEach(e ->{
                e.forEach(f->{
                    List<String> items = Arrays.asList(f.split(":", VimConstants.SPLIT_LIMIT));
                    if(Objects.nonNull(items) && items.size() > 1){
                        List<String> subItems = Arrays.asList(items.get(1).split("->"));
                        if(subItems.size() > 1){
                            List<String> childTraversal = Arrays.asList(subItems.get(1).replace("[", "").replace("]", "")
                                    .split(",", VimConstants.SPLIT_LIMIT));
                            for(String item: childTraversal){
                                List<String> childItems = Arrays.asList(item.split(":",
                                        VimConstants.SPLIT_LIMIT));
                                // The method check sits inside the child loop, so an entry with
                                // several children keeps only the last child's API under its key.
                                // The key is the text before the first colon, not the module name
                                // used as the traversal map's key. The method match ignores case.
                                if(childItems.size() > 1 && subItems.get(0).equalsIgnoreCase(method)){
                                    moduleApis.put(items.get(0), childItems.get(1));
                                }
                            }

                        }
                    }
                });
            });
            return Optional.of(moduleApis);
        }
        return Optional.empty();
    }

    private static Map<String, HashSet< String >> getEntrySetMap(Map<String, Object> mappings, String key) {
        return mappings.entrySet()
                .stream()
                .collect(Collectors
                        .toMap(Map.Entry::getKey, e -> (HashSet< String >) ((Map<String, Object>) e.getValue()).get(key)));
    }


    public static Map<String, Object> getApiResults(RestAPIInvoker restAPIInvoker,Map<String, String> moduleApis ) {
        Map<String, Object> moduleResults = new HashMap<>();
        // A failed call or JSON parse is logged and skipped, so that module is left out of the
        // result and the other modules are still fetched.
        moduleApis.forEach((module,api)->{
            try {
                String exportAPIOutput = restAPIInvoker.invokeRestAPI(api, "GET", null);
                moduleResults.put(module,new ObjectMapper().readValue(exportAPIOutput,Map.class));
            } catch (Exception ex) {
                _logger.error(String.format("Failed to get the API results for %s ", api), ex);
            }
        });
        return moduleResults;
    }
}
