// Stand-in for the phone-home client library: sends common-data-format items to the phone-home service.
package com.vmware.ph.client.api;

import com.vmware.ph.client.api.commondataformat.types.CdfAble;

public interface PhClient {
   void add(CdfAble[] items);
}
