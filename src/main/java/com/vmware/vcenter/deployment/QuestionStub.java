package com.vmware.vcenter.deployment;

import com.vmware.vapi.bindings.StubConfigurationBase;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;
import com.vmware.vapi.bindings.type.StructType;
import com.vmware.vapi.bindings.type.TypeReference;
import com.vmware.vapi.core.ApiProvider;
import com.vmware.vapi.core.InterfaceIdentifier;
import com.vmware.vapi.core.MethodIdentifier;
import com.vmware.vapi.internal.bindings.StructValueBuilder;
import com.vmware.vapi.internal.bindings.Stub;
import com.vmware.vapi.internal.bindings.TypeConverter;

import java.util.Arrays;

/**
 * The ``Question`` interface provides methods that can be used to access and
 * manage questions that require a user's response before an installation,
 * upgrade, or migration.
 */
public class QuestionStub extends Stub implements com.vmware.vcenter.deployment.Question {
    
    /**
     * Instantiates a new QuestionStub
     *
     * @param apiProvider API provider used for invoking methods
     * @param typeConverter type converter used for serializing/deserializing
     *                      data
     * @param config API stub configuration instance
     */
    public QuestionStub(ApiProvider apiProvider,
 TypeConverter typeConverter,
 StubConfigurationBase config) {
        // This identifier must equal the one QuestionSyncApiInterface registers under. Otherwise
        // no server interface matches the calls made by this stub.
        super(apiProvider, typeConverter, new InterfaceIdentifier("com.vmware.vcenter.deployment.question"), config);
    }

    /**
     * Instantiates a new QuestionStub
     *
     * @param apiProvider API provider used for invoking methods
     * @param config API stub configuration instance
     */
    public QuestionStub(ApiProvider apiProvider,
 StubConfigurationBase config){
        // Delegates with a null TypeConverter. How a null converter is handled is left to the Stub
        // constructor.
        this(apiProvider, null, config);
    }

    /**
     * Queries information about questions that currently require a response.
     * <pre>
     * </pre>
     * 
     * @return Info
     *         Information about questions that currently require a response.
     * @throws com.vmware.vapi.std.errors.Unauthenticated 
     *              if the session token is invalid.
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState 
     *              if the service is not in a state where its questions can be
     *              read.
     */
    @Override
    public QuestionTypes.Info get() {
        // The cast selects the InvocationConfig overload. A bare null would be ambiguous with
        // get(AsyncCallback).
        return get((InvocationConfig) null);
    }

