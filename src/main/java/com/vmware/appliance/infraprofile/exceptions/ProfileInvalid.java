package com.vmware.appliance.infraprofile.exceptions;

/**
 * Checked exception, so callers must catch or declare it. The fixed serialVersionUID keeps
 * serialized instances readable.
 */
public class ProfileInvalid extends Exception {

   private static final long serialVersionUID = 1L;

   //default constructor
   public ProfileInvalid(){
   }

   //contructor with String argument
   public ProfileInvalid(String message){
      super(message);
   }

   //contructor with String,Throwable argument
   public ProfileInvalid(String message, Throwable cause){
      super(message, cause);
   }

   //contructor with Throwable argument
   public ProfileInvalid(Throwable cause){
      super(cause);
   }
}
