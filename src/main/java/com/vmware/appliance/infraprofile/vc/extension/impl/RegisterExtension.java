/*
 * Registers or updates an extension with vCenter each time the Spring context is refreshed. The
 * extension path is set through the setter before that event fires. The handler then builds the
 * spec from that path and looks up the spec's key. It updates when an extension with that key is
 * found and registers it otherwise, blocking on each returned future.
 */
package com.vmware.appliance.infraprofile.vc.extension.impl;

import com.vmware.appliance.infraprofile.vc.extension.VcExtension;
import com.vmware.vim.binding.vim.Extension;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class RegisterExtension implements ApplicationListener<ContextRefreshedEvent> {

    private String extensionPath;
    private static Log _logger = LogFactory.getLog(RegisterExtension.class);

    public void setExtensionPath(String extensionPath) {
        this.extensionPath = extensionPath;
    }

    public void registrationVcExtension() {
        try {
            VcExtension extensionManager = new VcExtensionImpl();
            Extension ext = extensionManager.getExtensionSpec(extensionPath);
            // The blocking get() makes the lookup finish before branching; a null result means no
            // extension with this key is registered.
            Extension registeredExtension = extensionManager.findExtension(ext.getKey()).get();
            if (registeredExtension != null) {
                _logger.info(String.format("Updating registering extension key %s as it is already registered with VC", ext.getKey()));
                extensionManager.updateExtension(ext).get();
            } else {
                _logger.info(String.format("Registering extension key %s with VC", ext.getKey()));
                extensionManager.registerExtension(ext).get();
            }
        } catch (Exception ex) {
            // Any exception, including one wrapped by a future's get(), is logged and not
            // rethrown, so it does not propagate out of the event handler.
            _logger.error("Exception occurred during Extension registration", ex);
        }
    }

    /**
     * ContextRefreshedEvent can fire on every refresh, so this may run repeatedly; the
     * find-then-update branch covers a key that is already registered.
     */
    @Override
    public void onApplicationEvent(final ContextRefreshedEvent event) {
        registrationVcExtension();
    }
}
