// Stand-in for the VIM bindings' base of data objects.
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.DynamicData;

import java.io.Serializable;

public abstract class DataObjectImpl extends DynamicData implements Serializable {
   private static final long serialVersionUID = 1L;
}
