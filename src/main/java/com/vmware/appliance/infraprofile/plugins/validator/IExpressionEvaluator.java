package com.vmware.appliance.infraprofile.plugins.validator;

/**
 * Evaluates given Expression string and returns the numeric result.
 */
interface IExpressionEvaluator<T extends java.lang.Number> {

    /**
     * Evaluates the expression to a number of type T.
     */
    T evaluate(String expression);
}
