package com.vmware.vim.cimmonitor.http;

import com.vmware.vim.binding.vim.ServiceDirectory;
import com.vmware.vise.util.XMLUtil;
import com.vmware.vise.vim.commons.VcServiceUtil;

public class Util {
  /**
   * Chunk size of SSO header
   */
  public final static int AUTH_HEADER_CHUNK_SIZE_BYTES = 1024;

  /**
   * Gets error ID from response body of HTTP operation
   *
   * @param operation name of operation
   * @param responseBody HTTP operation response body
   */
  public static HttpCimException.Id getHttpCimErrorId(String operation, String responseBody) {
    // A getHostData body that parses as XML counts as success before the name scan, so host data
    // that mentions an Id name is not reported as an error.
    if (CimHttpGetBuilder.OP_GET_HOST_DATA.equals(operation)
        && XMLUtil.parseXml(responseBody) != null) {
      return null;
    }
    for (HttpCimException.Id id : HttpCimException.Id.values()) {
      if (responseBody.contains(String.valueOf(id))) {
        return id;
      }
    }
    if (responseBody.contains("GwtCimException")
        || responseBody.contains("SerializationException")) {
      return HttpCimException.Id.UNKNOWN_ERROR;
    }

    return null;
  }

  /**
   * A null server GUID yields a null thumbprint.
   */
  public static String getThumbprint(String serverGuid) {
    if (serverGuid == null) {
      return null;
    }
    ServiceDirectory.ServiceEndpoint endpoint = VcServiceUtil.getServiceEndpoint(serverGuid);

    return endpoint.getSslThumbprint();
  }
}
