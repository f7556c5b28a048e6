// Stand-in for the VIM client library (vmomi): a client whose stubs are served from the inventory.
package com.vmware.vim.vmomi.client.impl;

import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.common.ProtocolBinding;
import com.vmware.vim.vmomi.client.common.Session;
import com.vmware.vim.vmomi.core.Stub;

import java.lang.reflect.Proxy;
import java.net.URI;

/** Hands out stubs of managed objects; it also holds the login of its session. */
public class ClientImpl implements Client, ProtocolBinding {
   private final URI uri;
   private volatile Session session;
   volatile UserSession userSession;

   public ClientImpl(URI uri) {
      this.uri = uri;
   }

   @Override
   public <T extends ManagedObject> T createStub(Class<T> type, ManagedObjectReference ref) {
      // Unlike the library's client, which sends each call to the server at its URI, this client's
      // stubs are answered from the inventory file, and the URI appears only in toString.
      return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type, Stub.class },
            new ManagedObjectHandler(this, type, ref)));
   }

   @Override
   public <T extends ManagedObject> T createStub(Class<T> type, String moId) {
      return createStub(type, new ManagedObjectReference(type.getSimpleName(), moId));
   }

   @Override
   public ProtocolBinding getBinding() {
      return this;
   }

   @Override
   public void shutdown() {
      session = null;
      userSession = null;
   }

   @Override
   public Session getSession() {
      return session;
   }

   @Override
   public Session createSession(String id) {
      return () -> id;
   }

   @Override
   public void setSession(Session session) {
      this.session = session;
   }

   @Override
   public String toString() {
      return "Client of " + uri;
   }
}
