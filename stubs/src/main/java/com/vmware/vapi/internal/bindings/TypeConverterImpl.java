// Stand-in for the vAPI runtime's converter between Java binding objects and data values,
// written from the project's callers.
package com.vmware.vapi.internal.bindings;

import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.bindings.DynamicStructureImpl;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.type.BinaryType;
import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.DoubleType;
import com.vmware.vapi.bindings.type.DynamicStructType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IdType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.MapType;
import com.vmware.vapi.bindings.type.OpaqueType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.SecretType;
import com.vmware.vapi.bindings.type.SetType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.BlobValue;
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
import com.vmware.vapi.data.VoidValue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Converts by the binding type: structures through their StructType fields and the generated
 * classes' setters, enumerations through their names, date-times as ISO-8601 UTC strings, maps as
 * lists of key/value structures. A null Java value becomes an unset optional.
 * <p>
 * Values may also come in the form plain JSON gives: a bare value for a set optional, a string for
 * a secret (or base64 text for a binary), an integer for a double, an object for a map. A
 * permissive converter also reads a structure that lacks a field that is not optional (the field
 * stays null); a strict one refuses it.
 */
public class TypeConverterImpl implements TypeConverter {
    private static final DateTimeFormatter DATE_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static volatile Map<String, StructType> standardErrors;

    private final boolean permissive;

    public TypeConverterImpl() {
        this(false);
    }

    public TypeConverterImpl(boolean permissive) {
        this.permissive = permissive;
    }

    /**
     * This stub ignores the conversion context, so the result is the same as the two-argument
     * overload gives.
     */
    public DataValue convertToVapi(Object value, Type type, ConversionContext context) {
        return convertToVapi(value, type);
    }

    public DataValue convertToVapi(Object value, Type type) {
        type = resolve(type);
        if (type instanceof VoidType) {
            return VoidValue.getInstance();
        }
        if (value == null) {
            return OptionalValue.UNSET;
        }
        if (type instanceof OptionalType) {
            return new OptionalValue(convertToVapi(value, ((OptionalType) type).getElementType()));
        }
        if (type instanceof OpaqueType) {
            return (DataValue) value;
        }
        if (type instanceof StringType || type instanceof IdType) {
            return new StringValue(value.toString());
        }
        if (type instanceof IntegerType) {
            return new IntegerValue(((Number) value).longValue());
        }
        if (type instanceof DoubleType) {
            return new DoubleValue(((Number) value).doubleValue());
        }
        if (type instanceof BooleanType) {
            return BooleanValue.getInstance((Boolean) value);
        }
        if (type instanceof SecretType) {
            return new SecretValue((char[]) value);
        }
        if (type instanceof BinaryType) {
            return new BlobValue((byte[]) value);
        }
        if (type instanceof DateTimeType) {
            return new StringValue(DATE_TIME.format(((Calendar) value).toInstant()));
        }
        if (type instanceof EnumType) {
            return new StringValue(value instanceof Enum ? ((Enum<?>) value).name() : enumName(value));
        }
        if (type instanceof ListType || type instanceof SetType) {
            Type element = type instanceof ListType ? ((ListType) type).getElementType() : ((SetType) type).getElementType();
            ListValue list = new ListValue();
            for (Object o : (Collection<?>) value) {
                list.add(convertToVapi(o, element));
            }
            return list;
        }
        if (type instanceof MapType) {
            MapType mt = (MapType) type;
            ListValue list = new ListValue();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                StructValue entry = new StructValue("map-entry");
                entry.setField("key", convertToVapi(e.getKey(), mt.getKeyType()));
                entry.setField("value", convertToVapi(e.getValue(), mt.getValueType()));
                list.add(entry);
            }
            return list;
        }
        if (type instanceof StructType || type instanceof DynamicStructType) {
            if (value instanceof StructValue) {
                return (StructValue) value;
            }
            if (value instanceof Structure) {
                return ((Structure) value)._getDataValue();
            }
            if (value instanceof ApiError) {
                return ((ApiError) value)._getDataValue();
            }
        }
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to "
                + type.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    public <T> T convertToJava(DataValue value, Type type) {
        return (T) toJava(value, type);
    }

