package com.vmware.appliance.infraprofile.core;

import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.DesiredState;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.task.TaskHandle;
import com.vmware.vim.sso.client.SamlToken;

/**
 * Data structure holding  different params of a component
 * implementing  {@link ComponentOperations} required for managing
 * the context
 *
 */
public class ApplyContext {
    private int profileId;
    private int version;
    private String applyMessage;
    private DesiredState desiredState;
    private String hostIp;
    private String context;
    private SamlToken samlToken;
    private String sessionId;

    /**
     * Handle typed to the apply result, so it can only report ConfigTypes.ApplyResult values.
     */
    private TaskHandle<Structure, ConfigTypes.ApplyResult> taskHandle;

    /**
     * Get profile Id
     * @return profileId
     */
    public int getProfileId() {
        // Reads 0 until setProfileId is called.
        return profileId;
    }

    /**
     * Set profile Id
     * @param profileId profileId
     */
    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    /**
     * Get version
     * @return version
     */
    public int getVersion() {
        // Reads 0 until setVersion is called.
        return version;
    }

    /**
     * Set version
     * @param version version
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Get Apply message
     * @return applyMessage
     */
    public String getApplyMessage() {
        return applyMessage;
    }

    /**
     * Set Apply Message
     * @param applyMessage applyMessage
     */
    public void setApplyMessage(String applyMessage) {
        this.applyMessage = applyMessage;
    }

    /**
     * Get Desired State
     * @return desiredState
     */
    public DesiredState getDesiredState() {
        return desiredState;
    }

    /**
     * Set desired state
     * @param desiredState desiredState
     */
    public void setDesiredState(DesiredState desiredState) {
        this.desiredState = desiredState;
    }

    /**
     * Get Host IP
     * @return hostIp
     */
    public String getHostIp() {
        return hostIp;
    }

    /**
     * Set Host IP
     * @param hostIp hostIp
     */
    public void setHostIp(String hostIp) {
        this.hostIp = hostIp;
    }

    /**
     * Get Context
     * @return context
     */
    public String getContext() {
        return context;
    }

    /**
     * Set Context
     * @param context context
     */
    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Get Token
     * @return samlToken Token
     */
    public SamlToken getSamlToken() {
        return samlToken;
    }

    /**
     * Set Token
     * @param samlToken Token
     */
    public void setSamlToken(SamlToken samlToken) {
        this.samlToken = samlToken;
    }

    /**
     * get session Id
     * @return session Id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * set session Id
     * @param sessionId session Id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Get Task Handle
     * @return Task Handle
     */
    public TaskHandle<Structure, ConfigTypes.ApplyResult> getTaskHandle() {
        return taskHandle;
    }

    /**
     * Set Task Handle
     * @param taskHandle Task Handle
     */
    public void setTaskHandle(TaskHandle<Structure, ConfigTypes.ApplyResult> taskHandle) {
        this.taskHandle = taskHandle;
    }
}
