/*
 * Exposes a syslog-ports provider as the vAPI interface "com.vmware.appliance.syslog.ports" with
 * the operations reset, update and get. The constructor resolves or receives a PortsSyncProvider,
 * then registers one method object per operation. Each doInvoke unpacks its input with the
 * PortsDefinitions types and calls the matching provider method synchronously with the invocation
 * context. It then reports through the AsyncHandle either a result or an error value built from a
 * caught RuntimeException.
 */
package com.vmware.appliance.syslog;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class PortsSyncApiInterface extends com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton {
    
    /**
     * Non-null after construction because the constructor validates it. It is the only state the
     * three method objects share, and they reach it through PortsSyncApiInterface.this on each
     * call.
     */
    private PortsSyncProvider impl;
    
    private class ResetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public ResetApiMethod() {
            // Binds "reset" to its input and output definitions and to the outer converter, and
            // lists the error structures it may report: notFound, invalidArgument and the generic
            // error. The outer super constructor has already run when registerMethod creates this
            // object.
            super(PortsSyncApiInterface.this.getIdentifier(),
                  "reset",
                  PortsDefinitions.__resetInput,
                  PortsDefinitions.__resetOutput,
                  PortsSyncApiInterface.this.getTypeConverter(),
                   Arrays.asList(new Type[]{
                       new TypeReference<StructType>() {
                        // The definition is read only when resolve is called, not when the method
                        // object is built.
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }, 
                       new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                        }
                    }, 
                       new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                   }));
        }
        
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            // The extractor reads inStruct against __resetInput. It and the cast below run outside
            // the try, so the catch does not turn a failure in them into an error result.
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    PortsDefinitions.__resetInput,
                    PortsSyncApiInterface.this.getTypeConverter());
                            com.vmware.appliance.syslog.PortsTypes.ResetSpec portreset = (com.vmware.appliance.syslog.PortsTypes.ResetSpec) extr.valueForField("portreset");
            try {
                 // reset returns nothing, so success is reported as the shared VoidValue instance.
                 // A RuntimeException from the provider becomes an error result instead of leaving
                 // doInvoke.
                 PortsSyncApiInterface.this.impl.reset(portreset, invocationContext);
                 asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                 asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    
    private class UpdateApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public UpdateApiMethod() {
            // Same shape as reset, with update's definitions and the same three error structures.
            super(PortsSyncApiInterface.this.getIdentifier(),
                  "update",
                  PortsDefinitions.__updateInput,
                  PortsDefinitions.__updateOutput,
                  PortsSyncApiInterface.this.getTypeConverter(),
                   Arrays.asList(new Type[]{
                       new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                        }
                    }, 
                       new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                        }
                    }, 
                       new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                   }));
        }
        
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(
                    inStruct,
                    PortsDefinitions.__updateInput,
                    PortsSyncApiInterface.this.getTypeConverter());
                            // The field read here is "spec", not "portreset" as in reset, and the
                            // name must be a field of __updateInput.
                            com.vmware.appliance.syslog.PortsTypes.UpdateSpec spec = (com.vmware.appliance.syslog.PortsTypes.UpdateSpec) extr.valueForField("spec");
            try {
                 PortsSyncApiInterface.this.impl.update(spec, invocationContext);
                 asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                 asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    
    private class GetApiMethod extends com.vmware.vapi.internal.bindings.ApiMethodSkeleton {
        public GetApiMethod() {
            // get takes no spec and declares only the generic error structure.
            super(PortsSyncApiInterface.this.getIdentifier(),
                  "get",
                  PortsDefinitions.__getInput,
                  PortsDefinitions.__getOutput,
                  PortsSyncApiInterface.this.getTypeConverter(),
                   Arrays.asList(new Type[]{
                       new TypeReference<StructType>() {
                        public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.error;
                        }
                    }
                   }));
        }
        
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             AsyncHandle<MethodResult> asyncHandle) {
            try {
                 // The provider's Info is converted against __getOutput before being set. A
                 // RuntimeException from either the provider call or the conversion lands in the
                 // catch.
                 asyncHandle.setResult(MethodResult.newResult(PortsSyncApiInterface.this.getTypeConverter().convertToVapi(PortsSyncApiInterface.this.impl.get(invocationContext), PortsDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                 asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    
    public PortsSyncApiInterface() {
        // Passes a null class, leaving the choice of implementation to createImplInstance together
        // with the default class name in the next constructor.
        this((Class<? extends PortsSyncProvider>) null);
    }
    
    public PortsSyncApiInterface(Class<? extends PortsSyncProvider> implClass) {
        this((PortsSyncProvider) createImplInstance(implClass, "com.vmware.appliance.syslog.impl.PortsImpl", PortsSyncProvider.class));
    }
    
    public PortsSyncApiInterface(PortsSyncProvider impl) {
        super("com.vmware.appliance.syslog.ports");
        // Commons Lang throws IllegalArgumentException on null here, before any method is
        // registered.
        Validate.notNull(impl);
        
        this.impl = impl;
        // Methods are registered after impl is set, so each one can delegate to it.
        registerMethod(new ResetApiMethod());
        registerMethod(new UpdateApiMethod());
        registerMethod(new GetApiMethod());
    }
}
