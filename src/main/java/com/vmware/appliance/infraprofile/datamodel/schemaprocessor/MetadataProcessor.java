package com.vmware.appliance.infraprofile.datamodel.schemaprocessor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.vmware.appliance.infraprofile.datamodel.util.CaseConverter;
import com.vmware.appliance.infraprofile.datamodel.util.Constants;
import com.vmware.appliance.infraprofile.datamodel.util.JsonUtils;
import com.vmware.vapi.MessageFactory;
import com.vmware.vapi.bindings.StubFactory;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.metadata.metamodel.ElementMap;
import com.vmware.vapi.metadata.metamodel.ElementValue;
import com.vmware.vapi.metadata.metamodel.FieldInfo;
import com.vmware.vapi.metadata.metamodel.Structure;
import com.vmware.vapi.metadata.metamodel.StructureInfo;
import com.vmware.vapi.metadata.service.DataSourceManager.DataSourceSpec;
import com.vmware.vapi.metadata.service.MetadataServiceBuilder;
import com.vmware.vapi.metadata.service.MetadataServiceBuilder.MetadataSource;
import com.vmware.vapi.metadata.service.MetadataServiceBuilder.MetadataType;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.provider.local.LocalProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class which processes the list of available metadata. Processing involves
 * reading the metadata, finding the structures and processing the fields in
 * structure. The analysis of the structure details is handed over to the
 * AnnotationProcessor.
 */

public class MetadataProcessor {

    private static final Logger logger = LoggerFactory.getLogger(MetadataProcessor.class);

    private static final String METADATA_FILE = "metadata/com.vmware.appliance.vcenter.settings.v1_metadata.json";

    /**
     * Volatile so the unlocked null check in getInstance never sees a reference to an instance
     * that is still being constructed.
     */
    private static volatile MetadataProcessor metadataProcessor;
    private final AnnotationProcessor annotationProcessor;
    private final Map<String, Object> propertyMappings;
    private final Map<String, StructureInfo> structureInfoMap;
    private ApiProvider apiProvider;
    private JsonUtils jsonUtils;


    private MetadataProcessor() {
        this.annotationProcessor = new AnnotationProcessor();
        this.propertyMappings = new HashMap<>();
        this.structureInfoMap = new HashMap<>();

        // Runs inside the constructor, so the first instance handed out already holds the mappings
        // read from the resource metadata.
        processMetadataFromResource();
        jsonUtils = new JsonUtils();
    }

    /**
     * Method to ensure only one instance of metadataProcessor.
     *
     * @return the shared instance
     * @throws RuntimeException
     */
    public static MetadataProcessor getInstance() throws RuntimeException {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance, which would read the metadata
        // twice.
        if (metadataProcessor == null) {
            synchronized (MetadataProcessor.class) {
                if (metadataProcessor == null) {
                    metadataProcessor = new MetadataProcessor();
                }
            }
        }
        return metadataProcessor;
    }

    /**
     * Method to process the metadata, at the moment reading it from classpath.
     */
    private void processMetadataFromResource() {
        Optional<List<MetadataSource>> metaModel;
        // Gets the metadata from classpath
        metaModel = processMetadata();
        // Empty only when building the source threw. The maps and apiProvider are then left as
        // they were.
        if (!metaModel.isPresent()) {
            logger.warn("No Metadata sources available in classpath.");
            return;
        }
        // Processes the metadata to extract the structures present in the file
        processStructure(getStructure(metaModel.get()));
    }

    /**
     * Method to process the metadata available in provider directory, at the moment reading it from files & dumping it in memory.
     */
    public void getMappingsFromMetadataFile(String metadataDir) {
        Optional<List<MetadataSource>> metaModel;
        // Gets the metadata from the provider directory
        metaModel = getMetadataSourceFromFile(metadataDir);
        // Empty only when the directory walk failed. A readable directory with no matching files
        // gives an empty list, which still goes through getStructure.
        if (!metaModel.isPresent()) {
            logger.warn("No Metadata sources available in provider directory.");
            return;
        }
        // Processes the metadata to extract the structures present in the file
        processStructure(getStructure(metaModel.get()));
    }


