/*
 * Server-side dispatch for the same two operations, for providers that answer synchronously. Each
 * registered method object decodes the input StructValue using RetentionDefinitions, then calls
 * the RetentionSyncProvider on the calling thread, passing the InvocationContext. It reports
 * through the AsyncHandle: a value when the provider returns, or an error value built by
 * toErrorValue when it throws a RuntimeException. Set replies with a void value, while get
 * converts the returned Info against __getOutput first. Construction and registration follow the
 * same order as in RetentionApiInterface.
 */
package com.vmware.appliance.recovery.backup.profile;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.Type;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;
import com.vmware.vapi.std.errors.StructDefinitions;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class RetentionSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * The provider called by both method objects; assigned once, after a null check.
     */
    private RetentionSyncProvider impl;

    private class SetApiMethod extends ApiMethodSkeleton {

        /**
         * Declares the same three error types as the asynchronous variant: not-found,
         * invalid-argument and generic error.
         */
        public SetApiMethod() {
            super(RetentionSyncApiInterface.this.getIdentifier(),
                  "set",
                  RetentionDefinitions.__setInput,
                  RetentionDefinitions.__setOutput,
                  RetentionSyncApiInterface.this.getTypeConverter(),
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
            // Extraction runs before the try, so an exception while decoding input leaves doInvoke
            // instead of becoming an error result.
            StructValueExtractor extr = new StructValueExtractor(inStruct, RetentionDefinitions.__setInput, RetentionSyncApiInterface.this.getTypeConverter());
            String profile = (String) extr.valueForField("profile");
            RetentionTypes.Info info = (RetentionTypes.Info) extr.valueForField("info");
            try {
                // The provider gets the raw invocation context and either returns normally or
                // throws.
                RetentionSyncApiInterface.this.impl.set(profile, info, invocationContext);
                // set's output type is void, so success is reported with the shared VoidValue
                // instance.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch (RuntimeException ex) {
                // Only RuntimeException is caught; toErrorValue from the skeleton base turns it
                // into the error value sent back.
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    private class GetApiMethod extends ApiMethodSkeleton {

        public GetApiMethod() {
            // get declares just not-found and generic error.
            super(RetentionSyncApiInterface.this.getIdentifier(),
                  "get",
                  RetentionDefinitions.__getInput,
                  RetentionDefinitions.__getOutput,
                  RetentionSyncApiInterface.this.getTypeConverter(),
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
            // As in set, decoding sits outside the try, so its exceptions propagate.
            StructValueExtractor extr = new StructValueExtractor(inStruct, RetentionDefinitions.__getInput, RetentionSyncApiInterface.this.getTypeConverter());
            String profile = (String) extr.valueForField("profile");
            try {
                // The provider call and the conversion of its Info against __getOutput both run
                // inside the try, so a conversion failure also becomes an error result.
                asyncHandle.setResult(MethodResult.newResult(RetentionSyncApiInterface.this.getTypeConverter().convertToVapi(RetentionSyncApiInterface.this.impl.get(profile, invocationContext), RetentionDefinitions.__getOutput)));
            } catch (RuntimeException ex) {
                asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }

    /**
     * Constructs an RetentionSyncApiInterface, instantiating the default implementation class.
     */
    public RetentionSyncApiInterface() {
        // The cast to raw Class picks the implementation-class constructor over the provider one.
        this((Class) null);
    }

    /**
     * Constructs an RetentionSyncApiInterface with a specific implementation class.
     * @param implClass Provider implementation class to be instantiated or null to use the default implementation.
     */
    public RetentionSyncApiInterface(Class<? extends RetentionSyncProvider> implClass) {
        // Uses the same fallback class name as RetentionApiInterface, but requires the instance to
        // implement RetentionSyncProvider.
        this((RetentionSyncProvider) ApiInterfaceSkeleton.createImplInstance(
             implClass, "com.vmware.appliance.recovery.backup.profile.impl.RetentionImpl", RetentionSyncProvider.class));
    }

    /**
     * Constructs an RetentionSyncApiInterface with a specific provider instance.
     * @param impl Specific implementation instance.
     */
    public RetentionSyncApiInterface(RetentionSyncProvider impl) {
        super("com.vmware.appliance.recovery.backup.profile.retention");
        // A missing provider fails at construction rather than on the first call.
        Validate.notNull(impl);
        this.impl = impl;
        // Registered after impl is assigned and after super(...) has run, since the method objects
        // read the identifier and converter from this instance.
        registerMethod(new SetApiMethod());
        registerMethod(new GetApiMethod());
    }
}
