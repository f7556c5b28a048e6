// Stand-in for the web client framework's result of a mutation.
package com.vmware.vise.core.model;

/** What a mutation provider reports: the object acted on, a result or task, or the error. */
public class OperationResult {
   public Object entity;
   public Object result;
   public Object task;
   public Exception error;
}