    /**
     * Method to get the metadata from resources
     *
     * @return optionally returns a list of metadata or Optional.empty()
     */

    private Optional<List<MetadataSource>> processMetadata() {
        MetadataSource source;
        try {
            // Any exception while building the source is logged and turned into Optional.empty()
            // instead of propagating.
            source = new MetadataSource(MetadataType.METAMODEL, "Metadata Details ",
                                        new DataSourceSpec(METADATA_FILE, "Metadata Details From Resource", true));
            return Optional.of(ImmutableList.of(source));
        } catch (Exception ex) {
            logger.error("Exception occurred during building the metadata source from resource", ex);
        }
        return Optional.empty();
    }

    /**
     * Method to get the list of json files with suffix "_metadata.json" available in provider directory.
     *
     * @return optionally returns a list of metadata sources, or Optional.empty() if the directory could not be read
     */

    private Optional<List<MetadataSource>> getMetadataSourceFromFile(String metadataDir) {
        // The stream is closed by try-with-resources, because a walk holds open directory handles.
        try (Stream<Path> walk = Files.walk(Paths.get(metadataDir))) {
            // The walk is recursive, so matching files in nested directories are included.
            // Matching is on the full path string.
            List<String> result = walk.map(x -> x.toString()).filter(f -> f.endsWith("_metadata.json")).collect(Collectors.toList());
            List<MetadataSource> metadataSources = result.stream()
                    .map(file -> new MetadataSource(MetadataType.METAMODEL, "Metadata Details " + file,
                            new DataSourceSpec(file, "Metadata Details From File", false)))
                    .collect(Collectors.toList());
            return Optional.of(metadataSources);

        } catch (IOException ex) {
            logger.error("Exception occurred during reading the metadata files of " + metadataDir, ex);
        }
        return Optional.empty();
    }


    /**
     * Method to get the API stub of the available structures using the metadata.
     *
     * @param metaModel
     * @return Structure stub for the structures present in the metadata
     */
    private Structure getStructure(List<MetadataSource> metaModel) {

        MetadataServiceBuilder serviceBuilder;
        // apiProvider is replaced on every call, so getApiProvider and constructObject use the
        // provider built from the most recently processed sources.
        serviceBuilder = MetadataServiceBuilder.getInstance(new MessageFactory(ResourceBundle.getBundle("metadataservice")));
        serviceBuilder.addSources(metaModel);
        serviceBuilder.build();

        List<ApiInterface> apiInterfaces = serviceBuilder.createMetamodelServices();
        apiProvider = new LocalProvider("Local Provider", apiInterfaces);
        StubFactory stubFactory = new StubFactory(apiProvider);

        return stubFactory.createStub(Structure.class);
    }

    /**
     * Method to check for presence of class level annotations.
     *
     * @param classAnnotations
     */
    private boolean checkClassLevelAnnotations(List<String> classAnnotations) {
        List<String> mandatoryAnnotations = annotationProcessor.getClassLevelMandatoryAnnotations();
        boolean hasAnnotations = false;
        // Returns false when nothing mandatory is configured or the structure has no metadata.
        // Such structures still land in structureInfoMap but add no mappings.
        if (mandatoryAnnotations.isEmpty() || Objects.isNull(classAnnotations) || classAnnotations.isEmpty()) {
            return hasAnnotations;
        }
        // One mandatory annotation is enough. For example, mandatory [Ref, Traverse] and class
        // [Ref] gives true.
        hasAnnotations = !Collections.disjoint(mandatoryAnnotations, classAnnotations);
        if (!hasAnnotations) {
            logger.error("Not all required annotations defined. Missing annotation  {}", classAnnotations);
        }
        return hasAnnotations;
    }

