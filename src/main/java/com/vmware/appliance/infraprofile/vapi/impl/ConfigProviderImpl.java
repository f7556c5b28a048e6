package com.vmware.appliance.infraprofile.vapi.impl;

import com.vmware.appliance.infraprofile.cdc.NotificationsFactory;
import com.vmware.appliance.infraprofile.commons.annotations.Generated;
import com.vmware.appliance.infraprofile.core.ApplyContext;
import com.vmware.appliance.infraprofile.core.PluginOrchestrator;
import com.vmware.appliance.infraprofile.core.PluginOrchestratorFactory;
import com.vmware.appliance.infraprofile.core.VcConfigProvider;
import com.vmware.appliance.infraprofile.core.VcProfile;
import com.vmware.appliance.infraprofile.core.compliance.ComplianceProvider;
import com.vmware.appliance.infraprofile.exceptions.ProfileAlreadyExist;
import com.vmware.appliance.infraprofile.exceptions.ProfileInvalid;
import com.vmware.appliance.infraprofile.exceptions.ProfileNotFound;
import com.vmware.appliance.infraprofile.exceptions.VcProfilesException;
import com.vmware.appliance.infraprofile.util.Constants;
import com.vmware.appliance.infraprofile.util.InfraProfileUtil;
import com.vmware.appliance.infraprofile.vapi.util.SamlTokenExtractor;
import com.vmware.appliance.infraprofile.vapi.util.Utils;
import com.vmware.appliance.vcenter.settings.v1.CheckResult;
import com.vmware.appliance.vcenter.settings.v1.ConfigProvider;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.DesiredState;
import com.vmware.appliance.vcenter.settings.v1.ScanResult;
import com.vmware.cdc.provider.ChangeEvent;
import com.vmware.cis.task.Progress;
import com.vmware.cis.task.Status;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.std.DynamicID;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.AlreadyExists;
import com.vmware.vapi.std.errors.Error;
import com.vmware.vapi.std.errors.InvalidArgument;
import com.vmware.vapi.std.errors.NotFound;
import com.vmware.vapi.task.TaskHandle;
import com.vmware.vapi.task.bindings.server.AsyncTaskContext;
import com.vmware.vim.featurestateswitch.FeatureState;
import com.vmware.vim.sso.client.SamlToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Vapi provider Implementation for
 * com.vmware.appliance.vcenter.settings.v1.ConfigProvider interface
 */
public class ConfigProviderImpl implements ConfigProvider {
   private final Logger _log = LoggerFactory.getLogger(ConfigProviderImpl.class);
   private final static AtomicBoolean APPLY_IN_PROGRESS = new AtomicBoolean(false);

   /**
    * Creates a Profile if not already exists.
    *
    * @param spec Create Spec with Name/Description of Profile to be created and Desired-State.
    * @param asyncContext AsyncContext
    */
   @Override
   public void create(final ConfigTypes.CreateSpec spec, final AsyncContext<String> asyncContext) {
      String name = spec.getName();
      String description = spec.getDescription();
      DesiredState desiredState = spec.getDesiredState();

      try {
         String user = InfraProfileUtil.getUsername(asyncContext);
         _log.info(String.format("Create profile API invoked by user: %s ", user));

         if (name.trim().isEmpty()) {
            throw new Exception("Profile name can not be empty or blank");
         }

         List<ConfigTypes.Info> allProfiles = VcConfigProvider.getInstance().getProfiles(new ArrayList<>());
         if (allProfiles != null && allProfiles.size() > 0) {
            throw new Exception("Already one Profile is created.");
         }
         String profileId = VcConfigProvider.getInstance().createProfile(name, description, desiredState, user);
         asyncContext.setResult(profileId);
      } catch (Exception ex) {
         _log.error(String.format("Exception occurred during creation of profile %s.", name), ex);
         asyncContext.setError(handleConfigProfileErrors(ex));
      }
   }

