/*
 * Runs a compliance scan of a desired state across the registered plugin components and reports it
 * through a task handle. getProfileCompliance resets the shared ScanResult and counts the
 * components that have a section in the desired state. It then scans all registered components on
 * a parallel stream: each plugin gets the caller's token, session, host and context, and its scan
 * method is invoked by reflection on its section. Each handled component goes through
 * updateComplianceResult under the instance lock, which files the component, sets the overall
 * status and publishes progress. At 100 percent, or at once when no component applies, the end
 * time is set, the result is stored and the task is marked succeeded.
 */
package com.vmware.appliance.infraprofile.core.compliance;

import com.vmware.appliance.infraprofile.core.ComponentOperations;
import com.vmware.appliance.infraprofile.core.VcConfigProvider;
import com.vmware.appliance.infraprofile.exceptions.ProfileNotFound;
import com.vmware.appliance.infraprofile.util.ApplyUtils;
import com.vmware.appliance.infraprofile.util.Constants;
import com.vmware.appliance.infraprofile.util.DateUtil;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.util.ReflectionUtil;
import com.vmware.appliance.infraprofile.util.Utils;
import com.vmware.appliance.vcenter.settings.v1.ComplianceResult;
import com.vmware.appliance.vcenter.settings.v1.DesiredState;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.Notifications;
import com.vmware.appliance.vcenter.settings.v1.ScanResult;
import com.vmware.cis.task.Progress;
import com.vmware.cis.task.Status;
import com.vmware.stellar.plugin.PluginInstance;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.task.TaskHandle;
import com.vmware.vim.sso.client.SamlToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComplianceProvider {

    private static final Logger _logger = LoggerFactory.getLogger(ComplianceProvider.class);
    private static ComplianceProvider complianceProvider = null;

    /**
     * The scan result being built. Each getProfileCompliance call replaces it, and all of that
     * call's parallel workers write into it, so a second call on the same instance takes over the
     * first call's result.
     */
    ScanResult _profileCompliance;
    /**
     * Maps a component name to its plugin instance. Its key set decides which components a scan
     * visits.
     */
    private Map<String, PluginInstance> pluginInstanceMap;
    /**
     * Maps a component name to the value ApplyUtils.getPropertyObject uses to find that
     * component's section in a DesiredState.
     */
    private Map<String, String> desiredStateMap;
    /**
     * Divisor for the progress percentage. It is zero when no component has a section; the
     * completion work then runs at the end of getProfileCompliance instead.
     */
    private int totalComponents;
    
    
    /**
     * Reads both maps from the VcConfigProvider singleton. Any failure is rethrown wrapped in a
     * RuntimeException, so no provider is built without them.
     */
    public ComplianceProvider() {
        super();
        try {
            VcConfigProvider vcConfigProvider = VcConfigProvider.getInstance(); 
            desiredStateMap =  vcConfigProvider.getDesiredStateMap();
            pluginInstanceMap = vcConfigProvider.getPluginInstanceMap();
        }
        catch(Exception ex) {
            _logger.error("Exception occurred during Init", ex);
            throw new RuntimeException(ex);
        }
    }

    
    /**
     * A null result, from a failed or null-returning scan, only affects status and progress. An
     * empty diff list files the component as compliant; otherwise its result is stored under its
     * name and it is filled as non-compliant. The method shares the instance lock with the
     * caller's synchronized block.
     */
    private synchronized void updateComplianceResult(String componentName, int progressPercentage,
            ComplianceResult pluginComplianceResult,
            TaskHandle<Structure, ScanResult> taskHandle) {
        LocalizableMessage[] progressDescr = {new LocalizableMessage("Profile compliance check", 
                "Compliance check is in progress",
                Collections.EMPTY_LIST)};

        if (pluginComplianceResult != null) {
            if (pluginComplianceResult.getDiffResults().isEmpty()) { //compliant
                _logger.info(String.format("Component: %s is compliant", componentName));
                _profileCompliance.getCompliant().add(componentName);
            }
            else { //non-compliant
                _logger.info(String.format("Component: %s is non-compliant", componentName));
                _profileCompliance.getComplianceResult().put(componentName, pluginComplianceResult);
                _profileCompliance.getNonCompliant().add(componentName);
            }
        }
        // The status only moves away from the COMPLIANT it starts with, and UNAVAILABLE wins. For
        // example, one unavailable and two non-compliant components give UNAVAILABLE.
        if (!_profileCompliance.getUnavailable().isEmpty()) {
            _profileCompliance.setStatus(ScanResult.ComplianceStatus.UNAVAILABLE);
        } else if (!_profileCompliance.getNonCompliant().isEmpty()) {
            _profileCompliance.setStatus(ScanResult.ComplianceStatus.NON_COMPLIANT);
        }
        Progress progress = new Progress.Builder(Constants.INT_HUNDRED, 
                progressPercentage, progressDescr[0])
                .build();
        // RUNNING is published even for the final step, just before the SUCCEEDED publish below.
        taskHandle.setStatus(Status.RUNNING).setProgress(progress).publish();

        // Only the update whose count equals totalComponents reaches 100. The integer division
        // already floors every earlier step below 100; for example, 2 of 3 gives 200/3 = 66.
        if (progressPercentage == Constants.INT_HUNDRED) {
            _profileCompliance.setEndTime(DateUtil.getCurrentCalender());
            storeScanResult();
            progressDescr[0] = new LocalizableMessage("Profile compliance check", 
                    "Compliance check completed successfully",
                    Collections.EMPTY_LIST);           
            taskHandle.setStatus(Status.SUCCEEDED)
            .setProgress(new Progress.Builder(Constants.INT_HUNDRED,
                    Constants.INT_HUNDRED,
                    progressDescr[0]).build())
            .publish();
        } 
        // The result is published after every update, so the task shows the compliant and
        // non-compliant sets filling in while the scan runs.
        taskHandle.setResult(_profileCompliance);
        taskHandle.publish();
    
    }

    /**
     * A component whose section cannot be read counts as present: its scan marks it unavailable.
     */
    private boolean isInDesiredState(DesiredState desiredState, String componentName) {
        try {
            // Returns false only when the lookup succeeds and finds no section.
            return ApplyUtils.getPropertyObject(desiredState, desiredStateMap.get(componentName)).isPresent();
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Keeps the result of a scan of a stored profile (a numeric id) as the profile's last scan
     * result. A desired state given in the call has no profile, so its scan is not kept.
     */
    private void storeScanResult() {
        // isNumeric is false for null and empty names too, so those scans are not stored either.
        if (StringUtils.isNumeric(_profileCompliance.getProfile())) {
            try {
                VcConfigProvider.getInstance().getProfileDatabaseHelper().updateScanResult(
                        Integer.parseInt(_profileCompliance.getProfile()), Utils.serialize(_profileCompliance));
            } catch (ProfileNotFound ex) {
                _logger.error("The scanned profile is gone; its scan result is not kept", ex);
            }
        }
    }

    /**
     * Every scan starts as COMPLIANT with empty sets and no end time; updates can only lower the
     * status.
     */
    private void setupScanResult(String profileName, String version) {

        /**
         * scan response
         */
        _profileCompliance = new ScanResult();
        _profileCompliance.setComplianceResult(new HashMap<>());
        _profileCompliance.setCompliant(new HashSet<>());
        _profileCompliance.setNonCompliant(new HashSet<>());
        _profileCompliance.setUnavailable(new HashSet<>());
        _profileCompliance.setNotifications(new Notifications());
        _profileCompliance.setStartTime(DateUtil.getCurrentCalender());
        _profileCompliance.setStatus(ScanResult.ComplianceStatus.COMPLIANT);
        _profileCompliance.setProfile(profileName);
        _profileCompliance.setVersion(version);

    }
    
    /**
     * Blocks until every registered component has been handled by the parallel stream. Nothing is
     * returned; progress and the ScanResult reach the caller only through taskHandle.
     */
    public void getProfileCompliance(String profileName, String
            version, DesiredState profileDesiredState,
            String hostIp,
            String context,
            SamlToken samlToken,
            String sessionId,
            TaskHandle<Structure, ScanResult> taskHandle) {

        setupScanResult(profileName, version);           
        // Set before any component runs, so the task exposes the empty COMPLIANT result from the
        // start.
        taskHandle.setResult(_profileCompliance);
        
        // Shared by all workers. It is changed only while holding the _profileCompliance lock, and
        // the whole list is set as the notification errors after each addition.
        List<Notification> errorNotifications = new ArrayList<Notification>();

       // The key set is copied once, so the count and the scan below walk the same component list.
       List<String> registeredComponents =  pluginInstanceMap.keySet().stream().collect(Collectors.toList());


        /**
         *  parallel compliance check
         */
        // Only the components present in the desired state are scanned, so only they count.
        totalComponents = (int) registeredComponents.stream()
                .filter(componentName -> isInDesiredState(profileDesiredState, componentName)).count();
        AtomicInteger pluginProcessedSuccessfully = new AtomicInteger(0);

        registeredComponents.parallelStream().forEach((String componentName) -> {
            ComplianceResult pluginComplianceResult = null;

            try {

                _logger.info(String.format("Starting component compliance check: %s", componentName));
                Optional<Object> mayBeComponentObject = ApplyUtils.getPropertyObject(profileDesiredState,
                        desiredStateMap.get(componentName));
                // This return ends the lambda for this component only. It also skips the progress
                // step below, which matches totalComponents, where this component was not counted.
                if(!mayBeComponentObject.isPresent()) {
                    _logger.info(String.format("%s plugin is not present in desired state, So skip compliance check",
                            componentName));
                    return;
                }


                PluginInstance profile = pluginInstanceMap.get(componentName);

                // A plugin object of another type throws ClassCastException here, which the catch
                // below turns into an unavailable component.
                ComponentOperations componentOps = (ComponentOperations)profile.getPluginClassObject();
                componentOps.setSamlToken(samlToken);
                componentOps.setSessionId(sessionId);
                componentOps.setHostIp(hostIp);
                componentOps.setContext(context);

                // A null return from the scan leaves the component in none of the compliant,
                // non-compliant or unavailable sets.
                pluginComplianceResult = (ComplianceResult)ReflectionUtil.invokeMethod(profile,
                        Constants.COMPONENT_SCAN, false,  mayBeComponentObject.get());
            } catch (Exception ex) {
                synchronized (_profileCompliance) {
                    _profileCompliance.getUnavailable().add(componentName);
                    _logger.error(String.format("Exception occurred during component compliance check: %s", componentName), ex);
                    List<Notification> notificationList = NotificationUtil.createVCNotificationList("compliance.compare.unavailable",
                            String.format("Component %s is unavailable", componentName),
                            "");
                    /**
                     * Added to the error notifications
                     */
                    errorNotifications.addAll(notificationList);
                    _profileCompliance.getNotifications().setErrors(errorNotifications);
                }
            }
            // The division is on ints before the cast. With 3 components the steps are 33, 66 and
            // 100. Counted and published under one lock, so the update that reaches 100 is the last.
            synchronized (this) {
                double percentProgress = (double)(Constants.INT_HUNDRED * pluginProcessedSuccessfully.incrementAndGet()/totalComponents);
                updateComplianceResult(componentName, (int)Math.ceil(percentProgress), pluginComplianceResult, taskHandle);
            }
        });
        _logger.info(String.format("Completed compliance check for profile:%s version:%s", profileName, version));

        // With nothing to scan, no progress step runs, so the end time, the storing and SUCCEEDED
        // happen here; the status stays COMPLIANT.
        if(totalComponents == 0) {
            _profileCompliance.setEndTime(DateUtil.getCurrentCalender());
            storeScanResult();
            LocalizableMessage[] progressDescr = {new LocalizableMessage("Profile compliance check", 
                    "Compliance check is completed",
                    Collections.EMPTY_LIST)};  

            taskHandle.setStatus(Status.SUCCEEDED)
            .setProgress(new Progress.Builder(Constants.INT_HUNDRED,
                    Constants.INT_HUNDRED,
                    progressDescr[0]).build())
            .publish();
        }
        
    }

}
