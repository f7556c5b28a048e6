// Stand-in for the plugin framework's plugin manager, written from the project's callers.
package com.vmware.stellar.plugin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads the plugins described on the class path: each file stellar/plugins/NAME.json holds
 * {"class": ..., "type": ..., "name": ..., "description": ..., "desiredStateName": ...,
 * "dependsOn": ...}. The manager creates one object of the class and hands every value except
 * class and type to its setter of the same name (setName, setDescription ...). A plugin whose class
 * cannot be loaded or created is logged and left out.
 */
public final class PluginManager {
    static final String DESCRIPTOR_DIR = "stellar/plugins/";
    private static final Log _log = LogFactory.getLog(PluginManager.class);
    private static PluginManager instance;

    private final List<PluginInstance> plugins = new ArrayList<>();

    private PluginManager(ClassLoader loader) {
        for (String resource : descriptors(loader)) {
            try (InputStream in = loader.getResourceAsStream(resource)) {
                JsonNode descriptor = new ObjectMapper().readTree(in);
                Object plugin = Class.forName(descriptor.path("class").asText(), true, loader)
                        .getDeclaredConstructor().newInstance();
                for (Iterator<Map.Entry<String, JsonNode>> it = descriptor.fields(); it.hasNext();) {
                    Map.Entry<String, JsonNode> e = it.next();
                    if (!e.getKey().equals("class") && !e.getKey().equals("type")) {
                        String setter = "set" + Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                        plugin.getClass().getMethod(setter, String.class).invoke(plugin, e.getValue().asText());
                    }
                }
                plugins.add(new PluginInstance(descriptor.path("name").asText(), descriptor.path("type").asText(), plugin));
                _log.info("Loaded plugin " + descriptor.path("name").asText() + " from " + resource);
            } catch (Exception | LinkageError e) {
                _log.error("Plugin of " + resource + " is not loaded", e);
            }
        }
    }

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager(Thread.currentThread().getContextClassLoader());
        }
        return instance;
    }

    /** The loaded plugins of the type (a class name); an empty list when there is none. */
    public List<PluginInstance> getPluginTypeList(String type) {
        return plugins.stream().filter(p -> p.getPluginType().equals(type)).collect(Collectors.toList());
    }

    /** The descriptor resources in the class path's folders and jars, sorted by name. */
    private static List<String> descriptors(ClassLoader loader) {
        TreeSet<String> names = new TreeSet<>();
        try {
            for (Enumeration<URL> dirs = loader.getResources(DESCRIPTOR_DIR); dirs.hasMoreElements();) {
                URL dir = dirs.nextElement();
                if (dir.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) dir.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName())
                                .filter(n -> n.startsWith(DESCRIPTOR_DIR) && n.endsWith(".json")).forEach(names::add);
                    }
                } else {
                    try (Stream<Path> files = Files.list(Paths.get(dir.toURI()))) {
                        files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".json"))
                                .forEach(n -> names.add(DESCRIPTOR_DIR + n));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return new ArrayList<>(names);
    }
}
