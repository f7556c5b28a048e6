package com.vmware.cis.data.service.converter;

import com.vmware.cis.data.service.exception.PropertyValueConversionException;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.data.BlobValue;
import com.vmware.vapi.data.BooleanValue;
import com.vmware.vapi.data.DataValue;
import com.vmware.vapi.data.DoubleValue;
import com.vmware.vapi.data.ErrorValue;
import com.vmware.vapi.data.IntegerValue;
import com.vmware.vapi.data.ListValue;
import com.vmware.vapi.data.OptionalValue;
import com.vmware.vapi.data.StringValue;
import com.vmware.vapi.data.StructValue;
import com.vmware.vim.binding.vmodl.Binary;
import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.MethodName;
import com.vmware.vim.binding.vmodl.PropertyPath;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.vmomi.core.soap.impl.CalendarHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Core to vAPI value conversion functionality.
 * <br/>
 * Current implementation does not take into account the declared type of the converted values;
 * the conversion strategy is selected from the runtime type of each value.
 */
public class PropertyValueConverter {

    private static String generateStructureName(final Object object) {
        String result = object.getClass().getSimpleName();
        // Drops a trailing "Impl" so the struct name follows the interface, e.g. "FooImpl" becomes
        // "Foo".
        if(result.endsWith("Impl")) {
           result = result.substring(0, result.length() - 4);
        }

        return result;
    }

    private static String generateFieldName(final String getterName) {
        String result = null;
        if(getterName.startsWith("get")) {
           result = getterName.substring(3);
        } else if(getterName.startsWith("is")) {
           result = getterName.substring(2);
        } else {
           // the given method is not getter
           result = getterName;
        }
        // Strips one prefix and lowercases the first remaining letter, e.g. "getServerGuid" to
        // "serverGuid" and "isPowered" to "powered". A bare "get" or "is" leaves nothing for
        // charAt(0).
        return Character.toLowerCase(result.charAt(0)) +
            (result.length() > 1 ? result.substring(1) : "");
    }

    /**
     * ObjectConverter implementation for strings (including URIs and enumerations names).
     */
    private static final ObjectConverter DEFAULT_CONVERTER = new ObjectConverter() {
        @Override
        public DataValue convert(final Object object) {
            return new StringValue(object.toString());
        }
    };

    /**
     * ObjectConverter implementation for collections (of every kind).
     */
    private static final ObjectConverter COLLECTION_CONVERTER = new ObjectConverter() {
        @Override
        public DataValue convert(final Object object) {
            ListValue listValue = new ListValue();
            Collection<?> collection = (Collection<?>) object;
            for (Object collectionItem : collection) {
                // Null elements become empty optionals, so list positions and size match the
                // source collection.
                listValue.add(convertNotNull(collectionItem));
            }
            return listValue;
        }
    };

    /**
     * ObjectConverter implementation for arrays.
     */
    private static final ObjectConverter LIST_CONVERTER = new ObjectConverter() {
        @Override
        public DataValue convert(final Object object) {
            ListValue listValue = new ListValue();
            for (int i = 0; i < Array.getLength(object); i++) {
                // Array.get boxes primitive elements, so an int[] element goes through the Integer
                // converter. A byte[] becomes a list of integers, not a blob.
                Object element = Array.get(object, i);
                listValue.add(convertNotNull(element));
            }
            return listValue;
        }
    };

    /**
     * ObjectConverter implementation for EVDATIX-specific data objects.
     */
    private static final ObjectConverter DATA_OBJECT_CONVERTER = new ObjectConverter() {
        @Override
        public DataValue convert(final Object object) {
            StructValue structure = new StructValue(generateStructureName(object));
            Class<?> objectClass = object.getClass();
            // getMethods includes inherited public methods. Nested data objects, lists and
            // exceptions are converted by recursing through convertNotNull.
            for (final Method method : objectClass.getMethods()) {
                if (isEvdatixPropertyGetMethod(method)) {
                    Object value = null;
                    try {
                        value = method.invoke(object);
                    } catch (Exception e) {
                        // Every reflective failure is wrapped so the message names both the method
                        // and the class being converted.
                        throw newMethodInvocationError(objectClass, method, e);
                    }
                    String fieldName = generateFieldName(method.getName());
                    DataValue dataValue = convertNotNull(value);
                    structure.setField(fieldName, dataValue);
                }
            }
           return structure;
        }
    };

