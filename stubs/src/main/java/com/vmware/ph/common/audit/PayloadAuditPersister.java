// Stand-in for the phone-home client library: keeps an audit copy of each payload sent.
package com.vmware.ph.common.audit;

public interface PayloadAuditPersister {
   void persist(String payload);
}
