package com.vmware.appliance.infraprofile.vapi.impl;

import com.vmware.appliance.infraprofile.core.VcConfigProvider;
import com.vmware.appliance.infraprofile.exceptions.ProfileNotFound;
import com.vmware.appliance.infraprofile.vapi.util.Utils;
import com.vmware.appliance.vcenter.settings.v1.CheckResult;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.config.LastCheckResultProvider;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Its get sets the check result stored by the latest check of the profile, or an error, on the
 * context.
 */
public class LastCheckResultProviderImpl implements LastCheckResultProvider {

	/**
	 * Sets the stored check result of the profile; NotFound without a profile or a stored result.
	 * 
	 * @param asyncContext
	 *                AsyncContext associated with the VAPI method invocation.
	 */
	@Override
	public void get(AsyncContext<CheckResult> asyncContext) {
		try {
			List<ConfigTypes.Info> allProfiles = VcConfigProvider.getInstance().getProfiles(new ArrayList<>());
			if (allProfiles.isEmpty()) {
				throw new ProfileNotFound("No Profile found");
			}
			String checkResult = VcConfigProvider.getInstance().getProfileDatabaseHelper()
					.getProfileCheckResult(Integer.parseInt(allProfiles.get(0).getProfile()));
			if (checkResult == null) {
				throw new ProfileNotFound("No check result found");
			}
			asyncContext.setResult((CheckResult) Utils.deserialize(checkResult)._convertTo(CheckResult.class));
		} catch (Exception ex) {
			asyncContext.setError(new ConfigProviderImpl().handleConfigProfileErrors(ex));
		}
	}
}
