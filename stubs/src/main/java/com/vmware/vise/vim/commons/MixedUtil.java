// Stand-in for the web client framework's VIM helpers (com.vmware.vise.vim.commons).
package com.vmware.vise.vim.commons;

import com.vmware.vim.binding.vmodl.MethodFault;
import com.vmware.vim.binding.vmodl.fault.InvalidArgument;

public final class MixedUtil {
   private MixedUtil() {
   }

   /** The exception as a server fault: a fault as it is, anything else wrapped with its message. */
   public static MethodFault getMethodFault(Exception e) {
      if (e instanceof MethodFault) {
         return (MethodFault) e;
      }
      MethodFault fault = new MethodFault(e.getMessage());
      fault.initCause(e);
      return fault;
   }

   /** The fault for a missing or unusable object or spec. */
   public static MethodFault getInvalidEntityFault() {
      return new InvalidArgument("Invalid entity");
   }

   /** Whether the host name names this machine (localhost or a loopback address). */
   public static boolean isLocalhost(String host) {
      if (host == null) {
         return false;
      }
      String h = host.replaceAll("^\\[|\\]$", "");
      return h.equalsIgnoreCase("localhost") || h.startsWith("127.") || h.equals("::1") || h.equals("0:0:0:0:0:0:0:1");
   }

   /** The name with the characters the server keeps for itself escaped: %, / and \. */
   public static String escapeVimEntityNameSpecialChars(String name) {
      return name.replace("%", "%25").replace("/", "%2f").replace("\\", "%5c");
   }
}
