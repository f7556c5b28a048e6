// Stand-in for the sign-on (SSO/STS) client of the management server, written from the project's callers.
package com.vmware.vim.sso.client;

import com.vmware.vim.sso.PrincipalId;

import java.util.Date;
import java.util.List;

/** A token issued by the STS. */
public interface SamlToken {
   PrincipalId getSubject();

   List<PrincipalId> getGroupList();

   Date getExpirationTime();

   ConfirmationType getConfirmationType();

   boolean isRenewable();

   /** The token's text form, which {@link com.vmware.vim.sso.client.impl.SamlTokenImpl#parse} reads back. */
   String toXml();
}
