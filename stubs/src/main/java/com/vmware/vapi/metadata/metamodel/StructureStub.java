// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.StructValueBuilder;
import com.vmware.vapi.internal.bindings.Stub;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Client of the structure service "com.vmware.vapi.metadata.metamodel.structure". */
public class StructureStub extends Stub implements Structure {
    private static final StructType LIST_INPUT = input(null);
    private static final StructType GET_INPUT = input("structure_id");

    public StructureStub(ApiProvider apiProvider, StubConfigurationBase config) {
        super(apiProvider, null, new InterfaceIdentifier("com.vmware.vapi.metadata.metamodel.structure"), config);
    }

    static StructType input(String field) {
        HashMap<String, Type> fields = new HashMap<String, Type>();
        if (field != null) {
            fields.put(field, new StringType());
        }
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }

    public List<String> list() {
        return invokeMethod(new MethodIdentifier(ifaceId, "list"), new StructValueBuilder(LIST_INPUT, converter),
                LIST_INPUT, new ListType(new StringType()), Collections.<Type>emptyList(), null);
    }

    public StructureInfo get(String structureId) {
        StructValueBuilder b = new StructValueBuilder(GET_INPUT, converter);
        b.addStructField("structure_id", structureId);
        return invokeMethod(new MethodIdentifier(ifaceId, "get"), b, GET_INPUT, StructDefinitions.structureInfo,
                Collections.<Type>emptyList(), null);
    }
}
