// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vmodl;

import java.util.Objects;

/** Names a managed object by type and id (and the server that holds it). */
public class ManagedObjectReference {
   private String type;
   private String value;
   private String serverGuid;

   public ManagedObjectReference() {
   }

   public ManagedObjectReference(String type, String value) {
      this(type, value, null);
   }

   public ManagedObjectReference(String type, String value, String serverGuid) {
      this.type = type;
      this.value = value;
      this.serverGuid = serverGuid;
   }

   public String getType() {
      return type;
   }

   public String getValue() {
      return value;
   }

   public String getServerGuid() {
      return serverGuid;
   }

   public void setType(String type) {
      this.type = type;
   }

   public void setValue(String value) {
      this.value = value;
   }

   public void setServerGuid(String serverGuid) {
      this.serverGuid = serverGuid;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof ManagedObjectReference && Objects.equals(type, ((ManagedObjectReference) o).type)
            && Objects.equals(value, ((ManagedObjectReference) o).value);
   }

   @Override
   public int hashCode() {
      return Objects.hash(type, value);
   }

   @Override
   public String toString() {
      return type + ":" + value + (serverGuid == null ? "" : ":" + serverGuid);
   }
}
