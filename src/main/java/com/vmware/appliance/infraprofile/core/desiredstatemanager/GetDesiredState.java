/*
 * Returns the info of the single stored configuration profile to an asynchronous request, through
 * one lazily created shared instance. get reads the caller's name from the context and fetches the
 * profiles from VcConfigProvider. It requires exactly one profile, logs that profile's name and
 * sets its Info as the context result.
 */
package com.vmware.appliance.infraprofile.core.desiredstatemanager;

import com.vmware.appliance.infraprofile.core.VcConfigProvider;
import com.vmware.appliance.infraprofile.util.InfraProfileUtil;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetDesiredState {
    private final Logger _log = LoggerFactory.getLogger(GetDesiredState.class);
    /**
     * Volatile for the double-checked locking in getInstance, so an unlocked reader never sees a
     * half-built instance.
     */
    private static volatile GetDesiredState getDesiredState;

    private GetDesiredState() {
        if (getDesiredState != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of "
                    + GetDesiredState.class.getSimpleName() + " class.");
        }
    }

    /**
     * The unlocked check avoids synchronizing after the first call, and the locked recheck keeps
     * two racing threads from creating two instances.
     */
    public static GetDesiredState getInstance() {
        if (getDesiredState == null) {
            synchronized (GetDesiredState.class) {
                if (getDesiredState == null) {
                    getDesiredState = new GetDesiredState();
                }
            }
        }
        return getDesiredState;
    }

    public void get(AsyncContext<ConfigTypes.Info> asyncContext) throws Exception {
        String user = InfraProfileUtil.getUsername(asyncContext);
        List<ConfigTypes.Info> allProfiles = VcConfigProvider.getInstance().getProfiles(new ArrayList<>());
        // Zero profiles, or two or more, throw before any result is set. For example, a list of
        // two passes the empty check but fails the size check.
        if (allProfiles.isEmpty()) {
            throw new Exception ("No Profile found");
        }
        if (allProfiles.size() != 1){
            throw new Exception ("More than one Profile found");
        }

        ConfigTypes.Info singleProfileInfo = allProfiles.get(0);
        String name = singleProfileInfo.getName();
        _log.info(String.format("Profile Info requested for profile name %s by the user: %s ", name, user));
        // The Info object from the provider is handed back as is, with no fields removed or
        // changed.
        asyncContext.setResult(singleProfileInfo);
    }
}
