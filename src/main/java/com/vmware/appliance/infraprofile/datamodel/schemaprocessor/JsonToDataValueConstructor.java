package com.vmware.appliance.infraprofile.datamodel.schemaprocessor;

import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;
import com.jayway.jsonpath.Predicate;
import com.vmware.appliance.infraprofile.datamodel.util.CaseConverter;
import com.vmware.appliance.infraprofile.datamodel.util.DataValueConstants;
import com.vmware.vapi.bindings.StubFactory;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.data.BooleanValue;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.DoubleValue;
import com.vmware.vapi.data.ErrorValue;
import com.vmware.vapi.data.IntegerValue;
import com.vmware.vapi.data.ListValue;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.SecretValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.metadata.metamodel.ElementMap;
import com.vmware.vapi.metadata.metamodel.ElementValue;
import com.vmware.vapi.metadata.metamodel.Enumeration;
import com.vmware.vapi.metadata.metamodel.EnumerationInfo;
import com.vmware.vapi.metadata.metamodel.EnumerationValueInfo;
import com.vmware.vapi.metadata.metamodel.FieldInfo;
import com.vmware.vapi.metadata.metamodel.GenericInstantiation;
import com.vmware.vapi.metadata.metamodel.Structure;
import com.vmware.vapi.metadata.metamodel.StructureInfo;
import com.vmware.vapi.metadata.metamodel.Type;
import com.vmware.vapi.metadata.metamodel.UserDefinedType;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.ListUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class scans the metadata for the annotation properties and constructs
 * the data values of manager schema objects for an instance. Based on the
 * annotations present in the {@code FieldInfo} type metadata, it reads the
 * configuration for the property from a JSON representation of the
 * configuration. The annotations used may provide mapping of the property
 * to its configuration.
 */
public class JsonToDataValueConstructor {

   /**
    * Logger instance for logging.
    */
   private static final Logger logger = LoggerFactory.getLogger(
         JsonToDataValueConstructor.class);

   /**
    * Enumeration resource type string.
    */
   private static final String VAPI_ENUMERATION = "com.vmware.vapi.enumeration";
   /**
    * Structure resource type string.
    */
   private static final String VAPI_STRUCTURE = "com.vmware.vapi.structure";

   /**
    * Empty String - Both tag value and Mapping annotation can be empty.
    */
   private static final String EMPTY_STRING = "";

   /**
    * The value in the element map of the Metadata in the annotation.
    */
   private static final String VALUE = "value";

   /**
    * The value string of MAP value type in substitute entity.
    */
   private static final String MAP = "map";

   /**
    * The Key string of MAP value type in substitute entity.
    */
   private static final String KEY = "key";

   /**
    * This annotation is used to retrieve configuration value.
    */
   private static final String MAPPING_ANNOTATION = "Mapping";

   /**
    * This character represents the current json object.
    */
   private static final String CURRENT_OBJECT = "@";

   /**
    * The exact string representing 'true'.
    */
   private static final String TRUE = "true";
   /**
    * This instance will be used to get a stub for structure resource.
    */
   private Structure structureStub;
   /**
    * This instance will be used to get a stub for enum resource.
    */
   private Enumeration enumStub;

   /**
    * This variable specifies whether to return default values or OptionalValue.UNSET.
    */
   private Boolean defaultValue;

   /**
    * This constructor creates a JsonToDataValueConstructor instance from an
    * apiProvider, that can be used to create structures and enumerations stubs.
    *
    * @param apiProvider Api provider reference.
    */
   public JsonToDataValueConstructor(ApiProvider apiProvider) {
      this.structureStub = createStructuresStub(apiProvider);
      this.enumStub = createEnumsStub(apiProvider);
      // With defaultValue false, a built-in field that has no config value becomes
      // OptionalValue.UNSET rather than a DataValueConstants default.
      this.defaultValue = false;
   }

