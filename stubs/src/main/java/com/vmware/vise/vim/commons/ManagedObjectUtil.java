// Stand-in for the web client framework's VIM helpers: stubs of managed objects served by the
// management server stand-in (the inventory).
package com.vmware.vise.vim.commons;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.ClientImpl;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.net.URI;

public final class ManagedObjectUtil {
   private static final ClientImpl CLIENT = new ClientImpl(URI.create("vc:/sdk"));

   private ManagedObjectUtil() {
   }

   /**
    * The managed object the reference names, as its binding type: com.vmware.vim.binding.vim.<type>,
    * for a type Host<name> com.vmware.vim.binding.vim.host.<name>, for FailoverCluster<name> the type
    * of com.vmware.vim.binding.vim.vcha, for OptionManager that of com.vmware.vim.binding.vim.option.
    */
   public static ManagedObject getManagedObject(ManagedObjectReference ref) throws ClassNotFoundException {
      Class<?> type;
      try {
         type = Class.forName("com.vmware.vim.binding.vim." + ref.getType());
      } catch (ClassNotFoundException e) {
         if (ref.getType().startsWith("FailoverCluster") || ref.getType().equals("OptionManager")) {
            type = Class.forName("com.vmware.vim.binding.vim." + (ref.getType().equals("OptionManager") ? "option." : "vcha.") + ref.getType());
         } else if (!ref.getType().startsWith("Host")) {
            throw e;
         } else {
            type = Class.forName("com.vmware.vim.binding.vim.host." + ref.getType().substring(4));
         }
      }
      return CLIENT.createStub(type.asSubclass(ManagedObject.class), ref);
   }

   public static boolean isOfType(ManagedObjectReference ref, String type) {
      return ref != null && type.equals(ref.getType());
   }

   public static boolean isOfType(ManagedObjectReference ref, Class<?> type) {
      return isOfType(ref, type.getSimpleName());
   }

   /** The root folder (content.rootFolder) of the server with that GUID; null when it is not known. */
   public static ManagedObjectReference getRootFolder(String serverGuid) {
      return VimSessionUtil.getService(serverGuid) == null ? null
            : Inventory.ref(Inventory.at(Inventory.get().object("ServiceInstance"), "content.rootFolder"));
   }

   /** Whether the folder is the root folder of the server (content.rootFolder). */
   public static boolean isRootFolder(ManagedObjectReference ref) {
      return ref.equals(Inventory.ref(Inventory.at(Inventory.get().object("ServiceInstance"), "content.rootFolder")));
   }

   /** Whether the folder is the virtual machine folder of a datacenter (its vmFolder). */
   public static boolean isVmFolder(ManagedObjectReference ref) {
      return isDatacenterFolder(ref, "vmFolder");
   }

   public static boolean isHostFolder(ManagedObjectReference ref) {
      return isDatacenterFolder(ref, "hostFolder");
   }

   public static boolean isStorageFolder(ManagedObjectReference ref) {
      return isDatacenterFolder(ref, "datastoreFolder");
   }

   /** Whether the folder holds datacenters: the root folder or a folder below it that is no datacenter's. */
   public static boolean isDatacenterFolder(ManagedObjectReference ref) {
      return isOfType(ref, "Folder") && (isRootFolder(ref) || Inventory.get().object(ref).path("childType")
            .toString().contains("\"Datacenter\""));
   }

   private static boolean isDatacenterFolder(ManagedObjectReference ref, String folder) {
      return Inventory.get().refs().stream().filter(r -> r.getType().equals("Datacenter"))
            .anyMatch(dc -> ref.equals(Inventory.ref(Inventory.get().object(dc).path(folder))));
   }
}
