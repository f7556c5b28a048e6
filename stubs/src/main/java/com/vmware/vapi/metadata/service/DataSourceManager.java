// Stand-in for the vAPI runtime's metadata service: where a metadata source is read from, written
// from the project's callers.
package com.vmware.vapi.metadata.service;

/** Holds the description of a metadata data source. */
public class DataSourceManager {
    /** A metadata JSON file: a classpath resource name or a file path. */
    public static class DataSourceSpec {
        private final String path;
        private final String description;
        private final boolean classpathResource;

        public DataSourceSpec(String path, String description, boolean classpathResource) {
            this.path = path;
            this.description = description;
            this.classpathResource = classpathResource;
        }

        public String getPath() {
            return path;
        }

        public String getDescription() {
            return description;
        }

        public boolean isClasspathResource() {
            return classpathResource;
        }
    }
}
