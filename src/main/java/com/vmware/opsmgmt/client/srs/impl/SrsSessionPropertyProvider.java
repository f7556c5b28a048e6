package com.vmware.opsmgmt.client.srs.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.type;
import com.vmware.vise.util.session.SessionUtil;

/**
 * Property provider used to get values from the session.
 */
public class SrsSessionPropertyProvider implements PropertyProviderBean {
   
   /**
    * Gets a session value by its key.
    * @param folderMor
    * @param sessionKey the session key
    * @return the session value
    * @throws Exception
    */
   @type(value = "Folder")
   public Object getSrsSessionProperty(final ManagedObjectReference folderMor,
         final String sessionKey) throws Exception {
      final Object sessionValue;
      // Same sync key as SrsSessionMutationProvider, so a read waits for a write in progress in
      // the same session.
      final Object sessionSyncObject =
            SessionUtil.getSyncObject(
                  "com.vmware.opsmgmt.client.srs.SRS_SYNC_OBJECT_KEY", null);
      synchronized (sessionSyncObject) {
         sessionValue = SessionUtil.getData(sessionKey);
      }
      return sessionValue;
   }
   
}
