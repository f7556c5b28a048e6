/*
 * Defines the contract for publishing create, update, delete and general change events. It also
 * holds the vAPI local provider that implementations register their interfaces with, and Spring
 * injects that provider through the qualified setter.
 */
package com.vmware.appliance.infraprofile.cdc;

import com.vmware.cdc.provider.ChangeEvent;
import com.vmware.vapi.provider.local.LocalProvider;
import com.vmware.vapi.std.DynamicID;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public abstract class Notifications  {

    protected LocalProvider localProvider;

    /**
     * Spring supplies the bean named localProvider here. Subclasses read the field directly, so it
     * stays null until injection runs.
     */
    @Autowired
    @Qualifier(value = "localProvider")
    public void setLocalProvider(LocalProvider localProvider) {
        this.localProvider = localProvider;
    }

    public LocalProvider getLocalProvider() {
        return this.localProvider;
    }

    public abstract void notifyCreateEvent(String interfaceName, String type);
    public abstract void notifyUpdateEvent(String interfaceName, String dataId, List<String> attributeList);
    public abstract void notifyDeleteEvent(String interfaceName, String dataId);
    public abstract void notifyChangeEvent(ChangeEvent.ChangeKind kind, DynamicID dynamicID, List<String> names, List<DynamicID> hierarchy);
}
