package com.vmware.vim.cimmonitor.http;

import com.vmware.vise.vim.security.sso.SsoService;

import java.net.URL;

import org.apache.http.client.methods.HttpGet;

/**
 *
 * Helper interface for building {@link HttpGet} object for CIM monitoring HTTP service operations.
 */
public interface CimHttpGetBuilder {
   /** The name of the parameter for operation selection */
   public static final String OP_PARAM = "op";
   /** The name of the parameter for host ID */
   public final static String HOST_PARAM = "host";
   /** The name of the parameter for vCenter session ID */
   public final static String VC_SESSION_PARAM = "vcSessionId";
   /** Get host data operation name */
   public final static String OP_GET_HOST_DATA = "getHostData";
   /** Refresh host data operation name */
   public final static String OP_REFRESH_HOST = "refreshHost";
   /** Reset host sensors operation name */
   public final static String OP_RESET_HOST_SENSORS = "resetHostSensors";
   /** Reset event log operation name */
   public final static String OP_RESET_EVENT_LOG = "resetEventLog";

   /**
    * Sets the URL for the CIM HTTP service
    * @param url
    */
   void setServiceUrl(URL url);
   /**
    * Sets the host ID for the request
    * @param hostId
    */
   void setHostId(String hostId);
   /**
    * Sets the vCenter session ID.
    * @param vcSessionId
    */
   void setVcSessionId(String vcSessionId);
   /**
    * Sets the monitoring operation name.
    * @param op
    */
   void setOperation(String op);
   /**
    * Sets the SSO service to be used for generation of HTTP authentication headers.
    * @param ssoService
    */
   void setSsoService(SsoService ssoService);

   /**
    * Builds the {@link HttpGet} request object.
    * It is responsibility of the caller to handle the response, release used resources, etc.
    * @return
    */
   HttpGet getHttpGet();
}
