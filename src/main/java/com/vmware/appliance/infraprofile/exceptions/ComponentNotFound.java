package com.vmware.appliance.infraprofile.exceptions;

/**
 * Checked exception, so callers must catch or declare it. The fixed serialVersionUID keeps
 * serialized instances readable.
 */
public class ComponentNotFound extends Exception {

   private static final long serialVersionUID = 1L;

   //default constructor
   public ComponentNotFound(){
   }

   //contructor with String argument
   public ComponentNotFound(String message){
      super(message);
   }

   //contructor with String,Throwable argument
   public ComponentNotFound(String message, Throwable cause){
      super(message, cause);
   }

   //contructor with Throwable argument
   public ComponentNotFound(Throwable cause){
      super(cause);
   }
}
