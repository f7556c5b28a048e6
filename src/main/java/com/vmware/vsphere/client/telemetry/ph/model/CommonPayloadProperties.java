package com.vmware.vsphere.client.telemetry.ph.model;

import java.util.UUID;

/**
 * The properties every telemetry payload carries: user, session and time of the event, and the id
 * of the metadata free form that holds them.
 */
public class CommonPayloadProperties {

   private final String userId;
   private final String sessionId;
   private final Long timestamp;
   private final String idFreeForm = UUID.randomUUID().toString();

   public CommonPayloadProperties(String userId, String sessionId, Long timestamp) {
      this.userId = userId;
      this.sessionId = sessionId;
      this.timestamp = timestamp;
   }

   public String getUserId() {
      return userId;
   }

   public String getSessionId() {
      return sessionId;
   }

   public Long getTimestamp() {
      return timestamp;
   }

   public String getIdFreeForm() {
      return idFreeForm;
   }
}
