// Stand-in for the vAPI metadata (metamodel) bindings, written from the project's callers.
package com.vmware.vapi.metadata.metamodel;

import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.internal.bindings.StructValueBuilder;
import com.vmware.vapi.internal.bindings.Stub;

import java.util.Collections;

/** Client of the enumeration service "com.vmware.vapi.metadata.metamodel.enumeration". */
public class EnumerationStub extends Stub implements Enumeration {
    private static final StructType GET_INPUT = StructureStub.input("enumeration_id");

    public EnumerationStub(ApiProvider apiProvider, StubConfigurationBase config) {
        super(apiProvider, null, new InterfaceIdentifier("com.vmware.vapi.metadata.metamodel.enumeration"), config);
    }

    public EnumerationInfo get(String enumerationId) {
        StructValueBuilder b = new StructValueBuilder(GET_INPUT, converter);
        b.addStructField("enumeration_id", enumerationId);
        return invokeMethod(new MethodIdentifier(ifaceId, "get"), b, GET_INPUT, StructDefinitions.enumerationInfo,
                Collections.<Type>emptyList(), null);
    }
}
