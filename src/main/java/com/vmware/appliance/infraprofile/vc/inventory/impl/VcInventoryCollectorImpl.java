/*
 * Connects to a vCenter SDK endpoint, builds a property-collector filter from schema metadata,
 * fetches the inventory and reshapes it into a map ready for model construction. A constructor
 * stores the host and builds a VlsiClientManager from token or user credentials. fetchProperties
 * first creates the PropertyCollectorUtil that createFilterSpec needs, then builds a filter that
 * walks either from the root folder along configured traversal paths or through a temporary
 * container view, and runs an InventoryFetcher with it. The raw result is then reshaped: folders
 * are grouped by child type and resource pools are nested under their clusters. A failure anywhere
 * in fetchProperties is logged and yields an empty Optional instead of an exception;
 * constructObject hands a result map to MetadataProcessor.
 */
package com.vmware.appliance.infraprofile.vc.inventory.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;
import com.vmware.appliance.infraprofile.datamodel.schemaprocessor.MetadataProcessor;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.inventory.VcInventoryCollector;
import com.vmware.appliance.infraprofile.vc.inventory.util.FilterSpecBuilder;
import com.vmware.appliance.infraprofile.vc.inventory.util.PropertyCollectorUtil;
import com.vmware.appliance.infraprofile.vc.inventory.util.VCManagementMiscUtils;
import com.vmware.appliance.infraprofile.vc.inventory.util.VcInventoryUtil;
import com.vmware.appliance.infraprofile.vc.inventory.util.VimConstants;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.appliance.infraprofile.vc.session.common.ClientConfiguration;
import com.vmware.appliance.infraprofile.vc.session.common.HttpClientConfigurationFactory;
import com.vmware.appliance.infraprofile.vc.session.common.TokenProvider;
import com.vmware.appliance.infraprofile.vc.session.common.UserProvider;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vim.binding.impl.vmodl.TypeNameImpl;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.view.View;
import com.vmware.vim.binding.vim.view.ViewManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Responsible for collecting the inventory details from the given VC host.
 */
public class VcInventoryCollectorImpl implements VcInventoryCollector {

    /**
     * Logger
     */
    private static final Log log = LogFactory.getLog(VcInventoryCollectorImpl.class);

    /**
     * Set once by initialize during construction and used for the service content, stubs and the
     * PropertyCollectorUtil.
     */
    private VlsiClientManager vlsiClientManager; //VLSI client manager
    /**
     * Replaced on every fetchProperties call, which must happen before createFilterSpec because
     * the root-folder branch reads its service content helper.
     */
    private PropertyCollectorUtil propertyCollectorUtil; // Property Collector Util
    /**
     * Host name or address used to build the SDK URL and in log messages.
     */
    private String vcHost; //VC host or ip

    /**
     * Parameterized Constructor
     * @param vcHost VC IP or Host
     * @param tokenProvider Token Provider for Authentication
     * @throws VpxdException
     */
    public VcInventoryCollectorImpl(final String vcHost, TokenProvider tokenProvider) throws VpxdException {
        // The host must be stored before initialize runs, because initialize formats the SDK URL
        // from this field.
        this.vcHost = vcHost;
        initialize(tokenProvider);
    }

    /**
     * Parameterized Constructor
     * @param vcHost VC IP or Host
     * @param userProvider User Provider for Authentication
     * @throws VpxdException
     */
    public VcInventoryCollectorImpl(final String vcHost, UserProvider userProvider) throws VpxdException {
        this.vcHost = vcHost;
        // Same ordering as the token constructor: the host is needed before the URL is built.
        initialize(userProvider);
    }

    /**
     * Initializes the VLSI client using the VC configurations
     *
     */
    private void initialize(TokenProvider tokenProvider) throws VpxdException {
        try {

            // Builds an authenticated VLSI client for the host; only the credential provider
            // differs from the UserProvider overload.
            log.info(String.format("Initializing VLSI HTML Client configuration for the VC IP: %s", this.vcHost));
            String vcUrl = String.format("https://%s:%d/sdk", this.vcHost, VCManagementMiscUtils.getRhttpProxyPort());

            HttpClientConfigurationFactory httpClientConfigurationFactory = new HttpClientConfigurationFactory();
            // The factory's HTTP configuration is created before the factory is handed to
            // ClientConfiguration.
            httpClientConfigurationFactory.createHttpClientConfig();

            ClientConfiguration clientConfiguration = new ClientConfiguration(httpClientConfigurationFactory, tokenProvider);
            this.vlsiClientManager = new VlsiClientManager(clientConfiguration, URI.create(vcUrl));

        } catch (Exception ex) {
            log.error(String.format("Failed to create VLSI client. For the VC IP: %s", this.vcHost), ex);
            // Any failure, including a malformed URI from URI.create, is logged and rethrown as
            // VpxdException, so construction fails and no half-built collector is returned.
            throw VpxdException.fromEx(ex, "Failed to create VLSI client.");
        }
    }