   /**
    * Gets information of configured profile present.
    *
    * @param asyncContext AsyncContext
    */
   @Override
   public void get(final AsyncContext<ConfigTypes.Info> asyncContext) {
      try {
         String user = InfraProfileUtil.getUsername(asyncContext);
         List<ConfigTypes.Info> allProfiles = VcConfigProvider.getInstance().getProfiles(new ArrayList<>());

         if (allProfiles.isEmpty()) {
            throw new Exception("No Profile found.");
         }

         if (allProfiles.size() != 1) {
            throw new Exception("More than one Profile found.");
         }
         final ConfigTypes.Info singleProfileInfo = allProfiles.get(0);

         String name = singleProfileInfo.getName();
         _log.info(String.format("Profile Info requested for profile name %s by the user: %s ", name, user));
         asyncContext.setResult(singleProfileInfo);
      } catch (Exception ex) {
         _log.error(String.format("Exception occurred for the getting the profile"), ex);
         asyncContext.setError(handleConfigProfileErrors(ex));
      }
   }

   /**
    * Deletes the profile
    *
    * @param asyncContext AsynContext
    */
   @Override
   public void delete(final AsyncContext<Void> asyncContext) {
      try {
         String user = InfraProfileUtil.getUsername(asyncContext);
         List<ConfigTypes.Info> allProfiles = VcConfigProvider.getInstance().getProfiles(new ArrayList<>());
         if (allProfiles.isEmpty()) {
            throw new Exception("No Profile found.");
         }
         if (allProfiles.size() != 1) {
            throw new Exception("More than one Profile found.");
         }
         final ConfigTypes.Info singleProfileInfo = allProfiles.get(0);
         String profileId = singleProfileInfo.getProfile();
         _log.info(String.format("Profile delete requested for profile Id %s by the user: %s ", profileId, user));
         VcConfigProvider.getInstance().deleteProfile(profileId);
         asyncContext.setResult(null);
      } catch (Exception ex) {
         _log.error(String.format("Exception occurred for the getting the profile"), ex);
         asyncContext.setError(handleConfigProfileErrors(ex));
      }
   }

   /**
    * Sets profile.
    *
    * @param spec        SetSpec Setspec Spec object
    * @param asyncContext AsyncContext
    */
   @Override
   public void set(final ConfigTypes.SetSpec spec, final AsyncContext<Void> asyncContext) {
      try {
         throw new Exception("Unsupported Operation");
      } catch (Exception ex) {
         _log.error(String.format("Exception occurred while updating the profile"), ex);
         asyncContext.setError(handleConfigProfileErrors(ex));
      }
   }

