// Stand-in for the vAPI runtime protocol API, written from the project's callers.
package com.vmware.vapi.protocol;

import java.util.Map;

/**
 * Sees each request's bytes before they are parsed; may change them and leave findings in the
 * metadata map, which the endpoint adds to the call's security context.
 */
public interface RequestProcessor {
    byte[] process(byte[] request, Map<String, Object> metadata, Request vapiRequest);

    /** The request being processed; processors here need only its bytes. */
    final class Request {
    }
}
