package com.vmware.vapi.cis.bundles.impl;

import com.vmware.vapi.cis.bundles.ResourceBundleLocator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Locates a resource bundle by its URL (a file or a class path resource). The name is the last
 * part of the URL's path, the content type is guessed from that name.
 */
public class UrlResourceBundleLocator implements ResourceBundleLocator {

    private final URL url;

    public UrlResourceBundleLocator(URL url) {
        this.url = url;
    }

    @Override
    public String getName() {
        String path = url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public long getLength() {
        try {
            URLConnection connection = url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                return connection.getContentLengthLong();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public String getContentType() {
        return URLConnection.guessContentTypeFromName(getName());
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return url.openStream();
    }
}
