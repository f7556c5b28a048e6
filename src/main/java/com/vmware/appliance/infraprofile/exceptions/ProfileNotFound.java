package com.vmware.appliance.infraprofile.exceptions;

/**
 * Checked exception, so callers must catch or declare it. The fixed serialVersionUID keeps
 * serialized instances readable.
 */
public class ProfileNotFound extends Exception {

   private static final long serialVersionUID = 1L;

   //default constructor
   public ProfileNotFound(){
   }

   //contructor with String argument
   public ProfileNotFound(String message){
      super(message);
   }

   //contructor with String,Throwable argument
   public ProfileNotFound(String message, Throwable cause){
      super(message, cause);
   }

   //contructor with Throwable argument
   public ProfileNotFound(Throwable cause){
      super(cause);
   }
}
