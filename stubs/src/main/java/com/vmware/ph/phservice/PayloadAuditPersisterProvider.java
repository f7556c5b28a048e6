// Stand-in for the phone-home collector library: supplies the audit persister of a collection.
package com.vmware.ph.phservice;

import com.vmware.ph.common.audit.PayloadAuditPersister;

public interface PayloadAuditPersisterProvider {
   PayloadAuditPersister getPayloadAuditPersister();
}
