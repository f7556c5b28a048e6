// Stand-in for the VIM client library (vmomi), written from the project's callers.
package com.vmware.vim.vmomi.client.http;

import com.vmware.vim.vmomi.client.ext.RequestRetryCallback;

import java.util.concurrent.Executor;

/** Client settings; the stand-in client contacts no server, so they are only kept. */
public class HttpClientConfiguration {
   private Executor executor;
   private HttpConfiguration httpConfiguration = new HttpConfiguration();
   private RequestRetryCallback requestRetryCallback;
   private Object serverEndpointProvider;

   public void setExecutor(Executor executor) {
      this.executor = executor;
   }

   public HttpConfiguration getHttpConfiguration() {
      return httpConfiguration;
   }

   public void setHttpConfiguration(HttpConfiguration httpConfiguration) {
      this.httpConfiguration = httpConfiguration;
   }

   public void setServerEndpointProvider(
         com.vmware.vim.sso.admin.client.common.SiteAffinityServerEndpointProvider serverEndpointProvider) {
      this.serverEndpointProvider = serverEndpointProvider;
   }

   public void setRequestRetryCallback(RequestRetryCallback requestRetryCallback) {
      this.requestRetryCallback = requestRetryCallback;
   }

   public static final class Factory {
      private Factory() {
      }

      public static HttpClientConfiguration newInstance() {
         return new HttpClientConfiguration();
      }
   }
}
