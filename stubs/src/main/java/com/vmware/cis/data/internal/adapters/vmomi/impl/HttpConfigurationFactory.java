// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.vmomi.impl;

import com.vmware.vim.vmomi.client.http.HttpConfiguration;

import java.net.URI;
import java.security.KeyStore;

/** The transport settings of a client of the server at that address. */
public interface HttpConfigurationFactory {
   HttpConfiguration createConfiguration(URI uri, KeyStore trustStore);
}
