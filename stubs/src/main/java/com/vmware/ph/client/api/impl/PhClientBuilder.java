// Stand-in for the phone-home client library's client builder. Instead of sending, the client
// writes each batch of items it is given as one JSON file into the folder named by the system
// property ph.outbox.dir (default: the folder ph-outbox in the temporary folder), under
// ceip/<collector id>/, and hands it to the audit persister. Nothing is written while the
// program's consent provider says no.
package com.vmware.ph.client.api.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.ph.client.api.PhClient;
import com.vmware.ph.client.api.commondataformat.dimensions.Collector;
import com.vmware.ph.client.api.commondataformat.types.CdfAble;
import com.vmware.ph.common.audit.PayloadAuditPersister;
import com.vmware.ph.common.net.ProxySettingsProvider;
import com.vmware.ph.config.ceip.CeipConfigProvider;
import com.vmware.ph.phservice.StorageUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class PhClientBuilder {
   private static final ObjectMapper JSON = new ObjectMapper()
         .setVisibility(PropertyAccessor.ALL, Visibility.NONE)
         .setVisibility(PropertyAccessor.FIELD, Visibility.ANY);

   public enum Environment {
      PRODUCTION, STAGING
   }

   private final Environment environment;
   private final Collector collector;
   private PayloadAuditPersister auditPersister;
   private CeipConfigProvider ceipConfigProvider;

   private PhClientBuilder(Environment environment, Collector collector) {
      this.environment = environment;
      this.collector = collector;
   }

   public static PhClientBuilder create(Environment environment, Collector collector) {
      return new PhClientBuilder(environment, collector);
   }

   /** No upload: the proxy, buffer folder and period are not used. */
   public PhClientBuilder setProxyProvider(ProxySettingsProvider proxyProvider) {
      return this;
   }

   public PhClientBuilder setPayloadAuditPersister(PayloadAuditPersister auditPersister) {
      this.auditPersister = auditPersister;
      return this;
   }

   public PhClientBuilder setBufferFolder(String bufferFolder) {
      return this;
   }

   public PhClientBuilder setBufferUploadPeriodMillis(long bufferUploadPeriodMillis) {
      return this;
   }

   public PhClientBuilder setCeipConfigProvider(CeipConfigProvider ceipConfigProvider) {
      this.ceipConfigProvider = ceipConfigProvider;
      return this;
   }

   public PhClient build() {
      CeipConfigProvider consent = ceipConfigProvider;
      PayloadAuditPersister audit = auditPersister;
      return items -> {
         if (consent != null && !consent.isCeipEnabled()) {
            return;
         }
         ObjectNode batch = JSON.createObjectNode();
         batch.put("environment", environment.name());
         batch.put("collectorId", collector.getCollectorId());
         batch.put("collectorInstanceId", collector.getCollectorInstanceId());
         for (CdfAble item : items) {
            batch.withArray("items").addObject().put("kind", item.getClass().getSimpleName())
                  .setAll((ObjectNode) JSON.valueToTree(item));
         }
         Path folder = StorageUtils.getOutboxDirectory("ceip", collector.getCollectorId());
         try {
            Files.createDirectories(folder);
            String text = JSON.writeValueAsString(batch);
            Files.write(folder.resolve(System.currentTimeMillis() + "-" + UUID.randomUUID() + ".json"),
                  text.getBytes(StandardCharsets.UTF_8));
            if (audit != null) {
               audit.persist(text);
            }
         } catch (IOException e) {
            throw new UncheckedIOException(e);
         }
      };
   }
}
