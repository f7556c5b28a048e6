/*
 * Exposes the question service on the server by adapting incoming calls to a QuestionSyncProvider.
 * The constructor checks and stores the provider, then registers one method object for get and one
 * for answer. When a call arrives, its method object reads the input struct, calls the provider
 * with the invocation context, and hands the result to the async handle. A converted value goes in
 * on success; an error value goes in when the provider throws a RuntimeException. Both directions
 * use the definitions in QuestionDefinitions, which are also used by the client stub for the same
 * operations.
 */
package com.vmware.vcenter.deployment;

import com.vmware.vapi.bindings.server.InvocationContext;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.AsyncHandle;
import com.vmware.vapi.core.MethodResult;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.data.VoidValue;
import com.vmware.vapi.internal.bindings.ApiInterfaceSkeleton;
import com.vmware.vapi.internal.bindings.ApiMethodSkeleton;
import com.vmware.vapi.internal.bindings.StructValueExtractor;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

/**
 * The ``QuestionSyncApiInterface`` class exposes the {@link Question}
 * interface on the server.
 */
public class QuestionSyncApiInterface extends ApiInterfaceSkeleton {

    /**
     * Holds a {@link QuestionSyncProvider} instance that will be used to handle
     * method invocations.
     */
    private QuestionSyncProvider impl;

    
    /**
     * Inner, non-static class, so it reads the outer impl field each time it is invoked rather
     * than holding its own copy.
     */
    private class GetApiMethod extends ApiMethodSkeleton {
        /**
         * Construct an ApiMethod for {@link Question#get}.
         */
        public GetApiMethod() {
            // Binds the name "get" to its input and output definitions and to the two error types
            // that get may report.
            super(QuestionSyncApiInterface.this.getIdentifier(),
                  "get",
                  QuestionDefinitions.__getInput,
                  QuestionDefinitions.__getOutput,
                  QuestionSyncApiInterface.this.getTypeConverter(),
                  Arrays.asList(
                    new TypeReference<StructType>() {
                        // Each anonymous reference looks up its error struct only when resolve()
                        // is called, not when the method object is built.
                        @Override public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                        }
                    }
                  ));
        }

        /**
         * Invoke the {@link Question#get} method on the supplied
         * {@link QuestionSyncProvider} instance.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             final AsyncHandle<MethodResult> asyncHandle) {
            try {
                // The provider's Info is converted to a data value against __getOutput before
                // being wrapped as a successful MethodResult.
                asyncHandle.setResult(MethodResult.newResult(
                    getTypeConverter().convertToVapi(
                        impl.get(invocationContext),
                        QuestionDefinitions.__getOutput)));
            } catch(RuntimeException ex) {
                 // A RuntimeException from the provider or the conversion becomes an error result,
                 // so the caller gets the error through the handle instead of a thrown exception.
                 asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    
    
    /**
     * Same pattern as GetApiMethod, but answer reports three error types, with invalidArgument
     * added between the other two.
     */
    private class AnswerApiMethod extends ApiMethodSkeleton {
        /**
         * Construct an ApiMethod for {@link Question#answer}.
         */
        public AnswerApiMethod() {
            super(QuestionSyncApiInterface.this.getIdentifier(),
                  "answer",
                  QuestionDefinitions.__answerInput,
                  QuestionDefinitions.__answerOutput,
                  QuestionSyncApiInterface.this.getTypeConverter(),
                  Arrays.asList(
                    new TypeReference<StructType>() {
                        @Override public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.invalidArgument;
                        }
                    },
                    new TypeReference<StructType>() {
                        @Override public StructType resolve() {
                            return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                        }
                    }
                  ));
        }

        /**
         * Invoke the {@link Question#answer} method on the supplied
         * {@link QuestionSyncProvider} instance.
         */
        public void doInvoke(InvocationContext invocationContext,
                             StructValue inStruct,
                             final AsyncHandle<MethodResult> asyncHandle) {
            // The input struct is read against __answerInput so that its "spec" field can be
            // converted back into an AnswerSpec.
            StructValueExtractor extr = new StructValueExtractor(inStruct, QuestionDefinitions.__answerInput, getTypeConverter());

            // This extraction runs before the try, so an exception thrown while reading the field
            // is not turned into an error result by this method.
            final QuestionTypes.AnswerSpec spec = (QuestionTypes.AnswerSpec) extr.valueForField("spec");

            try {
                impl.answer(spec, invocationContext);
                // answer returns nothing, so success is reported with the shared VoidValue
                // instance.
                asyncHandle.setResult(MethodResult.newResult(VoidValue.getInstance()));
            } catch(RuntimeException ex) {
                 asyncHandle.setResult(MethodResult.newErrorResult(toErrorValue(ex)));
            }
        }
    }
    

    /**
     * Constructs a QuestionSyncApiInterface
     */
    public QuestionSyncApiInterface() {
        // The cast makes null pick the Class overload, since a bare null would match both
        // single-argument constructors.
        this((Class<? extends QuestionSyncProvider>) null);
    }

    /**
     * Constructs a QuestionSyncApiInterface with a provider class that is
     * instantiated once, here.
     *
     * @param implCls Implementation class of the {@link QuestionSyncProvider}
     * interface.
     */
    public QuestionSyncApiInterface(Class<? extends QuestionSyncProvider> implCls) {
        // Passes the given class, a fully qualified implementation class name and the provider
        // interface to createImplInstance, then hands the resulting instance to the provider
        // constructor.
        this(createImplInstance(implCls, "com.vmware.vcenter.deployment.impl.QuestionImpl", QuestionSyncProvider.class));
    }

    /**
     * Constructs a QuestionSyncApiInterface with a provider instance.
     *
     * @param impl {@link QuestionSyncProvider} instance that will be used for the
     * service invocations
     */
    public QuestionSyncApiInterface(QuestionSyncProvider impl) {
        super("com.vmware.vcenter.deployment.question");
        // Validate.notNull throws IllegalArgumentException when the provider is null, so no method
        // is registered without an implementation.
        Validate.notNull(impl);
        this.impl = impl;
        // Registers both operations on this interface; a call naming any other method has no
        // method object here.
        registerMethod(new GetApiMethod());
        registerMethod(new AnswerApiMethod());
    }
}