   /**
    * This constructor creates a JsonToDataValueConstructor instance from an
    * apiProvider, that can be used to create structures and enumerations stubs.
    *
    * @param apiProvider Api provider reference.
    * @param defaultValue Boolean value specifying whether to return default
    *                     values or OptionalValue.UNSET.
    */
   public JsonToDataValueConstructor(ApiProvider apiProvider,
         Boolean defaultValue) {
      this.structureStub = createStructuresStub(apiProvider);
      this.enumStub = createEnumsStub(apiProvider);
      // defaultValue must not be null, because the built-in branch unboxes it whenever a config
      // value is missing.
      this.defaultValue = defaultValue;
   }

   /**
    * This method parses {@code ElementMap} objects send as input and extracts
    * the value field from elements fields. This is one way of appropriately
    * parsing the annotation value objects by extracting them from
    * {@code ElementMap} in metadata.
    *
    * @param elementMap element map object holding the metadata.
    * @return the extracted object from the metadata element values.
    */
   private Object getElementValue(final ElementMap elementMap) {
      // A null map, a missing value element, or any element type other than STRING, LONG or
      // STRING_LIST gives the empty string. That later acts as an empty path, so no config value
      // is read.
      if (Objects.nonNull(elementMap)) {
         ElementValue valueField = elementMap.getElements().get(VALUE);
         if (Objects.nonNull(valueField)) {
            switch (valueField.getType().getEnumValue()) {
            case STRING:
               return valueField.getStringValue();
            case LONG:
               return valueField.getLongValue();
            case STRING_LIST:
               return valueField.getListValue();
            default:
            }
         }
      }
      return EMPTY_STRING;
   }

   /**
    * This method extracts the metadata annotation values into a map of string
    * key values.
    * The key is the annotation key and value has the string value, long value
    * or list of string values.
    *
    * @param metadata the actual metadata that is a map of string key value pairs
    * @return a map of the metadata with the annotation key and values.
    */
   private Map<String, Object> getAnnotationValues(
         Map<String, ElementMap> metadata) {
      // The keys come from a map, so they are already unique and toMap cannot hit duplicate keys.
      return metadata
            .entrySet().stream().collect(Collectors.toMap(
                  Map.Entry::getKey, e -> getElementValue(e.getValue())));
   }

   /**
    * This method extracts the value of the annotation from the field Info.
    *
    * @param fieldInfo      Field info from the structure info.
    * @param annotationName string value of the name of the annotation.
    * @return the object representing annotation value.
    */
   private Optional<Object> getAnnotationValue(final FieldInfo fieldInfo,
         final String annotationName) {
      final Map<String, Object> annotations = getAnnotationValues(
            fieldInfo.getMetadata());
      // This is empty when the field has no such annotation. Callers then use the empty path.
      return Optional.ofNullable(annotations.get(annotationName));
   }

   /**
    * This method gets the data value from a JSON document by dispatching on
    * the category of the field type.
    *
    * @param fieldInfo         the field info with which is has entry.
    * @param documentContext   the JsonPath of the text which by default is a json.
    * @param type metadata type representing additional information.
    * @return the dataValue value as obtained from parsing the json
    */
   DataValue getDataValue(final FieldInfo fieldInfo,
         final DocumentContext documentContext, Type type) {
      // A category outside these three yields UNSET.
      switch (type.getCategory().getEnumValue()) {
      case BUILTIN:
         return getDataValue(fieldInfo, documentContext,
               type.getBuiltinType());
      case GENERIC:
         return getDataValue(fieldInfo, documentContext,
               type.getGenericInstantiation());
      case USER_DEFINED:
         return getDataValue(fieldInfo, documentContext,
               type.getUserDefinedType());
      default:
      }
      return OptionalValue.UNSET;
   }

