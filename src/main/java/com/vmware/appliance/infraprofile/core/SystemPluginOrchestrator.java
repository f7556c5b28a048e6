package com.vmware.appliance.infraprofile.core;

import com.vmware.appliance.infraprofile.exceptions.VcProfilesException;
import com.vmware.appliance.infraprofile.util.ApplyUtils;
import com.vmware.appliance.infraprofile.util.Constants;
import com.vmware.appliance.infraprofile.util.DateUtil;
import com.vmware.appliance.infraprofile.util.ReflectionUtil;
import com.vmware.appliance.vcenter.settings.v1.CheckResult;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.DesiredState;
import com.vmware.appliance.vcenter.settings.v1.Impact;
import com.vmware.appliance.vcenter.settings.v1.Notifications;
import com.vmware.appliance.vcenter.settings.v1.StatusType;
import com.vmware.cis.task.Progress;
import com.vmware.cis.task.Status;
import com.vmware.stellar.plugin.PluginInstance;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.task.TaskHandle;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton class written for handling the apply operation of the Plugin.
 */
public class SystemPluginOrchestrator extends PluginOrchestrator {

    private static final Log _logger = LogFactory.getLog(SystemPluginOrchestrator.class);
    /**
     * Volatile so that the unlocked null check in getInstance never sees a reference to a partly
     * constructed instance.
     */
    private static volatile SystemPluginOrchestrator systemPluginOrchestrator;

    private SystemPluginOrchestrator() {
        super(_logger);
        initialize();
    }

    public static SystemPluginOrchestrator getInstance() {
        if (Objects.isNull(systemPluginOrchestrator)) {
            // The lock is PluginOrchestratorFactory.class, not this class, so creation is
            // serialized with any code that locks the factory class.
            synchronized (PluginOrchestratorFactory.class) {
                if (Objects.isNull(systemPluginOrchestrator)) {
                    systemPluginOrchestrator = new SystemPluginOrchestrator();
                }
            }
        }
        return systemPluginOrchestrator;
    }

