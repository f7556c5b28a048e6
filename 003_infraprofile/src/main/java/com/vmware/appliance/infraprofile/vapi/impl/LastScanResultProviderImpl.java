package com.vmware.appliance.infraprofile.vapi.impl;

import com.vmware.appliance.vcenter.settings.v1.ScanResult;
import com.vmware.appliance.vcenter.settings.v1.config.LastScanResultProvider;
import com.vmware.vapi.bindings.server.AsyncContext;

/**
 * Its get sets neither a result nor an error on the context, unlike CurrentConfigProviderImpl.
 */
public class LastScanResultProviderImpl implements LastScanResultProvider {

	/**
	 * Not implemented; no result is set on the context.
	 * 
	 * @param asyncContext
	 *                AsyncContext associated with the VAPI method invocation.
	 */
	@Override
	public void get(AsyncContext<ScanResult> asyncContext) {

	}
}
