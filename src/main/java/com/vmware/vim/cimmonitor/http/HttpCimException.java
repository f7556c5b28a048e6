package com.vmware.vim.cimmonitor.http;

import java.io.Serializable;

/**
 *
 * Defines exceptions thrown by the HTTP CIM monitoring service, in Java. For further details see
 * the HTTP CIM monitoring service SDK documentation.
 */
public class HttpCimException extends Exception
{
   private static final long serialVersionUID = 1L;

   /**
    * May be null; CimVc60HttpService throws with a null id when the request itself fails rather
    * than the service reporting an error.
    */
   private Id _id;
   private String _message;

   /**
    * Enumerates of all possible exceptions thrown by HTTP CIM monitoring service.
    */
   public enum Id implements Serializable
   {
      /**
       * Util.getHttpCimErrorId returns the first name, in declaration order, found anywhere in a
       * response body, so renaming or reordering constants changes which errors are detected.
       */
      SERVICE_NOT_FOUND,
      INVOCATION_EXCEPTION,
      INSUFFICIENT_PRIVILEGE,
      INVALID_PARAMETER,
      UNKNOWN_ERROR,
      HOST_NOT_CONNECTED,
      VERSION2_VIM_API_NOT_SUPPORTED,
      IPMI_NOT_SUPPORTED,
      HOST_IN_MAINTENANCE_MODE, 
      HOST_NOT_POWERED_ON;
      
      private static final long serialVersionUID = 1L;
   };

   /**
    * Creates new exception object with specified exception ID only. It is recommended to use
    * this constructor only when exception ID is enough to handle the error (e.g. test for
    * {@link Id#INVALID_PARAMETER} value which is not expected to come from user controls, etc.).
    *
    * @param id exception ID
    */
   public HttpCimException(Id id)
   {
      _id = id;
   }

   /**
    * Creates new exception object with specified exception ID and message. Exception message
    * is intended to be used for debugging.
    *
    * @param id exception ID
    * @param message exception message
    */
   public HttpCimException(Id id, String message)
   {
      _id = id;
      _message = message;
   }

   /**
    * @return CIM monitoring service exception id
    */
   public Id getId()
   {
      return _id;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getMessage()
   {
      // Returns only the message given to the two-argument constructor, otherwise null.
      return _message;
   }
}
