/*
 * Declares vCenter extension operations: register, find, update and unregister return futures,
 * keyed by extension key where named, while getExtensionSpec synchronously returns an Extension
 * for a path.
 */
package com.vmware.appliance.infraprofile.vc.extension;

import com.vmware.vim.binding.vim.Extension;

import java.util.concurrent.Future;

public interface VcExtension {

   public  Future<Void> registerExtension(Extension ext);
   public  Future<Extension> findExtension(final String extKey);
   public  Future<Void> unregisterExtension(final String extKey);
   public  Future<Void> updateExtension(final Extension ext);
   public  Extension getExtensionSpec(String extensionPath) throws Exception;
}
