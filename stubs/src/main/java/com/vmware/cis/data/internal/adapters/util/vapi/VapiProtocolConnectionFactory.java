// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.util.vapi;

/** Makes the API connections of the API data providers (the stand-in holds none). */
public interface VapiProtocolConnectionFactory {
}
