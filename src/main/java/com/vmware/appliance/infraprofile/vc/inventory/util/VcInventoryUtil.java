/*
 * Static helpers for vSphere inventory work. They build managed object references from a type and
 * value, optionally with a server GUID. They also name common managed entity types and map a type
 * name string to its VMODL TypeName for use in property collector specs.
 */
package com.vmware.appliance.infraprofile.vc.inventory.util;

import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.ComputeResource;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.HostSystem;
import com.vmware.vim.binding.vim.StoragePod;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

public class VcInventoryUtil {

    public static ManagedObjectReference getMo(String type, String value) {
        return new ManagedObjectReference(type, value);
    }

    public static ManagedObjectReference getMo(String type, String value, String guid) {
        return new ManagedObjectReference(type, value, guid);
    }

    /**
     * Each constant carries the simple name of its binding class, so VirtualMachine.toString()
     * gives "VirtualMachine".
     */
    public static enum Type {
        VirtualMachine(VirtualMachine.class.getSimpleName()),
        HostSystem(HostSystem.class.getSimpleName()),
        Datastore(Datastore.class.getSimpleName()),
        StoragePod(StoragePod.class.getSimpleName()),
        ClusterComputeResource(ClusterComputeResource.class.getSimpleName()),
        ComputeResource(ComputeResource.class.getSimpleName());

        private String name;

        Type(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static TypeName getTypeName(String type) {
        // Looks the name up in the process-wide VMODL type map. An unknown name makes this method
        // return null instead of throwing, so callers can receive null.
        VmodlType evdatixType = VmodlTypeMap.Factory.getTypeMap().getEvdatixType(type);
        if (evdatixType != null) {
            return evdatixType.getTypeName();
        }
        return null;
    }
}
