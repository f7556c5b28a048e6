/*
 * Base for plugin orchestrators. initialize loads every ComponentOperations plugin through
 * PluginManager and runs its pre-start methods. It then uses reflection to read each plugin's
 * component name, desired-state name and dependency list into three maps keyed by component name.
 * Subclasses implement applyProfile and can use sortDependency to order component names,
 * handleNotifications to merge per-component messages, handleApplyImpact to restart services or
 * reboot after an apply, and getProgress to build task progress. The getters return populated maps
 * only after initialize has run; before that they return whatever was last assigned.
 */
package com.vmware.appliance.infraprofile.core;

import com.google.common.collect.ImmutableSet;
import com.vmware.appliance.infraprofile.exceptions.CyclicDependencyException;
import com.vmware.appliance.infraprofile.util.PluginDependencyEvaluator;
import com.vmware.appliance.infraprofile.util.PowerOperationUtils;
import com.vmware.appliance.infraprofile.util.ReflectionUtil;
import com.vmware.appliance.vcenter.settings.v1.ApplyImpact;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.Impact;
import com.vmware.appliance.vcenter.settings.v1.Notifications;
import com.vmware.cis.task.Progress;
import com.vmware.stellar.common.Constants;
import com.vmware.stellar.plugin.PluginInstance;
import com.vmware.stellar.plugin.PluginManager;
import com.vmware.vapi.std.LocalizableMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;

/**
 * This is abstract class for PluginOrchestrator
 */
public abstract class PluginOrchestrator {

	/**
	 * Static, yet assigned by every constructor, so the most recently constructed orchestrator's
	 * logger is the one every instance logs through.
	 */
	public static Log _logger;

	private PluginManager                             pluginManager;
	/**
	 * Component name to desired-state name, filled by initialize.
	 */
	protected Map<String, String>                     desiredStateNames;
	/**
	 * Plugins returned by the plugin manager for the ComponentOperations type; stays null if
	 * initialize has not run or the manager returned null.
	 */
	protected List<PluginInstance>                    pluginInstances;

	/**
	 * Component name to plugin instance; a later plugin with the same name replaces the earlier
	 * entry here and in the other two maps.
	 */
	protected Map<String, PluginInstance>               pluginInstanceMap;
	/**
	 * Component name to the names it depends on, in the shape sortDependency evaluates.
	 */
	protected Map<String, List<String>>                 pluginDependencies;

	/**
	 * Immutable set of the apply statuses counted as failed: TIMED_OUT and ERROR.
	 */
	final Set<ConfigTypes.ApplyStatus>                FAILED_APPLY_STATUSES =
	        ImmutableSet.of(ConfigTypes.ApplyStatus.TIMED_OUT, ConfigTypes.ApplyStatus.ERROR);

	/**
	 * JSON request body sent with the reboot call in handleApplyImpact, carrying a reason and a
	 * delay of 5.
	 */
	private static final String                       rebootVCReqBody =
	        "{\r\n"
	                + "  \"reason\" : \"triggered by VC-PROFILE for apply\",\r\n"
	                + "    \"delay\" : 5\r\n"
	                + "}";

	public PluginOrchestrator(final Log logger) {
		_logger = logger;
	}

	public Map<String, String> getDesiredStateMap() {
		return desiredStateNames;
	}

	public List<PluginInstance> getPluginInstances() {
		return this.pluginInstances;
	}

	public Map<String, PluginInstance> getPluginInstanceMap() {
		return this.pluginInstanceMap;
	}

	public void setPluginManager(PluginManager manager) {
		this.pluginManager = manager;
	}

	/**
	 * This abstract method must implement in subclasses on how different plugin orchestrator
	 * apply the dependent plugins
	 * @return boolean
	 */
	public abstract boolean applyProfile(final ApplyContext applyContext);

	/**
	 * This will instantiate pluginManager, load plugins and record their names,
	 * desired state names and dependencies.
	 */
	protected void initialize() {
		// Any failure is logged and rethrown wrapped in a RuntimeException, including the
		// RuntimeException thrown for a plugin's pre-start failure, so one failing plugin stops
		// the whole load.
		try {
			// The default SQLite path is assigned before the plugin manager is first obtained.
			Constants.gsDefaultSqliteDbPath = com.vmware.appliance.infraprofile.util.Constants.INFRA_PROFILE_DB;
			// Load the plugin manager
			setPluginManager(PluginManager.getInstance());

			// Get all the plugins
			pluginInstances = PluginManager.getInstance().getPluginTypeList(ComponentOperations.class.getName());

			// When the manager returns null, the three maps are not recreated and keep their
			// previous values.
			if (pluginInstances != null) {
				// keep the dependent components name
				desiredStateNames = new HashMap<>();
				pluginInstanceMap = new HashMap<>();
				pluginDependencies = new HashMap<>();

				pluginInstances.forEach(plugin -> {
					// Invoke Init method if any
					try {
						// Pre-start methods run before any of the plugin's getters are invoked by
						// reflection.
						plugin.invokePreStartMethods();
					} catch (Exception e) {
						_logger.error(String.format("Exception raised during Init"), e);
						throw new RuntimeException(e);
					}

					String name = (String) ReflectionUtil.invokeMethod(plugin,
					        com.vmware.appliance.infraprofile.util.Constants.GET_COMPONENT_NAME, true);
					String desiredName = (String) ReflectionUtil.invokeMethod(plugin,
					        com.vmware.appliance.infraprofile.util.Constants.GET_DESIRES_STATE_NAME, true);
					String dependsOn = (String) ReflectionUtil.invokeMethod(plugin,
					        com.vmware.appliance.infraprofile.util.Constants.GET_DEPENDS_ON, true);

					// Splitting on commas with surrounding whitespace removed turns "a , b,c" into
					// [a, b, c]; a null result gives an empty list, while Arrays.asList gives a
					// fixed-size list.
					List<String> dependencyList = (dependsOn != null) ? Arrays.asList(dependsOn.split("\\s*,\\s*")) : new ArrayList<>();
					pluginDependencies.put(name, dependencyList);
					desiredStateNames.put(name, desiredName);
					pluginInstanceMap.put(name, plugin);
				});
			}
		} catch (Exception ex) {
			_logger.error(String.format("Exception occurred during Init: %s", ex));
			throw new RuntimeException(ex);
		}
	}

