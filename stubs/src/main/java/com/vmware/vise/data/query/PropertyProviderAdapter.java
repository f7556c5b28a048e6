// Stand-in for the web client framework's data service: a provider that answers property requests
// for the types and properties it registered (DataServiceExtensionRegistry.registerDataAdapter).
package com.vmware.vise.data.query;

public interface PropertyProviderAdapter {
   ResultSet getProperties(PropertyRequestSpec propertyRequest);
}
