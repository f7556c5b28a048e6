/*
 * Deletes the single stored configuration profile for an asynchronous request, using one lazily
 * created shared instance. delete reads the caller's name from the request context and asks
 * VcConfigProvider for the profiles. It requires exactly one profile, removes it by its profile id
 * and completes the context with a null result.
 */
package com.vmware.appliance.infraprofile.core.desiredstatemanager;

import com.vmware.appliance.infraprofile.core.VcConfigProvider;
import com.vmware.appliance.infraprofile.util.InfraProfileUtil;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.vapi.bindings.server.AsyncContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteDesiredState {
    private final Logger _log = LoggerFactory.getLogger(DeleteDesiredState.class);
    /**
     * Volatile, so a thread that reads this field in getInstance without taking the lock sees a
     * fully constructed instance.
     */
    private static volatile DeleteDesiredState deleteDesiredState;

    private DeleteDesiredState() {
        // Once the instance exists, any further construction fails here, so getInstance stays the
        // only source of an object.
        if (deleteDesiredState != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of "
                    + DeleteDesiredState.class.getSimpleName() + " class.");
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock after the first call, and the inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static DeleteDesiredState getInstance() {
        if (deleteDesiredState == null) {
            synchronized (DeleteDesiredState.class) {
                if (deleteDesiredState == null) {
                   deleteDesiredState = new DeleteDesiredState();
                }
            }
        }
        return deleteDesiredState;
    }

    public void delete(AsyncContext<Void> asyncContext) throws Exception {
        String user = InfraProfileUtil.getUsername(asyncContext);
        List<ConfigTypes.Info> allProfiles = VcConfigProvider.getInstance().getProfiles(new ArrayList<>());
        // Exactly one profile must come back. A null or empty list, or a list of two or more, ends
        // in a checked Exception before anything is deleted.
        if (CollectionUtils.isEmpty(allProfiles)) {
            throw new Exception ("No Profile found");
        }
        if (CollectionUtils.size(allProfiles) != 1){
            throw new Exception ("More than one Profile found");
        }

        ConfigTypes.Info singleProfileInfo = allProfiles.get(0);
        String profileId = singleProfileInfo.getProfile();
        _log.info(String.format("Profile delete requested for profile Id %s by the user: %s ", profileId, user));
        VcConfigProvider.getInstance().deleteProfile(profileId);
        // A null result marks success; if a check above fails, this method never completes the
        // context.
        asyncContext.setResult(null);
    }
}