	/**
	 * RESTART_SERVICE restarts appliance services and then system services on hostip, and
	 * REBOOT_REQUIRED sends the reboot request with rebootVCReqBody; any other impact is only
	 * logged. impact.getApplyImpact() must be non-null, since equals is called on it.
	 */
	protected void handleApplyImpact(final Impact impact, final String hostip, final String sessionId) {
		ApplyImpact applyImpact = impact.getApplyImpact();
		PowerOperationUtils powerOperationUtils = new PowerOperationUtils();

		if (applyImpact.equals(ApplyImpact.RESTART_SERVICE)) {
			_logger.info(String.format("Restarting appliance services : %s", Arrays.asList(impact.getSystemServices())));
			powerOperationUtils.restartApplianceServices(impact, hostip, sessionId);

			_logger.info(String.format("Restarting system Services : %s", Arrays.asList(impact.getVcenterServices())));
			powerOperationUtils.restartSystemServices(impact, hostip, sessionId);
		} else if (applyImpact.equals(ApplyImpact.REBOOT_REQUIRED)) {
			_logger.info(String.format("Rebooting VC hostip: [%s]", hostip));
			powerOperationUtils.rebootVC(hostip, rebootVCReqBody, sessionId);
		} else {
			_logger.info("NO_IMPACT is obtained from check task while applying profile");
		}
	}

	/**
	 * Appends the component's info, error and warning lists to the matching lists of
	 * notifications, creating a target list only when there is something to add; a null
	 * componentNotifications changes nothing, and notifications must be non-null whenever the
	 * component has entries.
	 */
	protected void handleNotifications(final Notifications notifications, final Notifications componentNotifications) {
		if (Objects.nonNull(componentNotifications)) {
			if (CollectionUtils.isNotEmpty(componentNotifications.getInfo())) {
				if (Objects.isNull(notifications.getInfo())) {
					notifications.setInfo(new ArrayList<>());
				}
				notifications.getInfo().addAll(componentNotifications.getInfo());
			}
			if (CollectionUtils.isNotEmpty(componentNotifications.getErrors())) {
				if (Objects.isNull(notifications.getErrors())) {
					notifications.setErrors(new ArrayList<>());
				}
				notifications.getErrors().addAll(componentNotifications.getErrors());
			}
			if (CollectionUtils.isNotEmpty(componentNotifications.getWarnings())) {
				if (Objects.isNull(notifications.getWarnings())) {
					notifications.setWarnings(new ArrayList<>());
				}
				notifications.getWarnings().addAll(componentNotifications.getWarnings());
			}
		}
	}

	/**
	 * Wraps msg_id and message in a LocalizableMessage with no arguments and builds a Progress of
	 * completed out of total.
	 */
	public static Progress getProgress(final String msg_id, final String message,
	                                   final int total, final int completed) {

		LocalizableMessage localizableMessage =
		        new LocalizableMessage(msg_id, message, Collections.emptyList());

		Progress progress = new Progress.Builder(total, completed, localizableMessage).build();

		return progress;
	}

	public Map<String, List<String>> getPluginDependencies() {
		return pluginDependencies;
	}

	public void setPluginDependencies(Map<String, List<String>> pluginDependencies) {
		this.pluginDependencies = pluginDependencies;
	}

	/**
	 * Sorts apply in place by each name's position in the order computed from pluginDependencies,
	 * throwing CyclicDependencyException that lists the cyclic plugins when a cycle exists.
	 */
	protected void sortDependency(List<String> apply, Map<String, List<String>> pluginDependencies)
	        throws CyclicDependencyException {
		PluginDependencyEvaluator.PluginDependencyResult pluginDependencyResult = PluginDependencyEvaluator.evaluate(pluginDependencies);
		if (pluginDependencyResult.containsCycle()) {
			throw new CyclicDependencyException(String.format("Cycle Exists between plugins, please validate "
			                                                          + "Plugin.json, %s", pluginDependencyResult.
					getCyclicPlugins().
					toString()));
		}
		ArrayList<String> list = new ArrayList(pluginDependencyResult.getPluginOrder());
		// With order [db, auth, ui], apply [ui, x, db] becomes [x, db, ui]: indexOf gives -1 for a
		// name missing from the order, putting it first, and List.sort is stable, so such names
		// keep their relative order.
		apply.sort(Comparator.comparing(pluginName -> (Integer)list.indexOf(pluginName)));
	}
}
