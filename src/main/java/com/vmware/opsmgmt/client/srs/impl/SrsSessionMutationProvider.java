package com.vmware.opsmgmt.client.srs.impl;

import com.vmware.opsmgmt.client.srs.SrsSessionDataSpec;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.data.mutation.MutationProvider;
import com.vmware.vise.util.session.SessionUtil;
import com.vmware.vise.vim.commons.MixedUtil;

/**
 * Mutation provider used to add key-value pairs to the session. 
 */
public class SrsSessionMutationProvider implements MutationProvider {
        
   /**
    * Adds a new session key-value pair to the session. 
    * @param spec the session data specification
    * @return the operation result
    */
   public OperationResult add(final SrsSessionDataSpec spec) {
      final OperationResult result = new OperationResult();
      try {
         // This key must match the one in SrsSessionPropertyProvider. Writes and reads in one
         // session then serialize on the same sync object.
         final Object sessionSyncObject =
               SessionUtil.getSyncObject(
                     "com.vmware.opsmgmt.client.srs.SRS_SYNC_OBJECT_KEY", null);
         synchronized (sessionSyncObject) {
            SessionUtil.setData(spec.key, spec.data);
         }
      } catch (final Exception e) {
         // Any failure is reported through result.error instead of being thrown, and the result is
         // returned in both cases.
         result.error = MixedUtil.getMethodFault(e);
      }
      return result;
   }
   
}
