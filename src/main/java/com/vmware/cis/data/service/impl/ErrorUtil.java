/*
 * Builds vAPI standard errors for the service. Callers pass a message id and an English default
 * string, and the helpers wrap them in a single LocalizableMessage inside a list, which goes to
 * the InvalidArgument, Unauthenticated or InternalServerError constructor. The message ids and
 * default texts are kept here as constants so that call sites share one set. Only invalidArgument
 * forwards formatting arguments; the other two always send an empty argument list.
 */
package com.vmware.cis.data.service.impl;

import com.vmware.vapi.bindings.ApiError;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.InternalServerError;
import com.vmware.vapi.std.errors.InvalidArgument;
import com.vmware.vapi.std.errors.Unauthenticated;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ErrorUtil {
   // Message ids

   public static final String KEY_TOKEN_MISSING =
      "ds2.error.auth.tokenMissing";

   public static final String KEY_TOKEN_NOT_DELEGABLE =
      "ds2.error.auth.tokenNotDelegable";

   public static final String KEY_ACTAS_ERROR =
      "ds2.error.auth.acquireActAsUnexpected";

   public static final String KEY_INVALID_SESSIONID =
      "ds2.error.auth.invalidSessionId";

   public static final String KEY_INVALID_QUERY_FIELD =
      "ds2.error.query.invalidElement";

   public static final String KEY_QUERY_LIMIT_EXCEEDED =
      "ds2.error.query.limitExceeded";
   public static final String KEY_RESULT_LIMIT_EXCEEDED =
      "ds2.error.query.resultsLimitExceeded";

   // Default message strings

   public static final String DEFMSG_ACTAS_ERROR =
      "Unexpected error while obtaining ActAs token.";

   public static final String DEFMSG_INVALID_SESSIONID =
      "Session ID does not correspond to an actual session.";

   /**
    * The varargs become a list in call order, so their positions must match what the message for
    * the key expects; with no arguments the list is empty.
    */
   public static ApiError invalidArgument(String messageKey,
                                          String defaultMessage,
                                          String ... messageArgs) {
      List<LocalizableMessage> messages =
         mkMessage(messageKey, defaultMessage, Arrays.asList(messageArgs));
      // Null is passed as the second constructor argument, so only the messages are attached.
      return new InvalidArgument(messages, null);
   }

   public static ApiError unauthenticated(String messageKey,
                                          String defaultMessage) {
      List<LocalizableMessage> messages = mkMessage(messageKey, defaultMessage);
      return new Unauthenticated(messages, null);
   }

   public static InternalServerError internalServerError(String messageKey,
                                                         String defaultMessage) {
      List<LocalizableMessage> message = mkMessage(messageKey, defaultMessage);
      InternalServerError error = new InternalServerError(message, null);
      return error;
   }

   private static List<LocalizableMessage> mkMessage(String messageKey,
                                                     String defaultMessage) {
      // This delegates with an empty argument list rather than null, so every LocalizableMessage
      // gets a non-null argument list.
      return mkMessage(messageKey, defaultMessage, Collections.<String>emptyList());
   }

   private static List<LocalizableMessage> mkMessage(String messageKey,
                                                     String defaultMessage,
                                                     List<String> messageArgs) {
      LocalizableMessage message =
         new LocalizableMessage(messageKey, defaultMessage, messageArgs);
      // Arrays.asList returns a fixed-size list that holds just this one message.
      return Arrays.asList(message);
   }
}
