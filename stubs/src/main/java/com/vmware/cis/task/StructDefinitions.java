// Stand-in for the task types of the cis tasks API (com.vmware.cis.task), written from the project's callers.
package com.vmware.cis.task;

import com.vmware.vapi.bindings.type.BooleanType;
import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.DynamicStructType;
import com.vmware.vapi.bindings.type.EnumType;
import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.OptionalType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;

import java.util.LinkedHashMap;
import java.util.Map;

public class StructDefinitions {
    public static final StructType progress = progressInit();
    public static final StructType info = infoInit();

    private static TypeReference<StructType> localizableMessage() {
        return new TypeReference<StructType>() {
            public StructType resolve() {
                return com.vmware.vapi.std.StructDefinitions.localizableMessage;
            }
        };
    }

    private static StructType progressInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("total", new IntegerType());
        fields.put("completed", new IntegerType());
        fields.put("message", localizableMessage());
        return new StructType("com.vmware.cis.task.progress", fields, Progress.class, null, false, null, null);
    }

    /** The result of a task is any value: Info keeps it as an undeclared (dynamic) field. */
    private static StructType infoInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("description", localizableMessage());
        fields.put("service", new StringType());
        fields.put("operation", new StringType());
        fields.put("status", new EnumType("com.vmware.cis.task.status", Status.class));
        fields.put("cancelable", new BooleanType());
        fields.put("progress", new OptionalType(new TypeReference<StructType>() {
            public StructType resolve() {
                return progress;
            }
        }));
        fields.put("error", new OptionalType(new DynamicStructType()));
        fields.put("start_time", new OptionalType(new DateTimeType()));
        fields.put("end_time", new OptionalType(new DateTimeType()));
        return new StructType("com.vmware.cis.task.info", fields, Info.class, null, false, null, null);
    }
}