    /**
     * This method will apply the given VC desired state to all the plugins
     *
     * <p>This method will perform the validation of VC desired state.
     * And then it will loop through all the plugins and call the respective plugin apply methods one after the other.
     * For each plugins, it'll take the specific component desired state and will apply the component desired state</p>
     *
     * @param applyContext Context of this request
     * @return a boolean value to denote the state of apply result
     */
    @Override
    public boolean applyProfile(final ApplyContext applyContext) {
        DesiredState desiredState = applyContext.getDesiredState();

        _logger.debug(String.format("Start : Applying desired state: ' %s ' ", desiredState));

        ConfigTypes.ApplyResult applyResult = new ConfigTypes.ApplyResult();
        try {
            List<String> registeredPlugins = pluginInstanceMap.keySet().stream().collect(Collectors.toList());
            _logger.info(String.format("Registered plugins are: %s",registeredPlugins));
            
            initializeApplyResult(applyResult, registeredPlugins);
            // Validation runs over every registered plugin before any apply, so an invalid section
            // in one plugin stops all plugins from being applied.
            if (!checkValidationSuccess(desiredState, applyContext, registeredPlugins, applyResult)) {
                _logger.warn("Notifying: Validation operation of desired-state has failed");
                // The task still ends as SUCCEEDED; the failure is reported only through the ERROR
                // status and the failed set in applyResult.
                publishProgress(Constants.INT_HUNDRED, applyContext, applyResult,
                        "Validation of desired state has failed", Status.SUCCEEDED);
                return false;
            } else {
                _logger.info("Notifying: Validation operation of desired-state is successful");
                publishProgress(Constants.INT_TEN, applyContext, applyResult, "Validation of desired state is " +
                        "successful", Status.RUNNING);
            }
            // executed profiles count will help to publish the progress %
            AtomicInteger profileCount = new AtomicInteger(1);
            publishProgress(Constants.INT_TWENTY, applyContext, applyResult,
                    "Calling Apply operation of each individual plugins/components.", Status.RUNNING);
            // creating a global context which will be passed to plugins apply method.
            PluginGlobalContext pluginGlobalContext = PluginGlobalContext.getInstance();
            // Sorted again here so that apply follows the same dependency order as validation.
            sortDependency(registeredPlugins, pluginDependencies);
            for (String pluginName : registeredPlugins) {
                // The count is taken before each call, including for plugins that are then
                // skipped, so progress keeps its position in the list rather than counting only
                // the plugins that ran.
                initiatePluginApply(applyResult, pluginName, desiredState, applyContext, profileCount
                        .getAndIncrement(), pluginGlobalContext);
            }
            if (!ConfigTypes.ApplyStatus.SUCCESS.equals(applyResult.getStatus())) {
                _logger.warn("Notifying: Apply operation of desired-state has failed");
                publishProgress(Constants.INT_HUNDRED, applyContext, applyResult, "Apply operation failed.",
                        Status.SUCCEEDED);
                return false;
            }
            _logger.info("Notifying: Apply operation of desired-state is successful");
            publishProgress(Constants.INT_HUNDRED, applyContext, applyResult, "Apply operation successfully done.",
                    Status.SUCCEEDED);
            return true;
        } catch (VcProfilesException e) {
            // Exceptions thrown by validation also arrive here, so the task is marked FAILED for
            // them as well.
            applyResult.setStatus(ConfigTypes.ApplyStatus.ERROR);
            _logger.error("Apply operation failed.", e);
            // A notification is added only when the exception carries a resolution; otherwise the
            // error is only logged.
            if (StringUtils.isNotBlank(e.getResolution())) {
                convertAndAddToNotifications(e, applyResult.getNotifications());
            }
            publishProgress(Constants.INT_HUNDRED, applyContext, applyResult, "Apply operation failed.",
                    Status.FAILED);
            throw e;
        } catch (Exception ex) {
            _logger.error("Apply operation failed.", ex);
            applyResult.setStatus(ConfigTypes.ApplyStatus.ERROR);
            publishProgress(Constants.INT_HUNDRED, applyContext, applyResult,
                    "Apply operation failed.", Status.FAILED);
            // Any other exception is rethrown as apply_error carrying only its message, so callers
            // deal with a single exception type.
            throw VcProfilesException.Builder
                    .builder("apply_error", String.format("Apply operation failed. with error %s", ex.getMessage()))
                    .build();
        }
    }

    /**
     * Initiate apply of desired state on the plugin.
     *
     * @param applyResult          apply result object to update the apply results of each plugin
     * @param pluginName           name of the plugin
     * @param desiredState         complete state of all the plugins
     * @param applyContext         apply context to be passed to all the plugins
     * @param executedProfileCount executed profile count
     * @param pluginGlobalContext  plugin level context to be passed to all the plugins
     * @throws Exception Exception thrown while applying desired state on plugin
     */
    private void initiatePluginApply(final ConfigTypes.ApplyResult applyResult, final String pluginName,
                                     final DesiredState desiredState, final ApplyContext applyContext,
                                     final int executedProfileCount, final PluginGlobalContext pluginGlobalContext)
            throws Exception {

        // The first failed plugin sets the overall status to ERROR, and every later plugin returns
        // here and stays in the Skipped set.
        if (!ConfigTypes.ApplyStatus.SUCCESS.equals(applyResult.getStatus())) {
            _logger.error(String.format("Apply operation failed, Skipping plugins %s", pluginName));
            return;
        }
        try {
            _logger.info(String.format("Extracting: desired-state of plugin %s from vCenter desired state",
                    pluginName));
            // The plugin named TestMockPlugin gets a bare Object instead of a section looked up
            // from the desired state, so it is never skipped as absent.
            Optional<Object> maybePluginDesiredState = pluginName.equals("TestMockPlugin")
                    ? Optional.of(new Object())
                    : ApplyUtils.getPropertyObject(desiredState, desiredStateNames.get(pluginName));

            if (!maybePluginDesiredState.isPresent()) {
                _logger.info(String.format("%s plugin is not present in desired state, So skip Apply", pluginName));
                // A plugin with no section is taken out of Skipped but added to no other set, so
                // it appears in none of the three sets.
                applyResult.getSkipped().remove(pluginName);
                return;
            }
            _logger.info(String.format("Start: apply operation of plugin %s", pluginName));
            invokePluginApply(pluginName, maybePluginDesiredState.get(), applyContext, applyResult,
                    pluginGlobalContext);

            _logger.info(String.format("Complete: apply operation of plugin %s", pluginName));

            // Integer division spreads 60 points over all registered plugins on top of the 20
            // already published. For example, with 3 plugins the second gives 2 * 60 / 3 = 40, so
            // 60 is published. The last plugin reaches 80, and 100 is published only after the
            // loop.
            int currentProgress = (executedProfileCount * Constants.INT_SIXTY) / pluginInstanceMap.size();
            publishProgress(Constants.INT_TWENTY + currentProgress, applyContext, applyResult,
                    pluginName + "Apply operation successfully done.", Status.RUNNING);
            _logger.debug(String.format("Notifying: Successful apply operation of plugin %s", pluginName));

        } catch (Exception ex) {
            String errorMessage = String.format("%s for plugin %s", "Apply operation failed.", pluginName);
            _logger.error(errorMessage, ex);
            throw ex;
        }
    }

