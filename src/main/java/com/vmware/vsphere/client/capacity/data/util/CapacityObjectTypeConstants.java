/*
 * Holds the object type names used by the capacity code. Each name is the simple class name of the
 * matching vSphere binding interface, which is the same form the adapter compares against a
 * reference's type.
 */
package com.vmware.vsphere.client.capacity.data.util;

import com.vmware.vim.binding.vim.ClusterComputeResource;
import com.vmware.vim.binding.vim.Datacenter;
import com.vmware.vim.binding.vim.Datastore;
import com.vmware.vim.binding.vim.Folder;
import com.vmware.vim.binding.vim.HostSystem;

public class CapacityObjectTypeConstants {

   public static final String CLUSTER = ClusterComputeResource.class.getSimpleName();
   public static final String DATACENTER = Datacenter.class.getSimpleName();
   public static final String DATASTORE = Datastore.class.getSimpleName();
   public static final String HOST_SYSTEM = HostSystem.class.getSimpleName();
   public static final String FOLDER = Folder.class.getSimpleName();
}
