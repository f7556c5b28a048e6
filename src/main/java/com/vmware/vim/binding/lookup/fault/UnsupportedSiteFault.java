/*
 * Lookup fault carrying nothing beyond what ServiceFault declares.
 */
package com.vmware.vim.binding.lookup.fault;

public class UnsupportedSiteFault extends ServiceFault {
   private static final long serialVersionUID = 1L;
}