    /**
     * Invocation of the Apply operation of the Plugin Instance.
     * <p>
     * The ApplyEffect got from component will be parsed and will be added to Apply result.
     *
     * @param pluginName         name of the plugin
     * @param pluginDesiredState plugin-specific desired state
     * @param applyContext       contains samlToken, sessionId, hostIp, Task handle
     * @param applyResult        result object to show the Apply results
     * @param pluginGlobalContext Plugin global context
     * @throws Exception Exception while invoking plugin based apply operation
     */
    private void invokePluginApply(final String pluginName, final Object pluginDesiredState,
                                   final ApplyContext applyContext, final ConfigTypes.ApplyResult applyResult,
                                   final PluginGlobalContext pluginGlobalContext) throws Exception {

        PluginInstance pluginInstance = pluginInstanceMap.get(pluginName);

        //set execution context
        setExecutionContextToComponent(pluginName, applyContext);
        // Each plugin-specific desired state has to be realized using the Apply Method
        _logger.info(String.format("Invoke: The Apply method of plugin %s ", pluginName));
        ApplyEffect applyEffect = (ApplyEffect) ReflectionUtil
                .invokeMethod(pluginInstance, Constants.COMPONENT_APPLY, false, pluginDesiredState,
                        pluginGlobalContext);
        // A plugin must return an ApplyEffect; null counts as a failure of the whole apply, not of
        // that plugin alone.
        if (Objects.isNull(applyEffect)) {
            String errorMassage = String.format("Apply response is empty of component: %s ", pluginName);
            _logger.error(errorMassage);
            throw VcProfilesException.Builder.builder("apply_error", errorMassage)
                    .build();
        }

        // The plugin was invoked, so it is no longer in the Skipped bucket
        applyResult.getSkipped().remove(pluginName);

        // Status is recorded before notifications are merged, so a failed plugin still adds its
        // notifications to the result.
        setApplyStatus(applyEffect, pluginName, applyResult);
        handleNotifications(applyResult.getNotifications(), applyEffect.getNotifications());
    }


