/*
 * Exposes a HostSystem's runtime connection state and maintenance-mode flag as public fields, each
 * filled from the property path named in its annotation.
 */
package com.vmware.ovf.model;

import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vise.data.query.commands.DataModel;
import com.vmware.vise.data.query.commands.Property;
import com.vmware.vise.data.query.type;

@type("HostSystem")
public class HostConnectionStateDataModel extends DataModel {
   @Property(name = "runtime.connectionState")
   public HostSystem.ConnectionState connectionState;
   /**
    * Held as a primitive, so it reads false whenever no value is assigned.
    */
   @Property(name = "runtime.inMaintenanceMode")
   public boolean inMaintenanceMode;
}
