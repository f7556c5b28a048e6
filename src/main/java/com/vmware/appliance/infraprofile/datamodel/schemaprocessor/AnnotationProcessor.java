package com.vmware.appliance.infraprofile.datamodel.schemaprocessor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.vmware.appliance.infraprofile.datamodel.util.Constants;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.FileCopyUtils;

/**
 * This class is responsible for reading {@code annotations.yaml} file present
 * under resources folder and exposes APIs to access the annotations based on
 * their usage. It provides API for accessing annotations at
 * class level and property level and specifies if they are mandatory or
 * optional.
 */
public class AnnotationProcessor {

   /**
    * Logger instance for logging.
    */
   private static final Logger logger = LoggerFactory
         .getLogger(AnnotationProcessor.class);

   /**
    * ObjectMapper instance to parse yaml file.
    */
   private ObjectMapper objectMapper;

   /**
    * This map holds the annotations values as read from the annotation yaml
    * file.
    */
   private Map<String, Object> annotations;

   /**
    * Default constructor of AnnotationProcessor class to create an instance of
    * ObjectMapper and to load the annotations from yaml file.
    */
   public AnnotationProcessor() {
      // The mapper has to exist before loadAnnotations runs, because loading parses the file with
      // it.
      objectMapper = new ObjectMapper(new YAMLFactory());
      loadAnnotations();
   }

   /**
    * This method loads the annotations from classpath resource into the
    * annotations map for the processor to process.
    */
   private void loadAnnotations() {
      // Any read or parse failure is only logged. The annotations map then stays null, and every
      // getter below returns an empty list instead of throwing.
      try {
         // The resource is looked up on the classpath by exactly this path, and its bytes are
         // decoded as UTF-8.
         String annotationData = new String(
               FileCopyUtils.copyToByteArray(new ClassPathResource(
                     Constants.ANNOTATION_PATH).getInputStream()),
               StandardCharsets.UTF_8);
         // The whole YAML document becomes a plain map. Only its validAnnotations section is read
         // afterwards.
         annotations = objectMapper.readValue(annotationData, Map.class);
      } catch (Exception ex) {
         logger.error("Failed to read annotations resource file", ex);
      }
   }

   /**
    * This method returns all the valid annotations supported by Infra
    * profile.
    *
    * @return a map of valid annotations and their placement specifications.
    */
   @SuppressWarnings("unchecked")
   private Map<String, Object> getValidAnnotations() {
      // A failed load and a missing validAnnotations section both give an empty map, so callers
      // never receive null from here.
      if (Objects.nonNull(annotations) &&
            annotations.containsKey("validAnnotations")) {
         return (Map<String, Object>) annotations
               .get("validAnnotations");
      }
      return Collections.emptyMap();
   }

   /**
    * This method retrieves the mandatory annotations at class level.
    *
    * @return a list of mandatory annotation names
    */
   @SuppressWarnings("unchecked")
   public List<String> getClassLevelMandatoryAnnotations() {
      Map<String, Object> validAnnotations = getValidAnnotations();
      if (Objects.nonNull(validAnnotations) &&
            validAnnotations.containsKey("classLevel")) {
         Map<String, Object> classLevelAnnotations = (Map<String, Object>)
               validAnnotations.get("classLevel");
         if (Objects.nonNull(classLevelAnnotations) &&
               classLevelAnnotations.containsKey("mandatory")) {
            // The list held in the parsed map is returned as it is, without copying.
            List<String> data = (List<String>)
                  classLevelAnnotations.get("mandatory");
            return data;
         }
      }
      return Collections.emptyList();
   }

   /**
    * This method retrieves the list of class level annotations (includes both
    * mandatory and optional annotations).
    *
    * @return a list of all the class level annotation names.
    */
   @SuppressWarnings("unchecked")
   public List<String> getClassLevelAnnotations() {
      Map<String, Object> validAnnotations = getValidAnnotations();
      if (Objects.nonNull(validAnnotations) &&
            validAnnotations.containsKey("classLevel")) {
         Map<String, Object> classLevelAnnotations =
               (Map<String, Object>) validAnnotations
                     .get("classLevel");
         if (Objects.nonNull(classLevelAnnotations) &&
               classLevelAnnotations.containsKey("mandatory")) {
            // Optional names are included only when a mandatory key exists, so a section that has
            // only optional names yields an empty list. Mandatory names come first, then optional,
            // and duplicates are kept. A null list under either key counts as empty.
            return Stream.concat(CollectionUtils.emptyIfNull((List<String>)
                  classLevelAnnotations.get("mandatory")).stream(),
                  CollectionUtils.emptyIfNull((List<String>)
                        classLevelAnnotations.get("optional"))
                        .stream()).collect(Collectors.toList());
         }
      }
      return Collections.emptyList();
   }

   /**
    * This method retrieves the list of all the property level annotations
    * (includes both mandatory and optional annotations).
    *
    * @return a list of all the property level annotation names.
    */
   @SuppressWarnings("unchecked")
   public List<String> getPropertyAnnotations() {
      Map<String, Object> validAnnotations = getValidAnnotations();
      if (Objects.nonNull(validAnnotations) &&
            validAnnotations.containsKey("propertyLevel")) {
         Map<String, Object> classLevelAnnotations =
               (Map<String, Object>) validAnnotations
                     .get("propertyLevel");
         // Property-level annotations follow the same rules as class level: optional names appear
         // only when the mandatory key is present.
         if (Objects.nonNull(classLevelAnnotations) &&
               classLevelAnnotations.containsKey("mandatory")) {
            return Stream.concat(CollectionUtils.emptyIfNull((List<String>)
                  classLevelAnnotations.get("mandatory")).stream(),
                  CollectionUtils.emptyIfNull((List<String>)
                        classLevelAnnotations.get("optional"))
                        .stream()).collect(Collectors.toList());
         }
      }
      return Collections.emptyList();
   }

}
