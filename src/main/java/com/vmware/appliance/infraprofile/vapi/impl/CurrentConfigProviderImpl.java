/*
 * Answers a vAPI request for the appliance's current configuration state. It logs the calling
 * user, reads the SAML token from the invocation's session, and asks the shared VcConfigProvider
 * for the current DesiredState of this host in the on-prem context, passing the session id. The
 * state is then set as the result; if any exception is thrown inside the try, a
 * CONFIG_PROFILE_ERROR Error is set instead.
 */
package com.vmware.appliance.infraprofile.vapi.impl;

import com.vmware.appliance.infraprofile.core.VcConfigProvider;
import com.vmware.appliance.infraprofile.util.Constants;
import com.vmware.appliance.infraprofile.util.InfraProfileUtil;
import com.vmware.appliance.infraprofile.vapi.util.ConfigProfileErrors;
import com.vmware.appliance.infraprofile.vapi.util.SamlTokenExtractor;
import com.vmware.appliance.infraprofile.vapi.util.Utils;
import com.vmware.appliance.vcenter.settings.v1.ConfigCurrentProvider;
import com.vmware.appliance.vcenter.settings.v1.DesiredState;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.std.errors.Error;
import com.vmware.vim.sso.client.SamlToken;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurrentConfigProviderImpl implements ConfigCurrentProvider {
	
	
	private final Logger _log = LoggerFactory.getLogger(CurrentConfigProviderImpl.class);
	

	/**
	 * Sets the current DesiredState as the result of the invocation, or an
	 * error if it cannot be retrieved.
	 *
	 * @param asyncContext
	 *                AsyncContext associated with the VAPI method invocation.
	 */
	public void get(AsyncContext<DesiredState> asyncContext) {
		// The username is read before the try, so a failure here is not turned into an Error on
		// the context.
		String user = InfraProfileUtil.getUsername(asyncContext);
		_log.info(String.format("Get Current Software State requested by the user: %s ", user));

		try {
			SamlToken samlToken = SamlTokenExtractor.getSamlTokenFromSession(asyncContext.getInvocationContext());
			VcConfigProvider vcConfigProvider = VcConfigProvider.getInstance();
			DesiredState desiredState = vcConfigProvider.getCurrentConfig(
					InfraProfileUtil.getHostIp()
					, Constants.ONPREM_CONTEXT, samlToken, InfraProfileUtil.getSessionId(asyncContext));
			asyncContext.setResult(desiredState);
			_log.info(String.format("Successfully got the current state"));
		} catch (Exception ex) {
			_log.error(String.format("Exception occurred during getting current state "), ex);
			// The exception's message becomes the text of the single LocalizableMessage under
			// CONFIG_PROFILE_ERROR, and the blank Error passed in only supplies the data field of
			// the rebuilt Error.
			Error error = Utils.handleException(ex.getMessage(), ex, new Error(),
					ConfigProfileErrors.CONFIG_PROFILE_ERROR, Error.class, _log);
			asyncContext.setError(error);

		}
	}


}
