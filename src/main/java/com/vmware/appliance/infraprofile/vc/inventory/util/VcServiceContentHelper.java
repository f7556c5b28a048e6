/*
 * Hands out stubs for the singleton managers listed in vCenter's service content. Each getter
 * fetches the service content from VlsiClientManager and passes the manager's reference to
 * getStub, which keeps at most one stub per manager interface in a concurrent cache. The root
 * folder is returned as a plain reference rather than a stub. After the first stub for a class is
 * cached, later references passed for that class are ignored.
 */
package com.vmware.appliance.infraprofile.vc.inventory.util;

import com.vmware.appliance.infraprofile.exception.VcConnectionException;
import com.vmware.appliance.infraprofile.exception.VpxdException;
import com.vmware.appliance.infraprofile.vc.session.client.VlsiClientManager;
import com.vmware.vim.binding.vim.IoFilterManager;
import com.vmware.vim.binding.vim.ServiceInstanceContent;
import com.vmware.vim.binding.vim.SessionManager;
import com.vmware.vim.binding.vim.event.EventManager;
import com.vmware.vim.binding.vim.view.ViewManager;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class VcServiceContentHelper {

    private final VlsiClientManager vlsiClientManager;
    /**
     * Keyed by the stub interface, so the cache holds one stub per class for the life of this
     * helper. No code here removes an entry.
     */
    private final ConcurrentMap<Class<? extends ManagedObject>, ManagedObject> serviceContentMoCache = new ConcurrentHashMap<>();

    public VcServiceContentHelper(VlsiClientManager vlsiClientManager) {
        this.vlsiClientManager = vlsiClientManager;
    }

    public ManagedObjectReference getRootFolder() throws VpxdException {
        // Not cached: the reference is read from the service content on every call.
        ServiceInstanceContent serviceContent = vlsiClientManager.getServiceContent();
        return serviceContent.getRootFolder();
    }
    
    public SessionManager getSessionManager() throws VcConnectionException, VpxdException {
        ServiceInstanceContent serviceContent = vlsiClientManager.getServiceContent();
        return getStub(SessionManager.class, serviceContent.getSessionManager());
    }
    public EventManager getEventManager() throws VpxdException {
        ServiceInstanceContent serviceContent = vlsiClientManager.getServiceContent();
        return getStub(EventManager.class, serviceContent.getEventManager());
    }

    public IoFilterManager getIoFilterManager() throws VpxdException {
        ServiceInstanceContent serviceContent = vlsiClientManager.getServiceContent();
        return getStub(IoFilterManager.class, serviceContent.getIoFilterManager());
    }
    
    public PropertyCollector getPropertyCollector() throws VpxdException {
        ServiceInstanceContent serviceContent = vlsiClientManager.getServiceContent();
        return getStub(PropertyCollector.class, serviceContent.getPropertyCollector());
    }

    public ViewManager getViewManager() throws VpxdException {
        ServiceInstanceContent serviceContent = vlsiClientManager.getServiceContent();
        return getStub(ViewManager.class, serviceContent.getViewManager());
    }

    @SuppressWarnings("unchecked")
    private <T extends ManagedObject> T getStub(Class<T> clazz, ManagedObjectReference moRef) throws VpxdException {
        // Lock-free get-or-create. Two threads may both build a stub, but putIfAbsent keeps only
        // the first one stored, and the other thread switches to it, so every caller receives the
        // same instance.
        ManagedObject mo = serviceContentMoCache.get(clazz);
        if (mo == null) {
            mo = vlsiClientManager.createVmomiStub(clazz, moRef);
            ManagedObject existingMo = serviceContentMoCache.putIfAbsent(clazz, mo);
            if (existingMo != null) {
                mo = existingMo;
            }
        }
        // The key is the requested class itself, so a stub stored here passes the cast to that
        // class.
        return clazz.cast(mo);
    }

    @SuppressWarnings("unused")
    private <T extends ManagedObject> T createNewStub(Class<T> clazz, ManagedObjectReference moRef)
            throws VpxdException {
        // Unlike getStub, this always builds a new stub and leaves the cache untouched.
        ManagedObject mo = vlsiClientManager.createVmomiStub(clazz, moRef);
        return clazz.cast(mo);
    }

}
