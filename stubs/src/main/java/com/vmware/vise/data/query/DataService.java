// Stand-in for the web client framework's data service: answers queries for object properties.
package com.vmware.vise.data.query;

public interface DataService {
   Response getData(RequestSpec request);
}
