// Stand-in for the phone-home collector library's collector. A run reads the management server
// of the read-only connection (the inventory of the server stand-in): its about data and how many
// objects of each type it holds, and hands them as one resource to the phone-home client stand-in,
// which writes the payload into the folder of the system property ph.outbox.dir under
// ceip/<cmc.collector_id>/ and into the audit file of the persister provider.
package com.vmware.ph.phservice.collector.core.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.ph.client.api.commondataformat.dimensions.Collector;
import com.vmware.ph.client.api.commondataformat.types.CdfAble;
import com.vmware.ph.client.api.commondataformat.types.Resource;
import com.vmware.ph.client.api.commondataformat.types.nontoplevel.AnyPrimitive;
import com.vmware.ph.client.api.commondataformat.types.nontoplevel.RelatedResource;
import com.vmware.ph.client.api.impl.PhClientBuilder;
import com.vmware.ph.common.net.ProxySettingsProvider;
import com.vmware.ph.phservice.CollectionPeriod;
import com.vmware.ph.phservice.PayloadAuditPersisterProvider;
import com.vmware.ph.phservice.collector.vcenter.VcenterTelemetryDataProvidersConnection;
import com.vmware.ph.phservice.provider.vimcommon.VimContext;
import com.vmware.vim.vmomi.client.impl.Inventory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class CollectorImpl implements com.vmware.ph.phservice.collector.core.Collector {
   private final PayloadAuditPersisterProvider auditProvider;
   private final ProxySettingsProvider proxyProvider;
   private final Properties properties;
   private final VimContext vcClientProvider;
   private final CollectionPeriod period;

   public CollectorImpl(VcenterTelemetryDataProvidersConnection connection, Object unused1, Object unused2,
         PayloadAuditPersisterProvider auditProvider, ProxySettingsProvider proxyProvider,
         Properties properties, VimContext vcClientProvider, CollectionPeriod period) {
      this.auditProvider = auditProvider;
      this.proxyProvider = proxyProvider;
      this.properties = properties;
      this.vcClientProvider = vcClientProvider;
      this.period = period;
   }

   @Override
   public void run() {
      Inventory inventory = Inventory.get();
      JsonNode about = inventory.object("ServiceInstance").path("content").path("about");
      List<Resource.KeyValue> attributes = new ArrayList<>();
      attributes.add(new Resource.KeyValue("period", new AnyPrimitive(period.name())));
      attributes.add(new Resource.KeyValue("sdkUri", new AnyPrimitive(String.valueOf(vcClientProvider.getVcSdkUri()))));
      for (Iterator<Map.Entry<String, JsonNode>> it = about.fields(); it.hasNext();) {
         Map.Entry<String, JsonNode> field = it.next();
         attributes.add(new Resource.KeyValue(field.getKey(), new AnyPrimitive(field.getValue().asText())));
      }
      Map<String, Integer> counts = new TreeMap<>();
      inventory.refs().forEach(ref -> counts.merge(ref.getType(), 1, Integer::sum));
      counts.forEach((type, n) -> attributes.add(new Resource.KeyValue("count." + type, new AnyPrimitive(n))));
      String instanceId = about.path("instanceUuid").asText("");
      PhClientBuilder.create(PhClientBuilder.Environment.PRODUCTION,
                  new Collector(properties.getProperty("cmc.collector_id"), instanceId))
            .setProxyProvider(proxyProvider)
            .setPayloadAuditPersister(auditProvider.getPayloadAuditPersister())
            .build()
            .add(new CdfAble[] {new Resource("vcenter", instanceId,
                  attributes.toArray(new Resource.KeyValue[0]), new RelatedResource[0])});
   }

   @Override
   public void close() {
   }
}
