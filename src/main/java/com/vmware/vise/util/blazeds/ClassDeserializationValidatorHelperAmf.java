package com.vmware.vise.util.blazeds;

import com.vmware.vise.util.serialization.ClassDeserializationValidatorHelper;

import flex.messaging.MessageBroker;
import flex.messaging.validators.ClassDeserializationValidator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * {@link ClassDeserializationValidatorHelper} implementation for AMF. Queries the endpoints-app
 * {@link MessageBroker} for the {@link ClassDeserializationValidator} and adds the provided patterns in it
 */
public class ClassDeserializationValidatorHelperAmf implements ClassDeserializationValidatorHelper {
   private static final Log _logger = LogFactory.getLog(ClassDeserializationValidatorHelperAmf.class);
   /**
    * Name under which the broker is looked up.
    */
   private static final String SPRING_DEFAULT_MESSAGE_BROKER = "_messageBroker";

   @Override public void addAllowClassPatterns(Iterable<String> patterns) {
      //Get the endpoints-app broker
      MessageBroker endpointsAppMessageBroker = MessageBroker.getMessageBroker(SPRING_DEFAULT_MESSAGE_BROKER);
      // With no broker registered under this name, nothing is added and the patterns are never
      // read.
      if (endpointsAppMessageBroker == null) {
         return;
      }

      //Get the default deserialization validator
      ClassDeserializationValidator defaultValidator = (ClassDeserializationValidator) endpointsAppMessageBroker.getDeserializationValidator();

      for (String pkg : patterns) {
         // Entries starting with "com.vmware." are skipped and never added. Each other entry is
         // added as its own pattern, and duplicates are passed on as given.
         if (pkg.startsWith("com.vmware.")) {
            continue;
         }

         // The entry is treated as a package name, so "foo.bar" becomes "foo.bar.*".
         String pattern = pkg + ".*"; //Allow the full package

         _logger.debug("New pattern allowed in endpoints-app message-broker deserialization: " + pattern);

         //Add it to the allowed patterns
         defaultValidator.addAllowClassPattern(pattern);
      }
   }
}
