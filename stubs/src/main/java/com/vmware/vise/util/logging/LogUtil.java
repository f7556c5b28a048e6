// Stand-in for the web client framework's logging helpers.
package com.vmware.vise.util.logging;

import com.vmware.vise.util.session.SessionUtil;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.MDC;

public final class LogUtil {
   private static final Log OP_ID_LOGGER = LogFactory.getLog("com.vmware.vise.opId");

   private LogUtil() {
   }

   /** The logger of request operations. */
   public static Log getOpIdLogger() {
      return OP_ID_LOGGER;
   }

   /** Puts the hashed session and client ids into the log context of this thread. */
   public static void putSessionInfoIntoLogContext(HttpSession session) {
      MDC.put("session", SessionUtil.getHashedSessionId(session));
      String client = SessionUtil.getHashedClientId(session);
      if (client != null) {
         MDC.put("client", client);
      }
   }

   public static void removeSessionInfoFromLogContext() {
      MDC.remove("session");
      MDC.remove("client");
   }
}
