// Stand-in for the data query client library, written from the project's callers.
package com.vmware.cis.data.internal.adapters.util.vapi;

public final class SharedProtocolConnectionFactory implements VapiProtocolConnectionFactory {
}