    private Object toJava(DataValue value, Type type) {
        type = resolve(type);
        if (value instanceof OptionalValue) {
            value = ((OptionalValue) value).getValue();
        }
        if (value == null || type instanceof VoidType || value instanceof VoidValue) {
            return null;
        }
        if (type instanceof OptionalType) {
            return toJava(value, ((OptionalType) type).getElementType());
        }
        if (type instanceof OpaqueType) {
            return value;
        }
        if (type instanceof StringType || type instanceof IdType) {
            return ((StringValue) value).getValue();
        }
        if (type instanceof IntegerType) {
            return ((IntegerValue) value).getValue();
        }
        if (type instanceof DoubleType) {
            return value instanceof IntegerValue ? (double) ((IntegerValue) value).getValue()
                    : ((DoubleValue) value).getValue();
        }
        if (type instanceof BooleanType) {
            return ((BooleanValue) value).getValue();
        }
        if (type instanceof SecretType) {
            return value instanceof StringValue ? ((StringValue) value).getValue().toCharArray()
                    : ((SecretValue) value).getValue();
        }
        if (type instanceof BinaryType) {
            return value instanceof StringValue
                    ? java.util.Base64.getDecoder().decode(((StringValue) value).getValue())
                    : ((BlobValue) value).getValue();
        }
        if (type instanceof DateTimeType) {
            Instant instant = OffsetDateTime.parse(((StringValue) value).getValue()).toInstant();
            Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(instant.toEpochMilli());
            return c;
        }
        if (type instanceof EnumType) {
            return toEnum(((StringValue) value).getValue(), ((EnumType) type).getBindingClass());
        }
        if (type instanceof ListType) {
            List<Object> list = new ArrayList<Object>();
            for (DataValue v : (ListValue) value) {
                list.add(toJava(v, ((ListType) type).getElementType()));
            }
            return list;
        }
        if (type instanceof SetType) {
            LinkedHashSet<Object> set = new LinkedHashSet<Object>();
            for (DataValue v : (ListValue) value) {
                set.add(toJava(v, ((SetType) type).getElementType()));
            }
            return set;
        }
        if (type instanceof MapType) {
            return toMap(value, (MapType) type);
        }
        if (type instanceof StructType) {
            return toStructure((StructValue) value, (StructType) type);
        }
        if (type instanceof DynamicStructType) {
            if (value instanceof ErrorValue) {
                StructType errorType = standardErrors().get(((ErrorValue) value).getName());
                if (errorType != null) {
                    return toStructure((StructValue) value, errorType);
                }
            }
            return new DynamicStructureImpl((StructValue) value);
        }
        throw new IllegalArgumentException("Cannot convert " + value.getType() + " to "
                + type.getClass().getSimpleName());
    }

    private Map<Object, Object> toMap(DataValue value, MapType type) {
        Map<Object, Object> map = new LinkedHashMap<Object, Object>();
        if (value instanceof StructValue) {
            // The plain JSON form of a map: an object whose member names are the keys.
            StructValue s = (StructValue) value;
            for (String key : s.getFieldNames()) {
                map.put(toJava(new StringValue(key), type.getKeyType()), toJava(s.getField(key), type.getValueType()));
            }
            return map;
        }
        for (DataValue v : (ListValue) value) {
            StructValue entry = (StructValue) v;
            map.put(toJava(entry.getField("key"), type.getKeyType()),
                    toJava(entry.getField("value"), type.getValueType()));
        }
        return map;
    }

    private Object toStructure(StructValue value, StructType type) {
        Class<?> cls = type.getBindingClass();
        if (cls == null || cls == StructValue.class) {
            return value;
        }
        // The instance is of this type whatever name the value carries (plain JSON gives none).
        StructValue dynamic = value instanceof ErrorValue ? new ErrorValue(type.getName())
                : new StructValue(type.getName());
        for (String f : value.getFieldNames()) {
            if (type.getField(f) == null) {
                dynamic.setField(f, value.getField(f));
            }
        }
        Object target;
        try {
            Method factory = findStatic(cls, "_newInstance");
            if (factory != null) {
                factory.setAccessible(true);
                target = factory.invoke(null, dynamic);
            } else {
                java.lang.reflect.Constructor<?> ctor = cls.getDeclaredConstructor();
                ctor.setAccessible(true);
                target = ctor.newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + cls.getName(), e);
        }
        for (String f : type.getFieldNames()) {
            if (!value.hasField(f)) {
                if (!permissive && !type.isOptional(f)) {
                    throw new IllegalArgumentException("Structure " + type.getName() + " misses field " + f);
                }
                continue;
            }
            Object fieldValue = toJava(value.getField(f), type.getField(f));
            String setterName = type.getFieldNameDetails(f).getSetterName();
            Method setter = findSetter(cls, setterName);
            if (setter == null) {
                throw new IllegalArgumentException("No setter " + setterName + " in " + cls.getName());
            }
            Class<?> param = setter.getParameterTypes()[0];
            if (fieldValue == null && param.isPrimitive()) {
                continue;
            }
            if ((param == int.class || param == Integer.class) && fieldValue instanceof Long) {
                fieldValue = ((Long) fieldValue).intValue();
            }
            try {
                setter.invoke(target, fieldValue);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot set " + f + " of " + cls.getName(), e);
            }
        }
        return target;
    }

    public static Type resolve(Type type) {
        while (type instanceof TypeReference) {
            type = ((TypeReference<?>) type).resolve();
        }
        return type;
    }

    private static String enumName(Object value) {
        try {
            return (String) value.getClass().getMethod("name").invoke(value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not an enumeration: " + value.getClass().getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(String name, Class<?> cls) {
        if (cls.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) cls, name);
        }
        try {
            return cls.getMethod("valueOf", String.class).invoke(null, name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not an enumeration: " + cls.getName(), e);
        }
    }

    private static Method findStatic(Class<?> cls, String name) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1
                    && m.getParameterTypes()[0] == StructValue.class) {
                return m;
            }
        }
        return null;
    }

    private static Method findSetter(Class<?> cls, String name) {
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }

    /** The standard error types by name, so that an error read as a dynamic value gets its class. */
    private static Map<String, StructType> standardErrors() {
        if (standardErrors == null) {
            Map<String, StructType> map = new HashMap<String, StructType>();
            for (Field f : com.vmware.vapi.std.errors.StructDefinitions.class.getFields()) {
                try {
                    StructType t = (StructType) f.get(null);
                    map.put(t.getName(), t);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            standardErrors = map;
        }
        return standardErrors;
    }
}
