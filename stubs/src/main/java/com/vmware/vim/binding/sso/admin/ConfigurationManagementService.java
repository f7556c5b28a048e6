// Stand-in for the management server's VIM API bindings, written from the project's callers.
package com.vmware.vim.binding.sso.admin;

import com.vmware.vim.binding.vmodl.ManagedObject;

public interface ConfigurationManagementService extends ManagedObject {
   /** The certificates of the token issuers, each Base64-encoded DER. */
   String[] getIssuersCertificates();
}