    /**
     * Initializes the VLSI client using the VC configurations
     *
     */
    private void initialize(UserProvider userProvider) throws VpxdException {
        try {

            log.info(String.format("Initializing VLSI HTML Client configuration for the VC IP: %s", this.vcHost));
            // Same URL scheme as the token variant, with the port read from the reverse HTTP proxy
            // setting.
            String vcUrl = String.format("https://%s:%d/sdk", this.vcHost, VCManagementMiscUtils.getRhttpProxyPort());

            HttpClientConfigurationFactory httpClientConfigurationFactory = new HttpClientConfigurationFactory();
            httpClientConfigurationFactory.createHttpClientConfig();

            ClientConfiguration clientConfiguration = new ClientConfiguration(httpClientConfigurationFactory, userProvider);
            this.vlsiClientManager = new VlsiClientManager(clientConfiguration, URI.create(vcUrl));

        } catch (Exception ex) {
            log.error(String.format("Failed to create VLSI client. For the VC IP: %s", this.vcHost), ex);
            // Failures are wrapped in VpxdException the same way as in the token variant.
            throw VpxdException.fromEx(ex, "Failed to create VLSI client.");
        }
    }

    /**
     * Creates filterSpec from the property mapping configured in the MetadataProcessor
     * Once the Filter Spec is created the API tries to build the traversal spec based on the property
     * specification mentioned under traversal.
     * @return Optional FilterSpec
     */
    private Optional<PropertyCollector.FilterSpec> createFilterSpec(boolean fromContainerView) {

        // Any exception here, such as a failed cast or a missing mapping entry, is logged and
        // turns into Optional.empty(), which makes fetchProperties return empty as well.
        try {

            //Intialize the Property Mapper Instance
            MetadataProcessor metadataProcessor = MetadataProcessor.getInstance();

            //Get the mappings from the properties configured in MetadataProcessor
            Optional<Map<String, Object>> optionalMappings = metadataProcessor.getMappings();

            if (optionalMappings.isPresent()) {
                Map<String, Object> mappings = optionalMappings.get();

                //Get the Top Layer Managed Object properties to get the views
                Map<String, Object> inventoryInfo =  (Map<String, Object>) mappings.get("InventoryManagement");
                // The schema must store the inventory object names under "properties" as a
                // HashSet; any other collection type fails this cast.
                HashSet<String> inventoryObjects = (HashSet<String>)inventoryInfo.get("properties");

                Map<String, Object> inventoryMappings = new HashMap<>(); //Store the configuration
                // Each managed object type listed under InventoryManagement is paired with its own
                // mapping block, which holds "properties" and "traversal" sets.
                inventoryObjects.forEach(inventoryObject -> inventoryMappings.put(inventoryObject, mappings.get(inventoryObject)));

                //Convert the property configuration keys to the type name array
                List<TypeName> moTypes = inventoryMappings.keySet().stream().map(f -> new TypeNameImpl(f))
                        .collect(Collectors.toList());

                //Get the properties and traversal spec details to build the object properties & search paths
                Map<String, HashSet<String>> managedObjectProperties = getEntrySetMap(inventoryMappings, "properties");
                // Collectors.toMap rejects null values, so every listed object must define both
                // "properties" and "traversal"; otherwise the lookup throws and no filter spec is
                // produced.
                Map<String, HashSet<String>> traversal = getEntrySetMap(inventoryMappings, "traversal");

                //Building the FilterSpec
                FilterSpecBuilder builder = FilterSpecBuilder.newInstance();
                // Registers each managed object type with the builder, with its configured
                // property names or with the bare type name when none are configured.
                for (TypeName moType : moTypes) {
                    String moName = moType.toString();
                    if (Objects.nonNull(managedObjectProperties) && Objects.nonNull(managedObjectProperties.get(moName))) {
                        HashSet<String> props = managedObjectProperties.get(moName);
                        builder.lookFor(moName, props.toArray(new String[props.size()]));
                    } else {
                        builder.lookFor(moName);
                    }
                }

                // The service content is only needed by the container-view branch.
                ServiceInstanceContent content = this.vlsiClientManager.getServiceContent();
                if (!fromContainerView) {
                    // Root-folder mode starts at the root folder and follows Folder.childEntity
                    // through the "visitInventoryObjects" selection, which the search paths below
                    // also point back to.
                    builder.startingFrom(this.propertyCollectorUtil.getVcServiceContentHelper().getRootFolder())
                            .appendSearchPath("Folder", "childEntity", "visitInventoryObjects");

                    // Each traversal entry has the form "Type:path" or
                    // "Type:path->[ChildType:childPath,...]", and the code splits it on ":" with
                    // VimConstants.SPLIT_LIMIT; entries that yield fewer than two parts are
                    // ignored.
                    traversal.values().stream().forEach(e -> e.forEach(f -> {
                        List<String> items = Arrays.asList(f.split(":", VimConstants.SPLIT_LIMIT));
                        if (Objects.nonNull(items) && items.size() > 1) {

                            // The part after "->", if any, lists the child hops that follow the
                            // entry's own path.
                            List<String> subItems = Arrays.asList(items.get(1).split("->"));
                            if (subItems.size() > 1) {

                                // Square brackets are stripped and the list is split on commas, so
                                // "[HostSystem:vm,HostSystem:datastore]" yields two child entries.
                                List<String> childTraversal = Arrays.asList(subItems.get(1).replace("[", "").replace("]", ""). split(",", VimConstants.SPLIT_LIMIT));
                                List<PropertyCollector.TraversalSpec> childSpec = new ArrayList<>();
                                for (String item :  childTraversal) {
                                    List<String> childItems = Arrays.asList(item.split(":", VimConstants.SPLIT_LIMIT));
                                    if (childItems.size() > 1) {
                                        // Each child spec is named type plus path, for example
                                        // "HostSystemvm", and selects its own name, so the
                                        // collector can repeat that hop recursively.
                                        childSpec.add(new PropertyCollector.TraversalSpec(childItems.get(0) + childItems.get(1),
                                                VcInventoryUtil.getTypeName(childItems.get(0)), childItems.get(1), Boolean.FALSE,
                                                new PropertyCollector.SelectionSpec[]{new PropertyCollector.SelectionSpec(childItems.get(0) + childItems.get(1))}));
                                    }
                                }
                                // The parent path carries the child specs, not
                                // "visitInventoryObjects", so traversal continues only through the
                                // listed children.
                                builder.addSearchPath(items.get(0), subItems.get(0), childSpec.toArray(new PropertyCollector.SelectionSpec[childSpec.size()]));   //entity
                            } else {
                                // A plain "Datacenter:hostFolder" entry becomes a search path from
                                // Datacenter over hostFolder that hands back to the shared
                                // "visitInventoryObjects" selection.
                                builder.addSearchPath(items.get(0).trim(), items.get(1).trim(), "visitInventoryObjects");   //endpoint.
                            }
                        }
                    }));

                } else {
                    //create the container view and set it to filer spec.
                    ManagedObjectReference cview = createContainerViewRef(content, moTypes);
                    // Container-view mode starts at the view and follows its "view" property,
                    // which lists every object of the requested types below the root folder.
                    builder.startingFrom(cview).appendSearchPath("ContainerView", "view", "");
                }
                // The container view created above stays alive until fetchProperties destroys it
                // after the fetch.
                return Optional.of(builder.build());
            }
        } catch (Exception ex) {
            log.error("Failed to create Filter Spec", ex);
        }
        // Also returned when MetadataProcessor provides no mappings at all.
        return Optional.empty();
    }

