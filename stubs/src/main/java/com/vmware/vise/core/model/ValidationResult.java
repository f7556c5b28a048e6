// Stand-in for the web client framework's result of a validation.
package com.vmware.vise.core.model;

/** What a validation reports: the object checked, the result, or the error. */
public class ValidationResult {
   public Object entity;
   public Object result;
   public Exception error;
}
