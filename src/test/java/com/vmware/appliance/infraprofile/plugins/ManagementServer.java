package com.vmware.appliance.infraprofile.plugins;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.provider.VecsProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The management server of the plugin tests: a fresh copy of src/test/resources/vc/inventory.json
 * and the certificate stores of the solution user "vpxd-extension-1", made with keytool.
 */
final class ManagementServer {
    private static Path dir;

    private ManagementServer() {
    }

    static void start() throws Exception {
        dir = Files.createTempDirectory("vc");
        keytool("-genkeypair", "-alias", "vpxd-extension", "-keyalg", "RSA", "-dname", "CN=vpxd-extension-1",
                "-keystore", "vpxd-extension.p12");
        keytool("-exportcert", "-alias", "vpxd-extension", "-keystore", "vpxd-extension.p12", "-file", "root.cer");
        keytool("-importcert", "-noprompt", "-alias", "root", "-file", "root.cer", "-keystore", "TRUSTED_ROOTS.p12");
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

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(Arrays.asList(args));
        cmd.addAll(Arrays.asList("-storetype", "PKCS12", "-storepass", "changeit"));
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + cmd);
        }
    }
}
