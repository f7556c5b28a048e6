// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

public interface Datastore extends ManagedEntity {
   Summary getSummary();

   Info getInfo();

   /**
    * Only capacity, accessibility and free space are kept here, with no setters, unlike the real
    * summary.
    */
   class Summary extends com.vmware.vim.binding.vmodl.DynamicData {
      private Long capacity;
      private Boolean accessible;
      private Long freeSpace;

      public Long getCapacity() {
         return capacity;
      }

      public Boolean getAccessible() {
         return accessible;
      }

      public Long getFreeSpace() {
         return freeSpace;
      }
   }

   class Info extends com.vmware.vim.binding.vmodl.DynamicData {
      private Long freeSpace;

      public Long getFreeSpace() {
         return freeSpace;
      }
   }
}
