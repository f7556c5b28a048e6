package com.vmware.appliance.infraprofile.core;

import com.vmware.appliance.infraprofile.commons.annotations.Generated;
import com.vmware.appliance.infraprofile.db.DatabaseConnector;
import com.vmware.appliance.infraprofile.db.ProfileDatabaseHelper;
import com.vmware.appliance.infraprofile.db.SqliteDatabaseConnector;
import com.vmware.appliance.infraprofile.exceptions.ComponentNotFound;
import com.vmware.appliance.infraprofile.exceptions.ProfileAlreadyExist;
import com.vmware.appliance.infraprofile.exceptions.ProfileInvalid;
import com.vmware.appliance.infraprofile.exceptions.ProfileNotFound;
import com.vmware.appliance.infraprofile.util.DateUtil;
import com.vmware.appliance.infraprofile.util.ReflectionUtil;
import com.vmware.appliance.infraprofile.util.Utils;
import com.vmware.appliance.vcenter.settings.v1.ApplyImpact;
import com.vmware.appliance.vcenter.settings.v1.CheckResult;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.DesiredState;
import com.vmware.appliance.vcenter.settings.v1.Impact;
import com.vmware.appliance.vcenter.settings.v1.Notification;
import com.vmware.appliance.vcenter.settings.v1.Notifications;
import com.vmware.appliance.vcenter.settings.v1.StatusType;
import com.vmware.appliance.vcenter.settings.v1.config.ComponentsTypes;
import com.vmware.cis.task.Progress;
import com.vmware.cis.task.Status;
import com.vmware.stellar.common.Constants;
import com.vmware.stellar.plugin.PluginInstance;
import com.vmware.stellar.plugin.PluginManager;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.task.TaskHandle;
import com.vmware.vim.sso.client.SamlToken;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VcConfigProvider extends PluginOrchestrator {
	public static Log _logger = LogFactory.getLog(VcConfigProvider.class);

	private static volatile VcConfigProvider vcConfigProvider;
	private ProfileDatabaseHelper profileDatabaseHelper;

	/**
	 * Constructor, initialize logger and members like databaseConnector, i.e, db,
	 * plugin manager and plugin instances.
	 */
	private VcConfigProvider() throws RuntimeException {
		super(_logger);

		Constants.gsDefaultSqliteDbPath = com.vmware.appliance.infraprofile.util.Constants.INFRA_PROFILE_DB;

		try {
			setPluginManager(PluginManager.getInstance());
			initialize();

			DatabaseConnector databaseConnector = new SqliteDatabaseConnector();
			profileDatabaseHelper = new ProfileDatabaseHelper();
			profileDatabaseHelper.setDatabaseConnector(databaseConnector);
		} catch (ExceptionInInitializerError | Exception e) {
			_logger.error("Exception occurred during VcConfigProvider initialization", e);
			throw new RuntimeException("Exception occurred during VcConfigProvider initialization", e);
		}

	}

	/**
	 * getInstance method used for creating a SingleTon Instance for the
	 * VcConfigProvider .
	 * 
	 * @return VcConfigProvider instance
	 * @throws RuntimeException
	 */
	public static VcConfigProvider getInstance() throws RuntimeException {
		if (vcConfigProvider == null) {
			synchronized (VcConfigProvider.class) {
				if (vcConfigProvider == null) {
					vcConfigProvider = new VcConfigProvider();
				}
			}
		}
		return vcConfigProvider;
	}

	/**
	 * Method to get the name and description of the registered components.
	 * 
	 * @return registered components info DS.
	 * @throws ComponentNotFound
	 * @throws RuntimeException
	 */
	public List<ComponentsTypes.Info> getComponentsInfo() throws ComponentNotFound, RuntimeException {
		List<ComponentsTypes.Info> listComponents = new ArrayList<>();
		try {
			if (pluginInstances != null) {
				pluginInstances.forEach(plugin -> {
					ComponentsTypes.Info info = new ComponentsTypes.Info();
					String name = (String) ReflectionUtil.invokeMethod(plugin,
							com.vmware.appliance.infraprofile.util.Constants.GET_COMPONENT_NAME, true);
					String description = (String) ReflectionUtil.invokeMethod(plugin,
							com.vmware.appliance.infraprofile.util.Constants.GET_COMPONENT_DESC, true);

					info.setComponent(name);
					info.setDescription(description);
					listComponents.add(info);

				});
			}
		} catch (Exception ex) {
			_logger.error("Exception occurred during get components", ex);
			throw new RuntimeException(ex);
		}

		if (listComponents.isEmpty()) {
			throw new ComponentNotFound("None of the profiles registered to VC Profiles.");
		}
		return listComponents;
	}

	/***
	 * Method to export the services to current config.
	 * 
	 * @return current desired state/persisted running config
	 * @throws ProfileNotFound
	 */
	public DesiredState getCurrentConfig(String hostIp, String context, SamlToken samlToken, String sessionId)
			throws ProfileNotFound, RuntimeException {
		_logger.info("Start: Export Profiles");
		DesiredState desiredState = new DesiredState();

		List<String> registeredComponents = pluginInstanceMap.keySet().stream().collect(Collectors.toList());
		registeredComponents.forEach(component -> {
			if (pluginInstanceMap.containsKey(component)) {
				try {
					PluginInstance profile = pluginInstanceMap.get(component);
					// vc export Operation
					ComponentOperations componentOps = (ComponentOperations) profile.getPluginClassObject();
					// injecting samlToken in the VcExportOperations instance.This is done as
					// SsoSslClientConfig is not serializable .
					componentOps.setSamlToken(samlToken);
					// injecting sessionId in the VcExportOperations instance.
					componentOps.setSessionId(sessionId);
					// Set the hostname of the local profile agent
					componentOps.setHostIp(hostIp);

					componentOps.setContext(context);

					Object componentDS = ReflectionUtil.invokeMethod(profile,
							com.vmware.appliance.infraprofile.util.Constants.GET_COMPONENT_DS, false);

					ReflectionUtil.invokeSetter(desiredState, desiredStateNames.get(component), componentDS);

				} catch (InstantiationException | IllegalAccessException | NoSuchMethodException
						| InvocationTargetException ex) {
					_logger.error(String.format("Failing to get Operations for the component %s ", component), ex);
					throw new RuntimeException(String.format("Failing to get Operations for the component %s ", component),
							ex);
				}
			} else {
				_logger.warn(component + "not exported.");
			}
		});
		return desiredState;
	}

	/***
	 * Method to create profile for desiredState
	 * 
	 * @param desiredState
	 * @return profileId
	 * @throws ProfileAlreadyExist
	 * @throws Exception
	 */

	public String createProfile(String name, String description, DesiredState desiredState, String user)
			throws ProfileAlreadyExist, Exception {

		String spec = Utils.serialize(desiredState);
		List<String> components = new ArrayList<>();

		desiredStateNames.forEach((component, desiredName) -> {
			try {
				Object componentDS = ReflectionUtil.invokeGetter(desiredState, desiredName);
				if (componentDS != null) {
					components.add(component);
				}
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		int profileId = profileDatabaseHelper.insertProfile(name, description, user, spec, String.join(", ", components));
		return Integer.toString(profileId);
	}

	public ConfigTypes.Info getProfile(String profile) throws ProfileNotFound {
		ConfigTypes.Info profileInfo = new ConfigTypes.Info();
		VcProfile vcProfile = profileDatabaseHelper.getProfile(profile);
		profileInfo.setProfile(String.valueOf(vcProfile.getProfileId()));
		profileInfo.setName(vcProfile.getName());
		profileInfo.setVersion(String.valueOf(vcProfile.getVersion()));
		profileInfo.setDescription(vcProfile.getDescription());
		profileInfo.setCreationTime(vcProfile.getCreationTime());
		profileInfo.setOwner(vcProfile.getUser());

		Structure info = Utils.deserialize(vcProfile.getDesiredState());
		DesiredState desiredState = (DesiredState) info._convertTo(DesiredState.class);
		profileInfo.setDesiredState(desiredState);
		return profileInfo;
	}

	@Generated
	public VcProfile getProfileById(String profileId,String version) throws ProfileNotFound {
		return profileDatabaseHelper.getProfileById(Integer.parseInt(profileId),Integer.parseInt(version));
	}

	/** The store of the profiles and of their last scan and check results. */
	public ProfileDatabaseHelper getProfileDatabaseHelper() {
		return profileDatabaseHelper;
	}
	/***
	 * Validation requested, and it perform validations for the requested profile
	 * id.
	 * 
	 * @param profileId
	 * @param version
	 * @return checkResult
	 * @throws RuntimeException
	 */
	@Generated
	public CheckResult validateProfile(String profileId, String version, TaskHandle<Structure, CheckResult> taskHandle,
			String hostIp, String context, SamlToken samlToken, String sessionId) {

		CheckResult checkResult = new CheckResult();
		Impact impact = new Impact();

		try {
			checkResult.setStartTime(DateUtil.getCurrentCalender());
			checkResult.setProfile(profileId);
			checkResult.setVersion(version);

			VcProfile vcProfile = profileDatabaseHelper.getProfileById(Integer.parseInt(profileId), Integer.parseInt(version));
			Structure info = Utils.deserialize(vcProfile.getDesiredState());
			DesiredState desiredState = (DesiredState) info._convertTo(DesiredState.class);

			List<String> registeredComponents = pluginInstanceMap.keySet().stream().collect(Collectors.toList());
			sortDependency(registeredComponents, pluginDependencies);
			calculateImpact(checkResult, hostIp, context, samlToken, sessionId, desiredState, registeredComponents, impact,
					taskHandle);

			profileDatabaseHelper.updateCheckResult(Integer.parseInt(profileId), Utils.serialize(checkResult));
			return checkResult;

		} catch (Exception ex) {
			_logger.error("Exception occurred during validate profile.Exception:" + ex);
			throw new RuntimeException(ex);
		}
	}

	private void calculateImpact(CheckResult checkResult, String hostIp, String context, SamlToken samlToken,
			String sessionId, DesiredState desiredState, List<String> registeredComponents, Impact impact,
			TaskHandle<Structure, CheckResult> taskHandle) {

		List<LocalizableMessage> mergedImpactMessages = new ArrayList<>();
		Set<String> vcImpactServicesSet = new HashSet<>();
		Set<String> systemImpactServicesSet = new HashSet<>();
		Set<String> validFeatures = new HashSet<>();
		Set<String> invalidFeatures = new HashSet<>();
		Notifications checkResultNotifications = new Notifications();
		ApplyImpact overallImpact = ApplyImpact.NO_IMPACT;

		_logger.info(String.format("Registered components : %s", Arrays.toString(registeredComponents.toArray())));
		int index = 1;

		LocalizableMessage inprogressMessage = new LocalizableMessage("Profile validation in progress",
				"validation in progress", Collections.EMPTY_LIST);

		PluginGlobalContext pluginGlobalContext = PluginGlobalContext.getInstance();

		for (String componentName : registeredComponents) {
			try {
				PluginInstance profile = pluginInstanceMap.get(componentName);
				// vc export Operation
				ComponentOperations componentOps = (ComponentOperations) profile.getPluginClassObject();

				// injecting samlToken in the VcExportOperations instance.This is done as
				// SsoSslClientConfig is not serializable .
				componentOps.setSamlToken(samlToken);
				// injecting sessionId in the VcExportOperations instance.
				componentOps.setSessionId(sessionId);
				// Set the hostname of the local profile agent
				componentOps.setHostIp(hostIp);

				componentOps.setContext(context);

				Object desired = ReflectionUtil.invokeGetter(desiredState, desiredStateNames.get(componentName));

				_logger.info(String.format("Getting ValidateResultfor the component:%s", componentName));

				ValidationResult pluginValidationResult = (ValidationResult) ReflectionUtil.invokeMethod(profile,
						com.vmware.appliance.infraprofile.util.Constants.VALIDATE_FEATURE, false, desired,
						pluginGlobalContext);

				if (pluginValidationResult != null) {
					Notifications componentNotifications = pluginValidationResult.getNotifications();
					if (componentNotifications != null) {
						List<Notification> notificationList = componentNotifications.getInfo();
						if (CollectionUtils.isNotEmpty(notificationList)) {
							if (checkResultNotifications.getInfo() == null) {
								checkResultNotifications.setInfo(new ArrayList<>());
							}
							checkResultNotifications.getInfo().addAll(notificationList);
						}
						notificationList = componentNotifications.getWarnings();
						if (CollectionUtils.isNotEmpty(notificationList)) {
							if (checkResultNotifications.getWarnings() == null) {
								checkResultNotifications.setWarnings(new ArrayList<>());
							}
							checkResultNotifications.getWarnings().addAll(notificationList);
						}
						notificationList = componentNotifications.getErrors();
						if (CollectionUtils.isNotEmpty(notificationList)) {
							if (checkResultNotifications.getErrors() == null) {
								checkResultNotifications.setErrors(new ArrayList<>());
							}
							checkResultNotifications.getErrors().addAll(notificationList);
						}
						impact.setNotifications(checkResultNotifications);
					}

					StatusType valStatus = pluginValidationResult.getStatus();

					if (valStatus != null) {

						if (valStatus.equals(StatusType.INVALID)) {
							invalidFeatures.add(profile.getPluginName());
							impact.setStatus(StatusType.INVALID);
							_logger.info(
									String.format("Component:%s StatusType is INVALID,added to invalid set", componentName));

						} else if (valStatus.equals(StatusType.VALID)) {
							validFeatures.add(profile.getPluginName());
							_logger.info(
									String.format("Component:%s StatusType is VALID,added to valid set", componentName));
							impact.setStatus(StatusType.VALID);

							overallImpact = calculateApplyImpact(componentName, pluginValidationResult, overallImpact,
									mergedImpactMessages, vcImpactServicesSet, systemImpactServicesSet);
						}

						impact.setApplyImpact(overallImpact);

						if (!overallImpact.equals(ApplyImpact.NO_IMPACT)) {
							impact.setSystemServices(systemImpactServicesSet);
							impact.setVcenterServices(vcImpactServicesSet);
						}

						impact.setMessage(mergedImpactMessages.stream().distinct().collect(Collectors.toList()));
						checkResult.setImpact(impact);
						checkResult.setValid(validFeatures);
						checkResult.setInvalid(invalidFeatures);
					}
				}

				if (taskHandle != null) {
					double percent = (com.vmware.appliance.infraprofile.util.Constants.INT_HUNDRED * index)
							/ registeredComponents.size();
					Progress progress = new Progress.Builder(com.vmware.appliance.infraprofile.util.Constants.INT_HUNDRED,
							(int) (percent + 0.5), inprogressMessage).build();
					taskHandle.setStatus(Status.RUNNING).setProgress(progress).setResult(checkResult).publish();
				}

				_logger.debug(String.format("Published checkResult for the plugin:%s", componentName));
				index++;
				
			} catch (Exception ex) {
				_logger.error("Exception occurred during component validation", ex);
				throw new RuntimeException(ex);
			}
		}

		if (invalidFeatures.isEmpty()) {
			impact.setStatus(StatusType.VALID);
		} else {
			impact.setStatus(StatusType.INVALID);
		}

	}

	/**
	 * Method to calculate the impact with plugin impact, when plugin is valid.
	 * @param componentName
	 * @param pluginValidationResult
	 * @param overallImpact
	 * @param mergedImpactMessages
	 * @param vcImpactServicesSet
	 * @param systemImpactServicesSet
	 * @return
	 */

	private ApplyImpact calculateApplyImpact(String componentName, ValidationResult pluginValidationResult,
			ApplyImpact overallImpact, List<LocalizableMessage> mergedImpactMessages, Set<String> vcImpactServicesSet,
			Set<String> systemImpactServicesSet) {

		Impact pluginImpact = pluginValidationResult.getImpact();

		if (pluginImpact != null) {

			String applyImpMsg = "ApplyImpact of component: %s is updated.Previous Value: %s . Current Value: %s ";
			ApplyImpact pluginApplyImpact = pluginImpact.getApplyImpact();

			if (pluginApplyImpact != null && !overallImpact.equals(ApplyImpact.REBOOT_REQUIRED)) {
				if (pluginApplyImpact.equals(ApplyImpact.RESTART_SERVICE)
						&& overallImpact.equals(ApplyImpact.NO_IMPACT)) {
					overallImpact = pluginApplyImpact;
					_logger.debug(String.format(applyImpMsg, componentName, overallImpact, pluginApplyImpact));
				}

				else if (pluginApplyImpact.equals(ApplyImpact.REBOOT_REQUIRED)
						&& overallImpact.equals(ApplyImpact.NO_IMPACT)) {
					overallImpact = pluginApplyImpact;
					_logger.debug(String.format(applyImpMsg, componentName, overallImpact, pluginApplyImpact));
				}

				else if (pluginApplyImpact.equals(ApplyImpact.REBOOT_REQUIRED)
						&& overallImpact.equals(ApplyImpact.RESTART_SERVICE)) {
					overallImpact = pluginApplyImpact;
					_logger.debug(String.format(applyImpMsg, componentName, overallImpact, pluginApplyImpact));
				}
			}

			Set<String> pluginImpactVCServices = pluginImpact.getVcenterServices();
			Set<String> pluginImpactSystemServices = pluginImpact.getSystemServices();

			String impSvsMsg = " Impact services for the Component: %s are : %s";
			if (CollectionUtils.isNotEmpty(pluginImpactVCServices)) {
				vcImpactServicesSet.addAll(pluginImpactVCServices);
				_logger.debug(String.format("VC" + impSvsMsg, componentName, pluginImpactVCServices));

			}

			if (CollectionUtils.isNotEmpty(pluginImpactSystemServices)) {
				systemImpactServicesSet.addAll(pluginImpactSystemServices);
				_logger.debug(String.format("System" + impSvsMsg, componentName, pluginImpactSystemServices));

			}

			List<LocalizableMessage> pluginImpactMessages = pluginImpact.getMessage();
			if (CollectionUtils.isNotEmpty(pluginImpactMessages)) {
				mergedImpactMessages.addAll(pluginImpactMessages);
			}
		}
		return overallImpact;
	}

	/**
	 * Lists the stored profiles, restricted to the given owners when the list is
	 * not empty.
	 * 
	 * @param ownersList
	 * @return profile infos
	 */
	public List<ConfigTypes.Info> getProfiles(List<String> ownersList) {
		try {
			List<VcProfile> vcProfileList = profileDatabaseHelper.getProfiles();
			if (vcProfileList.isEmpty()) {
				_logger.warn("EMPTY profiles");
				return new ArrayList<>();
			}
			return vcProfileList.stream()
					.filter(profile -> ownersList.isEmpty()
							|| ownersList.stream().anyMatch(owner -> profile.getUser().equalsIgnoreCase(owner)))
					.map(profile -> {
						ConfigTypes.Info info = new ConfigTypes.Info.Builder(String.valueOf(profile.getProfileId()),
							String.valueOf(profile.getVersion()), profile.getName(), profile.getCreationTime(),
							profile.getUser(),
							(DesiredState) Utils.deserialize(profile.getDesiredState())._convertTo(DesiredState.class))
							.build();
						info.setDescription(profile.getDescription());
						return info;
					})
					.collect(Collectors.toList());

		} catch (Exception ex) {
			throw new RuntimeException("Exception occurred during listing the profile info. ", ex);
		}
	}

	/**
	 * Checks the validation of the profile based on given profile id, version.
	 * 
	 * @param profileId
	 * @param version
	 * @throws ProfileNotFound
	 * @throws ProfileInvalid
	 */
	public void isProfileValid(int profileId, int version) throws ProfileNotFound, ProfileInvalid {

		profileDatabaseHelper.checkProfileExist(profileId);

		int currentVersion = profileDatabaseHelper.getVersion(profileId);
		if (currentVersion != version) {
			throw new ProfileInvalid(String.format(
					"Invalid Profile data. Current version of profile %d requested version %d", currentVersion, version));

		}
	}

	/***
	 * deleteProfile corresponding to the given id is Deletes
	 * 
	 * @param profileId
	 */

	public void deleteProfile(String profileId) {
		try {
			profileDatabaseHelper.deleteProfile(profileId);
		} catch (Exception ex) {
			throw new RuntimeException(String.format("Exception while deleting profile: %s", profileId), ex);
		}
	}

	@Override
	public boolean applyProfile(final ApplyContext applyContext) {
		return true;
	}

}
