package com.vmware.appliance.infraprofile.exceptions;

/**
 * Checked exception, so callers must catch or declare it. The fixed serialVersionUID keeps
 * serialized instances readable.
 */
public class ProfileAlreadyExist extends Exception {

   private static final long serialVersionUID = 1L;

   //default constructor
   public ProfileAlreadyExist(){
   }

   //contructor with String argument
   public ProfileAlreadyExist(String message){
      super(message);
   }

   //contructor with String,Throwable argument
   public ProfileAlreadyExist(String message, Throwable cause){
      super(message, cause);
   }

   //contructor with Throwable argument
   public ProfileAlreadyExist(Throwable cause){
      super(cause);
   }
}
