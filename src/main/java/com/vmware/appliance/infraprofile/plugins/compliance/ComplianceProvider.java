/*
 * Builds the full auth compliance report for a current and a desired config. Authorization diffs
 * come first and are keyed by their path with the plugin-name segment removed. Authentication
 * diffs are then merged into the same map. The order is required, because the authentication step
 * clears the authorization lists on both inputs.
 */
package com.vmware.appliance.infraprofile.plugins.compliance;

import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.DiffResult;
import com.vmware.appliance.vcenter.settings.v1.config.components.authmanagement.AuthenticationManagement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComplianceProvider {
    private final Logger _logger = LoggerFactory.getLogger(ComplianceProvider.class);

    public final ComplianceResult getCompliance(AuthenticationManagement currentState,
                                          AuthenticationManagement desiredState) {
        _logger.info("Getting compliance result of Authentication Management module.");
        // The empty HashMap is mutable, so the putAll below works even when no authorization diffs
        // were found.
        ComplianceResult complianceResult = new ComplianceResult.Builder(new HashMap<>()).build();
        AuthComplianceDiffBuilder authComplianceDiffBuilder = new AuthComplianceDiffBuilder();
        List<DiffResult> authDiffResult = authComplianceDiffBuilder.getAuthZCompliance(currentState, desiredState);
        if(!authDiffResult.isEmpty()) {
            Map<String, DiffResult> diffResultMap = new HashMap<>();
            for (DiffResult eachDiffResult : authDiffResult) {
                // Dropping the first segment turns authmgmt/roles/Admin into /roles/Admin. If two
                // diffs produce the same key, the later one replaces the earlier in the map.
                String[] splitPath = eachDiffResult.getPath().split("/");
                String finalPath = "";
                for (int i = 1; i < splitPath.length; i++) {
                    finalPath = finalPath.concat("/").concat(splitPath[i]);
                }
                diffResultMap.put(finalPath, eachDiffResult);
            }

            complianceResult.setDiffResults(diffResultMap);
        }

        // Authentication keys that match authorization keys overwrite them.
        complianceResult
                .getDiffResults()
                .putAll(authComplianceDiffBuilder.getAuthNCompliance(currentState, desiredState).getDiffResults());

        return complianceResult;
    }
}