    /**
     * Convert the properties from entry set to Map
     *
     * @param mappings
     * @return
     */
    private Map<String, HashSet<String>> getEntrySetMap(Map<String, Object> mappings, String key) {
        // Builds a map from each object name to its set under the given key, for example
        // "Datastore" to its "properties" set.
        return mappings.entrySet()
                .stream()
                .collect(Collectors.toMap(e -> e.getKey(), e -> ((Map<String, HashSet<String>>) e.getValue()).get(key)));
    }

    /**
     * Create a container view of the given types over the root folder
     *
     * @param content
     * @param moTypes
     * @return
     */
    private ManagedObjectReference createContainerViewRef(ServiceInstanceContent content, List<TypeName> moTypes)
            throws VpxdException {
        // The view is created through a ViewManager stub bound to the service content's view
        // manager reference.
        ManagedObjectReference viewManager = content.getViewManager();
        ViewManager viewManagerStub = this.vlsiClientManager.createVmomiStub(ViewManager.class, viewManager);
        // The final argument true makes the view recursive, so it covers matching objects at every
        // depth below the root folder.
        ManagedObjectReference cview =
                viewManagerStub.createContainerView(content.getRootFolder(), moTypes.toArray(new TypeName[moTypes.size()]), true);

        return cview;
    }

