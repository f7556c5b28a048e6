/*
 * Drives the configs service over HTTP through InfraProfileServiceTest's helpers, using one admin
 * session. start writes a properties file, a JSON file and a truncated JSON file into a temp
 * folder, then writes metadata for ApplianceNetwork and ApplianceManagement that point at them. It
 * calls store before any test, so both plugins are already in the store. validate and
 * import_profile return a task id, which finished polls until the task has ended. The specs carry
 * config_spec as a JSON string inside the outer JSON, so their content is encoded twice.
 */
package com.vmware.appliance.infraprofilev1;

import static com.vmware.appliance.infraprofile.InfraProfileServiceTest.output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.appliance.infraprofile.InfraProfileServiceTest;
import com.vmware.appliance.infraprofile.db.DatabaseHelper;
import com.vmware.appliance.infraprofile.db.StorePluginMetaDataInDB;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The configs service (earlier generation) of the profile service's start, called over HTTP as
 * with curl. The plugins' files and keys come from the shipped metadata the start loads, and from a
 * metadata file of the test's own files, loaded as the start loads the metadata folder.
 */
class ConfigsServiceTest {
    /**
     * Service id that every call goes to.
     */
    private static final String CONFIGS = "com.vmware.appliance.infraprofile.configs";
    /**
     * System files named in the specs; the expected error messages quote these paths verbatim.
     */
    private static final String RESOLVED = "/etc/systemd/resolved.conf";
    private static final String DCUI = "/etc/vmware/appliance/dcui.cfg";
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * dir holds the test's own config files, props is the properties file the network plugin
     * lists, and the one session is reused by every call.
     */
    private static Path dir;
    private static Path props;
    private static String session;

    @BeforeAll
    static void start() throws Exception {
        // The shared service is started before a session is requested from it.
        InfraProfileServiceTest.start();
        session = InfraProfileServiceTest.session("admin");
        dir = Files.createTempDirectory("configs");
        System.setProperty("infraprofile.storage.path", dir.resolve("backup").toString());
        props = dir.resolve("network.properties");
        // The padded dns.servers line lets the export test check that its value is read back as
        // the bare 10.0.0.1. The key "other" is not listed in the metadata and must not appear in
        // the export.
        Files.writeString(props, "dns.servers = 10.0.0.1 \nhost.name=vc1\nother=x\n");
        // The metadata lists key server.port while the file nests a capitalised Port under server.
        // Export expects "Server port": 8080, so the lookup is expected to follow the dotted path
        // and to match regardless of case.
        Files.writeString(dir.resolve("server.json"), "{\"server\": {\"Port\": 8080, \"name\": \"a\"}}");
        // Truncated JSON, for which validation expects the "File format is corrupted" error.
        Files.writeString(dir.resolve("broken.json"), "{\"a\": ");
        Path metadata = Paths.get(System.getProperty("infraprofile.plugin.metadata.dir"));
        // The JSON is written with single quotes and then every ' is turned into ", so no path or
        // value here may contain a single quote. The lower-case restart_service is later expected
        // as RESTART_SERVICE.
        Files.writeString(metadata.resolve("network.json"), ("{'pluginName': 'ApplianceNetwork', 'version': 1.1, "
                + "'pluginDescription': 'Network settings', 'action_perform': 'restart_service', "
                + "'actionOn': {'systemd': ['systemd-networkd']}, 'ConfigData': {'" + props + "': {'fileType': 'PROPERTIES', "
                + "'keys': [{'key': 'dns.servers', 'description': 'DNS servers'}, {'key': 'host.name', 'description': 'Host name'}]}, '"
                + dir.resolve("server.json") + "': {'fileType': 'JSON', 'keys': [{'key': 'server.port', 'description': 'Server port'}]}}}")
                .replace('\'', '"'));
        // This plugin lists only broken.json with key a, yet the validate tests also send it the
        // DCUI file.
        Files.writeString(metadata.resolve("management.json"), ("{'pluginName': 'ApplianceManagement', 'version': 1.1, "
                + "'pluginDescription': 'Management settings', 'ConfigData': {'" + dir.resolve("broken.json")
                + "': {'fileType': 'JSON', 'keys': [{'key': 'a', 'description': 'a'}]}}}").replace('\'', '"'));
        // As at a start: the newer metadata files of the folder go into the store.
        StorePluginMetaDataInDB.getInstance().store();
    }

