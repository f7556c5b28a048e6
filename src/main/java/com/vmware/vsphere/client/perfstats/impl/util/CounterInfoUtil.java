/*
 * Translates between performance counter names (the nameInfo key of a CounterInfo) and numeric
 * counter ids for one server. Name-to-id pairs are cached in a map stored through SessionUtil
 * under the server's vcUid. Both lookups check that map first and call getPerfCounter only on a
 * miss. They then add the found pair and write the map back, so a lookup in either direction fills
 * the cache for both.
 */
package com.vmware.vsphere.client.perfstats.impl.util;

import com.vmware.vim.binding.vim.PerformanceManager;
import com.vmware.vim.binding.vim.PerformanceManager.CounterInfo;
import com.vmware.vise.util.session.SessionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class CounterInfoUtil {

   /**
    * Returns -1 when the name is not a known counter, or when it is not cached and perfManager is
    * null.
    */
   public static int getIdByName(PerformanceManager perfManager, String vcUid, String metricName) {
      @SuppressWarnings("unchecked")
      Map<String, Integer> vcCache = (Map<String, Integer>) SessionUtil.getData(vcUid);
      // A new map is written to SessionUtil only once a matching counter is found.
      if (vcCache == null) {
         vcCache = new HashMap<String, Integer>();
      }

      Integer counterId = vcCache.get(metricName);
      if (counterId == null) {
         if (perfManager == null) {
            return -1;
         }

         CounterInfo[] counters = perfManager.getPerfCounter();
         for (CounterInfo counterInfo : counters) {
            // Names must match the key exactly; the comparison is case-sensitive.
            if (counterInfo.getNameInfo().getKey().equals(metricName)) {
               counterId = counterInfo.getKey();
               vcCache.put(metricName, counterId);
               SessionUtil.setData(vcUid, vcCache);
               break;
            }
         }
      }

      // Unknown metric names map to -1
      return counterId != null ? counterId : -1;
   }

   /**
    * Searches the cached map by value, then the server's counter list. Returns null when the id is
    * unknown, or when it is not cached and perfManager is null.
    */
   public static String getNameById(PerformanceManager perfManager, String vcUid, int counterId) {
      @SuppressWarnings("unchecked")
      Map<String, Integer> vcCache = (Map<String, Integer>) SessionUtil.getData(vcUid);
      if (vcCache == null) {
         vcCache = new HashMap<String, Integer>();
      }

      String metricName = null;
      for (Entry<String, Integer> cacheEntry : vcCache.entrySet()) {
         // The Integer is unboxed, so this compares numeric values rather than object identity.
         if (cacheEntry.getValue() == counterId) {
            metricName = cacheEntry.getKey();
            break;
         }
      }

      if (metricName == null) {
         if (perfManager == null) {
            return null;
         }

         CounterInfo[] counters = perfManager.getPerfCounter();
         for (CounterInfo counterInfo : counters) {
            if (counterInfo.getKey() == counterId) {
               metricName = counterInfo.getNameInfo().getKey();
               vcCache.put(metricName, counterId);
               SessionUtil.setData(vcUid, vcCache);
               break;
            }
         }
      }

      return metricName;
   }

}
