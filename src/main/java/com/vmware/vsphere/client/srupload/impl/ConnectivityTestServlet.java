/*
 * Answers a GET request with the plain text "connected" or "not_connected", depending on whether
 * an HTTP request to a server-time endpoint succeeds. doGet opens the connection and reads the
 * first eight bytes of the body as a long. The check passes only if that long is nonzero and the
 * status is 200. Any IOException leaves the result false, and the stream and connection are closed
 * before the response is written.
 */
package com.vmware.vsphere.client.srupload.impl;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class extends HttpServlet
 * It checks connectivity to the PH server and responds with the result
 */
public class ConnectivityTestServlet extends HttpServlet {
   private static final long serialVersionUID = -2292402851515473173L;

   private static final Log _logger = LogFactory.getLog(ConnectivityTestServlet.class);
   /**
    * Default endpoint, used unless the ph.server.time.url system property is set.
    */
   private static final String VMWARE_SERVER_ADDRESS = "https://telemetry.example/ph/api/v1/server_time";
   private static final int HTTP_OK_STATUS = 200;

   private static final String CONNECTED =  "connected";
   private static final String NOT_CONNECTED =  "not_connected";

   @Override
   public void doGet(HttpServletRequest req, HttpServletResponse resp)
         throws ServletException {
      HttpURLConnection connection = null;
      DataInputStream in = null;
      // Stays false unless every step inside the try block succeeds.
      boolean connectedToPH = false;

      try {
         // The system property ph.server.time.url points the check at another server.
         URL obj = new URL(System.getProperty("ph.server.time.url", VMWARE_SERVER_ADDRESS));
         connection = (HttpURLConnection)obj.openConnection();
         in = new DataInputStream(connection.getInputStream());

         // readLong runs first and needs eight bytes; a shorter body throws EOFException, which is
         // an IOException, so the result stays not connected.
         if (in.readLong() != 0 && connection.getResponseCode() == HTTP_OK_STATUS) {
            connectedToPH = true;
         }
      } catch (IOException e) {
         // Do nothing
      } finally {
         // Either opening step may throw before assignment, so both resources are null-checked
         // before closing.
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
               // Do nothing
            }
         }

         if (connection != null) {
            connection.disconnect();
         }
      }

      // A write failure is only logged, so the client then receives an empty or partial body.
      if (connectedToPH) {
         try {
            resp.getWriter().append(CONNECTED);
         } catch (IOException e) {
            _logger.error("Cannot write to response writer");
         }
      } else {
         try {
            resp.getWriter().append(NOT_CONNECTED);
         } catch (IOException e) {
            _logger.error("Cannot write to response writer");
         }
      }
   }
}
