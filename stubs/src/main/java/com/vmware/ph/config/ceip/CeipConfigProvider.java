// Stand-in for the phone-home client library: whether the user joined the customer experience improvement program.
package com.vmware.ph.config.ceip;

public interface CeipConfigProvider {
   boolean isCeipEnabled();
}