    /**
     * Queries information about questions that currently require a response.
     * <pre>
     * </pre>
     * 
     * @param invocationConfigArg Invocation configuration.  If not provided,
     *                            default stub configuration is used.
     * @return Info
     *         Information about questions that currently require a response.
     * @throws com.vmware.vapi.std.errors.Unauthenticated 
     *              if the session token is invalid.
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState 
     *              if the service is not in a state where its questions can be
     *              read.
     */
    @Override
    public QuestionTypes.Info get(InvocationConfig invocationConfigArg) {
        // get takes no parameters, so the builder is created for __getInput and no field is added
        // to it.
        StructValueBuilder strBuilder = new StructValueBuilder(QuestionDefinitions.__getInput, converter);
        // No input operation
        QuestionTypes.Info result = null;
 // NOPMD
 result = (QuestionTypes.Info) invokeMethod(new MethodIdentifier(ifaceId, "get"), strBuilder, QuestionDefinitions.__getInput, QuestionDefinitions.__getOutput,
    Arrays.asList(
            new TypeReference<StructType>() {
                // Each error type is wrapped in a TypeReference, so the StructDefinitions field is
                // read only when resolve() runs, not when this list is built. These two entries
                // mirror the list GetApiMethod declares on the server side and should be changed
                // together with it.
                @Override public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                }
    },
            new TypeReference<StructType>() {
                @Override public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                }
    }
    ), invocationConfigArg);
        return result;
    }
    /**
     * Queries information about questions that currently require a response.
     * <pre>
     * </pre>
     * This is an asynchronous operation. The result will be provided to
     * the asyncCallback.onSuccess(). If there is an error, the details of the
     * error will be provided to one of the method of the asyncCallback.
     * 
     * @param asyncCallback Callback to be invoked when the operation
     *                        finishes.
     */

    @Override
    public void get(AsyncCallback<QuestionTypes.Info> asyncCallback ) {
        get(asyncCallback, null);
    }

    /**
     * Queries information about questions that currently require a response.
     * <pre>
     * </pre>
     * This is an asynchronous operation. The result will be provided to
     * the asyncCallback.onSuccess(). If there is an error, the details of the
     * error will be provided to one of the method of the asyncCallback.
     * 
     * @param asyncCallback Callback to be invoked when the operation
     *                        finishes.
     * @param invocationConfigArg Invocation configuration.  If not provided,
     *                            default stub configuration is used.
     */

    @Override
    public void get(AsyncCallback<QuestionTypes.Info> asyncCallback ,InvocationConfig invocationConfigArg) {
        // The request has the same shape as the synchronous get. This call returns at once, and
        // the Info or the error reaches asyncCallback instead of the caller.
        StructValueBuilder strBuilder = new StructValueBuilder(QuestionDefinitions.__getInput, converter);
        // No input operation

        invokeMethodAsync(new MethodIdentifier(ifaceId, "get"), strBuilder, QuestionDefinitions.__getInput, QuestionDefinitions.__getOutput,
            Arrays.asList(
            new TypeReference<StructType>() {
                // This error list must stay identical to the one in the synchronous get, so both
                // paths recognise the same errors.
                @Override public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.unauthenticated;
                }
    },
            new TypeReference<StructType>() {
                @Override public StructType resolve() {
                    return com.vmware.vapi.std.errors.StructDefinitions.notAllowedInCurrentState;
                }
    }
    ), invocationConfigArg, asyncCallback);

    }

    /**
     * Answers a question that currently requires a response.
     * 
     * <pre>
     * </pre>
     * 
     * @param spec
     *        The specification for the question and the answer.
     * @throws com.vmware.vapi.std.errors.Unauthenticated 
     *              if the session token is invalid.
     * @throws com.vmware.vapi.std.errors.InvalidArgument 
     *              if the specified question is invalid.
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState 
     *              if the service is not in a state where its questions can be
     *              answered.
     */
    @Override
    public void answer(QuestionTypes.AnswerSpec spec) {
        // The cast is required here. answer(spec, null) would match both answer(spec,
        // InvocationConfig) and answer(spec, AsyncCallback).
        answer(spec, (InvocationConfig) null);
    }

    /**
     * Answers a question that currently requires a response.
     * 
     * <pre>
     * </pre>
     * 
     * @param spec
     *        The specification for the question and the answer.
     * @param invocationConfigArg Invocation configuration.  If not provided,
     *                            default stub configuration is used.
     * @throws com.vmware.vapi.std.errors.Unauthenticated 
     *              if the session token is invalid.
     * @throws com.vmware.vapi.std.errors.InvalidArgument 
     *              if the specified question is invalid.
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState 
     *              if the service is not in a state where its questions can be
     *              answered.
     */
    @Override
    public void answer(QuestionTypes.AnswerSpec spec, InvocationConfig invocationConfigArg) {
        StructValueBuilder strBuilder = new StructValueBuilder(QuestionDefinitions.__answerInput, converter);
        // The name "spec" must match the field in __answerInput and the name AnswerApiMethod
        // extracts on the server side.
        strBuilder.addStructField("spec", spec);
 // answer has no return value, so the result of invokeMethod is not used. The three error types
 // match AnswerApiMethod's list, which includes InvalidArgument; get does not declare that error.
 invokeMethod(new MethodIdentifier(ifaceId, "answer"), strBuilder, QuestionDefinitions.__answerInput, QuestionDefinitions.__answerOutput,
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
    ), invocationConfigArg);
    }
    /**
     * Answers a question that currently requires a response.
     * <pre>
     * </pre>
     * This is an asynchronous operation. The result will be provided to
     * the asyncCallback.onSuccess(). If there is an error, the details of the
     * error will be provided to one of the method of the asyncCallback.
     * @param spec
     *        The specification for the question and the answer.
     * 
     * @param asyncCallback Callback to be invoked when the operation
     *                        finishes.
     */

    @Override
    public void answer(QuestionTypes.AnswerSpec spec ,AsyncCallback<Void> asyncCallback ) {
        // Only one three-argument answer exists, so the bare null needs no cast here.
        answer(spec ,asyncCallback, null);
    }

    /**
     * Answers a question that currently requires a response.
     * <pre>
     * </pre>
     * This is an asynchronous operation. The result will be provided to
     * the asyncCallback.onSuccess(). If there is an error, the details of the
     * error will be provided to one of the method of the asyncCallback.
     * @param spec
     *        The specification for the question and the answer.
     * 
     * @param asyncCallback Callback to be invoked when the operation
     *                        finishes.
     * @param invocationConfigArg Invocation configuration.  If not provided,
     *                            default stub configuration is used.
     */

    @Override
    public void answer(QuestionTypes.AnswerSpec spec ,AsyncCallback<Void> asyncCallback ,InvocationConfig invocationConfigArg) {
        StructValueBuilder strBuilder = new StructValueBuilder(QuestionDefinitions.__answerInput, converter);
        // This is the same field name as on the synchronous path. Both must change together with
        // __answerInput.
        strBuilder.addStructField("spec", spec);

        // Completion is reported through an AsyncCallback<Void>, since answer produces no value.
        invokeMethodAsync(new MethodIdentifier(ifaceId, "answer"), strBuilder, QuestionDefinitions.__answerInput, QuestionDefinitions.__answerOutput,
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
    ), invocationConfigArg, asyncCallback);

    }
}