    /**
     * Destroy the container view used as the starting object of the given filter spec
     *
     * @param filterSpec
     */
    private void destroyContainerView(PropertyCollector.FilterSpec filterSpec) {
        try {
            // Relies on the container-view branch of createFilterSpec, where the view is the first
            // object spec's starting object; it is only called in that mode.
            ManagedObjectReference cview = filterSpec.getObjectSet()[0].getObj();
            this.vlsiClientManager.createVmomiStub(View.class, cview).destroy();
        } catch (Exception ex) {
            // A failure here is only logged, so it cannot hide the result or exception of the
            // fetch itself.
            log.error("Failed to destroy the container view", ex);
        }
    }

    /**
     * Fetches the Inventory details
     *
     * @return
     */
    @Override
    public Optional<Map<String, Object>> fetchProperties(boolean fromContainerView) {
        log.info(String.format("Fetching the Properties for the VC IP: %s", this.vcHost));
        try {

            // Must be created before createFilterSpec, whose root-folder branch reads the root
            // folder through this util.
            this.propertyCollectorUtil = new PropertyCollectorUtil(this.vlsiClientManager);

            Optional<PropertyCollector.FilterSpec> filterSpec = createFilterSpec(fromContainerView);
            if (filterSpec.isPresent()) {
                InventoryFetcher inventoryFetcher = new InventoryFetcher(this.propertyCollectorUtil, filterSpec.get());
                // The fetch runs through a Future, and get() below blocks until the collected
                // properties are available.
                Future<Map<String, Object>> results = inventoryFetcher.run();
                Map<String, Object> configProps;
                try {
                    configProps = results.get();
                } finally {
                    // The finally block destroys the server-side container view even when get()
                    // throws, so the view is not left behind on the VC.
                    if (fromContainerView) {
                        destroyContainerView(filterSpec.get());
                    }
                }

                if (Objects.nonNull(configProps)) {
                    //Get the Folder Structure
                    Optional<Object> opObj = updateFolderStructure(configProps);
                    if (opObj.isPresent()) {
                        opObj = updateResourcePool(opObj.get());
                        if (opObj.isPresent()) {
                            Map<String, Object> updatedResults = (Map<String, Object>) opObj.get();
                            return Optional.of(updatedResults);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Interrupted, failed or malformed fetches all end here, and the caller only sees an
            // empty Optional.
            log.error(String.format("Failed to fetch the Properties from the VC IP: %s", this.vcHost), ex);
        }
        return Optional.empty();
    }

    /**
     * Construct the metamodel object
     *
     * @param results
     * @param clazz
     * @param type
     * @param <T>
     * @return
     */
    @Override
    public <T> Optional<T> constructObject(Map<String, Object> results, Class<?> clazz, Type type) {
        log.info(String.format("Constructing the data model object of %s", clazz));
        MetadataProcessor metadataProcessor = MetadataProcessor.getInstance();
        try {
            // The boolean true is passed through to MetadataProcessor; any exception it throws is
            // logged and turned into an empty Optional.
            return metadataProcessor.constructObject(results, clazz, type, true);
        } catch (Exception ex) {
            log.info(String.format("Failed to construct the data model object of %s", clazz), ex);
        }
        return Optional.empty();
    }

    /**
     * Get config value from the document context
     *
     * @param documentContext
     * @param configPath
     * @return
     */
    private Optional<Object> getConfigValue(DocumentContext documentContext, String configPath) {
        try {
            // An empty path yields empty without reading, and a path that is missing or resolves
            // to null also yields empty.
            if (!configPath.isEmpty()) {
                return Optional.ofNullable((Object) (documentContext.read(configPath)));
            }
        } catch (PathNotFoundException e) {
            return Optional.empty();
        }
        return Optional.empty();
    }

    /**
     * Update folder structure based on child type
     *
     * @param folderConfig
     */
    private Optional<Object> updateFolderStructure(Object folderConfig) {
        try {
            // The map is serialized to JSON text with Jackson and reparsed, so it can be queried
            // and rewritten with JsonPath expressions.
            DocumentContext documentContext = JsonPath.parse(new ObjectMapper().writeValueAsString(folderConfig));

            //Update Folder structure
            Optional<Object> optionalFolders = this.getConfigValue(documentContext, "$.Folder");
            // The five buckets are always present in the output, even when empty, so the model
            // sees a fixed set of folder kinds.
            HashMap<String, List<Object>> invFolders = new HashMap<>();
            invFolders.put("ComputeResource", new ArrayList<>());
            invFolders.put("Datacenter", new ArrayList<>());
            invFolders.put("Datastore", new ArrayList<>());
            invFolders.put("Network", new ArrayList<>());
            invFolders.put("VirtualMachine", new ArrayList<>());

            if (optionalFolders.isPresent()) {
                List<Object> folders = (List<Object>) optionalFolders.get();
                for (Object folder : folders) {
                    DocumentContext folderContext = JsonPath.parse(new ObjectMapper().writeValueAsString(folder));
                    Optional<Object> optionalChildTypes = this.getConfigValue(folderContext, "$.childType");
                    if (optionalChildTypes.isPresent()) {
                        List<String> childTypes = (List) optionalChildTypes.get();
                        // The checks run in a fixed order and the first match wins: a folder whose
                        // childType holds both "Datacenter" and "Network" goes to Datacenter only.
                        // Folders matching none of the five, or lacking childType, are dropped.
                        if (childTypes.contains("ComputeResource")) {
                            invFolders.get("ComputeResource").add(folder);
                        } else if (childTypes.contains("Datacenter")) {
                            invFolders.get("Datacenter").add(folder);
                        } else if (childTypes.contains("Datastore")) {
                            invFolders.get("Datastore").add(folder);
                        } else if (childTypes.contains("Network")) {
                            invFolders.get("Network").add(folder);
                        } else if (childTypes.contains("VirtualMachine")) {
                            invFolders.get("VirtualMachine").add(folder);
                        }
                    }
                }
                // The original Folder list is replaced by the grouped map, for example
                // {"Datacenter": [...], "Network": [...], ...}.
                documentContext.set("$.Folder", invFolders);
                // The path "@" reads the whole document, so the caller gets the full inventory
                // with the regrouped folders.
                return this.getConfigValue(documentContext, "@");
            }
        } catch (Exception ex) {
            log.error("Failed to update folder structure", ex);
        }
        // Returned when there is no Folder entry, which makes fetchProperties return empty.
        return Optional.empty();
    }

    /**
     * Update Resource Pool refs with ResourcePool information
     *
     * @param clusterConfig
     * @return
     */
    private Optional<Object> updateResourcePool(Object clusterConfig) {
        try {
            DocumentContext documentContext = JsonPath.parse(new ObjectMapper().writeValueAsString(clusterConfig));

            //Get the clusters
            Optional<Object> optionalClusters = this.getConfigValue(documentContext, "$.ClusterComputeResource");
            if (optionalClusters.isPresent()) {
                List<Object> clusters = (List<Object>) optionalClusters.get();
                // The counter keeps each cluster's position in the list, so the set below writes
                // into the same array element that was read.
                int configCount = 0;
                for (Object cluster : clusters) {
                    int clusterIndex = configCount++;
                    DocumentContext clusterContext = JsonPath.parse(new ObjectMapper().writeValueAsString(cluster));
                    Optional<Object> optionalRP = this.getConfigValue(clusterContext, "$.resourcePool");
                    if (optionalRP.isPresent()) {
                        // A cluster's resourcePool must serialize as a string reference; other
                        // shapes fail this cast and end the whole method with empty.
                        String resourcePools = (String) optionalRP.get();
                        // With the value "rp-1", the filter becomes $.ResourcePool[?(@.parent ==
                        // 'rp-1')], which selects every pool whose parent is that root pool.
                        String rpPath = String.format("$.ResourcePool[?(@.parent == '%s')]", resourcePools);
                        Optional<Object> optionalRPs = this.getConfigValue(documentContext, rpPath);
                        if (optionalRPs.isPresent()) {
                            clusterContext.set("$.resourcePool", optionalRPs.get());
                            // The JsonPath filter returns a list, so the cluster's string
                            // reference is replaced by the list of its child pool objects.
                            documentContext.set(String.format("$.ClusterComputeResource[%d].resourcePool", clusterIndex), optionalRPs.get());
                        }
                    }
                }
                //Removing the Resource Pool information so that it doesnt mess with the Model Construction
                documentContext.delete("$.ResourcePool");
                // Returns the whole document, or empty when there is no ClusterComputeResource
                // entry, which again makes fetchProperties return empty.
                return this.getConfigValue(documentContext, "@");
            }
        } catch (Exception ex) {
            log.error("Failed to update resource pool structure", ex);
        }
        return Optional.empty();
    }


}
