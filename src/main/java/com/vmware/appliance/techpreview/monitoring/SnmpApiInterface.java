/*
 * Exposes an asynchronous SNMP provider as a vAPI service by turning each generic invocation into
 * a call on that provider. Construction validates and stores the provider, then registers one
 * method skeleton per operation under a single service identifier. Each skeleton declares its
 * operation name, its input and output definitions from SnmpDefinitions, and the one standard
 * error type it may report. On invocation a skeleton unpacks any argument from the incoming
 * StructValue, wraps the handle in an AsyncContextImpl and passes both to the provider, so the
 * outcome travels back through that context rather than as a return value.
 */
package com.vmware.appliance.techpreview.monitoring;

import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class SnmpApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider that carries out every operation. It is assigned only by the last constructor,
     * after a null check, and each skeleton reads it through SnmpApiInterface.this.
     */
    private SnmpProvider impl;

    /**
     * Skeleton for the argument-free reset operation. Enable, limits, get, disable, test and stats
     * follow the same pattern and differ only in the operation name, the definition pair and the
     * provider method they call.
     */
    private class ResetApiMethod extends ApiMethodSkeleton {

        public ResetApiMethod() {
            // Uses the owning service's identifier and type converter, so a skeleton can only be
            // built after the outer super constructor has run, which the constructor below
            // guarantees. The error list holds a single entry, and TaskSupport.NONE declares no
            // task-based variant of the call.
            super(SnmpApiInterface.this.getIdentifier(), "reset", SnmpDefinitions.__resetInput, SnmpDefinitions.__resetOutput, SnmpApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                // The TypeReference defers the lookup of the standard error struct until the
                // framework resolves it, instead of doing it when this skeleton is built.
                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // Nothing is set on the handle here. The context bundles the converter, __resetOutput,
            // the invocation context, the handle and this skeleton, and the provider completes the
            // call through it.
            SnmpApiInterface.this.impl.reset((AsyncContext) new AsyncContextImpl(SnmpApiInterface.this.getTypeConverter(), SnmpDefinitions.__resetOutput, invocationContext, asyncHandle, this));
        }
    }

    private class EnableApiMethod extends ApiMethodSkeleton {

        public EnableApiMethod() {
            super(SnmpApiInterface.this.getIdentifier(), "enable", SnmpDefinitions.__enableInput, SnmpDefinitions.__enableOutput, SnmpApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            SnmpApiInterface.this.impl.enable((AsyncContext) new AsyncContextImpl(SnmpApiInterface.this.getTypeConverter(), SnmpDefinitions.__enableOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Skeleton for hash, the first of the two operations that take an argument. Set follows the
     * same shape with a different config type.
     */
    private class HashApiMethod extends ApiMethodSkeleton {

        public HashApiMethod() {
            super(SnmpApiInterface.this.getIdentifier(), "hash", SnmpDefinitions.__hashInput, SnmpDefinitions.__hashOutput, SnmpApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // The extractor reads fields of inStruct as laid out by __hashInput, using the same
            // type converter that later shapes the output.
            StructValueExtractor extr = new StructValueExtractor(inStruct, SnmpDefinitions.__hashInput, SnmpApiInterface.this.getTypeConverter());
            // The cast depends on __hashInput declaring "config" as an SNMPHashConfig. If that
            // definition changed to another type, this line would throw ClassCastException before
            // the provider is reached.
            SnmpTypes.SNMPHashConfig config = (SnmpTypes.SNMPHashConfig) extr.valueForField("config");
            // The typed argument comes first and the completion context second. The context is
            // built against __hashOutput so that the reported value matches the hash result
            // definition.
            SnmpApiInterface.this.impl.hash(config, (AsyncContext) new AsyncContextImpl(SnmpApiInterface.this.getTypeConverter(), SnmpDefinitions.__hashOutput, invocationContext, asyncHandle, this));
        }
    }

    private class LimitsApiMethod extends ApiMethodSkeleton {

        public LimitsApiMethod() {
            super(SnmpApiInterface.this.getIdentifier(), "limits", SnmpDefinitions.__limitsInput, SnmpDefinitions.__limitsOutput, SnmpApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            SnmpApiInterface.this.impl.limits((AsyncContext) new AsyncContextImpl(SnmpApiInterface.this.getTypeConverter(), SnmpDefinitions.__limitsOutput, invocationContext, asyncHandle, this));
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(SnmpApiInterface.this.getIdentifier(), "get", SnmpDefinitions.__getInput, SnmpDefinitions.__getOutput, SnmpApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            SnmpApiInterface.this.impl.get((AsyncContext) new AsyncContextImpl(SnmpApiInterface.this.getTypeConverter(), SnmpDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }
    }

    private class DisableApiMethod extends ApiMethodSkeleton {

        public DisableApiMethod() {
            super(SnmpApiInterface.this.getIdentifier(), "disable", SnmpDefinitions.__disableInput, SnmpDefinitions.__disableOutput, SnmpApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            SnmpApiInterface.this.impl.disable((AsyncContext) new AsyncContextImpl(SnmpApiInterface.this.getTypeConverter(), SnmpDefinitions.__disableOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Skeleton for set. It has the same unpack-then-delegate shape as hash, but its config is an
     * SNMPConfig taken from __setInput.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            super(SnmpApiInterface.this.getIdentifier(), "set", SnmpDefinitions.__setInput, SnmpDefinitions.__setOutput, SnmpApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // The extraction runs before the provider call, so a malformed input struct fails here
            // and never reaches the provider.
            StructValueExtractor extr = new StructValueExtractor(inStruct, SnmpDefinitions.__setInput, SnmpApiInterface.this.getTypeConverter());
            SnmpTypes.SNMPConfig config = (SnmpTypes.SNMPConfig) extr.valueForField("config");
            // The context is tied to __setOutput, which keeps set's reported outcome separate from
            // the other operations' definitions.
            SnmpApiInterface.this.impl.set(config, (AsyncContext) new AsyncContextImpl(SnmpApiInterface.this.getTypeConverter(), SnmpDefinitions.__setOutput, invocationContext, asyncHandle, this));
        }
    }

    private class TestApiMethod extends ApiMethodSkeleton {

        public TestApiMethod() {
            super(SnmpApiInterface.this.getIdentifier(), "test", SnmpDefinitions.__testInput, SnmpDefinitions.__testOutput, SnmpApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            SnmpApiInterface.this.impl.test((AsyncContext) new AsyncContextImpl(SnmpApiInterface.this.getTypeConverter(), SnmpDefinitions.__testOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Skeleton for stats, the last operation registered. It takes no argument and delegates in the
     * same way as reset.
     */
    private class StatsApiMethod extends ApiMethodSkeleton {

        public StatsApiMethod() {
            super(SnmpApiInterface.this.getIdentifier(), "stats", SnmpDefinitions.__statsInput, SnmpDefinitions.__statsOutput, SnmpApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            SnmpApiInterface.this.impl.stats((AsyncContext) new AsyncContextImpl(SnmpApiInterface.this.getTypeConverter(), SnmpDefinitions.__statsOutput, invocationContext, asyncHandle, this));
        }
    }

    public SnmpApiInterface() {
        // Passes a null class on to createImplInstance, together with the fallback implementation
        // class name given in the next constructor.
        this((Class<? extends SnmpProvider>) null);
    }

    public SnmpApiInterface(Class<? extends SnmpProvider> implClass) {
        // Obtains the provider from the inherited createImplInstance, giving it implClass, a
        // default class name and SnmpProvider.class as the expected type. The result is then
        // handed to the constructor that does the registration.
        this((SnmpProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.monitoring.impl.SnmpImpl", SnmpProvider.class));
    }

    public SnmpApiInterface(SnmpProvider impl) {
        // All nine operations are registered under this one identifier. The synchronous variant of
        // this service uses the same string.
        super("com.vmware.appliance.techpreview.monitoring.snmp");
        // Throws IllegalArgumentException for a null provider, so no skeleton is ever registered
        // without something to call.
        Validate.notNull(impl);
        // Assigned before any registerMethod call, so every skeleton already sees a provider when
        // the framework first dispatches to it.
        this.impl = impl;
        registerMethod(new ResetApiMethod());
        registerMethod(new EnableApiMethod());
        registerMethod(new HashApiMethod());
        registerMethod(new LimitsApiMethod());
        registerMethod(new GetApiMethod());
        registerMethod(new DisableApiMethod());
        registerMethod(new SetApiMethod());
        registerMethod(new TestApiMethod());
        registerMethod(new StatsApiMethod());
    }
}