   /**
    * This method updates the annotation with a new value. This comes handy when
    * we have to initialize the next Json path object.
    *
    * @param annotations     the annotations map
    * @param annotationValue replacement annotation value that is new JSON path.
    */
   private void updateAnnotationValue(
         final Map<String, ElementMap> annotations,
         final String annotationValue) {
      ElementValue elementValue = new ElementValue();
      elementValue.setType(ElementValue.Type.STRING);
      elementValue.setStringValue(annotationValue);
      ElementMap elementMap = new ElementMap();
      elementMap.setElements(Collections.singletonMap(VALUE, elementValue));
      // replace only acts when a Mapping entry already exists. The field's own metadata map is
      // changed in place, so every later read of this FieldInfo sees the new path.
      annotations.replace(MAPPING_ANNOTATION, elementMap);
   }

   /**
    * This method populates the data value. The method creates a new JsonPath to
    * traverse the array which is a nested json object. All other logic holds as
    * other partial functions except for initialization of the Json Path and
    * type we parse.
    *
    * @param fieldInfo the field info metadata contains
    * @param documentContext DocumentContext of the text which by default is a json.
    * @param generic   the metadata type representing additional information
    * @return the respective data value of the field info.
    */
   private DataValue getDataValue(final FieldInfo fieldInfo,
         final DocumentContext documentContext, GenericInstantiation generic) {
      Optional<Object> annotationValue = getAnnotationValue(fieldInfo,
            MAPPING_ANNOTATION);
      // The path has to be captured before updateAnnotationValue below rewrites it to "@". Because
      // the rewrite persists in the metadata, a later call with the same FieldInfo reads the
      // mapping as "@".
      String configPath = annotationValue.isPresent() ?
            annotationValue.get().toString() : EMPTY_STRING;
      switch (generic.getGenericType().getEnumValue()) {
      case LIST:
      case SET: {
         ListValue listValue = new ListValue();
         // Point the mapping at the current object so that each element is
         // read relative to its own JSON document.
         updateAnnotationValue(fieldInfo.getMetadata(), CURRENT_OBJECT);
         // The value at the path must be a JSON array, since it is cast to a List. Each element is
         // parsed as its own document and read with path "@", which returns the element itself.
         // Example: path "$.servers" over {"servers":["a","b"]} with String elements gives a
         // ListValue of two StringValues.
         Optional<Object> configValues = getConfigValue(documentContext,
               configPath);
         if (configValues.isPresent()) {
            @SuppressWarnings("unchecked") List<Object> dataValues =
                  (List<Object>) configValues.get();
            ListUtils.emptyIfNull(dataValues)
                  .forEach(data -> listValue
                        .add(getDataValue(fieldInfo, JsonPath.parse(data),
                                          generic.getElementType())));
         }
         return listValue;
      }
      // A map becomes a one-entry list holding a struct named "map", with key and value fields.
      // Both fields are read with the same mapping path against the same document.
      case MAP: {
         ListValue listValue = new ListValue();
         StructValue structValue = new StructValue(MAP);
         structValue.setField(KEY,
              getDataValue(fieldInfo, documentContext, generic.getMapKeyType()));
         structValue.setField(VALUE,
               getDataValue(fieldInfo, documentContext,
                     generic.getMapValueType()));
         listValue.add(structValue);
         return listValue;
      }
      case OPTIONAL:
         // The inner value is always wrapped, even when it is UNSET.
         return new OptionalValue(
              getDataValue(fieldInfo, documentContext, generic.getElementType()));
      default:
         //This case should never occur.
      }
      return OptionalValue.UNSET;
   }

