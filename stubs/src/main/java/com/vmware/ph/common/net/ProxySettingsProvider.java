// Stand-in for the phone-home client library: the proxy to reach the phone-home service through.
package com.vmware.ph.common.net;

public interface ProxySettingsProvider {
}
