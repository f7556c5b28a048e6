// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim.host;

import com.vmware.vim.binding.vmodl.DynamicData;

public class SystemHealthInfo extends DynamicData {
   private NumericSensorInfo[] numericSensorInfo;

   public NumericSensorInfo[] getNumericSensorInfo() {
      return numericSensorInfo;
   }
}
