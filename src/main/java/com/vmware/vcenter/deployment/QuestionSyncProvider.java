package com.vmware.vcenter.deployment;

import com.vmware.vapi.bindings.Service;
import com.vmware.vapi.bindings.server.InvocationContext;

/**
 * The ``Question`` interface provides methods that can be used to access and
 * manage questions that require a user's response before an installation,
 * upgrade, or migration.
 */
public interface QuestionSyncProvider extends Service, QuestionTypes {

    
    /**
     * Queries information about questions that currently require a response.
     * <pre>
     * </pre>
     * 
     * @param ctx  the method context
     * @return {@link QuestionTypes.Info} Information about questions that currently require a response.
     * @throws com.vmware.vapi.std.errors.Unauthenticated 
     *              if the session token is invalid.
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState 
     *              if the service is not in a state where its questions can be
     *              read.
     */
    QuestionTypes.Info get(InvocationContext ctx);
    
    /**
     * Answers a question that currently requires a response.
     * 
     * <pre>
     * </pre>
     * 
     * @param ctx  the method context
     * @param spec The specification for the question and the answer.
     * @throws com.vmware.vapi.std.errors.Unauthenticated 
     *              if the session token is invalid.
     * @throws com.vmware.vapi.std.errors.InvalidArgument 
     *              if the specified question is invalid.
     * @throws com.vmware.vapi.std.errors.NotAllowedInCurrentState 
     *              if the service is not in a state where its questions can be
     *              answered.
     */
    void answer(QuestionTypes.AnswerSpec spec, InvocationContext ctx);
}
