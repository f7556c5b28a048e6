/*
 * Defines the test_mock structure type with an empty field map, so TestMock has no declared fields
 * and every field it carries is dynamic.
 */
package com.vmware.appliance.vcenter.settings.v1.config.components.testmock;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type descriptions of the testmock structures.
 */
public class StructDefinitions {

    public static final StructType testMock = testMockInit();

    private static StructType testMockInit() {
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        // TestMock returns this constant from _getType and _getClassType.
        return new StructType("com.vmware.appliance.vcenter.settings.v1.config.components.testmock.test_mock", fields, TestMock.class, null, false, null, null);
    }
}
