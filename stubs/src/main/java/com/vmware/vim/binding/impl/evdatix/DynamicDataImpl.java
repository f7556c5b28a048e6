// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.impl.evdatix;

import com.vmware.vim.binding.vmodl.DataObject;
import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.DynamicProperty;

import java.io.Serializable;

/** Base of the generated data objects: a type name and properties beyond the declared ones. */
public abstract class DynamicDataImpl extends DynamicData implements DataObject, Serializable {
   private static final long serialVersionUID = 1L;

   private String dynamicType;
   private DynamicProperty[] dynamicProperty;

   public String getDynamicType() {
      return dynamicType;
   }

   public void setDynamicType(String dynamicType) {
      this.dynamicType = dynamicType;
   }

   public DynamicProperty[] getDynamicProperty() {
      return dynamicProperty;
   }

   public void setDynamicProperty(DynamicProperty[] dynamicProperty) {
      this.dynamicProperty = dynamicProperty;
   }
}
