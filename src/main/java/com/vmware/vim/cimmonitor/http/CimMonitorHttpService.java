package com.vmware.vim.cimmonitor.http;

/**
 *
 * Defines Java interface for the HTTP CIM monitoring service. For further details see
 * the HTTP CIM monitoring service SDK documentation.
 */
public interface CimMonitorHttpService {
   /**
    * Reads host state data, throws exceptions for failure, etc. For further information
    * see CIM monitoring service documentation.
    *
    * @param hostId
    * @param vcSessionId
    * @return
    * @throws HttpCimException
    */
   public String getHostData(String hostId, String vcSessionId) throws HttpCimException;

   /**
    * Refresh host state data. Returns if refresh succeeded, throws exceptions for failure,
    * etc. For further information see CIM monitoring service documentation.
    *
    * @param hostId
    * @param vcSessionId
    * @throws HttpCimException
    */
   public void refreshHost(String hostId, String vcSessionId) throws HttpCimException;

   /**
    * Resets host sensors
    *
    * @param hostId
    * @param vcSessionId
    * @throws HttpCimException
    */
   public void resetHostSensors(String hostId, String vcSessionId) throws HttpCimException;

   /**
    * Resets host event log
    *
    * @param hostId
    * @param vcSessionId
    * @throws HttpCimException
    */
   public void resetEventLog(String hostId, String vcSessionId) throws HttpCimException;
}
