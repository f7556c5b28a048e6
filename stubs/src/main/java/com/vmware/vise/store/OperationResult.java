// Stand-in for the web client framework's user data store: the result or the error of a call.
package com.vmware.vise.store;

public class OperationResult<T> {
   public T result;
   public Exception error;
}
