/*
 * Supplies hardware health data for a HostSystem as a query property, normally by delegating to
 * CimMonitorFacade. When the useCimTestXml system property is true, it returns the contents of a
 * classpath resource instead. Every failure is logged and turned into a localized error on the
 * result, so callers always receive an OperationResult.
 */
package com.vmware.vsphere.client.cimmonitor.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.cimmonitor.http.HttpCimException;
import com.vmware.vise.core.model.OperationResult;
import com.vmware.vise.data.query.PropertyProviderBean;
import com.vmware.vise.data.query.type;
import com.vmware.vsphere.client.cimmonitor.util.CimMonitorUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CimMonitorPropertyProvider implements PropertyProviderBean {

   /**
    * Boolean.getBoolean reads a JVM system property, not an environment variable, and it is read
    * only once, when the class loads.
    */
   private static final boolean USE_STATIC_DATA = Boolean.getBoolean("useCimTestXml");
   private static final String TEST_FILE_PATH = "cim-data.xml";

   private static final Log _logger = LogFactory.getLog(CimMonitorPropertyProvider.class);

   private CimMonitorFacade _cimMonitorFacade;

   public CimMonitorPropertyProvider(CimMonitorFacade facade) {
      this._cimMonitorFacade = facade;
   }

   /**
    * 
    * @param host
    * @return OperationResult
    */
   @type("HostSystem")
   public OperationResult getCimHostData(ManagedObjectReference host) {
      OperationResult result = new OperationResult();
      result.entity = host;

      // In test mode the host is ignored. An I/O failure leaves both result and error null.
      if (USE_STATIC_DATA) {
         try {
            result.result = getTestDataFromFile();
         } catch (IOException exception) {
            _logger.error("Failed to read test data!", exception);
         }
         return result;
      }

      try {
         result.result = _cimMonitorFacade.getHardwareHealthData(host);
      } catch (CimServiceAddressLookupException exception) {
         _logger.error("CIM HTTP service address lookup failed!");
         String key = "cimServiceAddressNotFound";
         result.error = CimMonitorUtil.getLocalizedException(key);
      } catch (HttpCimException exception) {
         _logger.error("Failed to retrieve host data!", exception);
         result.error = CimMonitorUtil.getLocalizedException(exception);
      } catch (Exception exception) {
         _logger.error("Failed to retrieve host data!", exception);
         result.error = CimMonitorUtil.getLocalizedException("httpError");
      }

      return result;
   }

   /**
    * Lines are joined without separators. A missing resource yields an empty string, and a read
    * error yields null.
    */
   private String getTestDataFromFile() throws IOException {
      StringBuilder result = new StringBuilder();
      ClassLoader loader = this.getClass().getClassLoader();
      InputStream stream = loader.getResourceAsStream(TEST_FILE_PATH);

      if (stream != null) {
         InputStreamReader input = new InputStreamReader(stream);
         BufferedReader reader = new BufferedReader(input);
         String line = null;

         try {
            while ((line = reader.readLine()) != null) {
               result.append(line);
            }
         } catch (IOException e) {
            _logger.error("Error while reading test data!", e);
            return null;
         } finally {
            // Closing the underlying stream runs on both normal exit and the early error return.
            stream.close();
         }
      }
      return result.toString();
   }
}
