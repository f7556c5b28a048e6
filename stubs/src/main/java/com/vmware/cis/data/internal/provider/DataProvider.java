// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.provider;

import java.util.List;
import java.util.Map;

/** A source of resources: each a map of property to value, with its model key under "@modelKey". */
public interface DataProvider extends AutoCloseable {
   List<Map<String, Object>> getResources(String resourceModel);
}
