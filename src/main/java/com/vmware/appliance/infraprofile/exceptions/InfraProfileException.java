package com.vmware.appliance.infraprofile.exceptions;

/**
 * Checked exception for infraprofile failures, so callers must catch or declare it. The fixed
 * serialVersionUID keeps serialized instances compatible.
 */
public class InfraProfileException extends Exception  {
   private static final long serialVersionUID = 1L;

   /**
    * Creates a new Exception with null as its detail message. The cause is not initiliazed and may be initilaized subsequently by a call
    * to Throwable#initCause(Throwable)
    */
   public InfraProfileException()
   {
     super();
   }

  /**
   * Creates a new Exception with the specified detail message. The cause is not initialized and may be inilaized subsequently by a call
   * to Throwable#initCause(Throwable)
   * @param message
   *
   */
  public InfraProfileException(String message)
  {
     super(message);
  }

  /**
   * Creates a new Exception with the specified detail message and cause
   * @param message
   * @param cause
   */
  public InfraProfileException(String message, Throwable cause )
  {
     super(message, cause);
  }

  /**
   * Creates a new Exception with the cause . This constructor is useful forexceptions that are little more than wrappers for other
   * throwables
   * @param cause
   */
  public InfraProfileException(Throwable cause )
  {
     // With a non-null cause, the detail message becomes cause.toString(). With a null cause, it
     // stays null.
     super(cause);
  }
}
