package com.vmware.appliance.infraprofile.vc.session.client;

import com.google.common.base.Preconditions;
import com.vmware.appliance.infraprofile.exception.VCManagementException;
import com.vmware.appliance.infraprofile.vc.session.util.OperationIdUtil;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.common.Session;
import com.vmware.vim.vmomi.core.util.SHA1HashGenerator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract implementation of VlsiClient.
 */
public abstract class AbstractVlsiClient implements VCManagementVlsiClient {
   private static final Log _logger = LogFactory.getLog(AbstractVlsiClient.class);

   protected final Client client;

   /**
    * Wraps the given vmomi client.
    *
    * @param client the client
    */
   public AbstractVlsiClient(Client client) {
      this.client = Preconditions.checkNotNull(client, "client");
   }

   /**
    * Gets current logged in session
    *
    * @return Session
    */
   @Override
   public Session getCurrentSession() {
      // The binding may be null. In that case no session exists and null is returned rather than
      // throwing.
      ProtocolBinding pb = this.client.getBinding();
      return (pb != null) ? pb.getSession() : null;
   }

   /**
    * This method is used to create current session with a new sessionId.
    *
    * @param sessionId the session id
    */
   @Override
   public void setNewSession(String sessionId) {
      Preconditions.checkNotNull(sessionId, "sessionId");
      // Only a SHA-1 hash of the session id is logged, never the raw id.
      _logger.debug(String.format("Creating for session id: %s", SHA1HashGenerator.generate(sessionId)));
      // The session is created on the binding and then installed as current. Unlike
      // getCurrentSession, this assumes getBinding is not null.
      Session session = this.client.getBinding().createSession(sessionId);
      this.client.getBinding().setSession(session);
   }

   /**
    * Tries to get the managed Object Stub.
    */
   @Override
   public <T extends ManagedObject> T createStub(Class<T> clazz, ManagedObjectReference moRef) {
      _logger.debug(String.format("Creating stub for %s", clazz.getName()));
      // Every stub from this client is passed through OperationIdUtil before being returned. The
      // cast narrows the result back to T.
      return (T) OperationIdUtil.setOpIdInManagedObjectStub(this.client.createStub(clazz, moRef));
   }

   /**
    * Tries to get the managed Object Stub.
    */
   @Override
   public <T extends ManagedObject> T createStub(Class<T> clazz, String moId) {
      _logger.debug(String.format("Creating stub for %s", clazz.getName()));
      return (T) OperationIdUtil.setOpIdInManagedObjectStub(this.client.createStub(clazz, moId));
   }

   /**
    * Tries to shutdown the client.
    * @throws VCManagementException exception that client may throw.
    */
   @Override
   public void close() throws VCManagementException {
      this.client.shutdown();
   }
}
