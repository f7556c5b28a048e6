/*
 * Implements six ComponentOperations methods for tagging, and none of them reads or changes any
 * state: the getters, apply, validate and scan all return null, and unregister does nothing.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.core.ApplyEffect;
import com.vmware.appliance.infraprofile.core.ComponentOperations;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.infraprofile.core.ValidationResult;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;

public class TaggingManagementPlugin extends ComponentOperations {
    @Override
    public Object getCurrentDesiredState() {
        return null;
    }

    @Override
    public Object getDesiredState() {
        return null;
    }

    @Override
    public ApplyEffect apply(Object desiredState, final PluginGlobalContext globalContext) {
        return null;
    }

    @Override
    public ValidationResult validate(Object desiredState, final PluginGlobalContext globalContext) {
        return null;
    }

    @Override
    public ComplianceResult scan(Object desiredState) {
        return null;
    }

    @Override
    public void unregister() throws Exception {

    }
}