   /**
    * Scans the profile
    *
    * @param version       ConfigTypes Version of Profile.
    * @param asyncContext  AsyncTaskContext AsynTask Context
    */
   @Override
   public void scan(final String version, final AsyncTaskContext<ScanResult> asyncContext) {
      String profile = "";
      DesiredState profileDesiredState;
      try {
         List<ConfigTypes.Info> allProfiles = VcConfigProvider.getInstance().getProfiles(new ArrayList<>());
         if (allProfiles.isEmpty()) {
            throw new Exception("No Profile found");
         }
         if (allProfiles.size() > 1) {
            throw new Exception("More than one Profile found");
         }
         final ConfigTypes.Info singleProfileInfo = allProfiles.get(0);
         if (!singleProfileInfo.getVersion().equals(version)) {
            throw new Exception("Current Profile version doesn\'t match requested version.");
         }

         profile = singleProfileInfo.getProfile();
         VcProfile vcProfile = VcConfigProvider.getInstance().getProfileById(profile, version);
         final Structure info = Utils.deserialize(vcProfile.getDesiredState());
         profileDesiredState = (DesiredState) info._convertTo(DesiredState.class);
      } catch (Exception ex) {
         _log.error(String.format("Error while getting profile:%s version:%s", profile, version), ex);
         asyncContext.setError(handleConfigProfileErrors(ex));
         return;
      }

      _log.info(String.format("Starting compliance check for profile:%s and version:%s", profile, version));
      final TaskHandle<Structure, ScanResult> taskHandle = asyncContext.getTaskHandle();
      LocalizableMessage startDescr = new LocalizableMessage("Profile compliance check",
                                                             "Profile compliance check",
                                                             Collections.EMPTY_LIST);
      final String taskString = taskHandle.createTask(UUID.randomUUID().toString(), startDescr, false);
      _log.info("created scan task - " + taskString);
      final String finalProfile = profile;
      Thread thread = new Thread(() -> {
         try {
            LocalizableMessage progressDescr = new LocalizableMessage("Profile compliance check",
                                                                      "Starting compliance check",
                                                                      Collections.EMPTY_LIST);
            Progress progress =
               new Progress.Builder(Constants.INT_HUNDRED, Constants.INT_ZERO, progressDescr)
                  .build();
            taskHandle.setStatus(Status.RUNNING).setProgress(progress).publish();
            SamlToken samlToken = SamlTokenExtractor.getSamlTokenFromSession(asyncContext.getInvocationContext());
            ComplianceProvider complianceProvider = new ComplianceProvider();

            complianceProvider.getProfileCompliance(finalProfile, version,
                                                    profileDesiredState, InfraProfileUtil.getHostIp(),
                                                    Constants.ONPREM_CONTEXT, samlToken,
                                                    InfraProfileUtil.getSessionId(asyncContext),
                                                    taskHandle);

         } catch (Exception ex) {
            _log.error(String.format("Error occured in compliance check for profile:%s " +
                                     "and version:%s", finalProfile, version), ex);
            LocalizableMessage progressDescr = new LocalizableMessage("Profile compliance check",
                                                                      "Compliance check failed",
                                                                      Collections.EMPTY_LIST);
            Progress progress =
               new Progress.Builder(Constants.INT_HUNDRED, Constants.INT_HUNDRED, progressDescr)
                  .build();
            taskHandle.setStatus(Status.FAILED)
                      .setProgress(progress)
                      .setError(Utils.handleException("infraprofile.error.runtime",
                                                      "Error during compliance check: ", ex))
                      .publish();
         }
         DynamicID resource = new DynamicID("com.vmware.appliance.vcenter.settings.config.profile",
                                            finalProfile);
         NotificationsFactory.getNotifications()
                             .notifyChangeEvent(ChangeEvent.ChangeKind.UPDATE, resource,
                                                Arrays.asList("compliance-result"), null);
      });

      thread.start();
   }

   /**
    * @param asyncContext AsyncContext
    * @param spec         ConfigTypes scan spec with desired state
    */
   @Override
   public void scanDesiredState(ConfigTypes.ScanSpec spec, AsyncTaskContext<ScanResult> asyncContext) {
      _log.info(String.format("Starting compliance check"));
      final DesiredState profileDesiredState = spec.getDesiredState();
      final TaskHandle<Structure, ScanResult> taskHandle = asyncContext.getTaskHandle();
      LocalizableMessage startDescr = new LocalizableMessage("Profile compliance check",
                                                             "Profile compliance check",
                                                             Collections.EMPTY_LIST);
      final String taskString = taskHandle.createTask(UUID.randomUUID().toString(), startDescr, false);
      _log.info("created scan task - " + taskString);
      final String profile = "NOT_APPLICABLE";
      final String version = "NOT_APPLICABLE";
      Thread thread = new Thread(() -> {
         try {
            LocalizableMessage progressDescr = new LocalizableMessage("Profile compliance check",
                                                                      "Starting compliance check",
                                                                      Collections.EMPTY_LIST);
            Progress progress =
               new Progress.Builder(Constants.INT_HUNDRED, Constants.INT_ZERO, progressDescr)
                  .build();
            taskHandle.setStatus(Status.RUNNING).setProgress(progress).publish();

            SamlToken samlToken = SamlTokenExtractor.getSamlTokenFromSession(asyncContext.getInvocationContext());
            ComplianceProvider complianceProvider = new ComplianceProvider();

            complianceProvider.getProfileCompliance(profile, version, profileDesiredState,
                                                    InfraProfileUtil.getHostIp(),
                                                    Constants.ONPREM_CONTEXT, samlToken,
                                                    InfraProfileUtil.getSessionId(asyncContext), taskHandle);

         } catch (Exception ex) {
            _log.error("Error occurred in compliance check", ex);
            LocalizableMessage progressDescr = new LocalizableMessage("Profile compliance check",
                                                                      "Compliance check failed",
                                                                      Collections.EMPTY_LIST);
            Progress progress =
               new Progress.Builder(Constants.INT_HUNDRED, Constants.INT_HUNDRED, progressDescr)
                  .build();
            taskHandle.setStatus(Status.FAILED)
                      .setProgress(progress)
                      .setError(Utils.handleException("infraprofile.error.runtime",
                                                      "Error during compliance check: ", ex))
                      .publish();
         }
      });
      thread.start();
   }

