package com.vmware.appliance.infraprofile.vapi.impl;

import com.vmware.appliance.vcenter.settings.v1.CheckResult;
import com.vmware.appliance.vcenter.settings.v1.config.LastCheckResultProvider;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Its get sets neither a result nor an error on the context, unlike CurrentConfigProviderImpl.
 */
public class LastCheckResultProviderImpl implements LastCheckResultProvider {

	/**
	 * Not implemented; no result is set on the context.
	 * 
	 * @param asyncContext
	 *                AsyncContext associated with the VAPI method invocation.
	 */
	@Override
	public void get(AsyncContext<CheckResult> asyncContext) {
		
	}
}
