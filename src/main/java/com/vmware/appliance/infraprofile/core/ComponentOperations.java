package com.vmware.appliance.infraprofile.core;

import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.stellar.plugin.OnDemand;
import com.vmware.vim.sso.client.SamlToken;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Common operations for a given appliance component are aggregated in this
 * abstract class. Any entity/appliance component which would like to plugin
 * their own profile operation to this framework would provide the Service
 * Definition Java Class  by implementing all the abstract methods in this class
 */
public abstract class ComponentOperations extends OnDemand {

    /**
     * Public and non-final: every subclass logs under the ComponentOperations category, and any
     * code may replace the logger.
     */
    public static Log _logger = LogFactory.getLog(ComponentOperations.class);

    /**
     * All fields are setter-populated and null until set; nothing here validates them.
     */
    private String name;
    private String description;
    private SamlToken samlToken;
    private String sessionId;
    private String hostIp;
    private String desiredStateName;
    private String context;
    /**
     * The dependency list is held as a single string; this class does not parse or check it.
     */
    private String dependsOn;

    /**
     * Default Constructor
     */
    protected ComponentOperations() {
    }

    /**
     * Set the plugin name
     * @param name Plugin name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set the description of the plugin
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * get the name of the current plugin
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the description of the current plugin
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * The implementing class would implement this method to provide the
     * current state of the component in string or json format
     * @return returns the current desired state of the component
     */
    public abstract Object getCurrentDesiredState();


    /**
     * get the desired state of the plugin
     * @return desiredState
     */
    public abstract Object getDesiredState();

    /**
     * get the desired state name of the plugin
     * @return desiredStateName
     */
    public String getDesiredStateName() {
        return desiredStateName;
    }

    /**
     * set the desired state name of the plugin
     * @param name desiredStateName
     */
    public void setDesiredStateName(String name) {
        this.desiredStateName = name;
    }

    /**
     * The implementing class would implement this method to apply the desired state of the component and collect
     * the apply effects after applying. The implementing class also would implement logic to configure services
     * controlled by that component.
     *
     * @param desiredState applyDesired
     * @return ApplyEffects returns after applying the desired state to the
     *         component and configuring its services
     */
    public abstract ApplyEffect apply(Object desiredState, PluginGlobalContext globalContext);

    /**
     * The implementing class would implement this method to validate the
     * desired state before applying it.
     *
     * @param desiredState validateDesiredState
     */
    public abstract ValidationResult validate(Object desiredState,
            PluginGlobalContext globalContext);

    /**
     * The implementing class would implement this method to scan the entity's
     * for compliance.
     *
     * @param scandesiredState scandesiredState
     */
    public abstract ComplianceResult scan(Object scandesiredState);

    /**
     * Update the given desired state; by default it is returned unchanged
     * @param desiredState desired state
     * @return updated desired state
     */
    public Object update(Object desiredState) {
        // The default hands back the same object, unchanged.
        return desiredState;
    }




    /**
     * Empty default hooks; subclasses override only those they need, and each may throw any
     * Exception.
     */
    public void execute() throws Exception {}

    public void cleanup() throws Exception {}

    public void register() throws Exception {}

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * get token
     * @return samlToken
     */
    public SamlToken getSamlToken() {
        return samlToken;
    }

    /**
     * set token
     * @param samlToken
     */
    public void setSamlToken(SamlToken samlToken) {
        this.samlToken = samlToken;
    }

    /**
     * Get session ID
     * @return sessionId sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Set session ID
     * @param sessionId sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * get host ip
     * @return hostIp
     */
    public String getHostIp() {
        return hostIp;
    }

    /**
     * set host ip
     * @param hostIp hostIp
     */
    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    /**
     * Gets the dependency list required by this plugin
     * @return dependency list
     */
    public String getDependsOn() {
        return dependsOn;
    }

    /**
     * Sets the dependency list required by this plugin
     * @param dependsOn dependency list
     */
    public void setDependsOn(String dependsOn) {
        this.dependsOn = dependsOn;
    }
}