   /**
    * Checks profile
    *
    * @param asyncContext AsycnContext.
    * @param version      ConfigTypes version of Profile .
    */
   @Override
   public void check(final String version, final AsyncTaskContext<CheckResult> asyncContext) {
      _log.info("Inside check task");
      String profile = "";
      try {
         List<ConfigTypes.Info> allProfiles = VcConfigProvider.getInstance().getProfiles(new ArrayList<>());
         if (allProfiles.isEmpty()) {
            throw new Exception("No Profile found");
         }
         if (allProfiles.size() > 1) {
            throw new Exception("More than one Profile found");
         }
         final ConfigTypes.Info singleProfileInfo = allProfiles.get(0);
         if (!singleProfileInfo.getVersion().equals(version)) {
            throw new Exception("Profile Version not found");
         }
         profile = singleProfileInfo.getProfile();
         SamlToken samlToken = SamlTokenExtractor.getSamlTokenFromSession(asyncContext.getInvocationContext());
         VcConfigProvider.getInstance().isProfileValid(Integer.parseInt(profile), Integer.parseInt(version));
         final TaskHandle<Structure, CheckResult> taskHandle = asyncContext.getTaskHandle();
         LocalizableMessage descr = new LocalizableMessage("Validating profile",
                                                           "Profile Validation", Collections.emptyList());
         String taskString = taskHandle.createTask(UUID.randomUUID().toString(), descr, false);
         _log.info("Created check task - " + taskString);
         final String finalProfile = profile;
         Thread thread = new Thread(() -> {
            try {
               Progress progress = new Progress.Builder(Constants.INT_HUNDRED, Constants.INT_ZERO, descr).build();
               taskHandle.setStatus(Status.RUNNING).setProgress(progress).publish();
               CheckResult checkResult = VcConfigProvider.getInstance()
                                                         .validateProfile(finalProfile,
                                                                          version, taskHandle,
                                                                          InfraProfileUtil.getHostIp(),
                                                                          Constants.ONPREM_CONTEXT, samlToken,
                                                                          InfraProfileUtil.getSessionId(asyncContext));
               taskHandle.setResult(checkResult);
               // Mark the task as successfully complete
               LocalizableMessage completedMessage = new LocalizableMessage("Profile validate",
                                                                            "Profile check task completed successfully",
                                                                            Collections.emptyList());
               taskHandle.setStatus(Status.SUCCEEDED).setProgress(
                  new Progress.Builder(Constants.INT_HUNDRED, Constants.INT_HUNDRED, completedMessage).build()).publish();
            } catch (Exception ex) {
               _log.error(String.format("Error while validating profile %s ", finalProfile), ex);
               LocalizableMessage progressDescr = new LocalizableMessage("Profile validation",
                                                                         "Check task failed",
                                                                         Collections.emptyList());
               Progress progress =
                  new Progress.Builder(Constants.INT_HUNDRED, Constants.INT_HUNDRED, progressDescr)
                     .build();
               taskHandle.setStatus(Status.FAILED)
                         .setProgress(progress)
                         .setError(Utils.handleException("infraprofile.error.runtime",
                                                         "Error during check: ", ex))
                         .publish();
            }
            final DynamicID xId = new DynamicID(
               "com.vmware.appliance.vcenter.settings.config.profile", finalProfile);
            NotificationsFactory.getNotifications().notifyChangeEvent(
               ChangeEvent.ChangeKind.UPDATE, xId, Arrays.asList("checkResult"), null);
         });
         thread.start();
      } catch (Exception ex) {
         _log.error(String.format("Failed to validate the profile %s version %s", profile, version), ex);
         asyncContext.setError(handleConfigProfileErrors(ex));
      }

   }

