// Stand-in for the phone-home client library: an item of the common data format.
package com.vmware.ph.client.api.commondataformat.types;

public interface CdfAble {
}
