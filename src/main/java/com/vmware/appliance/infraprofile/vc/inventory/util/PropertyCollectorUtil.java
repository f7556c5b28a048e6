/*
 * Gives shared, lazily fetched stubs for vCenter's default property collector and view manager,
 * loading both together on first use through VcServiceContentHelper. It also creates extra
 * property collectors and managed entity stubs directly through VlsiClientManager. The helper is
 * built in the constructor from the same client manager, so both draw on one connection source.
 */
package com.vmware.appliance.infraprofile.vc.inventory.util;

import com.vmware.appliance.infraprofile.exception.VcConnectionException;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.view.ViewManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

public class PropertyCollectorUtil {

    private final VlsiClientManager vlsiClientManager;
    private final Object pcLoadLock = new Object();
    private final VcServiceContentHelper vcServiceContentHelper;
    private volatile PropertyCollector propertyCollector;
    private volatile boolean initialized = false;
    private volatile ViewManager viewManager;

    public PropertyCollectorUtil(final VlsiClientManager vlsiClientManager) {
        this.vlsiClientManager = vlsiClientManager;
        this.vcServiceContentHelper = new VcServiceContentHelper(vlsiClientManager);
    }

    /**
     * Uses double-checked locking. The first volatile read avoids the lock once loading is done,
     * and the second check inside the lock stops a waiting thread from loading again. Both stubs
     * are written before the volatile initialized flag, so a thread that sees true also sees them.
     * If the helper throws, initialized stays false and the next call retries.
     */
    private void checkInitialized() throws VcConnectionException, VpxdException {
        // Do not use any locking for check.
        // If we already have propertyCollector, return it without waiting for lock.
        if (!initialized) {
            synchronized (pcLoadLock) {
                if (!initialized) {
                    propertyCollector = vcServiceContentHelper.getPropertyCollector();
                    viewManager = vcServiceContentHelper.getViewManager();
                    initialized = true;
                }
            }
        }
    }

    public PropertyCollector getPropertyCollector() throws VcConnectionException, VpxdException {
        checkInitialized();
        return propertyCollector;
    }

    public ViewManager getViewManager() throws VcConnectionException, VpxdException {
        checkInitialized();
        return viewManager;
    }

    public VcServiceContentHelper getVcServiceContentHelper() {
        return vcServiceContentHelper;
    }

    public PropertyCollector createPropertyCollector() throws VcConnectionException, VpxdException {
        PropertyCollector defaultPropCollector = vcServiceContentHelper.getPropertyCollector();
        // Asks the default collector to create a new collector on the server and wraps the
        // returned reference in a fresh stub. Nothing is cached, so each call yields a separate
        // collector.
        ManagedObjectReference propertyCollectorMoref = defaultPropCollector.createPropertyCollector();
        return vlsiClientManager.createVmomiStub(PropertyCollector.class, propertyCollectorMoref);
    }

    public ManagedEntity getManagedEntity(ManagedObjectReference managedObjectReference) throws VpxdException {
        // Builds a new stub on every call, with no caching.
        ManagedEntity managedEntity = vlsiClientManager.createVmomiStub(ManagedEntity.class, managedObjectReference);
        return managedEntity;
    }

}