    /**
     * Updating apply status of each plugin which is provided by the respective plugin developers
     *
     * @param applyEffect   The global application status of the specific plugin + optional properties comments.
     * @param componentName ID string for identifying component
     * @param applyResult   result object to show the Apply results
     */
    private void setApplyStatus(final ApplyEffect applyEffect, final String componentName,
                                final ConfigTypes.ApplyResult applyResult) {
        ConfigTypes.ApplyStatus applyStatus = applyEffect.getStatus();
        // The plugin must set a status; getEnumValue is called on it before any check.
        _logger.info(String.format("Apply status '%s' of plugin %s", applyStatus.getEnumValue(), componentName));
        if (applyStatus.equals(ConfigTypes.ApplyStatus.SUCCESS)) {
            applyResult.getSuccess().add(componentName);
        } else if (FAILED_APPLY_STATUSES.contains(applyStatus)) {
            applyResult.getFailed().add(componentName);
            applyResult.setStatus(ConfigTypes.ApplyStatus.ERROR);
        }
    }

    /**
     * Method to setup execution context to component.
     * All components are mandated to implement ComponentOperations interface methods.
     * This method is to set the execution context to component through this interface.
     *
     * @param componentName contains Id string to identify the component
     * @param applyContext  contains samlToken, sessionId, hostIp, taskHandle
     * @throws Exception Exception thrown while preparing plugin operation context
     */
    private void setExecutionContextToComponent(final String componentName,
                                                final ApplyContext applyContext) throws Exception {
        PluginInstance pluginInstance = pluginInstanceMap.get(componentName);
        _logger.info(String.format("Got instance of plugin %s", componentName));
        // Every plugin class object must implement ComponentOperations, or this cast throws and
        // the operation fails.
        ComponentOperations componentOps = (ComponentOperations)pluginInstance.getPluginClassObject();
        componentOps.setSamlToken(applyContext.getSamlToken());
        componentOps.setSessionId(applyContext.getSessionId());
        componentOps.setHostIp(applyContext.getHostIp());
        componentOps.setContext(applyContext.getContext());

    }

    /**
     * Initialisation of ApplyResult object.
     * Pre-populated the Skipped list with all the components.
     * <p>
     * This step is required to place all the components in the Skipped bucket at the beginning
     * If any component is getting invoked for Apply, then it'll
     * be moved to respective buckets like Success or Failed.
     *
     * @param applyResult         result object to show the Apply results
     * @param registeredComponents list of ids for all registered components
     */
    private void initializeApplyResult(final ConfigTypes.ApplyResult applyResult, final List<String>
                                       registeredComponents) {
        _logger.debug("Setting up applyResult");
        applyResult.setStartTime(DateUtil.getCurrentCalender());
        applyResult.setSuccess(new HashSet<>());
        applyResult.setFailed(new HashSet<>());
        // Every plugin starts in Skipped and leaves it only when it is invoked or has no section
        // in the desired state.
        applyResult.setSkipped(new HashSet<>(registeredComponents));
        // Starting at SUCCESS is needed because initiatePluginApply runs a plugin only while the
        // status is still SUCCESS.
        applyResult.setStatus(ConfigTypes.ApplyStatus.SUCCESS);
        Notifications notifications = new Notifications();
        applyResult.setNotifications(notifications);
        applyResult.setProfile("NA");
        applyResult.setVersion("NA");
    }

    // <editor-fold desc="Validation Logic">

    /**
     * This method validates the VC desired state sections among all plugins.
     * Then it returns the validation status based on VC desired state validation.
     *
     * @param desiredState      complete state of all the plugins
     * @param applyContext      apply context to be passed to all the plugins
     * @param registeredPlugins list of registered plugins
     * @param applyResult       Result of apply desired state.
     * @return true if the desired state is valid, false otherwise
     */
    private boolean checkValidationSuccess(final DesiredState desiredState, final ApplyContext applyContext,
                                           final List<String> registeredPlugins,
                                           final ConfigTypes.ApplyResult applyResult) {
        _logger.info(String.format("Executing validation of desired state"));
        CheckResult checkResultFromValidate =
                validateDesiredState(desiredState, applyContext, registeredPlugins);

        _logger.info(String.format("CheckResult from Validate: [%s] ", checkResultFromValidate.getImpact().getStatus()));
        Notifications validateNotifications = checkResultFromValidate.getImpact().getNotifications();
        // Validation notifications are merged before the status check, so warnings from a valid
        // run also reach the apply result.
        handleNotifications(applyResult.getNotifications(), validateNotifications);
        if (StatusType.INVALID.equals(checkResultFromValidate.getImpact().getStatus())) {
            _logger.error(String.format("Validation failed. Invalid plugins are %s ",
                    checkResultFromValidate.getInvalid()));
            applyResult.setStatus(ConfigTypes.ApplyStatus.ERROR);
            // The failed set is replaced by the set of invalid plugins, while Skipped still holds
            // every registered plugin.
            applyResult.setFailed(checkResultFromValidate.getInvalid());

            return false;
        }
        return true;
    }


