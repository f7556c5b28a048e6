// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.cis;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public final class CisIdConverter {
   private CisIdConverter() {
   }

   /** A reference as an id that is unique across servers: "urn:vmomi:TYPE:VALUE:SERVERGUID". */
   public static String toGlobalCisId(ManagedObjectReference ref, String serverGuid) {
      return "urn:vmomi:" + ref.getType() + ":" + ref.getValue() + ":" + serverGuid;
   }
}
