/*
 * Shared string keys for annotation names, per-module mapping entries and sections of the
 * annotation configuration file.
 */
package com.vmware.appliance.infraprofile.datamodel.util;

public class Constants {

    public static final String ANNOTATION_PATH = "annotations.yaml";

    /**
     * Annotation names as found in structure metadata: Ref keys the property mapping, while
     * Traverse and Source fill its lists.
     */
    public static final String REF_ANNOTATION = "Ref";
    public static final String TRAVERSE_ANNOTATION = "Traverse";
    /**
     * Keys inside each Ref entry of the property mapping.
     */
    public static final String TRAVERSAL = "traversal";
    public static final String PROPERTIES = "properties";
    public static final String SOURCE_ANNOTATION = "Source";

    public static final String CLASS_LEVEL_ANNOTATIONS = "classLevel";
    public static final String MANDATORY_ANNOTATIONS = "mandatory";
    public static final String OPTIONAL_ANNOTATIONS = "optional";
    public static final String PROPERTY_ANNOTATIONS = "propertyLevel";
    public static final String VALID_ANNOTATIONS = "validAnnotations";
}
