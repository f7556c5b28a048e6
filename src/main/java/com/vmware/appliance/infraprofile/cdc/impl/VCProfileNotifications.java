/*
 * Records change events into a circular change log and serves that log as a remote vAPI interface.
 * On the first context refresh it builds the log and recorder, then registers the interface with
 * the injected local provider. The notify methods then forward to that recorder.
 */
package com.vmware.appliance.infraprofile.cdc.impl;

import com.vmware.appliance.infraprofile.cdc.Notifications;
import com.vmware.cdc.provider.ChangeEvent;
import com.vmware.cdc.provider.ChangeLogRecorder;
import com.vmware.cdc.provider.ChangeRecorder;
import com.vmware.cdc.provider.transport.RemoteApiProvider;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.std.DynamicID;

import java.util.List;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

/**
 * Allows applications to publish change events to CDC APIs.
 */

public class VCProfileNotifications extends Notifications
        implements ApplicationListener<ContextRefreshedEvent> {

    /**
     * Null until the first context refresh, so notify calls made before then throw
     * NullPointerException.
     */
    private ChangeRecorder _changeRecorder = null;

    @Override
    public void notifyCreateEvent(String interfaceName, String type) {
        _changeRecorder.recordCreate(interfaceName, type);
    }

    @Override
    public void notifyUpdateEvent(String interfaceName, String dataId, List<String> attributeList) {
        _changeRecorder.recordUpdate(interfaceName, dataId, attributeList);
    }

    @Override
    public void notifyDeleteEvent(String interfaceName, String dataId) {
        _changeRecorder.recordDelete(interfaceName, dataId);
    }

    @Override
    public void notifyChangeEvent(ChangeEvent.ChangeKind kind, DynamicID dynamicID, List<String> names, List<DynamicID> hierarchy) {
        _changeRecorder.recordChange(kind, dynamicID, names, hierarchy);
    }

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // Context refreshes can repeat; this check keeps later refreshes from creating a second
        // log and registering the interface twice.
        if ( _changeRecorder != null ) return;

        ChangeLogRecorder logRecorder = ChangeLogRecorder.forCircularChangeLog();
        _changeRecorder = logRecorder.getRecorder();

        // Needs localProvider already injected; the exposed API reads the same log the recorder
        // writes to.
        ApiInterface vapiProvider = RemoteApiProvider.createVapiFor(logRecorder.getLog());
        localProvider.addInterface(vapiProvider);
    }

}