    /**
     * Method to get the value for an annotation by reading the element map value of the annotation. The "value" attribute in the annotation is fetched
     *
     * @param elementMap
     * @return The extracted value of the annotation or Empty String
     */
    private Object getAnnotationValue(ElementMap elementMap) {

        // A null map, a missing "value" element, or any type other than STRING, LONG or
        // STRING_LIST yields "". A later toString() then gives "".
        if (!Objects.isNull(elementMap)) {
            ElementValue valueField = elementMap.getElements().get("value");
            /* Checks for the enumvalue and extracts the value based on the type */
            if (!Objects.isNull(valueField)) {
                switch (valueField.getType().getEnumValue()) {
                    case STRING:
                        return valueField.getStringValue();

                    case LONG:
                        return valueField.getLongValue();

                    case STRING_LIST:
                        return valueField.getListValue();
                }
            }
        }
        return "";
    }

    /**
     * Method to get the structure name from the Structure Info by deriving the last element of list derived based on split around "."
     *
     * @param packageName
     * @return The Name of structure or Empty String
     */
    private String getStructureName(final String packageName) {
        String structName = "";
        if (Objects.nonNull(packageName)) {
            // Keeps the last dotted segment, for example "a.b.foo_bar" becomes "foo_bar". A name
            // without dots is returned whole.
            List<String> packageInfo = Arrays.asList(packageName.split("\\."));
            structName = packageInfo.get(packageInfo.size() - 1);
        }
        return structName;
    }

    /**
     * Method to extract the annotation Key & Value pairs
     *
     * @param metadata The structure metadata Map
     * @return The map of  The key is name of the annotation & the value is the extracted value of the annotation
     */
    private Map<String, Object> getAnnotationValues(Map<String, ElementMap> metadata) {
        // The keys come from a map, so toMap never meets duplicate keys.
        return metadata.entrySet().stream()
                       .collect(Collectors.toMap(e -> e.getKey(), e -> getAnnotationValue(e.getValue())));
    }

    /**
     * Method to get the mappings
     *
     * @return the property mappings
     */
    public Optional<Map<String, Object>> getMappings() {
        // Wraps the live internal map, not a copy, so the Optional is never empty. Later
        // processing changes what callers already hold.
        return Optional.of(propertyMappings);
    }

    /**
     * Method to get the structure info's map.
     *
     * @return the structure info map
     */
    public Optional<Map<String, StructureInfo>> getStructureInfo() {
        return Optional.of(structureInfoMap);
    }

    /**
     * Method to get the private api provider.
     *
     * @return the api provider
     */
    public ApiProvider getApiProvider() {
        return apiProvider;
    }

    /**
     * Method to construct an object of the mentioned bean class using the extracted data
     *
     * @param results
     * @param targetClass
     * @param targetType
     * @param defaults
     * @param <T>
     * @return the constructed object or Optional.empty() if results is null
     */

    public synchronized <T> Optional<T> constructObject(final Object results, final Class<?> targetClass, Type targetType, Boolean defaults) throws IOException {
        String jsonString;
        if (Objects.nonNull(results)) {
            // Reprocesses the resource metadata on every non-null call. This resets apiProvider to
            // the resource-only provider and merges its properties again before the lookup.
            processMetadataFromResource();
            DocumentContext documentContext = JsonPath.parse(new ObjectMapper().writeValueAsString(results));
            JsonToDataValueConstructor jsonToDataValueConstructor = new JsonToDataValueConstructor(apiProvider, defaults);
            // For example, "VcenterSettings" becomes "vcenter_settings". It must equal a key built
            // by getStructureName. With no match, a null StructureInfo is passed on.
            String snakeClass = CaseConverter.camelToSnake(targetClass.getSimpleName());
            StructureInfo structureInfo = structureInfoMap.get(snakeClass);

            DataValue dataValue = jsonToDataValueConstructor.getDataValue(structureInfo, documentContext);

            jsonString = jsonUtils.dvToJson(dataValue);

            // The value goes through JSON text so the vAPI DataValue can be converted into the
            // requested binding type.
            return Optional.ofNullable(jsonUtils.fromJson(jsonString, targetType));
        } else {
            return Optional.empty();
        }
    }

