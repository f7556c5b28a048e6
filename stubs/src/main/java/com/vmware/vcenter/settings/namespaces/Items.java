// Stand-in for the settings service (namespaces of key-value items) of the management server, written from the project's callers.
package com.vmware.vcenter.settings.namespaces;

import com.vmware.vapi.bindings.Service;

import java.util.Map;
import java.util.Set;

/** The items of the settings namespaces. */
public interface Items extends Service {
   /** The items of the namespace: those with the given keys, or all when keys is null. */
   Map<String, String> list(String namespace, Set<String> keys);
}
