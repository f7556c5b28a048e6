/*
 * Collects configuration profiles from plugins registered under the ProfileOperations type, then
 * lists, exports, validates and imports them. A lazily created singleton holds the PluginManager.
 * Each operation asks it for the plugin list, keys each plugin by the name its GET_NAME method
 * returns, and calls per-profile methods such as EXPORT_PROFILE, VALIDATE_PROFILE or
 * IMPORT_PROFILE by reflection through invokeMethod. Export gathers each plugin's Profile into one
 * Profiles object and serializes it to JSON. Import deserializes that JSON, runs validateProfiles
 * first, backs up the affected configuration, imports each requested profile, and restores the
 * backup if any step fails. Progress is published through a TaskHandle at fixed points: 10, 20,
 * then 20 to 80 spread across the profiles, then 100.
 */
package com.vmware.appliance.infraprofilev1.core;

import com.vmware.appliance.infraprofile.ConfigsTypes.ImportProfileSpec;
import com.vmware.appliance.infraprofile.ConfigsTypes.ProfileInfo;
import com.vmware.appliance.infraprofile.ConfigsTypes.ProfilesSpec;
import com.vmware.appliance.infraprofile.ConfigsTypes.ValidationResult;
import com.vmware.appliance.infraprofile.ConfigsTypes.ValidationStatus;
import com.vmware.appliance.infraprofile.Notification;
import com.vmware.appliance.infraprofile.Notifications;
import com.vmware.appliance.vcenter.settings.v1.TaskInfo;
import com.vmware.appliance.infraprofilev1.core.Profile.ActionType;
import com.vmware.appliance.infraprofilev1.exceptions.InfraProfileException;
import com.vmware.appliance.infraprofilev1.exceptions.ProfileNotFound;
import com.vmware.appliance.infraprofilev1.util.DateUtil;
import com.vmware.appliance.infraprofilev1.util.JsonUtils;
import com.vmware.appliance.infraprofilev1.util.MiscUtils;
import com.vmware.appliance.infraprofile.util.NotificationUtil;
import com.vmware.appliance.infraprofile.util.RollbackUtil;
import com.vmware.cis.task.Progress;
import com.vmware.cis.task.Status;
import com.vmware.stellar.common.Constants;
import com.vmware.stellar.plugin.PluginInstance;
import com.vmware.stellar.plugin.PluginManager;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.InvalidArgument;
import com.vmware.vapi.task.TaskHandle;
import com.vmware.vim.sso.client.SamlToken;