    /**
     * This method validates the VC desired state sections among all plugins.
     * Then it returns the validation status based on VC desired state validation.
     *
     * @param registeredPlugins regitered list of plugins
     * @param applyContext      apply context to be passed to all the plugins
     * @return check result which will have the plugins that passed and failed validation
     */
    private CheckResult validateDesiredState(final DesiredState desiredState, final ApplyContext applyContext,
                                             final List<String> registeredPlugins) {

        CheckResult checkResult = initializeCheckResult();
        try {
            executePluginsValidation(checkResult, applyContext, desiredState, registeredPlugins);
            _logger.info(String.format("final validation status: %s", checkResult.getImpact().getStatus()));
            return checkResult;
        } catch (VcProfilesException e) {
            // The error is added to the check result's notifications before rethrowing; the caller
            // receives only the exception.
            convertAndAddToNotifications(e, checkResult.getImpact().getNotifications());
            throw e;
        } catch (Exception ex) {
            String errorMessage = String.format("Exception '%s' occurred during validation of desired state",
                    ex.getMessage());
            _logger.error(errorMessage, ex);
            // Other exceptions are wrapped as validation_error with only the original message.
            throw VcProfilesException.Builder.builder("validation_error", errorMessage).build();
        }
    }


    /**
     * Validation of plugins using the Validate API.
     * <p>
     * For the VC desired state, we will invoke validate method for each of individual plugins and we'll lookup for
     * errors
     *
     * @param checkResult       Result object to represent the validation results
     * @param applyContext      Context of the request (tokens)
     * @param desiredState      VC Desired States
     * @param registeredPlugins List of registered Plugins
     * @throws Exception profiles operation failed
     */
    private void executePluginsValidation(final CheckResult checkResult, final ApplyContext applyContext,
                                          final DesiredState desiredState, final List<String> registeredPlugins)
            throws Exception {
        Notifications checkResultNotifications = new Notifications();
        checkResult.getImpact().setNotifications(checkResultNotifications);

        PluginGlobalContext pluginGlobalContext = PluginGlobalContext.getInstance();

        // sort plugins as per their dependencies.
        sortDependency(registeredPlugins, pluginDependencies);

        for (String pluginName: registeredPlugins) {
            // The context is set before the section lookup, so plugins later skipped as absent
            // still receive it.
            setExecutionContextToComponent(pluginName, applyContext);

            // Getting each plugin-specific desired state and calling the respective validate method and
            // determining the Validation state of these desired state
            Optional<Object> mayBeComponentObject = pluginName.equals("TestMockPlugin")
                    ? Optional.of(new Object())
                    : ApplyUtils.getPropertyObject(desiredState, desiredStateNames.get(pluginName));

            _logger.debug("component name : " + pluginName);
            if (!mayBeComponentObject.isPresent()) {
                _logger.info(String.format("%s plugin is not present in desired state, So skip validation",
                        pluginName));
                continue;
            }
            // A plugin must return a ValidationResult; its notifications and status are read
            // without a null check.
            ValidationResult pluginValidationResult = (ValidationResult)ReflectionUtil
                    .invokeMethod(pluginInstanceMap.get(pluginName), Constants.VALIDATE_FEATURE, false,
                            mayBeComponentObject.get(), pluginGlobalContext);

            _logger.debug(String.format("Got ValidateResult '%s' for the component:%s", pluginValidationResult,
                    pluginName));

            Notifications componentNotifications = pluginValidationResult.getNotifications();
            handleNotifications(checkResultNotifications, componentNotifications);
            // An INVALID plugin does not stop the loop, so all plugins are validated and every
            // invalid one is collected.
            setValidationStatus(checkResult, pluginValidationResult.getStatus(), pluginName);
        }
    }


