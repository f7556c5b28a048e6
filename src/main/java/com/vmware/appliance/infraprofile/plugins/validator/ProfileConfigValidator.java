/*
 * Checks a nested configuration map against a ValidationTemplate tree and returns either the first
 * failure found or one success result. The constructor maps each lowercase data type name to a
 * controller that pairs a type validator with an optional queue step; only the map and collection
 * types get that step. validate walks config and template together breadth-first, checking every
 * templated key of each queued map and running the type validator on its value. When the child
 * template's value type is Object, nested maps are queued against that child template. Values of
 * keys whose template has an id go into dependencyLookup, which every type validator receives and
 * which each validate call recreates.
 */
package com.vmware.appliance.infraprofile.plugins.validator;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

/**
 * Default implementation of IConfigValidator. This class perform validation based
 * on the type of the Configuration. Every configuration has a type: String, Integer,
 * Long, Collection, Map or Boolean.
 */
public class ProfileConfigValidator implements IConfigValidator {

    /**
     * Keys are lowercase type names, and validate lowercases the template's dataType before the
     * lookup, so matching ignores case; Integer and Long both use the factory's number validator.
     */
    private Map<String, TypeValidationController> typeToControllerMap;
    /**
     * Holds the state of the most recent validate call on this instance; the test accessors below
     * read it.
     */
    private Map<String, Object> dependencyLookup;

    /**
     * Creates a new instance of the ProfileConfigValidator.
     *
     * @param typeConfigValidatorFactory
     * @see TypeConfigValidatorFactory
     */
    public ProfileConfigValidator(TypeConfigValidatorFactory typeConfigValidatorFactory) {
        Objects.requireNonNull(typeConfigValidatorFactory,
                "typeConfigValidatorFactory cannot be null.");
        typeToControllerMap = new HashMap<>();
        typeToControllerMap.put("Map".toLowerCase(),
                new TypeValidationController(
                        typeConfigValidatorFactory.getMapValidator(),
                ProfileConfigValidator::addMapObjectToQueue));
        typeToControllerMap.put("Collection".toLowerCase(),
                new TypeValidationController(
                        typeConfigValidatorFactory.getCollectionValidator(),
                        ProfileConfigValidator::addListObjectsToQueue));
        typeToControllerMap.put("String".toLowerCase(),
                new TypeValidationController(
                        typeConfigValidatorFactory.getStringValidator(),
                        null));
        typeToControllerMap.put("Integer".toLowerCase(),
                new TypeValidationController(
                        typeConfigValidatorFactory.getNumberValidator(),
                        null));
        typeToControllerMap.put("Long".toLowerCase(),
                new TypeValidationController(
                        typeConfigValidatorFactory.getNumberValidator(),
                        null));
        typeToControllerMap.put("Boolean".toLowerCase(),
                new TypeValidationController(
                        typeConfigValidatorFactory.getBooleanValidator(),
                        null));
    }

    /*
     * Map type configuration has sub-config elements, so after validating the
     * this config, sub-config elements needs to be validated. Sub-config
     * elements are add to the queue for further validation. Queue is used
     * for BFS traversal of the config.
     */
    private static void addMapObjectToQueue(Queue<QueueNode> queue, Object valueToAdd,
                                       ValidationTemplate validationTemplate) {
        // A map value becomes one queue entry whose own keys are checked later against the child
        // template's sub-configs. This runs only after the map validator has returned a valid
        // result for the value.
        queue.add(new QueueNode((Map<String, Object>) valueToAdd, validationTemplate));
    }

    /*
     * List type configuration has sub-config elements, so after validating the
     * this config, sub-config elements needs to be validated. Sub-config
     * elements are add to the queue for further validation. Queue is used
     * for BFS traversal of the config.
     */
    private static void addListObjectsToQueue(Queue<QueueNode> queue, Object valueToAdd,
                                          ValidationTemplate validationTemplate) {

        // Each list element is queued as its own map against the same child template, so a list of
        // three maps yields three entries checked with one template. An element that is not a Map
        // fails the cast with ClassCastException.
        for(Object obj : (List<Object>) valueToAdd) {
            queue.add(new QueueNode((Map<String, Object>) obj, validationTemplate));
        }
    }

