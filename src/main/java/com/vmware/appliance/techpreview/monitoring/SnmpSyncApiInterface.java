/*
 * Exposes a synchronous SNMP provider as the same vAPI service, turning each blocking provider
 * call into a result on the invocation's handle. Construction validates and stores the provider,
 * then registers one skeleton per operation. Each skeleton uses the same identifier, definitions
 * and single standard error type as the asynchronous variant. On invocation a skeleton unpacks any
 * argument and calls the provider with the invocation context. It then sets one of three results:
 * the converted return value, a VoidValue for operations that return nothing, or an error value
 * built from a RuntimeException the provider call threw.
 */
package com.vmware.appliance.techpreview.monitoring;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodDefinition;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class SnmpSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Blocking provider for every operation. It is assigned only by the last constructor, after a
     * null check, and read by each skeleton through SnmpSyncApiInterface.this.
     */
    private SnmpSyncProvider impl;

    /**
     * Skeleton for reset, one of four operations with no return value. Enable, disable and set
     * also report a VoidValue when the provider returns normally.
     */
    private class ResetApiMethod extends ApiMethodSkeleton {

        public ResetApiMethod() {
            // The skeleton is registered with the same name, definition pair and error list as the
            // asynchronous reset, so clients see one contract whichever provider style backs the
            // service.
            super(SnmpSyncApiInterface.this.getIdentifier(), "reset", SnmpDefinitions.__resetInput, SnmpDefinitions.__resetOutput, SnmpSyncApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            try {
                SnmpSyncApiInterface.this.impl.reset(invocationContext);
                // The result is only set after the provider returns, so a thrown exception skips
                // the VoidValue and is reported by the catch instead.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                // Only RuntimeException is caught. The inherited toErrorValue turns it into the
                // error value sent to the caller, while other Throwables such as Errors are not
                // handled in this method.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Skeleton for enable, which follows the same void pattern as reset and calls the provider's
     * enable instead.
     */
    private class EnableApiMethod extends ApiMethodSkeleton {

        public EnableApiMethod() {
            super(SnmpSyncApiInterface.this.getIdentifier(), "enable", SnmpDefinitions.__enableInput, SnmpDefinitions.__enableOutput, SnmpSyncApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            try {
                SnmpSyncApiInterface.this.impl.enable(invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Skeleton for hash, which takes a config argument and returns a value that must be converted
     * back into vAPI data.
     */
    private class HashApiMethod extends ApiMethodSkeleton {

        public HashApiMethod() {
            super(SnmpSyncApiInterface.this.getIdentifier(), "hash", SnmpDefinitions.__hashInput, SnmpDefinitions.__hashOutput, SnmpSyncApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // Extraction happens outside the try block, so a failure while reading or casting the
            // "config" field is not turned into an error result by this method's catch.
            StructValueExtractor extr = new StructValueExtractor(inStruct, SnmpDefinitions.__hashInput, SnmpSyncApiInterface.this.getTypeConverter());
            // The cast relies on __hashInput declaring "config" as an SNMPHashConfig.
            SnmpTypes.SNMPHashConfig config = (SnmpTypes.SNMPHashConfig) extr.valueForField("config");
            try {
                // Calls the provider first, then converts its return value into a data value
                // shaped by __hashOutput. A RuntimeException from either the provider or the
                // conversion lands in the catch, and no result is set before that point.
                asyncHandle.setResult(MethodResult.newResult(SnmpSyncApiInterface.this.getTypeConverter().convertToVapi(SnmpSyncApiInterface.this.impl.hash(config, invocationContext), SnmpDefinitions.__hashOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Skeleton for limits, an argument-free operation whose return value is converted against
     * __limitsOutput.
     */
    private class LimitsApiMethod extends ApiMethodSkeleton {

        public LimitsApiMethod() {
            super(SnmpSyncApiInterface.this.getIdentifier(), "limits", SnmpDefinitions.__limitsInput, SnmpDefinitions.__limitsOutput, SnmpSyncApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            try {
                // The provider call and the conversion sit inside the same expression, so the
                // handle receives a result only if both succeed.
                asyncHandle.setResult(MethodResult.newResult(SnmpSyncApiInterface.this.getTypeConverter().convertToVapi(SnmpSyncApiInterface.this.impl.limits(invocationContext), SnmpDefinitions.__limitsOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Skeleton for get. It works like limits, but converts against __getOutput.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(SnmpSyncApiInterface.this.getIdentifier(), "get", SnmpDefinitions.__getInput, SnmpDefinitions.__getOutput, SnmpSyncApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            try {
                // The provider's return value goes straight into the converter. Handling of a null
                // return is therefore left to convertToVapi and the __getOutput definition.
                asyncHandle.setResult(MethodResult.newResult(SnmpSyncApiInterface.this.getTypeConverter().convertToVapi(SnmpSyncApiInterface.this.impl.get(invocationContext), SnmpDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Skeleton for disable, the third void operation. Its success result is the shared VoidValue
     * instance.
     */
    private class DisableApiMethod extends ApiMethodSkeleton {

        public DisableApiMethod() {
            super(SnmpSyncApiInterface.this.getIdentifier(), "disable", SnmpDefinitions.__disableInput, SnmpDefinitions.__disableOutput, SnmpSyncApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            try {
                SnmpSyncApiInterface.this.impl.disable(invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Skeleton for set, the only void operation that takes an argument. It combines the extraction
     * step of hash with the VoidValue result of reset.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            super(SnmpSyncApiInterface.this.getIdentifier(), "set", SnmpDefinitions.__setInput, SnmpDefinitions.__setOutput, SnmpSyncApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            // As in hash, the input is read before the try block, using the __setInput layout.
            StructValueExtractor extr = new StructValueExtractor(inStruct, SnmpDefinitions.__setInput, SnmpSyncApiInterface.this.getTypeConverter());
            SnmpTypes.SNMPConfig config = (SnmpTypes.SNMPConfig) extr.valueForField("config");
            try {
                // The unpacked SNMPConfig and the invocation context go to the provider together.
                // A normal return is the only signal of success.
                SnmpSyncApiInterface.this.impl.set(config, invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Skeleton for test, which returns a value converted against __testOutput.
     */
    private class TestApiMethod extends ApiMethodSkeleton {

        public TestApiMethod() {
            super(SnmpSyncApiInterface.this.getIdentifier(), "test", SnmpDefinitions.__testInput, SnmpDefinitions.__testOutput, SnmpSyncApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            try {
                asyncHandle.setResult(MethodResult.newResult(SnmpSyncApiInterface.this.getTypeConverter().convertToVapi(SnmpSyncApiInterface.this.impl.test(invocationContext), SnmpDefinitions.__testOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Skeleton for stats, the last operation registered. Its return value is converted against
     * __statsOutput.
     */
    private class StatsApiMethod extends ApiMethodSkeleton {

        public StatsApiMethod() {
            super(SnmpSyncApiInterface.this.getIdentifier(), "stats", SnmpDefinitions.__statsInput, SnmpDefinitions.__statsOutput, SnmpSyncApiInterface.this.getTypeConverter(), Arrays.<Type> asList(new TypeReference<StructType>() {

                @Override
                public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.error;
                }
            }), MethodDefinition.TaskSupport.NONE);
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            try {
                // The conversion uses the stats output definition, so a provider return value
                // whose type does not match that definition surfaces as a RuntimeException and is
                // reported as an error result.
                asyncHandle.setResult(MethodResult.newResult(SnmpSyncApiInterface.this.getTypeConverter().convertToVapi(SnmpSyncApiInterface.this.impl.stats(invocationContext), SnmpDefinitions.__statsOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    public SnmpSyncApiInterface() {
        // Passes a null class on to createImplInstance along with the fallback class name given in
        // the next constructor.
        this((Class<? extends SnmpSyncProvider>) null);
    }

    public SnmpSyncApiInterface(Class<? extends SnmpSyncProvider> implClass) {
        // Obtains the provider through the inherited createImplInstance, with
        // SnmpSyncProvider.class as the expected type. The same default class name is used as in
        // the asynchronous variant.
        this((SnmpSyncProvider) createImplInstance(implClass, "com.vmware.appliance.techpreview.monitoring.impl.SnmpImpl", SnmpSyncProvider.class));
    }

    public SnmpSyncApiInterface(SnmpSyncProvider impl) {
        // Registers the service under the same identifier as the asynchronous interface, so the
        // two variants offer the same operations under one name.
        super("com.vmware.appliance.techpreview.monitoring.snmp");
        // Throws IllegalArgumentException for a null provider, before any skeleton is created.
        Validate.notNull(impl);
        // Set before registration, so the provider is in place when any of the nine registered
        // skeletons is invoked.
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