   /**
    * @param asyncContext Vapi AsyncTaskContext
    * @param spec         CheckDesiredStateSpec desired state to check the profile
    */
   @Override
   public void checkDesiredState(ConfigTypes.CheckDesiredStateSpec spec, AsyncTaskContext<CheckResult> asyncContext) {
      if (!FeatureState.getVCProfiles_Apply_DS()) {
         _log.info("VcProfiles_Apply_DS FSS is disabled.");
         asyncContext.setError(new NotFound());
         return;
      }

      final DesiredState desiredState = spec.getDesiredState();
      _log.info(String.format("In Desired state Check function: desired-state : ' %s '  and Check Message: ' %s ' ", desiredState, spec.getCheckSpec().getMessage()));
      _log.info("API is yet to be implemented");
      asyncContext.setError(new RuntimeException("check-desired-state API is not yet Implemented."));
   }

   /**
    * @param asyncContext AsyncTaskContext
    * @param lVersion     ConfigTypes profile version
    * @param spec         ApplySpec apply spec with check spec
    */
   @Generated
   @Override
   public void apply(final String lVersion, final ConfigTypes.ApplySpec spec,
                     final AsyncTaskContext<ConfigTypes.ApplyResult> asyncContext) {
      _log.info("API is yet to be implemented");
      asyncContext.setError(new RuntimeException("apply-desired-state API is not yet Implemented."));
   }

   /**
    * @param asyncContext Vapi AsyncTaskContext
    * @param spec         ApplyDeiredState spec with desired state needs to be applied
    */
   @Override
   public void applyDesiredState(final ConfigTypes.ApplyDesiredStateSpec spec,
                                 final AsyncTaskContext<ConfigTypes.ApplyResult> asyncContext) {
      if (!isFutureStateEnabled()) {
         _log.info("VCProfiles_Apply_DS FSS is disabled.");
         asyncContext.setError(new NotFound());
         return;
      }

      final DesiredState desiredState = spec.getDesiredState();
      _log.info(String.format("In Desired state Apply function: desired-state : ' %s '  and Apply Message: ' %s ' ", desiredState, spec.getApplySpec().getMessage()));

      if (Objects.isNull(desiredState)) {
         String errorMessage = String.format("Desired state '%s' is empty", desiredState);
         _log.error(errorMessage);
         throw VcProfilesException.Builder.builder("apply_error", "desired state spec is empty").resolution("desired state spec should contains configuration to Apply ").build();
      }

      final TaskHandle<Structure, ConfigTypes.ApplyResult> taskHandle = asyncContext.getTaskHandle();
      LocalizableMessage localizableMessage = new LocalizableMessage(Constants.DESIRED_STATE_APPLY, "Apply desired state Started", Collections.emptyList());
      final String taskString = taskHandle.createTask(UUID.randomUUID().toString(), localizableMessage, false);
      _log.info("starting apply task - " + taskString);

      final ExecutorService applyExecutor = Executors.newFixedThreadPool(1);
      CompletableFuture.runAsync(() -> {
         if (!APPLY_IN_PROGRESS.compareAndSet(false, true)) {
            blockConcurrentExecutionOfApply(taskHandle);
            return;
         }
         try {
            APPLY_IN_PROGRESS.set(true);
            startApplyOperation(desiredState, asyncContext, taskHandle);
         } finally {
            APPLY_IN_PROGRESS.set(false);
         }
      }, applyExecutor);
      applyExecutor.shutdown();
      _log.info("completed apply task - " + taskString);
   }

