// Stand-in for the vAPI runtime type model, written from the project's callers.
package com.vmware.vapi.bindings.type;

import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.InvalidElementException;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.TypeConverterImpl;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A structure: its name, its fields by wire name, and the Java class it binds to (StructValue for
 * operation inputs).
 */
public class StructType implements Type {
    private final String name;
    private final Map<String, Type> fields;
    private final Class<?> bindingClass;
    private final List<ConstraintValidator> validators;
    private final Map<String, FieldNameDetails> fieldNameDetails;

    public StructType(String name, Map<String, Type> fields, Class<?> bindingClass,
            List<ConstraintValidator> validators, boolean isModel, Set<String> resourceFields,
            Map<String, FieldNameDetails> fieldNameDetails) {
        this.name = name;
        this.fields = fields == null ? new LinkedHashMap<String, Type>() : fields;
        this.bindingClass = bindingClass;
        this.validators = validators;
        this.fieldNameDetails = fieldNameDetails;
    }

    public StructType(String name, Map<String, Type> fields, Class<?> bindingClass,
            List<ConstraintValidator> validators, boolean isModel, Set<String> resourceFields,
            Map<String, FieldNameDetails> fieldNameDetails, Object unionValidators,
            Object extra) {
        this(name, fields, bindingClass, validators, isModel, resourceFields, fieldNameDetails);
    }

    public String getName() {
        return name;
    }

    /** The field's type, or null for no such field. */
    public Type getField(String fieldName) {
        return fields.get(fieldName);
    }

    public Set<String> getFieldNames() {
        return Collections.unmodifiableSet(fields.keySet());
    }

    public Class<?> getBindingClass() {
        return bindingClass;
    }

    /** The Java names of a field; derived from the wire name when the type gives none. */
    public FieldNameDetails getFieldNameDetails(String fieldName) {
        FieldNameDetails d = fieldNameDetails == null ? null : fieldNameDetails.get(fieldName);
        if (d == null) {
            StringBuilder b = new StringBuilder();
            boolean up = false;
            for (char c : fieldName.toCharArray()) {
                if (c == '_') {
                    up = true;
                } else {
                    b.append(up ? Character.toUpperCase(c) : c);
                    up = false;
                }
            }
            String java = b.toString();
            String cap = java.isEmpty() ? java : Character.toUpperCase(java.charAt(0)) + java.substring(1);
            d = new FieldNameDetails(fieldName, java, "get" + cap, "set" + cap);
        }
        return d;
    }

    /** Checks that every field that is not optional is present, then runs the validators. */
    public void validate(StructValue value) {
        for (String f : fields.keySet()) {
            if (!value.hasField(f) && !isOptional(f)) {
                throw new InvalidElementException("Structure " + name + " misses field " + f);
            }
        }
        if (validators != null) {
            for (ConstraintValidator v : validators) {
                v.validate(value);
            }
        }
    }

    /** True when the field's type, references resolved, is optional: a value may leave it out. */
    public boolean isOptional(String fieldName) {
        return TypeConverterImpl.resolve(fields.get(fieldName)) instanceof OptionalType;
    }

    /** The wire name of a field and the Java names that stand for it; conversion uses the setter. */
    public static final class FieldNameDetails {
        private final String canonicalName;
        private final String setterName;

        public FieldNameDetails(String canonicalName, String mangledName, String getterName,
                String setterName) {
            this.canonicalName = canonicalName;
            this.setterName = setterName;
        }

        public String getCanonicalName() {
            return canonicalName;
        }

        public String getSetterName() {
            return setterName;
        }
    }
}
