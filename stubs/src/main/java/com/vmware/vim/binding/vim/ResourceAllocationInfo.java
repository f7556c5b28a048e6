// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vmodl.DynamicData;

/**
 * All four properties are write-only here, whereas the real allocation info also has getters.
 */
public class ResourceAllocationInfo extends DynamicData {
   private Long reservation;
   private Long limit;
   private Boolean expandableReservation;
   private SharesInfo shares;

   public void setReservation(Long reservation) {
      this.reservation = reservation;
   }

   public void setLimit(Long limit) {
      this.limit = limit;
   }

   public void setExpandableReservation(Boolean expandableReservation) {
      this.expandableReservation = expandableReservation;
   }

   public void setShares(SharesInfo shares) {
      this.shares = shares;
   }
}
