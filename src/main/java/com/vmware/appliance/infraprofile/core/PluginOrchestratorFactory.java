/*
 * Hands out one PluginOrchestrator per Context. A lazily created singleton factory caches, in a
 * concurrent map, the VcConfigProvider singleton for ONPREM_CONTEXT and the
 * SystemPluginOrchestrator singleton for SYSTEM_CONTEXT.
 */
package com.vmware.appliance.infraprofile.core;

import com.vmware.appliance.infraprofile.exceptions.VcProfilesException;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PluginOrchestratorFactory {

	private static final Log _logger = LogFactory.getLog(SystemPluginOrchestrator.class);
	private final Map<Context, PluginOrchestrator> pluginOrchestratorInstances =
	        new ConcurrentHashMap<>();
	private static volatile PluginOrchestratorFactory pluginOrchestratorFactory;

	private PluginOrchestratorFactory() {}

	/**
	 * Double-checked locking; the volatile field makes the instance built inside the lock visible
	 * to threads that skip the lock.
	 */
	public static PluginOrchestratorFactory getInstance() {
		if (Objects.isNull(pluginOrchestratorFactory)) {
			synchronized (PluginOrchestratorFactory.class) {
				if (Objects.isNull(pluginOrchestratorFactory)) {
					pluginOrchestratorFactory = new PluginOrchestratorFactory();
				}
			}
		}

		return pluginOrchestratorFactory;
	}

	/**
	 * getOrDefault evaluates its default argument first, so createPluginOrchestratorInstance runs
	 * and re-stores the entry on every call; both paths yield the same getInstance result.
	 */
	public PluginOrchestrator getPluginOrchestrator(final Context context) {
		return pluginOrchestratorInstances.getOrDefault(context,
		                                                createPluginOrchestratorInstance(context));
	}

	private PluginOrchestrator createPluginOrchestratorInstance(final Context context) {
		switch (context) {
			case ONPREM_CONTEXT:
				pluginOrchestratorInstances.put(context, VcConfigProvider.getInstance());
				return VcConfigProvider.getInstance();

			case SYSTEM_CONTEXT:
				pluginOrchestratorInstances.put(context, SystemPluginOrchestrator.getInstance());
				return SystemPluginOrchestrator.getInstance();

			// Reached only for a Context constant without a case above, and throws
			// VcProfilesException with code apply_error.
			default:
				String errorMessage = String.format("PluginOrchestrator not found for context %s",
				                                    context.value);
				_logger.error(errorMessage);
				throw VcProfilesException.Builder.builder("apply_error", errorMessage)
				        .build();
		}
	}

	/**
	 * value is the display string returned by getValue and toString, such as "OnPrem" for
	 * ONPREM_CONTEXT.
	 */
	public enum Context {
		ONPREM_CONTEXT("OnPrem"),
		SYSTEM_CONTEXT("SYSTEM");

		private String value;

		Context(String value) { this.value = value; }

		public String getValue() { return value; }

		@Override
		public String toString() { return value; }
	}
}
