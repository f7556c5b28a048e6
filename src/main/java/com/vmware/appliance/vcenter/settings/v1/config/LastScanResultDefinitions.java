/*
 * Describes the get operation of the last_scan_result service: it takes an empty input struct and
 * returns the scanResult struct defined in the parent v1 package.
 */
package com.vmware.appliance.vcenter.settings.v1.config;

import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Operation descriptions of the last_scan_result service.
 */
public class LastScanResultDefinitions {

    public static final StructType __getInput = __getInputInit();
    /**
     * The TypeReference defers reading StructDefinitions.scanResult until resolve() is called,
     * instead of at class initialization.
     */
    public static final Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return com.vmware.appliance.vcenter.settings.v1.StructDefinitions.scanResult;
        }
    };

    private static StructType __getInputInit() {
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, null, false, null, null);
    }
}
