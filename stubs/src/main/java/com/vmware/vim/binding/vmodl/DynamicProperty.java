// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

/** One property of an object, as the property collector reports it. */
public class DynamicProperty extends DynamicData {
   private String name;
   private Object val;

   public DynamicProperty(String name, Object val) {
      this.name = name;
      this.val = val;
   }

   public String getName() {
      return name;
   }

   public Object getVal() {
      return val;
   }
}
