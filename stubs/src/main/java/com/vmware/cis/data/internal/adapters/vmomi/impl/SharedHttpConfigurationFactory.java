// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.vmomi.impl;

import com.vmware.vim.vmomi.client.http.HttpConfiguration;

import java.net.URI;
import java.security.KeyStore;

public final class SharedHttpConfigurationFactory implements HttpConfigurationFactory {
   @Override
   public HttpConfiguration createConfiguration(URI uri, KeyStore trustStore) {
      HttpConfiguration c = new HttpConfiguration();
      c.setTrustStore(trustStore);
      return c;
   }
}
