/*
 * Serves the vAPI request for the vCenter profile's component information by reading it from
 * VcConfigProvider and returning it through the async context. Any exception becomes a vAPI error
 * instead: a not-found error when no plugin is loaded or no profile exists, and otherwise a
 * generic error carrying the exception message.
 */
package com.vmware.appliance.infraprofile.vapi.impl;

import com.vmware.appliance.infraprofile.core.VcConfigProvider;
import com.vmware.appliance.infraprofile.exceptions.ProfileNotFound;
import com.vmware.appliance.infraprofile.util.InfraProfileUtil;
import com.vmware.appliance.infraprofile.vapi.util.Utils;
import com.vmware.appliance.vcenter.settings.v1.config.ComponentsProvider;
import com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes;
import com.vmware.stellar.common.MessageConstants;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.std.errors.Error;
import com.vmware.vapi.std.errors.NotFound;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentsProviderImpl implements ComponentsProvider {
    private final Logger _log = LoggerFactory
            .getLogger(ComponentsProviderImpl.class);

    /**
     * Every outcome is delivered through asyncContext rather than returned or thrown, and the
     * username lookup sits inside the try, so a failure there also becomes an error response.
     */
    @Override
    public void get(AsyncContext<List<ComponentsTypes.Info>> asyncContext) {
        try {
            String user = InfraProfileUtil.getUsername(asyncContext);
            _log.info(String.format(
                    "Get components information requested by the user: %s ",
                    user));

            VcConfigProvider vcConfigProvider = VcConfigProvider.getInstance();
            asyncContext.setResult(vcConfigProvider.getComponentsInfo());

            _log.info(String.format("Successfully got components information"));

        } catch (Exception ex) {
            _log.error(String.format(
                    "Exception occurred during get components information."),
                    ex);
            Error error;
            // The cause is null-checked before its message is read; only the cause's message is
            // compared with the no-plugin constant, while ProfileNotFound is matched on the outer
            // exception itself.
            if ((ex.getCause() != null
                    && MessageConstants.gsNoPluginLoaded
                            .equals(ex.getCause().getMessage()))
                    || ex instanceof ProfileNotFound) {
                error = Utils.handleException(
                        "Non of the components are registered with VC-profile.",
                        ex, new NotFound(),
                        "config.profile.components.notfound",
                        NotFound.class,
                        _log);
            } else {
                // Fallback for every other exception, passing its own message through.
                error = Utils.handleException(ex.getMessage(), ex,
                        new Error(),
                        "config.profile.components.error",
                        Error.class,
                        _log);
            }
            asyncContext.setError(error);
        }
    }
}
