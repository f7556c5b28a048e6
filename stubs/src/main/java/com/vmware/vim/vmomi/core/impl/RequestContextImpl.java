// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.core.impl;

import com.vmware.vim.vmomi.core.RequestContext;
import com.vmware.vim.vmomi.core.security.impl.SignInfoImpl;

import java.util.concurrent.ConcurrentHashMap;

public class RequestContextImpl implements RequestContext {
   private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
   private volatile SignInfoImpl signInfo;

   @Override
   public Object get(String key) {
      return values.get(key);
   }

   @Override
   public void put(String key, Object value) {
      values.put(key, value);
   }

   /** The token (and key) that sign the calls made with this context. */
   public void setSignInfo(SignInfoImpl signInfo) {
      this.signInfo = signInfo;
   }

   public SignInfoImpl getSignInfo() {
      return signInfo;
   }
}
