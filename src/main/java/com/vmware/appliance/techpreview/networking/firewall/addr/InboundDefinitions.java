/*
 * Builds the vAPI type descriptions for the inbound firewall address service: two named structures
 * and an input and output type for add, set, list and delete. Both named structures declare no
 * fields. Their InboundTypes binding classes therefore keep every field of a value as a dynamic
 * field. Cross-references are TypeReferences that read the target static field each time they
 * resolve.
 */
package com.vmware.appliance.techpreview.networking.firewall.addr;

import com.vmware.vapi.bindings.type.IntegerType;
import com.vmware.vapi.bindings.type.ListType;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.bindings.type.VoidType;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.data.ConstraintValidator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static type metadata of the {@code
 * com.vmware.appliance.techpreview.networking.firewall.addr.inbound} service: the structures of
 * {@link InboundTypes} and each operation's input structure and output type, as the skeletons
 * read them.
 */
public class InboundDefinitions {

    /**
     * Declares no fields. It is the type of delete's "config" parameter.
     */
    public static final StructType deleteFirewallRule = deleteFirewallRuleInit();

    /**
     * Declares no fields. add, set and the list output refer to it.
     */
    public static final StructType firewallAddressRule = firewallAddressRuleInit();

    public static final StructType __addInput = __addInputInit();

    public static final Type __addOutput = new VoidType();

    public static final StructType __setInput = __setInputInit();

    public static final Type __setOutput = new VoidType();

    public static final StructType __listInput = __listInputInit();

    /**
     * list answers a list whose elements resolve to firewallAddressRule, matching
     * List<InboundTypes.FirewallAddressRule>.
     */
    public static final Type __listOutput = new ListType(new TypeReference<StructType>() {
        @Override
        public StructType resolve() {
            return firewallAddressRule;
        }
    });

    public static final StructType __deleteInput = __deleteInputInit();

    public static final Type __deleteOutput = new VoidType();

    /**
     * Both maps stay empty, so the type names no field. DeleteFirewallRule._setDynamicField checks
     * names against this empty set and so accepts any field name.
     */
    private static StructType deleteFirewallRuleInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.networking.firewall.addr.inbound.delete_firewall_rule", fields, InboundTypes.DeleteFirewallRule.class, validators, false, null, fieldNameDetails);
    }

    /**
     * Empty like deleteFirewallRule. It is tied to InboundTypes.FirewallAddressRule under its own
     * canonical name.
     */
    private static StructType firewallAddressRuleInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new LinkedHashMap<String, Type>();
        Map<String, StructType.FieldNameDetails> fieldNameDetails = new HashMap<String, StructType.FieldNameDetails>();
        return new StructType("com.vmware.appliance.techpreview.networking.firewall.addr.inbound.firewall_address_rule", fields, InboundTypes.FirewallAddressRule.class, validators, false, null, fieldNameDetails);
    }

    private static StructType __addInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // pos is an IntegerType. The provider interfaces receive it as a long.
        fields.put("pos", new IntegerType());
        fields.put("rule", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return firewallAddressRule;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }

    private static StructType __setInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // set takes the full list under the key "rules", each element resolving to
        // firewallAddressRule.
        fields.put("rules", new ListType(new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return firewallAddressRule;
            }
        }));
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

    private static StructType __deleteInputInit() {
        List<ConstraintValidator> validators = null;
        Map<String, Type> fields = new HashMap<String, Type>();
        // delete's single parameter is named "config" and resolves to deleteFirewallRule, not to
        // firewallAddressRule.
        fields.put("config", new TypeReference<StructType>() {
            @Override
            public StructType resolve() {
                return deleteFirewallRule;
            }
        });
        return new StructType("operation-input", fields, StructValue.class, validators, false, null, null);
    }
}
