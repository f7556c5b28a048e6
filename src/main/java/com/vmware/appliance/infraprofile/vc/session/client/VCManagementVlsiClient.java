package com.vmware.appliance.infraprofile.vc.session.client;

import com.vmware.appliance.infraprofile.exception.VCManagementException;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.common.Session;

/**
 * VCManagementVlsiClient is the interface definition for VCManagementService sdk client
 * After obtaining it, the user should login via either the loginByToken() or the loginByUser() methods,
 * then do the corresponding operations and then logout.
 */
public interface VCManagementVlsiClient extends AutoCloseable {
   /**
    * Get the current session
    * @return Session
    */
   Session getCurrentSession();

   /**
    * creates a new session on client using sessionId.
    * @param sessionId new sessionId
    */
   void setNewSession(String sessionId);

   /**
    * Retrieves the stub for a particular type.
    * @param clazz The class template
    * @param ref   The object reference
    * @param <T>   Subclass of com.vmware.vim.binding.vmodl.ManagedObject
    * @return The object stub
    */
   <T extends ManagedObject> T createStub(Class<T> clazz, ManagedObjectReference ref);

   /**
    * Retrieves the stub for a particular type.
    * @param clazz   The class template
    * @param moValue The object id
    * @param <T>     Subclass of com.vmware.vim.binding.vmodl.ManagedObject
    * @return The object stub
    */
   <T extends ManagedObject> T createStub(Class<T> clazz, String moValue);

   /**
    * Called when an object is no longer needed.
    *
    */
   @Override
   void close() throws VCManagementException;
}