    /**
     * Method extracts the annotation values and populated the local structure REF, traversal map & propertyMapping map.
     *
     * @param annotationValues
     */
    private void processClassLevelAnnotations(Map<String, Object> annotationValues) {
        // Precondition: a Ref value is present. A missing one throws NullPointerException here.
        String reference = annotationValues.get(Constants.REF_ANNOTATION).toString();
        // Structures sharing a Ref share one entry. Their traversal and property names accumulate
        // as sets, so duplicates collapse.
        propertyMappings.putIfAbsent(reference, new HashMap<>());
        Map<String, Object> moduleMappings = (Map<String, Object>) propertyMappings.get(reference);
        moduleMappings.putIfAbsent(Constants.TRAVERSAL, new HashSet<String>());
        moduleMappings.putIfAbsent(Constants.PROPERTIES, new HashSet<String>());

        /* Fetches the existing traversal values from the traversal list in the propertyMapping */
        HashSet<String> traversalValues = (HashSet) moduleMappings.getOrDefault(Constants.TRAVERSAL, new HashSet<String>());
        // Traverse must come back as a STRING_LIST. A string, long or "" default fails this cast
        // with ClassCastException.
        traversalValues.addAll((List<String>) annotationValues.getOrDefault(Constants.TRAVERSE_ANNOTATION, new ArrayList<String>()));

        /* Fetches the existing property values from the property list in the propertyMapping */
        HashSet<String> propertyValues = (HashSet) moduleMappings.getOrDefault(Constants.PROPERTIES, new HashSet<String>());
        propertyValues.addAll((List<String>) annotationValues.getOrDefault(Constants.SOURCE_ANNOTATION, new ArrayList<String>()));
        /* Replace the values of the local Maps */
        moduleMappings.replace(Constants.TRAVERSAL, traversalValues);
        moduleMappings.replace(Constants.PROPERTIES, propertyValues);
    }

    /**
     * Method to process all the annotations of individual fields in structure.
     *
     * @param field
     * @param properties The local HashSet of properties where the property names will be added
     */

    private void processFieldAnnotations(FieldInfo field, HashSet<String> properties) {
        Map<String, ElementMap> annotations = field.getMetadata();
        if (Objects.nonNull(annotations)) {

            for (Map.Entry<String, ElementMap> entry : annotations.entrySet()) {
                // Matched case-insensitively here, while class-level values are looked up by exact
                // key.
                if (Constants.SOURCE_ANNOTATION.equalsIgnoreCase(entry.getKey())) {
                    // A Source annotation without a usable value adds "".
                    properties.add(getAnnotationValue(entry.getValue()).toString());
                }
            }
        }
    }

    /**
     * Method that process each of the structure available.
     *
     * @param structure
     */
    private void processStructure(Structure structure) {
        List<String> structList = structure.list();
        for (String name : structList) {
            StructureInfo struct = structure.get(name);
            // Keyed by the last name segment, so a later structure with the same short name
            // overwrites an earlier one.
            structureInfoMap.put(getStructureName(name), struct);

            // Assumes getMetadata() is non-null for every listed structure.
            if (checkClassLevelAnnotations((List<String>) struct.getMetadata().keySet().stream().collect(Collectors.toList()))) {
                Map<String, Object> annotationValues = getAnnotationValues(struct.getMetadata());
                processClassLevelAnnotations(annotationValues);

                /* Get the Ref value for the module */
                String reference = annotationValues.get(Constants.REF_ANNOTATION).toString();
                HashSet<String> properties = new HashSet<>();

                struct.getFields().forEach(fieldInfo -> processFieldAnnotations(fieldInfo, properties));

                /* Adds all the source properties of the module in one place*/
                Map<String, Object> moduleMappings = (Map<String, Object>) propertyMappings.get(reference);
                HashSet<String> values = (HashSet<String>) moduleMappings.get(Constants.PROPERTIES);

                // Merges in the class-level Source values and those from earlier structures with
                // the same Ref before the fresh set replaces the stored one.
                properties.addAll(values);

                moduleMappings.replace(Constants.PROPERTIES, properties);
            }
        }
    }

}
