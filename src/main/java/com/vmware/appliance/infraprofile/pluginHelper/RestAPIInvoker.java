package com.vmware.appliance.infraprofile.pluginHelper;

import com.vmware.appliance.infraprofile.util.InfraProfileUtil;
import com.vmware.vim.sso.client.SamlToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Calls the appliance REST API of a host with a JSON body. A path without a scheme is taken
 * relative to https://host; requests carry the session id in the vmware-api-session-id header
 * when one is known.
 */
public class RestAPIInvoker {
    private static final Log _logger = LogFactory.getLog(RestAPIInvoker.class);
    private static final String SESSION_HEADER = "vmware-api-session-id";

    private final String hostIp;
    private final String sessionId;

    public RestAPIInvoker() {
        this(InfraProfileUtil.getHostIp(), null, null);
    }

    public RestAPIInvoker(String sessionId) {
        this(InfraProfileUtil.getHostIp(), sessionId, null);
    }

    /**
     * The token is not sent: requests authenticate with the session id.
     */
    public RestAPIInvoker(String hostIp, String sessionId, SamlToken samlToken) {
        this.hostIp = hostIp;
        this.sessionId = sessionId;
    }

    /**
     * @return the response body, or "ERROR" when the request could not be made
     */
    public String invokeRestAPI(String path, String method, String body) {
        try {
            return sendRequest(path, method, body);
        } catch (IOException e) {
            _logger.error(String.format("%s %s failed", method, path), e);
            return "ERROR";
        }
    }

    /**
     * @return the response body (the error body for a status of 400 or more)
     */
    public String sendRequest(String path, String method, String body) throws IOException {
        HttpURLConnection connection = open(path, method, body);
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * @return the HTTP status code of the POST
     */
    public int sendPostRequest(String url, String body) throws IOException {
        HttpURLConnection connection = open(url, "POST", body);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String path, String method, String body) throws IOException {
        URL url = new URL(path.contains("://") ? path : "https://" + hostIp + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (sessionId != null) {
            connection.setRequestProperty(SESSION_HEADER, sessionId);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }
}