import java.io.IOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VCProfilesProvider {
   /**
    * Public and static because the nested ThrowingFunction and ThrowingConsumer wrappers also log
    * through it before they rethrow.
    */
   public static Log _logger = LogFactory.getLog(VCProfilesProvider.class);

   /**
    * volatile is what makes the double-checked locking in getInstance work: a thread that sees a
    * non-null reference also sees the fully constructed object.
    */
   private static volatile VCProfilesProvider _instance;
   /**
    * Used by getRegisteredProfiles, getPlugins, exportProfiles and validateProfiles to list
    * plugins; if the constructor fails to obtain the manager, it stays unset until
    * set_pluginInstance is called.
    */
   private PluginManager _pluginInstance;

   private VCProfilesProvider() {
      // Assigns the shared default SQLite database path in the plugin framework's Constants before
      // the PluginManager is first obtained, so the path is already in place when the manager is
      // created.
      Constants.gsDefaultSqliteDbPath = com.vmware.appliance.infraprofilev1.util.Constants.INFRA_PROFILE_DB;
      try {
         _pluginInstance = PluginManager.getInstance();
      } catch (ExceptionInInitializerError | Exception e) {
         _logger.error("Failed to create plugin instance", e);
      }
   }

   /**
    * Replaces the manager used by every method here except getProfiles, which calls
    * PluginManager.getInstance directly.
    */
   public void set_pluginInstance(PluginManager pluginInstance) {
      _pluginInstance = pluginInstance;
   }


   /**
    * Returns instance of VCProfilesProvider.
    */
   public static VCProfilesProvider getInstance() throws RuntimeException {
      // The unlocked null check skips synchronization after the first call; the second check
      // inside the lock stops two threads that both saw null from each building an instance.
      if (_instance == null) {
         synchronized(VCProfilesProvider.class) {
            if(_instance == null) {
               _instance = new VCProfilesProvider();
            }
         }
      }
      return _instance;

   }

   @FunctionalInterface
   public interface ThrowingFunction<T,R,E extends Throwable> {
      R apply(T arg) throws E;

      /**
       * Lets a lambda that throws checked exceptions be used where a java.util.function.Function
       * is needed: any Throwable is logged with the lambda's toString and rethrown as a
       * RuntimeException carrying it as the cause.
       */
      static <T,R,E extends Throwable> Function<T,R> unchecked(ThrowingFunction<T,R,E> f) {
         return t -> {
            try {
               return f.apply(t);
            }catch(Throwable e) {
               _logger.error(String.format("Exception occurred in %s", f.toString()), e);
               throw new RuntimeException(e);
            }
         };

      }
   }

   @FunctionalInterface
   public interface ThrowingConsumer<T, E extends Throwable> {
      void accept(T arg) throws E;

      /**
       * Same wrapping for Consumer, used with forEach throughout the class. The first element that
       * throws ends the iteration, and the RuntimeException propagates to the caller, where it is
       * usually wrapped once more.
       */
      static <T,E extends Throwable> Consumer<T> unchecked(ThrowingConsumer<T,E> consumer) {
         return (t) -> {
            try {
               consumer.accept(t);
            } catch (Throwable exp) {
               _logger.error(String.format("Exception occurred in %s", consumer.toString()), exp);
               throw new RuntimeException(exp);
            }
         };
      }
   }

   /**
    * Calls the no-argument method methodName on the plugin's object. If it returns null and
    * callSuperMethod is true, the superclass implementation of the same method is called on the
    * same object, skipping the override. For example, if a subclass's GET_NAME method returns
    * null, the parent class's name is used instead.
    */
   @SuppressWarnings("unchecked")
   Object invokeMethod(PluginInstance instance, String methodName, boolean callSuperMethod)
         throws ReflectiveOperationException, InfraProfileException {
      try {
         Object obj = instance.getPluginClassObject();
         if (obj == null) {
            _logger.error("Failed to get the Plugin class object.");
            throw new RuntimeException("Failed to get the Plugin class object.");
         }
         Method method = instance.getMethod(methodName);
         if (method == null) {
            _logger.error("Failed to get the class methods.");
            throw new RuntimeException("Failed to get the class methods.");
         }
         // Invoked with no arguments, so the plugin method named here must take no parameters.
         Object value = method.invoke(obj);
         if ((value == null) && (callSuperMethod)) {
            // Method.invoke would dispatch to the override again, so findSpecial on a private
            // lookup into the object's class is used to make a non-virtual call to the superclass
            // method. If that lookup is not permitted, an IllegalAccessException results and is
            // handled by the catch below.
            method = instance.getPluginClassObject().getClass().getSuperclass().getMethod(methodName);
            MethodHandle superMethod = MethodHandles.privateLookupIn(obj.getClass(), MethodHandles.lookup())
                  .findSpecial(obj.getClass().getSuperclass(), methodName,
                        MethodType.methodType(method.getReturnType()), obj.getClass());
            try {
               value = superMethod.invoke(obj);
            } catch (Throwable t) {
               // Wraps any Throwable from the method handle call in InvocationTargetException, so
               // the catch below treats it like a reflective failure.
               throw new InvocationTargetException(t);
            }
         }
         return value;
      } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
            | InvocationTargetException ex) {
         _logger.info("inside catch");
         ex.getCause();
         // Only the listed reflective exceptions reach this point; the RuntimeExceptions thrown
         // for a missing plugin object or method leave the method directly.
         _logger.error("Failed to invoke the method " + methodName, ex);
         throw new RuntimeException(ex);
      }
   }

   @SuppressWarnings("unchecked")
   public List<ProfileInfo> getProfiles() throws ProfileNotFound, RuntimeException {
      // Each plugin contributes one ProfileInfo holding its name and description, both read with
      // superclass fallback.
      List<ProfileInfo> profileDetails = new ArrayList<>();
      try {
         List<PluginInstance> profiles = PluginManager.getInstance()
               .getPluginTypeList(ProfileOperations.class.getName());
         if (profiles != null) {
            profiles.forEach(ThrowingConsumer.unchecked(profile -> {
               ProfileInfo profileInfo = new ProfileInfo();
               String name = (String) invokeMethod(profile,
                     com.vmware.appliance.infraprofilev1.util.Constants.GET_NAME, true);
               // An empty or null name makes Validate.notEmpty throw IllegalArgumentException,
               // which the consumer wrapper and then the catch below each wrap in a
               // RuntimeException.
               Validate.notEmpty(name, "Invalid Profile name.(Empty Profile name)");
               profileInfo.setName(name);
               String desc = (String) invokeMethod(profile,
                     com.vmware.appliance.infraprofilev1.util.Constants.GET_DESCRIPTION, true);
               profileInfo.setInfo(desc);
               profileDetails.add(profileInfo);
            }));
         }
      } catch (Exception ex) {
         _logger.error("Exception occurred during get profiles", ex);
         throw new RuntimeException(ex);
      }
      // Checked after the try so that ProfileNotFound reaches the caller unwrapped; a null plugin
      // list also ends here.
      if (profileDetails.isEmpty()){
         throw new ProfileNotFound("None of the profiles registered to infraprofile service.");
      }
      return profileDetails;
   }

   @SuppressWarnings("unchecked")
   public String exportProfiles(ProfilesSpec profileSpec, SamlToken samlToken)
         throws ProfileNotFound, RuntimeException {
      Set<String> regProfiles = getRegisteredProfiles();
      // When the spec or its profile set is null, every registered profile is requested. Example:
      // with plugins A and B and a requested set of {A, X}, only A is exported and X is logged as
      // not exported.
      Set<String> reqProfiles = profileSpec != null
            ? profileSpec.getProfiles() != null ? profileSpec.getProfiles() : regProfiles
            : regProfiles;
      Profiles exportProfiles = new Profiles();
      Map<String, PluginInstance> plugins = getPlugins();
      for (Iterator<PluginInstance> itr = plugins.values().iterator(); itr.hasNext(); ) {
         _logger.info(itr.next());
      }

      if (profileSpec != null) {
         String desc = profileSpec.getDescription();
         _logger.info("desc " + desc);
         if (desc != null && !desc.isEmpty()) {
            exportProfiles.setDescription(desc);
         }
      }
      List<PluginInstance> profiles = _pluginInstance.getPluginTypeList(ProfileOperations.class.getName());

      for (int i = 0; i < profiles.size(); i++) {
         _logger.info(profiles.get(i));
      }

      Map<String, Object> buildInfo = MiscUtils.getBuildDetails();
      if (buildInfo != null) {

         // The product name is copied when present; the version is written only when build info
         // has both "version" and "build" keys, although only "version" is stored.
         if (buildInfo.containsKey("product")) {
            exportProfiles.setProductName(buildInfo.get("product").toString());
         }
         if (buildInfo.containsKey("version")
               && buildInfo.containsKey("build")) {
            exportProfiles.setVersion(buildInfo.get("version").toString());
         }
      }
      exportProfiles.setCreationTime(DateUtil.getCurrentTimeAsString());
      // The overall action starts at NO_ACTION and is raised by each plugin below.
      exportProfiles.setAction(ActionType.NO_ACTION);
      Map<String, Profile> profileDetails = new HashMap<>();
      for (Iterator<Profile> profileIterator = profileDetails.values().iterator(); profileIterator.hasNext(); ) {
         _logger.info(profileIterator.next());
      }

      reqProfiles.forEach(ThrowingConsumer.unchecked(profileName -> {
         if (plugins.containsKey(profileName)) {
            PluginInstance profile = plugins.get(profileName);
            ProfileOperations profileOps = (ProfileOperations) profile.getPluginClassObject();
            // The token is placed on the plugin object before the call, because the reflective
            // EXPORT_PROFILE call takes no arguments.
            profileOps.setSamlToken(samlToken);
            Profile pluginProfile = (Profile) invokeMethod(profile, com.vmware.appliance.infraprofilev1.util.Constants.EXPORT_PROFILE, false);
            // Enum compareTo orders constants by declaration position, so the overall action
            // becomes the latest-declared ActionType returned by any exported plugin.
            if (exportProfiles.getAction().compareTo(pluginProfile.getAction()) <= 0) {
               exportProfiles.setAction(pluginProfile.getAction());
            }
            if (profileDetails.containsKey(profileName)) {
               _logger.warn("Profile configuration already exist. Overriding with latest configuration");
            }
            profileDetails.put(profileName, pluginProfile);
         } else {
            _logger.warn(profileName + "not exported.");
         }
      }));


      // Thrown when none of the requested names matched a registered plugin; it sits outside the
      // forEach, so it is not wrapped.
      if (profileDetails.isEmpty()) {
         _logger.warn("No profiles configuration exported.");
         throw new ProfileNotFound("Profiles not found.");
      }
      exportProfiles.setProfiles(profileDetails);
      try {
         return JsonUtils.serializeToJson(exportProfiles, false);
      } catch (IOException e) {
         _logger.error(String.format("Failed to serialize object"), e);
         throw new RuntimeException(e);
      }
   }

   /**
    * Gathers the config map keys of every profile in the parsed spec, including profiles that are
    * not requested. The keys are the entries handed to RollbackUtil.backupConfig, and duplicates
    * are kept.
    */
   private List<String> getConfigFileList(Map<String, Profile> profileDetails) {
      List<String> cfgFileList = new ArrayList<>();
      for (Profile profile : profileDetails.values()) {
         for (String key : profile.getConfig().keySet()) {
            cfgFileList.add(key);
         }
      }
      return cfgFileList;
   }

   /**
    * Returns false only when validation fails, after publishing FAILED. Every other failure
    * restores the backup and throws a RuntimeException; success publishes SUCCEEDED and returns
    * true.
    */
   public boolean importProfiles(
         ImportProfileSpec spec,
         SamlToken samlToken,
         TaskHandle<TaskInfo, String> taskHandle)
         throws IOException, ClassNotFoundException, RuntimeException {
      long start = System.currentTimeMillis();
      Profiles importProfiles = null;
      String backupPath = null;
      LocalizableMessage descr = NotificationUtil.createLocalizableMessage(
            "infraprofile.validate.results", "Importing profiles spec.");
      String configSpec = spec.getConfigSpec();
      ProfilesSpec profileSpec = spec.getProfileSpec();
      // A null profile spec is only logged; the import then falls back to all registered profiles.
      if (profileSpec == null) {
         _logger.warn("Invalid profile spec.");
      }
      Set<String> regProfiles = getRegisteredProfiles();
      Set<String> reqProfiles =
            profileSpec != null
                  ? profileSpec.getProfiles() != null ? profileSpec.getProfiles() : regProfiles
                  : regProfiles;

      if (CollectionUtils.isEqualCollection(reqProfiles, regProfiles)) {
         _logger.info("Importing all the registered profiles.");
      }
      try {
         importProfiles = (Profiles) JsonUtils.deserializeFromJson(configSpec, Profiles.class);
         Map<String, Profile> profileDetails = importProfiles.getProfiles();
         Map<String, PluginInstance> plugins = getPlugins();

         // validate the profiles
         if (!getInstance().validateProfiles(spec, samlToken, null)) {
            Progress progress = new Progress.Builder(100L, 100L, descr).build();
            taskHandle.setStatus(Status.FAILED).setProgress(progress)
                  .setResult("Validation of profiles Failed. Run validate for more information.")
                  .publish();
            return false;
         }
         Progress progress = new Progress.Builder(100L, 10L, descr).build();
         taskHandle.setStatus(Status.RUNNING).setProgress(progress)
               .setResult("Validation of profiles success")
               .publish();

         // backup the existing configurations
         backupPath = RollbackUtil.backupConfig(getConfigFileList(profileDetails));
         progress = new Progress.Builder(100L, 20L, descr).build();
         taskHandle.setStatus(Status.RUNNING).setProgress(progress)
               .setResult("Backup configuration completed.")
               .publish();


         // started import
         int startProgress = 20, endProgress = 80;
         // AtomicInteger is used because a lambda may only capture effectively final locals, yet
         // the count must change per profile. Example with four profiles: 1*60/4=15, giving 35,
         // then 50, 65 and 80. With three profiles the steps are 40, 60 and 80. Requested names
         // missing from the spec do not advance the count, so the last value can stay below 80.
         AtomicInteger profileCount = new AtomicInteger(1);
         int totalProfiles = reqProfiles.size();
         reqProfiles.forEach(ThrowingConsumer.unchecked(profileName -> {
            if (profileDetails.containsKey(profileName)) {
               Profile pluginProfile = profileDetails.get(profileName);
               PluginInstance profile = plugins.get(profileName);
               ProfileOperations profileOps = (ProfileOperations) profile.getPluginClassObject();
               profileOps.setProfile(pluginProfile);
               profileOps.setSamlToken(samlToken);
               // IMPORT_PROFILE must return a boolean. A false result throws
               // InfraProfileException, which the consumer wrapper turns into a RuntimeException
               // that reaches the catch and restores the backup.
               if (!(boolean) invokeMethod(profile, com.vmware.appliance.infraprofilev1.util.Constants.IMPORT_PROFILE, false)) {
                  _logger.error(String.format("%s profile import is failed", profileName));
                  throw new InfraProfileException(String.format("%s profile import is failed", profileName));
               }
               int tempProgress =
                     profileCount.getAndIncrement() * (endProgress - startProgress) / totalProfiles;
               Progress profileProgress = new Progress.Builder(100L, (startProgress + tempProgress), descr).build();
               taskHandle.setStatus(Status.RUNNING).setProgress(profileProgress)
                     .setResult(profileName + " Import completed.")
                     .publish();
            }

         }));
         long duration = System.currentTimeMillis() - start;
         _logger.info("End: Import took " + duration + "ms");
         // Post-import actions run before SUCCEEDED is published, but a reboot only after it. A
         // failure in the post-import actions goes to the catch, which restores the backup and
         // rethrows.
         boolean reboot = importProfiles.getAction() == ActionType.REBOOT_SYSTEM;
         if (!reboot && !(MiscUtils.doPostImportActions(importProfiles))) {
            throw new RuntimeException("Failure while doing post import actions");
         }
         progress = new Progress.Builder(100L, 100L, descr).build();
         taskHandle.setStatus(Status.SUCCEEDED).setProgress(progress)
               .setResult("0.0")
               .publish();
         if (reboot && !(MiscUtils.doPostImportActions(importProfiles))) {
            throw new RuntimeException("Failure while doing post import actions");
         }

      } catch (Exception ex) {
         // The restore runs first. Post-import actions then run again unless the overall action is
         // REBOOT_SYSTEM, and any failure, even one after SUCCEEDED was published, ends in a
         // RuntimeException.
         RollbackUtil.restoreConfig(backupPath);
         if ((importProfiles != null) && (!(importProfiles.getAction() == ActionType.REBOOT_SYSTEM))) {
            MiscUtils.doPostImportActions(importProfiles);
         }
         _logger.error("Unknown exception occurred during importProfiles", ex);
         throw new RuntimeException(ex);
      } finally {
         // Runs on both success and failure, and after any restore made in the catch, so the
         // backup never outlives the call.
         RollbackUtil.deleteBackupConfig(backupPath);
      }
      return true;
   }

   /**
    * Returns true only if the result status is still VALID at the end. The status becomes INVALID
    * when the product or version does not match, when any plugin reports INVALID, or when a
    * requested profile is missing from the spec while only a subset was requested. Example: with A
    * and B registered and a spec covering only A, requesting all profiles gives only a warning,
    * but requesting {B} alone is invalid.
    */
   @SuppressWarnings("unchecked")
   public boolean validateProfiles(ImportProfileSpec spec, SamlToken samlToken,
         TaskHandle<TaskInfo,
               com.vmware.appliance.infraprofile.ConfigsTypes.ValidationResult> taskHandle)
         throws IOException {
      long start = System.currentTimeMillis();
      // AtomicBoolean allows the lambda below to read a flag set outside it, since captured locals
      // must be effectively final.
      AtomicBoolean validateAllRegisteredProfile = new AtomicBoolean(false);
      ValidationResult results = new ValidationResult();
      Notifications notifications = new Notifications();
      LocalizableMessage descr = NotificationUtil.createLocalizableMessage(
            "infraprofile.validate.results",
            "Validating import profiles spec.");
      results.setStatus(ValidationStatus.VALID);
      // validateImportSpec already records the errors and publishes FAILED when a handle is
      // present, so this method only returns false.
      if (!validateImportSpec(spec, results, notifications, taskHandle)) {
         return false;
      }

      String configSpec = spec.getConfigSpec();
      ProfilesSpec profileSpec = spec.getProfileSpec();
      if (profileSpec == null) {
         _logger.warn("Invalid profile spec.");
      }
      Set<String> regProfiles = getRegisteredProfiles();
      Set<String> reqProfiles =
            profileSpec != null
                  ? profileSpec.getProfiles() != null ? profileSpec.getProfiles() : regProfiles
                  : regProfiles;
      if (CollectionUtils.isEqualCollection(reqProfiles, regProfiles)) {
         _logger.info("Validation all the registered profiles.");
         notifications
               .setInfo(NotificationUtil.createNotificationList(
                     "infraprofile.validate.results",
                     "Validation all the registered profiles.", null));
         validateAllRegisteredProfile.set(true);
      }

      if (taskHandle != null) {
         Progress progress = new Progress.Builder(100L, 10L, descr).build();
         taskHandle.setStatus(Status.RUNNING).setProgress(progress)
               .setResult(results)
               .publish();
      }

      _pluginInstance.getPluginTypeList(ProfileOperations.class.getName());
      Map<String, PluginInstance> plugins = getPlugins();

      try {
         Profiles importProfiles = (Profiles) JsonUtils
               .deserializeFromJson(configSpec, Profiles.class);
         // A product or version mismatch marks the result INVALID but does not stop validation, so
         // every plugin's notifications are still collected.
         if (!validateProfilesInfo(importProfiles, notifications)) {
            results.setStatus(ValidationStatus.INVALID);
         }

         if (taskHandle != null) {
            Progress progress = new Progress.Builder(100L, 20L, descr).build();
            taskHandle.setStatus(Status.RUNNING).setProgress(progress)
                  .setResult(results)
                  .publish();
         }

         // started validation
         Map<String, Profile> profileDetails = importProfiles.getProfiles();
         int startProgress = 20, endProgress = 80;
         AtomicInteger profileCount = new AtomicInteger(1);
         int totalProfiles = reqProfiles.size();
         reqProfiles.forEach(ThrowingConsumer.unchecked(profileName -> {
            if (profileDetails.containsKey(profileName)) {
               Profile pluginProfile = profileDetails.get(profileName);
               PluginInstance profile = plugins.get(profileName);
               ProfileOperations profileOps = (ProfileOperations) profile.getPluginClassObject();
               profileOps.setProfile(pluginProfile);
               // A null VALIDATE_PROFILE result adds nothing; a non-null result is cast to
               // ValidationResult, and only its INVALID status is carried over.
               Object tempResult = invokeMethod(profile,
                     com.vmware.appliance.infraprofilev1.util.Constants.VALIDATE_PROFILE, false);
               if (tempResult != null) {
                  ValidationResult result = (ValidationResult) tempResult;
                  if (result.getStatus() == ValidationStatus.INVALID) {
                     results.setStatus(ValidationStatus.INVALID);
                  }
                  // Each notification category is merged into the shared lists, which are created
                  // on first use, so earlier entries such as product and version errors are kept.
                  Notifications profileNotificaitons = result.getNotifications();
                  if (profileNotificaitons.getInfo() != null) {
                     if (notifications.getInfo() == null) {
                        notifications.setInfo(new ArrayList<>());
                     }
                     notifications.getInfo().addAll(profileNotificaitons.getInfo());
                  }
                  if (profileNotificaitons.getErrors() != null) {
                     if (notifications.getErrors() == null) {
                        notifications.setErrors(new ArrayList<>());
                     }
                     notifications.getErrors().addAll(profileNotificaitons.getErrors());
                  }
                  if (profileNotificaitons.getWarnings() != null) {
                     if (notifications.getWarnings() == null) {
                        notifications.setWarnings(new ArrayList<>());
                     }
                     notifications.getWarnings().addAll(profileNotificaitons.getWarnings());
                  }
               }
               int tempProgress =
                     profileCount.getAndIncrement() * (endProgress - startProgress) / totalProfiles;
               Progress profileProgress = new Progress.Builder(100L, (startProgress + tempProgress), descr).build();
               results.setNotifications(notifications);
               if (taskHandle != null) {
                  taskHandle.setStatus(Status.RUNNING).setProgress(profileProgress)
                        .setResult(results).publish();
               }
            } else {
               // A requested profile missing from the spec adds a warning naming the profiles the
               // spec does contain; it marks the result INVALID only when a subset was requested.
               if (notifications.getWarnings() == null) {
                  notifications.setWarnings(new ArrayList<>());
               }
               notifications.getWarnings().addAll(NotificationUtil.createNotificationList(
                     "infraprofile.validate.results",
                     "Spec is missing for Profile: " + profileName,
                     "Spec is Available for Profiles: : " + String
                           .join(",", profileDetails.keySet())));
               results.setNotifications(notifications);
               if (!(validateAllRegisteredProfile.get())) {
                  results.setStatus(ValidationStatus.INVALID);
               }
            }
         }));

         results.setNotifications(notifications);
         if (taskHandle != null) {
            Progress progress = new Progress.Builder(100L, 100L, descr).build();
            // SUCCEEDED means the validation run finished; whether the spec passed is carried in
            // the result's status.
            taskHandle.setStatus(Status.SUCCEEDED).setProgress(progress)
                  .setResult(results)
                  .publish();
         }
         long duration = System.currentTimeMillis() - start;
         _logger.info("End: validation took " + duration + "ms");
         return (results.getStatus() == ValidationStatus.VALID);
      } catch (Exception ex) {
         _logger.error("Unknown exception occurred during validating profiles", ex);
         throw new RuntimeException(ex);
      }
   }

   /**
    * Checks that the spec and its non-empty config JSON are present. A null spec skips the config
    * check, so at most one error list is recorded, and it replaces any errors already held by
    * notifications. When the spec is rejected and a handle is present, FAILED is published with an
    * InvalidArgument error.
    */
   @SuppressWarnings("unchecked")
   boolean validateImportSpec(ImportProfileSpec spec,
         ValidationResult results,
         Notifications notifications, TaskHandle<TaskInfo, ValidationResult> taskHandle)
         throws IOException {
      LocalizableMessage descr = NotificationUtil.createLocalizableMessage(
            "infraprofile.validate.results",
            "Validating import profiles spec.");
      boolean validSpec = true;
      List<Notification> errors = null;
      if (spec == null) {
         _logger.error("Invalid spec.");
         errors = NotificationUtil.createNotificationList(
               "infraprofile.validate.results",
               "Invalid validate spec.", "Please provide proper spec.");
         validSpec = false;
      }
      String configSpec = spec != null ? spec.getConfigSpec() : null;
      if ((spec != null) && ((configSpec == null) || (configSpec.isEmpty()))) {
         _logger.error("Invalid configSpec spec.");
         errors = NotificationUtil.createNotificationList(
               "infraprofile.validate.results",
               "Invalid validate config spec.", "Please provide proper config spec.");
         validSpec = false;
      }

      if (!validSpec) {
         Progress progress = new Progress.Builder(100L, 100L, descr).build();
         // set the status as failed and error with error description
         results.setStatus(ValidationStatus.INVALID);
         notifications.setErrors(errors);
         results.setNotifications(notifications);
         if (taskHandle != null) {
            taskHandle.setStatus(Status.FAILED).setProgress(progress).setResult(results)
                  .setError(new InvalidArgument()).publish();
         }
         return false;
      }
      return true;
   }

   /**
    * Compares the spec's product name and version with the build details, ignoring case; for
    * example, "abc" matches "ABC". A missing build map or a missing key skips that check. A
    * product error replaces the error list, while a version error is appended to it.
    */
   boolean validateProfilesInfo(Profiles profles, Notifications notifications) {
      _logger.info("Validating import profiles.");
      NotificationUtil.createLocalizableMessage(
            "infraprofile.validate.results",
            "Validating Profiles.");
      Map<String, Object> buildInfo = MiscUtils.getBuildDetails();
      boolean isValid = true;
      if (buildInfo != null) {

         if (buildInfo.containsKey("product")) {
            String product = profles.getProductName();
            if ((product == null) || (product.isEmpty()) || (product.compareToIgnoreCase(
                  buildInfo.get("product").toString()) != 0)) {
               _logger.error("Invalid product in profile spec.");
               notifications.setErrors(NotificationUtil.createNotificationList(
                     "infraprofile.validate.results",
                     "Invalid product name in spec.",
                     "Please provide porper valid product name. Expected : "
                           + buildInfo.get("product")));
               isValid = false;
            }
         }
         if (buildInfo.containsKey("version")) {
            String version = profles.getVersion();
            if ((version == null) || (version.isEmpty()) || (version.compareToIgnoreCase(
                  buildInfo.get("version").toString()) != 0)) {
               _logger.error("Invalid version in profile spec.");
               if (notifications.getErrors() == null) {
                  notifications.setErrors(new ArrayList<>());
               }
               notifications.getErrors().addAll(NotificationUtil.createNotificationList(
                     "infraprofile.validate.results",
                     "Invalid product version in spec.",
                     "Please provide porper valid product version. Expected : "
                           + buildInfo.get("version")));
               isValid = false;
            }
         }
      }
      return isValid;
   }


   /**
    * Names come from GET_NAME with superclass fallback. The HashSet merges repeated names and
    * keeps no order.
    */
   @SuppressWarnings("unchecked")
   public Set<String> getRegisteredProfiles() {
      List<PluginInstance> profiles = _pluginInstance.getPluginTypeList(ProfileOperations.class.getName());
      Set<String> profilesNames = new HashSet<>();
      profiles.forEach(ThrowingConsumer.unchecked(profile -> {
         String profileName = (String) invokeMethod(profile,
               com.vmware.appliance.infraprofilev1.util.Constants.GET_NAME, true);
         profilesNames.add(profileName);
      }));
      return profilesNames;
   }

   /**
    * Throws ProfileNotFound listing every requested name that no plugin registers. Example: with
    * {A, B} registered and {A, C} requested, the message ends with "C". When no profile set is
    * given, all registered profiles are requested and nothing is thrown.
    */
   @SuppressWarnings("unchecked")
   public void checkValidProfiles(ImportProfileSpec spec) throws ProfileNotFound {
      ProfilesSpec profileSpec = spec.getProfileSpec();
      Set<String> regProfiles = getRegisteredProfiles();
      Set<String> reqProfiles =
            profileSpec != null
                  ? profileSpec.getProfiles() != null ? profileSpec.getProfiles() : regProfiles
                  : regProfiles;
      List<String> diff = reqProfiles.stream().filter(i -> !regProfiles.contains(i)).collect(Collectors.toList());
      if (diff.size() > 0) {
         throw new ProfileNotFound("One of the profile is not found to validate : " + String.join(",", diff));
      }
   }


   @SuppressWarnings("unchecked")
   private Map<String, PluginInstance> getPlugins() {
      // Name-to-plugin map that export, import and validation use to find the plugin for each
      // requested profile name.
      List<PluginInstance> profiles = _pluginInstance.getPluginTypeList(ProfileOperations.class.getName());
      Map<String, PluginInstance> plugins = new HashMap<>();
      try {
         for (PluginInstance pluginInstance : profiles) {
            // Profiles are keyed by their GET_NAME value, and a repeated name counts as a
            // conflict. Any exception is logged and rethrown as a RuntimeException.
            if(plugins.put((String) invokeMethod(pluginInstance,
                  com.vmware.appliance.infraprofilev1.util.Constants.GET_NAME, true), pluginInstance) != null ) {
               // Map.put returns the earlier mapping, so a non-null return means the name was
               // already taken, and no separate containsKey check is needed.
               throw new IllegalStateException("Duplicate key");
            }
         }
      } catch (Exception ex) {
         _logger.error("Exception occurred during getPlugins", ex);
         throw new RuntimeException(ex);
      }
      return plugins;
   }

}
