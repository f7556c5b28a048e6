// Stand-in for the web client framework's service registry listener.
package com.vmware.vise.util.service;

public interface ServiceListener {
   void serviceAdded(Object context);

   void serviceRemoved(Object context);
}