   /**
    * This method fetches the data value from the user defined types like
    * ENUM and STRUCT.
    *
    * @param fieldInfo the field info metadata contains
    * @param documentContext DocumentContext of the text which by default is a json.
    * @param userDefinedType the metadata type representing the user defined types
    * @return the respective data value of the field info.
    */
   private DataValue getDataValue(final FieldInfo fieldInfo,
         DocumentContext documentContext,
         UserDefinedType userDefinedType) {
      final String resourceType = userDefinedType.getResourceType();
      final Optional<Object> annotationValue = getAnnotationValue(fieldInfo,
            MAPPING_ANNOTATION);
      final String configPath = annotationValue.isPresent() ?
            annotationValue.get().toString() : EMPTY_STRING;
      if (VAPI_ENUMERATION.equals(resourceType)) {
         Optional<Object> enumValue = getConfigValue(documentContext,
               configPath);
         EnumerationInfo enumerationInfo =
               enumStub.get(userDefinedType.getResourceId());
         // With no config value, the first declared enum value is used. This requires the
         // enumeration to have at least one value.
         if (!enumValue.isPresent()) {
            // Return the default value which is first of the enumerated values.
            return new StringValue(
                  enumerationInfo.getValues().get(0).getValue());
         }
         for (EnumerationValueInfo enumerationValueInfo : enumerationInfo
               .getValues()) {
            // Matching ignores case and accepts either the raw text or its camelToSnake form. When
            // nothing matches, the loop ends and the method returns UNSET.
            if (enumerationValueInfo.getValue()
                  .equalsIgnoreCase(enumValue.get().toString()) ||
                 enumerationValueInfo.getValue().equalsIgnoreCase(
                 CaseConverter.camelToSnake(enumValue.get().toString()))) {
               return new StringValue(enumerationValueInfo.getValue());
            }
         }
      } else if (VAPI_STRUCTURE.equals(resourceType)) {
         Optional<Object> structValue = getConfigValue(documentContext,
               configPath);
         if (structValue.isPresent()) {
            // The nested object becomes a new document, so the nested structure's mapping paths
            // resolve relative to it rather than to the outer document.
            documentContext = JsonPath.parse(structValue.get());
            return getDataValue(
                  structureStub.get(userDefinedType.getResourceId()),
                  documentContext);
         }
         return OptionalValue.UNSET;
      }
      return OptionalValue.UNSET;
   }

   /**
    * This method retrieves the config value for the configPath passed by
    * querying the documentContext.
    *
    * @param documentContext DocumentContext of the text
    * @param configPath      JsonPath of the config value of.
    * @return Optional config value.
    */
   public Optional<Object> getConfigValue(
         final DocumentContext documentContext, final String configPath) {
      try {
         // An empty path, a path that is not found, and a JSON null value all give an empty
         // Optional. Only PathNotFoundException is caught, so other JsonPath errors, such as a
         // malformed path, propagate.
         if (!configPath.isEmpty()) {
            return Optional.ofNullable(documentContext.read(configPath,
                  new Predicate[0]));
         }
      } catch (PathNotFoundException e) {
         return Optional.empty();
      }
      return Optional.empty();
   }

