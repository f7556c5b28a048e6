package com.vmware.appliance.infraprofile.vapi.impl;

import com.vmware.appliance.infraprofile.core.VcConfigProvider;
import com.vmware.appliance.infraprofile.exceptions.ProfileNotFound;
import com.vmware.appliance.infraprofile.vapi.util.Utils;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.ScanResult;
import com.vmware.appliance.vcenter.settings.v1.config.LastScanResultProvider;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Its get sets the scan result stored by the latest scan of the profile, or an error, on the
 * context.
 */
public class LastScanResultProviderImpl implements LastScanResultProvider {

	/**
	 * Sets the stored scan result of the profile; NotFound without a profile or a stored result.
	 * 
	 * @param asyncContext
	 *                AsyncContext associated with the VAPI method invocation.
	 */
	@Override
	public void get(AsyncContext<ScanResult> asyncContext) {
		try {
			List<ConfigTypes.Info> allProfiles = VcConfigProvider.getInstance().getProfiles(new ArrayList<>());
			if (allProfiles.isEmpty()) {
				throw new ProfileNotFound("No Profile found");
			}
			String scanResult = VcConfigProvider.getInstance().getProfileDatabaseHelper()
					.getProfileScanResult(Integer.parseInt(allProfiles.get(0).getProfile()));
			if (scanResult == null) {
				throw new ProfileNotFound("No scan result found");
			}
			asyncContext.setResult((ScanResult) Utils.deserialize(scanResult)._convertTo(ScanResult.class));
		} catch (Exception ex) {
			asyncContext.setError(new ConfigProviderImpl().handleConfigProfileErrors(ex));
		}
	}
}
