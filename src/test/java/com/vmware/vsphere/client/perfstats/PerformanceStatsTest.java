package com.vmware.vsphere.client.perfstats;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.vim.binding.vim.PerformanceManager.IntSeries;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vise.data.query.ResultSet;
import com.vmware.vise.util.session.SessionUtil;
import com.vmware.vsphere.client.perfstats.impl.PerformanceManagerServiceImpl;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The latest valid sample of each requested metric, named by the metric. */
class PerformanceStatsTest {

   @AfterEach
   void tearDown() {
      System.clearProperty("vc.inventory");
      SessionUtil.setHttpRequest(null);
   }

   @Test
   void latestValidSampleOfEachMetric() throws Exception {
      Path inventory = Files.createTempFile("inventory", ".json");
      Files.copy(getClass().getResourceAsStream("/webclient/vapp-inventory.json"), inventory,
            StandardCopyOption.REPLACE_EXISTING);
      System.setProperty("vc.inventory", inventory.toString());
      Map<String, Object> attributes = new HashMap<>();
      SessionUtil.setHttpSession((HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {HttpSession.class}, (p, m, a) -> m.getName().equals("setAttribute")
                  ? attributes.put((String) a[0], a[1]) : m.getName().equals("getAttribute") ? attributes.get(a[0]) : null));

      Metric usage = new Metric();
      usage.name = "usage";
      Metric consumed = new Metric();
      consumed.name = "consumed";
      ManagedObjectReference host = new ManagedObjectReference("HostSystem", "host-1", "vc-1");
      ResultSet stats = new PerformanceManagerServiceImpl().getStats(Map.of(host, List.of(usage, consumed)));

      assertEquals(host, stats.items[0].resourceObject);
      assertEquals("usage", stats.items[0].properties[0].propertyName);
      // the last sample that is neither 0 nor -1
      assertArrayEquals(new long[] {1500}, ((IntSeries) stats.items[0].properties[0].value).value);
      assertEquals("consumed", stats.items[0].properties[1].propertyName);
      assertArrayEquals(new long[] {10}, ((IntSeries) stats.items[0].properties[1].value).value);
   }
}
