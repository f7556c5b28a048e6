// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.lookup;

import java.net.URI;
import java.util.List;

/** Finds the management servers whose data the queries read. */
public interface ServiceLocator {
   List<URI> getVcenterUrls();
}