    /**
     * Checks whether the given method is considered to be a getter method for a EVDATIX property
     * type.
     *
     * @param method method to be checked
     * @return {@code true} if the given method is a EVDATIX property match; {@code false} otherwise
     */
    private static boolean isEvdatixPropertyGetMethod(final Method method) {
        // A getter here is any non-void, no-argument public method named get* or is*. Names
        // shared with java.lang.Object, such as getClass, are excluded.
        if (method.getReturnType() == void.class || method.getParameterTypes().length != 0) {
            return false;
        }

        if (!method.getName().startsWith("get") && !method.getName().startsWith("is")) {
            return false;
        }

        // Check if java.lang.Object has a method with the same name
        for (Method objMethod : Object.class.getMethods()) {
            if (objMethod.getName().equals(method.getName())) {
                return false;
            }
        }

        return true;
    }

    /**
     * ObjectConverter implementation for exception objects.
     *
     * Every non-void, no-argument method is invoked except the ones inherited by name from {@link Exception};
     * {@link Exception#getMessage()} is still included.
     */
    private static final ObjectConverter EXCEPTION_CONVERTER = new ObjectConverter() {
        @Override
        public DataValue convert(final Object object) {
            ErrorValue error = new ErrorValue(generateStructureName(object));
            Class<?> objectClass = object.getClass();
            for (final Method method : objectClass.getMethods()) {
                // Unlike data objects, exception fields are not limited to get/is names; any
                // non-void, no-argument public method not inherited by name from Exception becomes
                // a field.
                if (method.getReturnType() == void.class || method.getParameterTypes().length != 0) {
                    continue;
                }

                if (isExceptionMethod(method)) {
                    continue;
                }

                Object value = null;
                try {
                    value = method.invoke(object);
                } catch (Exception e) {
                    throw newMethodInvocationError(objectClass, method, e);
                }
                String fieldName = generateFieldName(method.getName());
                DataValue dataValue = convertNotNull(value);
                error.setField(fieldName, dataValue);
            }
            return error;
        }

        private boolean isExceptionMethod(final Method method) {
            // getMessage is kept even though Exception declares it. Other inherited names, such as
            // getCause, getStackTrace and getLocalizedMessage, are skipped.
            if ("getMessage".equals(method.getName())) {
                return false;
            }

            // Check if java.lang.Exception has a method with the same name
            for (Method exceptionMethod : Exception.class.getMethods()) {
                if (exceptionMethod.getName().equals(method.getName())) {
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * ObjectConverter implementation for managed object references.
     */
    private static final ObjectConverter MO_REF_CONVERTER = new ObjectConverter() {
        @Override
        public DataValue convert(final Object object) {
            ManagedObjectReference moRef = (ManagedObjectReference) object;
            StructValue result = new StructValue(generateStructureName(object));
            // Null parts of the reference are left out of the struct rather than set to an empty
            // optional.
            if (moRef.getType() != null) {
                result.setField("type", convertNotNull(moRef.getType()));
            }
            if (moRef.getValue() != null) {
                result.setField("value", convertNotNull(moRef.getValue()));
            }
            if (moRef.getServerGuid() != null) {
                result.setField("serverGuid", convertNotNull(moRef.getServerGuid()));
            }
            return result;
        }
    };

    /**
     * ObjectConverter implementation for calendar values.
     */
    public static final ObjectConverter CALENDAR_CONVERTER = new ObjectConverter() {
        @Override
        public DataValue convert(final Object object) {
            // Calendars become XSD dateTime strings rather than a structured value.
            return new StringValue(CalendarHelper.formatXsdDateTime((Calendar) object));
        }
    };

    private static Map<Class<?>, ObjectConverter> CONVERTER_MAP = new HashMap<Class<?>, ObjectConverter>();
    static {
        // Numerical
        CONVERTER_MAP.put(Short.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
                // All integral widths widen to long, and float widens to double, so no value is
                // lost.
                return new IntegerValue(((Short) object).longValue());
            }
        });
        CONVERTER_MAP.put(Byte.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
                return new IntegerValue(((Byte) object).longValue());
            }
        });
        CONVERTER_MAP.put(Integer.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
                return new IntegerValue(((Integer) object).longValue());
            }
        });
        CONVERTER_MAP.put(Long.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
                return new IntegerValue((Long) object);
            }
        });
        CONVERTER_MAP.put(Float.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
                return new DoubleValue(((Float) object).doubleValue());
            }
        });
        CONVERTER_MAP.put(Double.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
                return new DoubleValue((Double) object);
            }
        });
        CONVERTER_MAP.put(Boolean.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
               // Any non-TRUE value maps to the shared FALSE instance.
               if (Boolean.TRUE.equals(object)) {
                  return BooleanValue.TRUE;
               } else {
                  return BooleanValue.FALSE;
               }
            }
        });

        // Strings
        CONVERTER_MAP.put(String.class, DEFAULT_CONVERTER);
        CONVERTER_MAP.put(TypeName.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
                 // TypeName and MethodName are converted through getName instead of toString.
                 return new StringValue(((TypeName) object).getName());
            }
        });
        CONVERTER_MAP.put(MethodName.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
               return new StringValue(((MethodName) object).getName());
            }
        });
        CONVERTER_MAP.put(PropertyPath.class, DEFAULT_CONVERTER);
        CONVERTER_MAP.put(URI.class, DEFAULT_CONVERTER);
        CONVERTER_MAP.put(Enum.class, DEFAULT_CONVERTER);

        // Blob and similar types
        CONVERTER_MAP.put(Binary.class, new ObjectConverter() {
            @Override public DataValue convert(final Object object) {
               return new BlobValue(((Binary) object).asArray());
            }
        });

        CONVERTER_MAP.put(ManagedObjectReference.class, MO_REF_CONVERTER);
    }

    /**
     * Converts the given object into its corresponding vAPI type and returns a vAPI value that
     * represents the given object. This value is always non-null; if the object is null, an
     * optional with no value is returned.
     *
     * @param object given object to be converted to the corresponding vAPI representation
     * @return a value that is never null that represents the given object
     * if any present; otherwise an optional with no value
     */
    private static DataValue convertNotNull(final Object object) {
        // convert runs first and returns null for a null object, which is then replaced here.
        // Nested nulls therefore always become an empty OptionalValue, never a null field or list
        // entry.
        DataValue value = convert(object);
        if (object == null) {
           return new OptionalValue();
        } else {
           return value;
        }
    }

    /**
     * Converts the given object into its corresponding vAPI type and returns the vAPI
     * value that represents the given object. This value may be null if the given object is null.
     * Implementation-wise this is the central method that performs the conversion by selecting
     * the appropriate strategy from the runtime type of the given object.
     *
     * @param object given object to be converted to the corresponding vAPI representation
     * @return vAPI value that represents the given object if any present or null if
     * the object is null
     * @see #convertNotNull(Object)
     */
    public static DataValue convert(final Object object) {
        if (object == null) {
            return null;
        }

        // Values that are already vAPI, or vAPI bindings, pass through unchanged, ahead of any
        // type-based strategy.
        if (object instanceof DataValue) {
            return (DataValue) object;
        }

        if (object instanceof Structure) {
            final Structure struct = (Structure) object;
            return struct._getDataValue();
        }

        ObjectConverter converter = null;
        // Order matters: an object that is both a DataObject and an Exception is converted as a
        // data object. Collections, arrays and calendars are routed before the exact-class map
        // lookup.
        if (object instanceof DataObject) {
           converter = DATA_OBJECT_CONVERTER;
        } else if (object instanceof Exception) {
           converter = EXCEPTION_CONVERTER;
        } else if (object instanceof Collection) {
           converter = COLLECTION_CONVERTER;
        } else if (object.getClass().isArray()) {
           converter = LIST_CONVERTER;
        } else if (object instanceof Calendar) {
           converter = CALENDAR_CONVERTER;
        } else {
           // Lookup is by exact runtime class, so subclasses and enum constants miss the map and
           // fall through to the toString fallback.
           converter = CONVERTER_MAP.get(object.getClass());
        }
        // Unknown types are sent as their toString text rather than rejected.
        if (converter == null ) {
            // Fall back to the string representation
            converter = DEFAULT_CONVERTER;
        }

        return converter.convert(object);
    }

    private static PropertyValueConversionException newMethodInvocationError(
            final Class<?> objectClass,
            final Method method,
            final Throwable cause) {
        String msg = String.format("An error occured while invoking method " +
                "'%s' of class '%s'.", method.getName(), objectClass.getName());
        return new PropertyValueConversionException(msg, cause);
    }

    /**
     * Interface for the strategy used for converting a core object into its corresponding vAPI
     * representation.
     */
    private static interface ObjectConverter {
        DataValue convert(final Object object);
    }
}
