package com.vmware.appliance.infraprofile.plugins.inventoryauthorizationutils;

import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.SearchIndex;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class PathResolver {
   private final VpxdApiClient vpxdClient;

   /**
    * Constructor
    * @param vpxdClient VPXD api client.
    */
   public PathResolver(final VpxdApiClient vpxdClient) {
      this.vpxdClient = vpxdClient;
   }

   /**
    * Retrieve an entity (ManagedEntity) name and all of its parents, constructing a absolute path to it.
    * @param startingEntity The entity to use as a stating point during the resolution.
    * @return absolute path to the input entity.
    */
   public final String constructAbsolutePathToEntity(final ManagedEntity startingEntity) {
      // Names are pushed from the entity up to the root and popped root first. For example, entity
      // "vm1" under "vm", under "DC", under root "Root" gives "/Root/DC/vm/vm1".
      final Stack<String> pathStack = new Stack<>();
      pathStack.push(startingEntity.getName());

      // The loop ends at the root, whose parent is null; each level costs one stub and two remote
      // reads.
      for (ManagedObjectReference parent = startingEntity.getParent(); parent != null;) {
         final ManagedEntity entity = vpxdClient.createStub(ManagedEntity.class, parent);
         pathStack.push(entity.getName());
         parent = entity.getParent();
      }

      // The result always starts with the separator, which stripRootFolderName relies on.
      String result = "";
      while (!pathStack.empty()) {
         result += InventoryAuthorizationConstants.PATH_SEPARATOR + pathStack.pop();
      }
      return result;
   }

   /**
    * Takes a list of paths and returns a map with key - path; value - resolved MoRef.
    * @param paths The paths to be resolved. Paths should contain the root element.
    * @return a map with key - path; value - resolved MoRef.
    */
   public Map<String, ManagedObjectReference> getResolvedEntities(final List<String> paths) {
      final Map<String, ManagedObjectReference> resolvedEntities = new HashMap<>();
      for (String path : paths) {
         final ManagedObjectReference moref = resolvePathToEntity(path);
         // Unresolved paths are left out, not mapped to null; callers detect a miss by the key's
         // absence.
         if (moref != null) {
            resolvedEntities.put(path, moref);
         }
      }

      return resolvedEntities;
   }

   /**
    * Strips the root element from the given path.
    * @param path path to strip the root element from.
    * @return path without the root element.
    */
   private String stripRootFolderName(String path) {
      // The first character is dropped unconditionally, so the path must start with the separator;
      // an empty path throws. "/Root/DC/vm/vm1" becomes "Root/DC/vm/vm1/" and then "/DC/vm/vm1/".
      // The appended "/" makes "/Root" yield "/" instead of failing on indexOf returning -1.
      path = path.substring(1) + "/";
      path = path.substring(path.indexOf("/"));

      return path;
   }

   /**
    * Tries to resolve a path to a MoRef on a vCenter instance.
    * @param path path to resolve. Paths should contain the root element.
    * @return resolved MoRef.
    */
   public ManagedObjectReference resolvePathToEntity(final String path) {
      //strip root folder name
      final String strippedPath = stripRootFolderName(path);

      final SearchIndex searchIndex = vpxdClient.getSearchIndex();
      // A null result is how getResolvedEntities detects an unresolvable path.
      return searchIndex.findByInventoryPath(strippedPath);
   }
}
