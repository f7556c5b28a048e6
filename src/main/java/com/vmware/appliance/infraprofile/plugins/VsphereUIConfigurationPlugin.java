/*
 * Writes settings from a vSphere UI configuration spec into the UI's properties file, keeping that
 * file's existing comments and key order. apply first checks a feature switch and the spec's type,
 * then hands the spec to appendToWebclientProperties. That method loads the file, sets only the
 * values present in the spec, and rewrites the file only if at least one was set. Any file or
 * parsing failure is rethrown as IllegalStateException, which apply turns into an ERROR status.
 * validate always reports VALID, and the state and scan methods return null.
 */
package com.vmware.appliance.infraprofile.plugins;

import com.vmware.appliance.infraprofile.core.ApplyEffect;
import com.vmware.appliance.infraprofile.core.ComponentOperations;
import com.vmware.appliance.infraprofile.core.PluginGlobalContext;
import com.vmware.appliance.infraprofile.core.ValidationResult;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.Impact;
import com.vmware.appliance.vcenter.settings.v1.StatusType;
import com.vmware.appliance.vcenter.settings.v1.config.components.vsphereuiconfiguration.VsphereUIConfiguration;
import com.vmware.vim.featurestateswitch.FeatureState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.apache.commons.configuration2.PropertiesConfigurationLayout;
import org.apache.commons.configuration2.ex.ConfigurationException;

public class VsphereUIConfigurationPlugin extends ComponentOperations {
    @Override
    public Object getCurrentDesiredState() {
        return null;
    }

    @Override
    public Object getDesiredState() {
        return null;
    }

    @Override
    public ApplyEffect apply(final Object desiredState,
                             final PluginGlobalContext globalContext) {
        // With the feature switch off, apply returns null instead of an ApplyEffect, so the caller
        // gets no status at all.
        if (!FeatureState.getVCProfilesVsphereUiConfig()) {
            _logger.info("VCProfilesVsphereUiConfig FSS is disabled.");
            return null;
        }
        ApplyEffect applyEffect = new ApplyEffect();
        _logger.info("Apply started for vSphereUI configuration plugin");

        // A null spec gives an ERROR status, but a spec of the wrong type throws
        // IllegalArgumentException out of apply.
        if (Objects.isNull(desiredState)) {
            _logger.error("DesiredState spec for VsphereUIConfigurationPlugin is null");
            applyEffect.setStatus(ConfigTypes.ApplyStatus.ERROR);
            return applyEffect;
        }
        if (!(desiredState instanceof VsphereUIConfiguration)) {
            String errorMessage = "Desired state for VsphereUIConfigurationPlugin is not an instance of VsphereUIConfigurationPlugin class.";
            _logger.error(errorMessage);
            throw new IllegalArgumentException(errorMessage);
        }

        // Only IllegalStateException is caught here, because appendToWebclientProperties wraps its
        // file and configuration errors in that type; any other runtime exception still
        // propagates.
        try {
            appendToWebclientProperties((VsphereUIConfiguration) desiredState);
        } catch (IllegalStateException e) {
            applyEffect.setStatus(ConfigTypes.ApplyStatus.ERROR);
            return applyEffect;
        }

        _logger.info("Apply complete for VsphereUIConfigurationPlugin");
        applyEffect.setStatus(ConfigTypes.ApplyStatus.SUCCESS);
        return applyEffect;
    }

    @Override
    public ValidationResult validate(final Object o, final PluginGlobalContext globalContext) {
        // The argument is never inspected, so every spec, null included, is reported VALID with a
        // VALID impact.
        ValidationResult pluginValidationResult = new ValidationResult();
        pluginValidationResult.setStatus(StatusType.VALID);
        Impact impact = new Impact();
        impact.setStatus(StatusType.VALID);
        pluginValidationResult.setImpact(impact);
        return pluginValidationResult;
    }

    @Override
    public ComplianceResult scan(final Object o) {
        return null;
    }

    @Override
    public void unregister() throws Exception {

    }

    private void appendToWebclientProperties(final VsphereUIConfiguration desiredState) {
        File file = new File(WEBCLIENT_PROPERTIES_FILE_PATH);
        PropertiesConfiguration config = new PropertiesConfiguration();
        PropertiesConfigurationLayout layout = new PropertiesConfigurationLayout();
        boolean isSaveRequired = false;
        // Attaching the layout lets load and save keep the file's comments, blank lines and key
        // order; setProperty on a key that already exists replaces its value in place, and a new
        // key is appended.
        config.setLayout(layout);

        try {
            // The file must already exist: a missing file raises FileNotFoundException, so apply
            // never creates it. No charset is given, so the platform default is used.
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file))) {
                layout.load(config, reader);
            }
            // A null field means the key is left as it is in the file. If both fields are null,
            // isSaveRequired stays false and the file is not rewritten.
            if (desiredState.getEnableCloudAdminRoleProtection() != null) {
                config.setProperty("enableCloudAdminRoleProtection",
                        desiredState.getEnableCloudAdminRoleProtection());
                isSaveRequired = true;
            }
            if (desiredState.getEnableIDPConfiguration() != null) {
                config.setProperty("enableIDPConfiguration",
                        desiredState.getEnableIDPConfiguration());
                isSaveRequired = true;
            }
            if (isSaveRequired) {
                // The false flag truncates the file, so the saved layout replaces the whole
                // previous content.
                try (FileWriter writer = new FileWriter(WEBCLIENT_PROPERTIES_FILE_PATH, false)) {
                    layout.save(config, writer);
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so its catch must come first to
            // get this separate message.
            _logger.error(String.format("Could not find config file at %s", WEBCLIENT_PROPERTIES_FILE_PATH), e);
            throw new IllegalStateException(e);
        } catch (IOException e) {
            _logger.error(String.format("Error appending properties to config file at %s", WEBCLIENT_PROPERTIES_FILE_PATH), e);
            throw new IllegalStateException(e);
        } catch (ConfigurationException e) {
            _logger.error(String.format("Could not append properties to config file at %s", WEBCLIENT_PROPERTIES_FILE_PATH), e);
            throw new IllegalStateException(e);
        }
    }
    /**
     * Built from the system property vmware.cfg.dir, else the VMWARE_CFG_DIR environment
     * variable; with it set to /etc/vmware on Unix this gives
     * /etc/vmware/vsphere-ui/webclient.properties. If neither is set, String.format inserts "null"
     * as the directory.
     */
    private final String WEBCLIENT_PROPERTIES_FILE_PATH = String.format("%s%s%s%s%s",
            System.getProperty("vmware.cfg.dir", System.getenv("VMWARE_CFG_DIR")), File.separator, "vsphere-ui", File.separator,
            "webclient.properties");
}
