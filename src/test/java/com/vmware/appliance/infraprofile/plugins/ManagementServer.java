package com.vmware.appliance.infraprofile.plugins;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.appliance.infraprofile.InfraProfileServiceTest;
import com.vmware.provider.VecsProvider;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The management server of the plugin tests: a fresh copy of src/test/resources/vc/inventory.json
 * and the certificate stores of the solution user "vpxd-extension-1", made with keytool.
 */
final class ManagementServer {
    private static Path dir;

    private ManagementServer() {
    }

    /** Once per test run: the key stores are only read, reset() copies the inventory anew. */
    static void start() throws Exception {
        if (dir != null) {
            return;
        }
        dir = Files.createTempDirectory("vc");
        InfraProfileServiceTest.keyStores(dir, "vpxd-extension");
        VecsProvider.install();
    }

    /** Sets the run's settings and a new copy of the inventory. */
    static void reset() throws Exception {
        Files.copy(ManagementServer.class.getResourceAsStream("/vc/inventory.json"), dir.resolve("inventory.json"),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("vc.inventory", dir.resolve("inventory.json").toString());
        System.setProperty("vecs.dir", dir.toString());
        System.setProperty("vecs.password", "changeit");
    }

    /** The inventory file as it stands now. */
    static JsonNode inventory() throws Exception {
        return new ObjectMapper().readTree(dir.resolve("inventory.json").toFile());
    }

    /** The object of the inventory with that type and name. */
    static JsonNode object(String type, String name) throws Exception {
        for (JsonNode o : inventory().path("objects")) {
            if (o.path("type").asText().equals(type) && o.path("name").asText().equals(name)) {
                return o;
            }
        }
        return null;
    }
}
