package com.vmware.appliance.infraprofile.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The service settings: the file infraprofile.properties on the class path. A system property of
 * the same name takes precedence over the file.
 */
public final class InfraprofileConfig {
    private static final String SETTINGS_FILE = "infraprofile.properties";
    private static final Properties SETTINGS = load();

    private InfraprofileConfig() {
    }

    /**
     * @return the value of the setting, or null when it is not set
     */
    public static String getProperty(String key) {
        return System.getProperty(key, SETTINGS.getProperty(key));
    }

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = InfraprofileConfig.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
