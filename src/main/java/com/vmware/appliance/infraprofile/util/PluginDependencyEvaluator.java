package com.vmware.appliance.infraprofile.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.collections.MapUtils;

/**
 * Evaluates plugin dependencies by going through neighboring plugins and checks if
 * a cycle exists because of invalid plugin dependencies.
 */
public final class PluginDependencyEvaluator {

    private PluginDependencyEvaluator() {

    }

    /**
     * Represents the result of the evaluation of plugin dependencies.
     * Stores if cycles exist between plugin dependencies
     *
     * <p>Validation:</p>
     * <li>A cyclic dependency might exist because of invalid list of plugin dependencies.</li>
     */
    public static class PluginDependencyResult {

        private final List<String> cyclicPlugins;
        private final Queue<String> pluginOrder;
        private boolean containsCycle;

        private PluginDependencyResult(List<String> cyclicPlugins, Queue<String> pluginOrder) {
            this.cyclicPlugins = cyclicPlugins;
            this.pluginOrder = pluginOrder;
        }

        /**
         * @return Returns true, if a cycle exists because of an invalid plugin dependency.
         */
        public boolean containsCycle() {
            return containsCycle;
        }

        private void setContainsCycle(boolean containsCycle) {
            this.containsCycle = containsCycle;
        }

        /**
         * @return Returns a list of cyclic plugins, if a cycle exists because of an invalid plugin dependency.
         */
        public List<String> getCyclicPlugins() {
            return this.cyclicPlugins;
        }

        public Queue<String> getPluginOrder() {
            return this.pluginOrder;
        }
    }

    /**
     * Evaluates the valid plugin dependencies by going through the neighboring plugins
     * to check if a cycle exists.
     *
     * <p>Validation:</p>
     * <li>A cyclic dependency might exist because of invalid list of plugin dependencies.</li>
     *
     * @param pluginDependencies List of solution plugins and corresponding plugin dependencies
     * @return PluginDependencyResult indicating if a cyclic dependency exists or not.
     */
    public static PluginDependencyResult evaluate(Map<String, List<String>> pluginDependencies) {
        PluginDependencyResult pluginDependencyResult = new PluginDependencyResult(new ArrayList<>(), new LinkedList<>());
        if (MapUtils.isEmpty(pluginDependencies)) {
            return pluginDependencyResult;
        }
        evaluateIfCycleExistsInPlugin(pluginDependencies, pluginDependencyResult);
        return pluginDependencyResult;
    }

    private static void evaluateIfCycleExistsInPlugin(Map<String, List<String>> pluginDependencies,
                                                      PluginDependencyResult pluginDependencyResult) {
        Set<String> pluginsEvaluated = new HashSet<>();
        Set<String> pluginsUnderEvaluation = new HashSet<>();
        for (String plugin : pluginDependencies.keySet()) {
            if (!pluginsEvaluated.contains(plugin) && !pluginDependencyResult.containsCycle) {
                evaluatePluginGraph(pluginDependencies,
                        pluginDependencyResult,
                        plugin,
                        pluginsEvaluated,
                        pluginsUnderEvaluation);
            }
        }
        pluginsEvaluated.clear();
    }

    private static void evaluatePluginGraph(Map<String, List<String>> pluginDependencies,
                                            PluginDependencyResult pluginDependencyResult,
                                            String plugin,
                                            Set<String> pluginsEvaluated,
                                            Set<String> pluginsUnderEvaluation) {
        pluginsEvaluated.add(plugin);
        pluginsUnderEvaluation.add(plugin);
        List<String> pluginList = pluginDependencies.containsKey(plugin) ?
                pluginDependencies.get(plugin) : new ArrayList<>();
        for (String pluginDependency : pluginList) {
            if (pluginDependencyResult.containsCycle) {
               return;
            }
            if (!pluginsEvaluated.contains(pluginDependency)) {
                evaluatePluginGraph(pluginDependencies,
                        pluginDependencyResult,
                        pluginDependency,
                        pluginsEvaluated,
                        pluginsUnderEvaluation);
            } else if (pluginsUnderEvaluation.contains(pluginDependency)) {
                pluginDependencyResult.cyclicPlugins.add(plugin);
                pluginDependencyResult.cyclicPlugins.add(pluginDependency);
                pluginDependencyResult.setContainsCycle(true);
            }
        }
        pluginDependencyResult.pluginOrder.offer(plugin);
        pluginsUnderEvaluation.remove(plugin);
    }
}
