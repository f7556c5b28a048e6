// Stand-in for the web client framework's interface that widens the classes remote clients may
// send.
package com.vmware.vise.util.serialization;

public interface ClassDeserializationValidatorHelper {
   void addAllowClassPatterns(Iterable<String> patterns);
}
