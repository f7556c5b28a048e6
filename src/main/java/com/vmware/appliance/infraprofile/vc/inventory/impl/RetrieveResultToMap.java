/*
 * Converts a PropertyCollector result into a map from managed object type to a list of per-object
 * values, leaving the per-object conversion to a subclass through getValue. apply walks the
 * result's objects in order, converts each one with getValue, and setMapValue files the value
 * under its type.
 */
package com.vmware.appliance.infraprofile.vc.inventory.impl;

import com.google.common.base.Function;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class RetrieveResultToMap<K, V> implements Function<PropertyCollector.RetrieveResult, Map<K, V>> {
   /**
    * Filled by setMapValue and returned directly by apply, not copied.
    */
   Map<K, V> objMap = new HashMap<>();

   private static final Log log = LogFactory.getLog(RetrieveResultToMap.class);

   @Override
   public Map<K, V> apply(PropertyCollector.RetrieveResult retrieveResult) {
      // A null result gives an empty map, and a null objects array is treated as having no
      // objects.
      if (Objects.isNull(retrieveResult)) {
         return Collections.emptyMap();
      }
      List<PropertyCollector.ObjectContent> objectContentList = Optional.ofNullable(retrieveResult.getObjects())
            .map(Arrays::asList)
            .orElse(Collections.emptyList());
      objectContentList.forEach(objectContent -> {
         V value = getValue(objectContent);
         setMapValue(objectContent, value);
      });
      return objMap;
   }

   // Groups values into lists by object type; all network-like types share the "Network" key
   public void setMapValue(PropertyCollector.ObjectContent objectContent, V value) {
      if (Objects.nonNull(objectContent)) {
         K key = (K) objectContent.getObj().getType();
         log.debug("network key:" + key.toString());
         if (key.toString().equalsIgnoreCase("OpaqueNetwork") || key.toString()
               .equalsIgnoreCase("DistributedVirtualSwitch") || key.toString()
               .equalsIgnoreCase("DistributedVirtualPortgroup")) {
            key = (K) "Network";
         }
         // For the first value of a type, getOrDefault returns the value itself, which is not an
         // ArrayList, so it is wrapped in a new one-element list. Later values find that list and
         // are appended; for example, three VirtualMachine objects yield "VirtualMachine" mapped
         // to [v1, v2, v3].
         V containValue = objMap.getOrDefault(key, value);
         if (containValue instanceof ArrayList) {
            ((ArrayList<V>) containValue).add(value);
         } else {
            objMap.put(key, (V) new ArrayList<>(Arrays.asList(containValue)));
         }
      }
   }

   abstract V getValue(final PropertyCollector.ObjectContent objectContent);
}
