package com.vmware.vapi.cis.bundles;

import java.io.IOException;
import java.io.InputStream;

/**
 * Defines the way resource bundle providers are found and accessed.
 */
public interface ResourceBundleLocator {
   
    /**
     * Gets the name of the resource bundle specified by this locator
     *
     * @return name of the resource bundle
     */
    String getName();

    /**
     * Gets length in bytes of the resource bundle specified by this locator
     *
     * @return length of the resource bundle, -1 if not known
     */
    long getLength();

    /**
     * Gets resource bundle content type
     *
     * @return content type of the bundle
     */
    String getContentType();

    /**
     * Gets an open input stream to the requested bundle
     *
     * @return input stream the resource bundle
     * @throws IOException
     */
    InputStream getInputStream() throws IOException;
}