   /**
    * This method fetches the data value from built-in types.
    *
    * @param fieldInfo the field info metadata contains
    * @param documentContext DocumentContext of the text which by default is a json.
    * @param builtIn   Enum value representing the built-in types
    * @return the respective data value of the field info.
    */
   private DataValue getDataValue(final FieldInfo fieldInfo,
         DocumentContext documentContext, Type.BuiltinType builtIn) {
      final Optional<Object> annotationValue = getAnnotationValue(fieldInfo,
            MAPPING_ANNOTATION);
      final String configPath = annotationValue.isPresent() ?
            annotationValue.get().toString() : EMPTY_STRING;
      final Optional<Object> configValue = getConfigValue(documentContext,
            configPath);
      // A present value is converted through toString. A missing one gives the type's default when
      // defaultValue is true, and UNSET otherwise.
      switch (builtIn.getEnumValue()) {
      case ANY_ERROR:
         return configValue.isPresent() ? new ErrorValue(configValue
               .get().toString())
              : defaultValue ? DataValueConstants.ANY_ERROR
                             : OptionalValue.UNSET;
      case BINARY:
         return configValue.isPresent() ? new StringValue(configValue
               .get().toString())
              : defaultValue ? DataValueConstants.BINARY
                             : OptionalValue.UNSET;
      case BOOLEAN:
         // Only text equal to "true", ignoring case, is TRUE. For example "TRUE" gives TRUE, while
         // "yes" or "1" give FALSE.
         return configValue.isPresent() ? configValue.get().toString()
                                             .equalsIgnoreCase(TRUE) ?
                                             BooleanValue.TRUE :
                                             BooleanValue.FALSE
              : defaultValue ? DataValueConstants.BOOLEAN
                             : OptionalValue.UNSET;
      case DATE_TIME:
         return configValue.isPresent() ? new StringValue(configValue
               .get().toString())
              : defaultValue ? DataValueConstants.DATE_TIME
                             : OptionalValue.UNSET;
      case DOUBLE:
         // The value's text must parse as a double, otherwise NumberFormatException propagates.
         return configValue.isPresent() ? new DoubleValue(
               Double.parseDouble(configValue.get().toString()))
              : defaultValue ? DataValueConstants.DOUBLE
                             : OptionalValue.UNSET;
      case DYNAMIC_STRUCTURE:
         return configValue.isPresent() ? new StringValue(configValue
               .get().toString())
              : defaultValue ? DataValueConstants.DYNAMIC_STRUCTURE
                             : OptionalValue.UNSET;
      case ID:
         return configValue.isPresent() ? new StringValue(configValue
                 .get().toString())
                 : defaultValue ? DataValueConstants.ID
                                : OptionalValue.UNSET;
      case LONG:
         // The value's text must be an integer. A JSON number read as a double, such as 8080.0,
         // makes parseLong throw NumberFormatException.
         return configValue.isPresent() ? new IntegerValue(
               Long.parseLong(configValue.get().toString()))
              : defaultValue ? DataValueConstants.LONG
                             : OptionalValue.UNSET;
      case OPAQUE:
         return configValue.isPresent() ? new StringValue(configValue
               .get().toString())
              : defaultValue ? DataValueConstants.OPAQUE
                             : OptionalValue.UNSET;
      case SECRET:
         return configValue.isPresent() ? new SecretValue(
               configValue.get().toString().toCharArray())
              : defaultValue ? DataValueConstants.SECRET
                             : OptionalValue.UNSET;
      case STRING:
         return configValue.isPresent() ? new StringValue(
               configValue.get().toString())
              : defaultValue ? DataValueConstants.STRING
                             : OptionalValue.UNSET;
      case URI:
         return configValue.isPresent() ? new StringValue(
               configValue.get().toString())
              : defaultValue ? DataValueConstants.URI
                             : OptionalValue.UNSET;
      default: //This case can never occur
      }
      return OptionalValue.UNSET;
   }

   /**
    * This public method construct the data value from the json representation
    * of the configuration.
    *
    * @param structureInfo object representing the type info of the structure
    * @param documentContext DocumentContext of the text which by default is a json.
    * @return the structure value for the field.
    */
   public StructValue getDataValue(StructureInfo structureInfo, DocumentContext documentContext) {
      // A null structure gives a struct named "NULL Structure" instead of an exception.
      if (Objects.isNull(structureInfo)) {
         logger.error("Invalid structure. Structure object is null.");
         return new StructValue("NULL Structure");
      }
      StructValue structValue = new StructValue(structureInfo.getName());
      // A null field list gives a struct with no fields. Every field is read against the same
      // document.
      ListUtils.emptyIfNull(structureInfo.getFields())
           .forEach(fieldInfo -> structValue.setField(fieldInfo.getName(),
                 getDataValue(fieldInfo, documentContext, fieldInfo.getType())));
      return structValue;
   }

   /**
    * This method constructs Structure stub for creating structure.
    *
    * @param provider instance of the ApiProvider.
    * @return Structure stub for creating the structure infos.
    */
   private Structure createStructuresStub(ApiProvider provider) {
      // Each stub is built from its own StubFactory over the same provider.
      StubFactory stubFactory = new StubFactory(provider);
      return stubFactory.createStub(Structure.class);
   }

   /**
    * This method constructs Enumeration stub for creating enumerations.
    *
    * @param provider instance of the ApiProvider.
    * @return Enumerations stub for creating the enumeration infos.
    */
   private Enumeration createEnumsStub(ApiProvider provider) {
      StubFactory stubFactory = new StubFactory(provider);
      return stubFactory.createStub(Enumeration.class);
   }

}
