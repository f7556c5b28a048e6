/*
 * Lookup data object declaring nothing beyond what DynamicDataImpl provides.
 */
package com.vmware.vim.binding.lookup;

public class HaBackupNodeConfiguration extends com.vmware.vim.binding.impl.evdatix.DynamicDataImpl {

   private static final long serialVersionUID = 1L;
}
