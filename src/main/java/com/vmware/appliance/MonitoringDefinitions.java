/*
 * Builds the vAPI descriptors for the monitoring service: three named structures bound to
 * MonitoringTypes classes, plus the inputs and outputs of query, list and get. query takes one
 * item parameter that resolves to the data request structure and returns a list of item data. list
 * takes nothing and returns a list of monitored items, while get takes a string stat_id and
 * returns one monitored item. Every link to a named structure is a TypeReference, read only when
 * resolve() runs.
 */
package com.vmware.appliance;

import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.StringType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the com.vmware.appliance.monitoring service: the wire shape of its
 * structures and each operation's input and output.
 */
public class MonitoringDefinitions {
    public final static StructType monitoredItem = monitoredItemInit();

    public final static StructType monitoredItemData = monitoredItemDataInit();

    /**
     * monitoredItemDataRequest serves only as query's input; no operation here returns it.
     */
    public final static StructType monitoredItemDataRequest = monitoredItemDataRequestInit();

    public final static StructType __queryInput = __queryInputInit();

    /**
     * The ListType wraps a TypeReference rather than the structure itself, so monitoredItemData is
     * read at resolve time.
     */
    public final static Type __queryOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return MonitoringDefinitions.monitoredItemData;
        }
    });

    public final static StructType __listInput = __listInputInit();

    /**
     * list and get share the monitored_item structure: list returns many of them, get returns a
     * single one.
     */
    public final static Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return MonitoringDefinitions.monitoredItem;
        }
    });

    public final static StructType __getInput = __getInputInit();

    public final static Type __getOutput = new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return MonitoringDefinitions.monitoredItem;
        }
    };

    /**
     * Each named structure gets an empty LinkedHashMap of fields and a null validator list, so
     * none declares static fields or constraint validators.
     */
    private static StructType monitoredItemInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.monitoring.monitored_item", fields, MonitoringTypes.MonitoredItem.class, validators, false, null, fieldNameDetails);
    }

    private static StructType monitoredItemDataInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.monitoring.monitored_item_data", fields, MonitoringTypes.MonitoredItemData.class, validators, false, null, fieldNameDetails);
    }

    private static StructType monitoredItemDataRequestInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.monitoring.monitored_item_data_request", fields, MonitoringTypes.MonitoredItemDataRequest.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __queryInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // The parameter is named item although it holds a data request structure; changing this
        // key changes the parameter's name on the wire.
        fields.put("item", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return MonitoringDefinitions.monitoredItemDataRequest;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    /**
     * list takes no parameters, so its field map stays empty.
     */
    private static StructType __listInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __getInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // get's only parameter, stat_id, is a plain string.
        fields.put("stat_id", new StringType());
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}
