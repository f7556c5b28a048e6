// Stand-in for the session service bindings of the API runtime, written from the project's callers.
package com.vmware.cis;

import com.vmware.vapi.bindings.type.DateTimeType;
import com.vmware.vapi.bindings.type.SecretType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The types of the session service's operations. */
public class SessionDefinitions {
    public static final StructType info = infoInit();

    public static final StructType __createInput = noInput();
    public static final Type __createOutput = new SecretType();
    public static final StructType __deleteInput = noInput();
    public static final Type __deleteOutput = new VoidType();
    public static final StructType __getInput = noInput();
    public static final Type __getOutput = info;

    private static StructType infoInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        fields.put("user", new StringType());
        fields.put("created_time", new DateTimeType());
        fields.put("last_accessed_time", new DateTimeType());
        return new StructType("com.vmware.cis.session.info", fields, SessionTypes.Info.class, null, false, null, null);
    }

    private static StructType noInput() {
        return new StructType("operation-input", Collections.<String, Type>emptyMap(), StructValue.class, null, false,
                null, null);
    }
}
