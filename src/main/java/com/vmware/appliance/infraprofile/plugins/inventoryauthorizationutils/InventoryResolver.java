package com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils;

import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.Tag;
import com.vmware.vim.binding.vim.view.ContainerView;
import com.vmware.vim.binding.vim.view.ViewManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.TypeName;

/**
 * Lists and tag-checks inventory objects through the shared VPXD client.
 */
public class InventoryResolver {
   private final VpxdApiClient vpxdClient;

   /**
    * Constructor.
    * @param vpxdClient VPXD api client.
    */
   public InventoryResolver(final VpxdApiClient vpxdClient) {
      this.vpxdClient = vpxdClient;
   }

   /**
    * Retrieve the list of managed objects visible from the supplied MoRef.
    * @param root is the root MoRef.
    * @return an array of MoRef.
    */
   public ManagedObjectReference[] retrieveInventoryContainerView(final ManagedObjectReference root) {
      final ViewManager viewMgr = vpxdClient.getViewMgr();
      // An empty type list selects every type, and recursive=true descends into nested containers,
      // so everything under root is returned.
      final ManagedObjectReference morView = viewMgr.createContainerView(root, new TypeName[] {}, true);

      final ContainerView containerView = vpxdClient.createStub(ContainerView.class, morView);
      try {
         return containerView.getView();
      } finally {
         containerView.destroy();
      }
   }

   /**
    * Checks if an entity has the specified tag applied to it. 
    * @param entity vCenter Server entity to check.
    * @param tagName Tag name to check for.
    * @return true if entity has the specified tag, false otherwise.
    */
   public boolean checkEntityForTag(final ManagedEntity entity, final String tagName) {
      // An entity with no tags may report null here; it is treated as untagged.
      final Tag[] tags = entity.getTag();
      if (tags == null) {
         return false;
      }
      for (final Tag tag : tags) {
         // Tag keys are compared without regard to case.
         if (tag.getKey().equalsIgnoreCase(tagName)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Checks if a managed object has the specified tag applied to it.
    * @param moref ManagedObjectReference encoding a vCenter Server entity.
    * @param tagName Tag name to check for.
    * @return true if entity has the specified tag, false otherwise.
    */
   public boolean checkMoRefForTag(final ManagedObjectReference moref, final String tagName) {
      // Each call creates a fresh stub and reads the tags remotely.
      final ManagedEntity entity = vpxdClient.createStub(ManagedEntity.class, moref);
      return checkEntityForTag(entity, tagName);
   }

}
