// Stand-in for the management server's feature switches, written from the project's callers.
package com.vmware.vim.featurestateswitch;

/**
 * Each switch is off unless the system property featurestate.NAME is "true", for example
 * -Dfeaturestate.VCProfiles_Apply_DS=true.
 */
public final class FeatureState {
    private FeatureState() {
    }

    public static boolean getVCProfiles_Apply_DS() {
        return Boolean.getBoolean("featurestate.VCProfiles_Apply_DS");
    }

    public static boolean getVCProfilesVsphereUiConfig() {
        return Boolean.getBoolean("featurestate.VCProfilesVsphereUiConfig");
    }
}
