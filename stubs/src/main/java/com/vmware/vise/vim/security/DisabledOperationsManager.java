// Stand-in for the web client framework's check of operations the management server has disabled
// on objects (their disabledMethod property).
package com.vmware.vise.vim.security;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.Arrays;

public class DisabledOperationsManager {

   /** True when none of the methods is disabled on any of the objects. */
   public boolean checkDisabledOperations(ManagedObjectReference[] objects, String[] methods) {
      for (ManagedObjectReference object : objects) {
         JsonNode disabled = Inventory.get().object(object).path("disabledMethod");
         for (JsonNode m : disabled) {
            if (Arrays.asList(methods).contains(m.asText())) {
               return false;
            }
         }
      }
      return true;
   }
}
