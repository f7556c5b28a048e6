// Stand-in for the OVF capability service of the management server, written from the project's callers.
package com.vmware.vcenter.ovf;

/** Which OVF features (OVA import and export) a server offers. */
public interface Capability extends CapabilityTypes {
   CapabilityTypes.CapabilityInfo get(String serverGuid);
}