    /**
     * Method has the logic for updating validation status of each plugin into Check result.
     *
     * @param checkResult      Objects having the consolidated error messages from Plugin Validation process
     * @param validationStatus given plugin validation status.
     * @param componentName    plugin id string
     */
    private void setValidationStatus(final CheckResult checkResult, final StatusType validationStatus,
                                     final  String componentName) {
        // A null status is mapped to _UNKNOWN and so ends in the default branch, which aborts
        // validation.
        StatusType.Values statusValue = Objects.nonNull(validationStatus) ? validationStatus.getEnumValue()
                : StatusType.valueOf("_UNKNOWN").getEnumValue();

        switch (statusValue) {
            case VALID:
                _logger.info(String.format("Component: %s validation StatusType is VALID", componentName));
                // nothing needs to be done
                break;
            case INVALID:
                checkResult.getInvalid().add(componentName);
                checkResult.getImpact().setStatus(StatusType.INVALID);
                _logger.warn(String.format("Component: %s validation StatusType is INVALID", componentName));
                break;
            default:
                String errorMessage = String.format("Validation status is unknown of plugin %s", componentName);
                // This replaces the notifications, dropping those collected from earlier plugins
                // before the exception is thrown.
                checkResult.getImpact().setNotifications(new Notifications());
                _logger.error(errorMessage);
                throw VcProfilesException.Builder.builder("validation_error", errorMessage).build();
        }
    }

    // </editor-fold>

    /**
     * Performs publish the progress to vAPI.
     * Progress of profile apply is provided using a percentage value (where progress property provides the
     * overall percentage completion).
     *
     * @param currentProgress current progress of the operation
     * @param applyContext    Context of the request (tokens)
     * @param applyResult     Result of the apply operation so far
     * @param message         message need to be published on call of publish.
     * @param status          status to be shown on vAPI Data source.
     */
    private void publishProgress(final int currentProgress, final ApplyContext applyContext,
                                 final ConfigTypes.ApplyResult applyResult, final String message,
                                 final Status status) {
        TaskHandle<Structure,ConfigTypes.ApplyResult> taskHandle = applyContext.getTaskHandle();
        // Without a task handle nothing is published, and the apply or validation still runs.
        if (Objects.nonNull(taskHandle)) {
            Progress profileProgress = getProgress("vcprofiles.desired_state.apply.results", message,
                    Constants.INT_HUNDRED, currentProgress);
            taskHandle.setStatus(status)
                    .setProgress(profileProgress)
                    .setResult(applyResult)
                    .publish();
        }
    }

    /**
     * This method sets the start time, version, and profile to checkResult and returns the checkResult.
     *
     * @return checkResult initialized check result object
     */
    private CheckResult initializeCheckResult() {
        CheckResult checkResult = new CheckResult();
        Impact impact = new Impact();
        // Starts at VALID and is only ever moved to INVALID by setValidationStatus, so one invalid
        // plugin makes the whole result invalid.
        impact.setStatus(StatusType.VALID);
        checkResult.setImpact(impact);
        checkResult.setStartTime(DateUtil.getCurrentCalender());
        checkResult.setInvalid(new HashSet<>());
        checkResult.setValid(new HashSet<>());
        checkResult.setProfile("NA");
        checkResult.setVersion("NA");
        return checkResult;
    }

    private void convertAndAddToNotifications(final VcProfilesException e, final Notifications notifications) {
        // Does nothing when there is no notifications object or no error list to add to.
        if (Objects.nonNull(notifications) && Objects.nonNull(notifications.getErrors())) {
                notifications.getErrors().add(e.toNotification());
        }
    }
}
