package com.vmware.vcenter.deployment;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.client.AsyncCallback;
import com.vmware.vapi.bindings.client.InvocationConfig;

/**
 * Client-side view of the {@code com.vmware.vcenter.deployment.question} service, which
 * {@link QuestionStub} implements. Each operation comes in four forms: blocking, blocking with an
 * InvocationConfig, and two callback forms that return at once.
 */
public interface Question extends Service, QuestionTypes {

    /**
     * Returns the questions that wait for an answer.
     */
    public QuestionTypes.Info get();

    public QuestionTypes.Info get(InvocationConfig invocationConfig);

    public void get(AsyncCallback<QuestionTypes.Info> asyncCallback);

    public void get(AsyncCallback<QuestionTypes.Info> asyncCallback, InvocationConfig invocationConfig);

    /**
     * Answers one question.
     *
     * @param spec the question's identifier and the answer
     */
    public void answer(QuestionTypes.AnswerSpec spec);

    public void answer(QuestionTypes.AnswerSpec spec, InvocationConfig invocationConfig);

    public void answer(QuestionTypes.AnswerSpec spec, AsyncCallback<Void> asyncCallback);

    public void answer(QuestionTypes.AnswerSpec spec, AsyncCallback<Void> asyncCallback,
            InvocationConfig invocationConfig);
}
