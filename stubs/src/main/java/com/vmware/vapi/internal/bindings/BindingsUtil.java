// Stand-in for the vAPI runtime's helpers of the generated binding classes, written from the
// project's callers.
package com.vmware.vapi.internal.bindings;

import com.vmware.vapi.bindings.StaticStructure;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.StructValue;

/** Equality, hashing, printing and conversion of structures go through their data values. */
public final class BindingsUtil {
    private static final TypeConverter CONVERTER = new TypeConverterImpl();

    private BindingsUtil() {
    }

    public static <T> DataValue toDataValue(T value, Type type) {
        return CONVERTER.convertToVapi(value, type);
    }

    public static boolean areEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.getClass() != b.getClass() || !(a instanceof Structure)) {
            return false;
        }
        return ((Structure) a)._getDataValue().equals(((Structure) b)._getDataValue());
    }

    public static int computeHashCode(Object o) {
        return o instanceof Structure ? ((Structure) o)._getDataValue().hashCode() : 0;
    }

    public static String convertToString(Object o, StructValue dynamicFields) {
        return o.getClass().getSimpleName() + ((Structure) o)._getDataValue();
    }

    /** True when the value holds every field that the class's type requires. */
    public static boolean hasTypeNameOf(StructValue value, Class<? extends Structure> clazz) {
        StructType type = typeOf(clazz);
        for (String f : type.getFieldNames()) {
            if (!type.isOptional(f) && !value.hasField(f)) {
                return false;
            }
        }
        return true;
    }

    /** The structure read as an instance of another binding class, through its data value. */
    @SuppressWarnings("unchecked")
    public static <T extends Structure> T convertTo(Structure structure, Class<T> clazz) {
        return (T) CONVERTER.convertToJava(structure._getDataValue(), typeOf(clazz));
    }

    /** The type of a binding class, asked of a new empty instance. */
    private static StructType typeOf(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ((StaticStructure) ctor.newInstance())._getType();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("No structure type for " + clazz.getName(), e);
        }
    }
}
