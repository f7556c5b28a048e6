// Stand-in for the plugin framework's shared settings, written from the project's callers.
package com.vmware.stellar.common;

/** Settings shared by the framework's users. */
public final class Constants {
    /** The SQLite file of the framework's users; they set it before using the plugin manager. */
    public static String gsDefaultSqliteDbPath;

    private Constants() {
    }
}