    @Test
    void storeLoadsAMetadataFileAgainThatFailedToLoad() throws Exception {
        Path extra = Paths.get(System.getProperty("infraprofile.plugin.metadata.dir")).resolve("extra.json");
        // TYPE is a marker that is replaced either by nothing or by a fileType entry. The two
        // writes therefore differ only in b.properties' type, while the version stays 1.0. The
        // second store is expected to load the file even though the same version failed before.
        String file = ("{'pluginName': 'Extra', 'version': 1.0, 'pluginDescription': 'Extra settings', 'ConfigData': {'"
                + dir.resolve("a.properties") + "': {'fileType': 'PROPERTIES', 'keys': [{'key': 'a', 'description': 'A'}]}, '"
                + dir.resolve("b.properties") + "': {TYPE'keys': [{'key': 'b', 'description': 'B'}]}}}").replace('\'', '"');
        try {
            // The second file's type is missing, and then given: the plugin's version stays the same.
            Files.writeString(extra, file.replace("TYPE", ""));
            assertThrows(RuntimeException.class, () -> StorePluginMetaDataInDB.getInstance().store());
            Files.writeString(extra, file.replace("TYPE", "\"fileType\": \"PROPERTIES\", "));
            StorePluginMetaDataInDB.getInstance().store();
        } finally {
            // The file is removed whether or not a store threw, so the shared metadata folder
            // again holds only the files start wrote.
            Files.delete(extra);
        }
        Map<String, String> types = new HashMap<>();
        // The type map comes back keyed by file path; both files, including the one whose first
        // load failed, must be in it.
        DatabaseHelper.getProfileConfigKeysDetails("Extra", new HashMap<>(), types);
        assertEquals(Set.of(dir.resolve("a.properties").toString(), dir.resolve("b.properties").toString()), types.keySet());
    }

    @Test
    void listNamesEveryProfilePlugin() throws Exception {
        List<String> names = new ArrayList<>();
        // Each entry is turned into name=info. The expected info of the two plugins written at
        // start equals their names, not their pluginDescription.
        for (JsonNode info : output(call("list", "{}"))) {
            names.add(info.path("name").asText() + "=" + info.path("info").asText());
        }
        // Sorted because the order of the list is not asserted.
        Collections.sort(names);
        assertEquals(List.of("ApplianceManagement=ApplianceManagement", "ApplianceNetwork=ApplianceNetwork",
                "AuthManagement=Authentication & Authorization Management"), names);
    }

    @Test
    void exportReadsTheListedKeysUnderTheirDescriptions() throws Exception {
        // The export output is a JSON string that holds the document, hence readTree of its text.
        JsonNode export = JSON.readTree(output(call("export",
                "{\"spec\":{\"profiles\":[\"ApplianceNetwork\"],\"description\":\"mine\"}}")).asText());
        assertEquals("mine", export.path("description").asText(), export.toString());
        assertEquals("RESTART_SERVICE", export.path("action").asText());
        JsonNode profile = export.path("profiles").path("ApplianceNetwork");
        assertEquals("Network settings", profile.path("description").asText());
        JsonNode config = profile.path("config");
        // Values are keyed by each key's description, not by the key itself; "other" must be
        // absent for the nodes to be equal.
        assertEquals(JSON.readTree("{\"DNS servers\":\"10.0.0.1\",\"Host name\":\"vc1\"}"),
                config.path(props.toString()), profile.toString());
        assertEquals(JSON.readTree("{\"Server port\":8080}"), config.path(dir.resolve("server.json").toString()));
        // One entry per config file of the plugin.
        assertEquals(2, config.size());
    }

    @Test
    void exportOfAuthManagementReadsTheIdentityAndAuthorizationServices() throws Exception {
        // AuthManagement is not written by start; its entries come from the shipped metadata, read
        // from the identity and authorization services.
        JsonNode config = JSON.readTree(output(call("export", "{\"spec\":{\"profiles\":[\"AuthManagement\"]}}")).asText())
                .path("profiles").path("AuthManagement").path("config");
        assertEquals(5, config.path("Lockout Policy").path("Maximum number of failed login attempts").asInt(), config.toString());
        assertEquals(600000, config.path("Token Policy").path("Clock tolerance ms").asInt());
        assertEquals("ou=users,dc=corp,dc=example", config.path("Identity Sources").path(0).path("Base user DN").asText());
        assertEquals("InfraProfile.Administer", config.path("Privileges").path(0).path("id").asText());
        assertEquals("vsphere.local\\Administrators", config.path("Global Permissions").path(0).path("principal").path("name")
                .asText());
    }

