package com.vmware.vsphere.client.vapp;

import com.vmware.vim.binding.impl.vmodl.DataObjectImpl;
import com.vmware.vise.core.model.annotation.Dto;
import com.vmware.vise.core.model.data;

/**
 * Specification used upon removal of a VirtualApp
 */
@Dto
@data
public class VAppRemovalSpec extends DataObjectImpl
{
   /**
    * deleteFromDisk defaults to false, so a spec left unset unregisters the vApp rather than
    * destroying it.
    */
   private static final long serialVersionUID = 1L;

   /**
    * If null or false, the VirtualApp will only be unregistered.
    * If true, the VirtualApp will be destroyed.
    */
   public Boolean deleteFromDisk = false;
}