   @SuppressWarnings("Duplicates")
   private void startApplyOperation(final DesiredState desiredState,
                                    final AsyncTaskContext<ConfigTypes.ApplyResult> asyncContext,
                                    final TaskHandle<Structure, ConfigTypes.ApplyResult> taskHandle) {
      try {
         Progress startProgress = VcConfigProvider.getProgress(Constants.DESIRED_STATE_APPLY, "Apply desired state Started", Constants.INT_HUNDRED, Constants.INT_ZERO);
         taskHandle.setStatus(Status.RUNNING).setProgress(startProgress).publish();

         final SamlToken samlToken = SamlTokenExtractor.getSamlTokenFromSession(asyncContext.getInvocationContext());

         Progress progress = VcConfigProvider.getProgress(Constants.DESIRED_STATE_APPLY, "Apply desired state Started", Constants.INT_HUNDRED, Constants.INT_TEN);
         taskHandle.setStatus(Status.RUNNING).setProgress(progress).publish();

         _log.info("creating Apply context");
         ApplyContext applyContext = new ApplyContext();
         applyContext.setDesiredState(desiredState);
         applyContext.setHostIp(InfraProfileUtil.getHostIp());
         applyContext.setContext(Constants.ONPREM_CONTEXT);
         applyContext.setSamlToken(samlToken);
         applyContext.setSessionId(InfraProfileUtil.getSessionId(asyncContext));
         applyContext.setTaskHandle(taskHandle);
         _log.info("Apply context: " + applyContext);

         final PluginOrchestrator pluginOrchestrator = PluginOrchestratorFactory.getInstance().getPluginOrchestrator(PluginOrchestratorFactory.Context.SYSTEM_CONTEXT);
         pluginOrchestrator.applyProfile(applyContext);

         Progress comProgress = VcConfigProvider.getProgress(Constants.PROFILE_APPLY, "Apply completed successfully", Constants.INT_HUNDRED, Constants.INT_HUNDRED);

         taskHandle.setStatus(Status.SUCCEEDED).setProgress(comProgress).publish();
      } catch (Exception ex) {
         _log.error(String.format("Error while applying desired state %s ", desiredState), ex);
         Progress failProgress = PluginOrchestrator.getProgress(Constants.PROFILE_APPLY, "Apply failed", Constants.INT_HUNDRED, Constants.INT_HUNDRED);
         taskHandle.setStatus(Status.FAILED).setProgress(failProgress)
                   .setError(Utils.handleException("infraprofile.error.runtime", "Error during apply: ", ex)).publish();
         asyncContext.setError(handleConfigProfileErrors(ex));
      }
   }

   public Error handleConfigProfileErrors(final Exception e) {
      Error error = Utils.handleException(e.getMessage(), e, new Error(), "config.profile.error", Error.class, _log);

      if (e.getMessage() != null) {
         if (e instanceof ProfileNotFound) {
            error = Utils.handleException(e.getMessage(), e, new NotFound(), "config.profile.notfound", NotFound.class, _log);
         } else if (e instanceof ProfileAlreadyExist) {
            error = Utils.handleException(e.getMessage(), e, new AlreadyExists(), "config.profile.alreadyexist", AlreadyExists.class, _log);
         } else if (e instanceof ProfileInvalid) {
            error = Utils.handleException(e.getMessage(), e, new InvalidArgument(), "config.profile.invalid", InvalidArgument.class, _log);
         } else if (e instanceof VcProfilesException) {
            error = Utils.handleException(e.getMessage(), e, new Error(), ((VcProfilesException) e).getId(), Error.class, _log);
         } else if (e instanceof RuntimeException) {
            error = Utils.handleException(e.getMessage(), e, new Error(), "config.profile.error", Error.class, _log);
         } else if (e instanceof IOException) {
            error = Utils.handleException(e.getMessage(), e, new Error(), "config.profile.error", Error.class, _log);
         }
      }
      return error;
   }

   public boolean isFutureStateEnabled() {
      return FeatureState.getVCProfiles_Apply_DS();
   }

   private void blockConcurrentExecutionOfApply(TaskHandle<Structure, ConfigTypes.ApplyResult> taskHandle) {
      Progress startProgress = VcConfigProvider.getProgress(Constants.DESIRED_STATE_APPLY,
                                                            "Another apply operation is already in progress, Please try after sometime",
                                                            Constants.INT_HUNDRED, Constants.INT_HUNDRED);
      taskHandle.setStatus(Status.FAILED).setProgress(startProgress).publish();
      _log.info("Stop this apply execution Since another Apply execution is in progress ");
   }
}
