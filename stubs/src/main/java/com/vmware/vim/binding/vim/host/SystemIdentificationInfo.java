// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vim.ElementDescription;
import com.vmware.vim.binding.vmodl.DynamicData;

public class SystemIdentificationInfo extends DynamicData {
   public String identifierValue;
   public ElementDescription identifierType;

   public String getIdentifierValue() {
      return identifierValue;
   }
}
