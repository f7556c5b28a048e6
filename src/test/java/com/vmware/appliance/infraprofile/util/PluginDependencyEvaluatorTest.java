/*
 * Checks PluginDependencyEvaluator.evaluate on maps from a plugin name to the plugins it depends
 * on. An acyclic chain must come back with each dependency ahead of its dependents. A three-plugin
 * ring must be flagged as a cycle, with the pair that closes it reported.
 */
package com.vmware.appliance.infraprofile.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PluginDependencyEvaluatorTest {

   @Test
   void ordersDependenciesBeforeTheirDependents() {
      // A LinkedHashMap keeps insertion order, and the dependents are inserted first, so the
      // expected order is exactly the reverse of the insertion order.
      Map<String, List<String>> deps = new LinkedHashMap<>();
      deps.put("ui", List.of("inventory"));
      deps.put("inventory", List.of("auth"));
      deps.put("auth", List.of());

      PluginDependencyEvaluator.PluginDependencyResult result = PluginDependencyEvaluator.evaluate(deps);

      assertFalse(result.containsCycle());
      assertEquals(List.of("auth", "inventory", "ui"), new ArrayList<>(result.getPluginOrder()));
   }

   @Test
   void reportsTheTwoPluginsThatCloseACycle() {
      Map<String, List<String>> deps = new LinkedHashMap<>();
      deps.put("a", List.of("b"));
      deps.put("b", List.of("c"));
      deps.put("c", List.of("a"));

      PluginDependencyEvaluator.PluginDependencyResult result = PluginDependencyEvaluator.evaluate(deps);

      assertTrue(result.containsCycle());
      // With a→b→c→a inserted in that order, the expected pair is c then a, the edge leading from
      // the last plugin back to the first.
      assertEquals(List.of("c", "a"), result.getCyclicPlugins());
   }
}
