/*
 * Server-side dispatch for the retention service's "set" and "get" operations. The constructor
 * stores a provider and registers one method object per operation. When a method object is
 * invoked, it decodes the incoming StructValue against the matching input struct from
 * RetentionDefinitions and casts the fields to Java types. It then hands them to the provider
 * together with an AsyncContextImpl built from the converter, the output type, the invocation
 * context and the caller's AsyncHandle. No result is set in this class; the provider completes
 * each call through that context.
 */
package com.vmware.appliance.recovery.backup.profile;

import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.internal.bindings.server.impl.AsyncContextImpl;
import com.vmware.vapi.std.errors.StructDefinitions;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class RetentionApiInterface extends ApiInterfaceSkeleton {

    /**
     * Receives every decoded call from both method objects; assigned once in the constructor after
     * a null check.
     */
    private RetentionProvider impl;

    /**
     * Binds "set" to its input and output types and to the three error types it declares:
     * not-found, invalid-argument and generic error.
     */
    private class SetApiMethod extends ApiMethodSkeleton {

        public SetApiMethod() {
            // The error types are wrapped in TypeReference, so each StructDefinitions struct is
            // read when resolve() is called, not when this list is built.
            super(RetentionApiInterface.this.getIdentifier(),
                  "set",
                  RetentionDefinitions.__setInput,
                  RetentionDefinitions.__setOutput,
                  RetentionApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>() {

                      public StructType resolve() {
                          return StructDefinitions.notFound;
                      }
                  }, new TypeReference<StructType>() {

                      public StructType resolve() {
                          return StructDefinitions.invalidArgument;
                      }
                  }, new TypeReference<StructType>() {

                      public StructType resolve() {
                          return StructDefinitions.error;
                      }
                  }));
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
            // Fields are read by their wire names in __setInput; the casts rely on the converter
            // yielding a String for the ID field and a RetentionTypes.Info for the info struct.
            StructValueExtractor extr = new StructValueExtractor(inStruct, RetentionDefinitions.__setInput, RetentionApiInterface.this.getTypeConverter());
            String profile = (String) extr.valueForField("profile");
            RetentionTypes.Info info = (RetentionTypes.Info) extr.valueForField("info");
            // The Void-typed context carries __setOutput and asyncHandle to the provider, and
            // doInvoke returns without setting any result itself.
            RetentionApiInterface.this.impl.set(profile, info, (AsyncContext) new AsyncContextImpl<Void>(RetentionApiInterface.this.getTypeConverter(), RetentionDefinitions.__setOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Same pattern as SetApiMethod, but "get" declares only not-found and generic error.
     */
    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            super(RetentionApiInterface.this.getIdentifier(),
                  "get",
                  RetentionDefinitions.__getInput,
                  RetentionDefinitions.__getOutput,
                  RetentionApiInterface.this.getTypeConverter(),
                  Arrays.<Type>asList(new TypeReference<StructType>() {

                      public StructType resolve() {
                          return StructDefinitions.notFound;
                      }
                  }, new TypeReference<StructType>() {

                      public StructType resolve() {
                          return StructDefinitions.error;
                      }
                  }));
        }

        @Override
        public void doInvoke(InvocationContext invocationContext, StructValue inStruct, final AsyncHandle<MethodResult> asyncHandle) {
            StructValueExtractor extr = new StructValueExtractor(inStruct, RetentionDefinitions.__getInput, RetentionApiInterface.this.getTypeConverter());
            String profile = (String) extr.valueForField("profile");
            // The context is typed to RetentionTypes.Info and __getOutput, which resolves to the
            // info struct, so the provider's reply is paired with that type.
            RetentionApiInterface.this.impl.get(profile, (AsyncContext) new AsyncContextImpl<RetentionTypes.Info>(RetentionApiInterface.this.getTypeConverter(), RetentionDefinitions.__getOutput, invocationContext, asyncHandle, this));
        }
    }

    /**
     * Constructs an RetentionApiInterface, instantiating the default implementation class.
     */
    public RetentionApiInterface() {
        // Casting null to the raw Class type selects the implementation-class constructor; a bare
        // null would be ambiguous between the two single-argument constructors.
        this((Class) null);
    }

    /**
     * Constructs an RetentionApiInterface with a specific implementation class.
     * @param implClass Provider implementation class to be instantiated or null to use the default implementation.
     */
    public RetentionApiInterface(Class<? extends RetentionProvider> implClass) {
        // createImplInstance receives the requested class, a fallback class name and the expected
        // interface. Its result goes through the provider constructor, so the null check there
        // also covers this path.
        this((RetentionProvider) ApiInterfaceSkeleton.createImplInstance(
             implClass, "com.vmware.appliance.recovery.backup.profile.impl.RetentionImpl", RetentionProvider.class));
    }

    /**
     * Constructs an RetentionApiInterface with a specific provider instance.
     * @param impl Specific implementation instance.
     */
    public RetentionApiInterface(RetentionProvider impl) {
        // This is the same identifier string the stub uses and the profile field's IdType carries.
        super("com.vmware.appliance.recovery.backup.profile.retention");
        // A missing provider fails here, at construction, rather than on the first call.
        Validate.notNull(impl);
        this.impl = impl;
        // The method objects read getIdentifier() and getTypeConverter() from this outer instance
        // when they are constructed, so they are created only after super(...) has run.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
