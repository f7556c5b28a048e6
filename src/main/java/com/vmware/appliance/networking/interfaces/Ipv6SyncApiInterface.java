/*
 * Exposes a synchronous IPv6 interface provider through the vAPI runtime under the identifier
 * com.vmware.appliance.networking.interfaces.ipv6, with a set and a get operation. Each operation
 * unpacks its named fields from the incoming StructValue using the input definitions in
 * Ipv6Definitions. It then calls the matching method on the shared impl with the caller's
 * InvocationContext and completes the AsyncHandle before doInvoke returns. Runtime exceptions from
 * impl become error results through toErrorValue instead of escaping. The impl must be stored
 * before the methods are registered, because each invocation reads it from the enclosing instance.
 */
package com.vmware.appliance.networking.interfaces;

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

public class Ipv6SyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Provider that receives every call; it is set once in the constructor after a null check and
     * shared by both registered methods.
     */
    private Ipv6SyncProvider impl;

    /**
     * Describes and runs the set operation. Its declared error list is resource busy, not found
     * and error, each wrapped in a TypeReference so the struct definition is only looked up when
     * resolve() is called.
     */
    private class SetApiMethod extends ApiMethodSkeleton {
        public SetApiMethod() {
            super(Ipv6SyncApiInterface.this.getIdentifier(),
                  "set",
                  Ipv6Definitions.__setInput,
                  Ipv6Definitions.__setOutput,
                  Ipv6SyncApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>(){
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.resourceBusy;
                          }},
                      new TypeReference<StructType>(){
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                          }},
                      new TypeReference<StructType>(){
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }}),
                  MethodDefinition.TaskSupport.NONE);
        }

        /**
         * Reads interface_name and config from the input struct and passes them to impl.set.
         * Because set returns nothing, success completes the handle with the VoidValue singleton.
         * Extraction and the casts sit outside the try, so only failures raised inside it are
         * mapped to error results here.
         */
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, Ipv6Definitions.__setInput, Ipv6SyncApiInterface.this.getTypeConverter());
            String interfaceName = (String)extr.valueForField("interface_name");
            Ipv6Types.Config config = (Ipv6Types.Config)extr.valueForField("config");
            try {
                impl.set(interfaceName, config, invocationContext);
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Same shape as SetApiMethod but for get, declaring only not found and error.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        public GetApiMethod() {
            super(Ipv6SyncApiInterface.this.getIdentifier(),
                  "get",
                  Ipv6Definitions.__getInput,
                  Ipv6Definitions.__getOutput,
                  Ipv6SyncApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>(){
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.notFound;
                          }},
                      new TypeReference<StructType>(){
                          @Override
                          public StructType resolve() {
                              return com.vmware.vapi.std.errors.StructDefinitions.error;
                          }}),
                  MethodDefinition.TaskSupport.NONE);
        }

        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, Ipv6Definitions.__getInput, Ipv6SyncApiInterface.this.getTypeConverter());
            String interfaceName = (String)extr.valueForField("interface_name");
            try {
                // The Info returned by impl.get is converted to a data value against __getOutput
                // before being wrapped, so the reply matches the declared output type.
                asyncHandle.setResult(MethodResult.newResult(
                    Ipv6SyncApiInterface.this.getTypeConverter().convertToVapi(impl.get(interfaceName, invocationContext), Ipv6Definitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Delegates with a null provider class, leaving the choice of instance to createImplInstance
     * together with the fixed class name given there.
     */
    public Ipv6SyncApiInterface() {
        this((Class<? extends Ipv6SyncProvider>) null);
    }

    public Ipv6SyncApiInterface(Ipv6SyncProvider impl) {
        super("com.vmware.appliance.networking.interfaces.ipv6");
        // Rejects a null provider with the IllegalArgumentException Commons Lang throws, before
        // any method is registered.
        Validate.notNull(impl);
        this.impl = impl;
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }

    public Ipv6SyncApiInterface(Class<? extends Ipv6SyncProvider> implClass) {
        this((Ipv6SyncProvider) createImplInstance(implClass, "com.vmware.appliance.networking.interfaces.impl.Ipv6Impl", Ipv6SyncProvider.class));
    }
}