    @Test
    void validateReportsEachInvalidValueAndRefusesUnknownProfiles() throws Exception {
        JsonNode task = finished(output(call("validate", importSpec("10.0.0.300"))).asText());
        assertEquals("SUCCEEDED", task.path("status").asText(), task.toString());
        assertEquals("INVALID", task.path("result").path("status").asText(), task.toString());
        assertTrue(task.path("result").path("notifications").path("errors").findValuesAsText("default_message")
                .contains("10.0.0.300 IP value DNS is out of address class range in file " + RESOLVED), task.toString());

        assertEquals("VALID", finished(output(call("validate", importSpec("10.0.0.3"))).asText())
                .path("result").path("status").asText());
        // The broken.json path is encoded separately because it becomes a key inside the inner
        // JSON string. The whole inner document is then encoded again as config_spec.
        String broken = "{\"spec\":{\"config_spec\":" + JSON.writeValueAsString("{\"profiles\":{\"ApplianceManagement\":"
                + "{\"config\":{" + JSON.writeValueAsString(dir.resolve("broken.json").toString()) + ":{\"a\":1},"
                + "\"" + DCUI + "\":{\"CONNECTION_PORT\":\"70000\"}}}}}")
                + ",\"profile_spec\":{\"profiles\":[\"ApplianceManagement\"]}}}";
        JsonNode corrupt = finished(output(call("validate", broken)).asText()).path("result");
        assertEquals("INVALID", corrupt.path("status").asText(), corrupt.toString());
        List<String> errors = new ArrayList<>();
        corrupt.path("notifications").path("errors").forEach(e -> errors.add(e.path("message").path("default_message").asText()));
        // Both errors are expected, in this order: the corrupt file first, then the port 70000,
        // which lies above 65535.
        assertEquals(List.of("File format is corrupted for " + dir.resolve("broken.json"),
                "CONNECTION_PORT port value 70000 is out of valid range in file " + DCUI), errors);
        // An unknown profile yields no task; the call itself is expected to answer with a
        // not_found error.
        JsonNode unknown = call("validate", "{\"spec\":{\"config_spec\":\"{}\",\"profile_spec\":{\"profiles\":[\"Nope\"]}}}");
        assertEquals("com.vmware.vapi.std.errors.not_found", unknown.path("error").path("@error").asText(), unknown.toString());
    }

    @Test
    void validateOfAFileGivenAValueInsteadOfItsKeysIsInvalid() throws Exception {
        // The DCUI file maps to a plain string instead of an object of keys; the result is
        // expected to be INVALID rather than an error.
        String spec = "{\"spec\":{\"config_spec\":" + JSON.writeValueAsString("{\"profiles\":{\"ApplianceManagement\":"
                + "{\"config\":{\"" + DCUI + "\":\"70000\"}}}}") + ",\"profile_spec\":{\"profiles\":[\"ApplianceManagement\"]}}}";
        JsonNode task = finished(output(call("validate", spec)).asText());
        assertEquals("INVALID", task.path("result").path("status").asText(), task.toString());
    }

    @Test
    void importRunsAValidSpecToItsEndAndStopsAtValidation() throws Exception {
        // A valid import is expected to end SUCCEEDED, with the result "0.0" and completed
        // progress of 100.
        JsonNode done = finished(output(call("import_profile", importSpec("10.0.0.3"))).asText());
        assertEquals("SUCCEEDED", done.path("status").asText(), done.toString());
        assertEquals("0.0", done.path("result").asText());
        assertEquals(100, done.path("progress").path("completed").asInt());

        // An invalid spec still ends the task, with the refusal message as its result instead of
        // an error status.
        JsonNode refused = finished(output(call("import_profile", importSpec("10.0.0.300"))).asText());
        assertEquals("Validation of profiles Failed. Run validate for more information.",
                refused.path("result").asText(), refused.toString());
    }

    /** An import spec of the network profile: its properties file and a DNS address. */
    private static String importSpec(String dns) throws Exception {
        // config_spec is built as a tree and stored as text, so the outer spec holds it as a
        // string. Both files use the descriptions as keys, as export emits them.
        ObjectNode profiles = JSON.createObjectNode();
        ObjectNode config = profiles.putObject("profiles").putObject("ApplianceNetwork").put("name", "ApplianceNetwork")
                .putObject("config");
        config.putObject(props.toString()).put("DNS servers", "10.0.0.2").put("Host name", "vc2");
        config.putObject(RESOLVED).put("DNS", dns);
        ObjectNode spec = JSON.createObjectNode();
        spec.putObject("spec").put("config_spec", profiles.toString()).putObject("profile_spec").putArray("profiles")
                .add("ApplianceNetwork");
        return spec.toString();
    }

    private static JsonNode finished(String task) throws Exception {
        // The second argument is a pattern; polling stops on either end state, and the callers
        // check which one was reached.
        return InfraProfileServiceTest.until(task, "SUCCEEDED|FAILED", session);
    }

    private static JsonNode call(String operation, String input) throws Exception {
        return InfraProfileServiceTest.call(CONFIGS, operation, input, session);
    }
}