    @Override
    public ConfigValidationResult validate(Map<String, Object> config,
                                           ValidationTemplate validationTemplate) {
        Objects.requireNonNull(config, "Config cannot be null");
        Objects.requireNonNull(validationTemplate, "validation template cannot be null.");

        // A fresh lookup per call keeps ids recorded for an earlier config from being seen while
        // validating this one.
        dependencyLookup = new HashMap<>();

        Queue<QueueNode> queue = new ArrayDeque<>();
        queue.add(new QueueNode(config, validationTemplate));
        while(!queue.isEmpty()) {
            QueueNode parent = queue.poll();
            Map<String, Object> parentConfig = parent.config;
            ValidationTemplate parentValidationTemplate = parent.validationTemplate;
            Map<String, ValidationTemplate> templateMap = parentValidationTemplate.getSubConfigMetaData();
            // The loop runs over the template's keys, not the config's, so config keys without a
            // template entry are never examined here.
            for(Iterator<Map.Entry<String, ValidationTemplate>> it = templateMap.entrySet().iterator();
                it.hasNext();) {
                Map.Entry<String, ValidationTemplate> entry = it.next();
                String keyName = entry.getKey();
                ValidationTemplate childValidationTemplate = entry.getValue();
                boolean isRequiredKey = childValidationTemplate.isRequiredKey();

                //validate the key
                if(!parentConfig.containsKey(keyName) && isRequiredKey) {
                    // A missing required key fails at once. The result carries the child
                    // template's id and lists both the template's keys and the keys found in the
                    // config.
                    return new ConfigValidationResult(false, childValidationTemplate.getId(),
                            "ConfigKeyNotFound", "Expected Config " + keyName + " is not found in profile config " +
                            "and is required. Acceptable configs are: " + templateMap.keySet() + ", Found: " + parentConfig.keySet() +
                            ", Expected: " + templateMap.keySet());
                } else if(!parentConfig.containsKey(keyName) && !isRequiredKey) {
                    // An absent optional key is skipped entirely: it is neither type-checked nor
                    // recorded in the lookup.
                    continue;
                }

                //validate the value.
                Object valueToValidate = parentConfig.get(keyName);
                boolean isRequiredValue = childValidationTemplate.isRequired();

                // For a key that is present with a null value, a required value fails and an
                // optional one is skipped like an absent key.
                if(isRequiredValue && valueToValidate == null) {
                    return new ConfigValidationResult(false, childValidationTemplate.getId(), "ValueIsNull",
                            "Config " + keyName + " has null value.");
                } else if(!isRequiredValue && valueToValidate == null) {
                    continue;
                }

                String dataType = childValidationTemplate.getDataType();
                // A missing dataType or an unknown type name is a problem with the template, so it
                // is thrown instead of being returned as a failed result.
                if(dataType == null) {
                    throw new IllegalArgumentException("Config " + keyName + "has no data type.");
                }

                TypeValidationController controller
                        = typeToControllerMap.get(dataType.toLowerCase());
                if(controller == null) {
                    throw  new UnsupportedOperationException("Config " + keyName + " has an unsupported " +
                            "data type " + dataType);
                }

                // The lookup holds only values of ids visited so far. Given the breadth-first
                // order, ids at shallower levels, and earlier siblings in the template's iteration
                // order, are present; later ones are not.
                ConfigValidationResult result = controller.validator.validate(keyName, valueToValidate, childValidationTemplate, dependencyLookup);
                if(!result.isValid()) {
                    return result;
                }

                // valueDataType is mandatory only for types with a queue step. Only "Object", in
                // any case, leads to descent, so a collection of strings is validated as a whole
                // but not traversed.
                if(controller.consumer != null) {
                    String valueDataType = childValidationTemplate.getValueDataType();
                    if(valueDataType == null) {
                       throw new IllegalArgumentException("Config " + keyName + " has null value data type.");
                    }

                    if(valueDataType.equalsIgnoreCase("Object")) {
                        controller.consumer.addToQueue(queue, valueToValidate, childValidationTemplate);
                    }
                }

                String id = childValidationTemplate.getId();
                if(id != null) {
                    // The value is recorded only after it passes its type check, so later
                    // validators see only accepted values. A later key with the same id overwrites
                    // the earlier entry.
                    dependencyLookup.put(id, valueToValidate);
                }
            }
        }

        // Reached only when every queued map has passed every templated key.
        return new ConfigValidationResult(true, "Profile config matches validation template.");
    }

    //-------------VisibleForTesting method only.-------------/

    boolean dependencyLookupHasId(String id) {
        // Throws NullPointerException if called before any validate call, because dependencyLookup
        // is created only there.
        return dependencyLookup.containsKey(id);
    }

    Object dependencyLookupId(String id) {
        return dependencyLookup.get(id);
    }

    //---------------------Private classes-----------------------/

    private static class QueueNode {

        private Map<String, Object> config;
        private ValidationTemplate validationTemplate;

        QueueNode(Map<String, Object> config, ValidationTemplate validationTemplate) {
            this.config = config;
            this.validationTemplate = validationTemplate;
        }
    }

    /**
     * Binds a type validator to the step, if any, that queues the value's nested maps; a null
     * consumer marks a leaf type that is never descended into.
     */
    private class TypeValidationController {
        private ITypeConfigValidator validator;
        private IQueueConsumer consumer;

        TypeValidationController(ITypeConfigValidator validator, IQueueConsumer consumer) {
            this.validator = validator;
            this.consumer = consumer;
        }
    }

    /**
     * Shape shared by addMapObjectToQueue and addListObjectsToQueue, so the constructor can pass
     * them as method references.
     */
    interface IQueueConsumer {
        void addToQueue(Queue<QueueNode> queue, Object valueToAdd,
                        ValidationTemplate validationTemplate);
    }
}
