package com.vmware.appliance.infraprofilev1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.appliance.infraprofile.ConfigsApiInterface;
import com.vmware.appliance.infraprofile.db.DatabaseConnector;
import com.vmware.appliance.infraprofile.db.DatabaseHelper;
import com.vmware.appliance.infraprofile.vapi.task.TaskManagerImpl;
import com.vmware.appliance.infraprofilev1.vapi.impl.ProfilesProviderImpl;
import com.vmware.vapi.endpoint.JsonRpcEndpoint;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.provider.local.LocalProvider;
import com.vmware.vapi.task.internal.TasksInterface;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The configs service (earlier generation) as the start registers it, called over HTTP as with
 * curl. The network plugin's files and keys are rows of the store, as the plugin metadata would
 * give them; one of its files is a properties file of the test's folder.
 */
class ConfigsServiceTest {
    private static final String CONFIGS = "com.vmware.appliance.infraprofile.configs";
    private static final String RESOLVED = "/etc/systemd/resolved.conf";
    private static final String DCUI = "/etc/vmware/appliance/dcui.cfg";
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static Path dir;
    private static Path props;
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        dir = Files.createTempDirectory("configs");
        System.setProperty("infraprofile.storage.path", dir.resolve("backup").toString());
        System.setProperty("infraprofile.db.path",
                System.getProperty("infraprofile.db.path", dir.resolve("db/infraprofile.db").toString()));
        System.setProperty("infraprofile.dml.path",
                System.getProperty("infraprofile.dml.path", dir.resolve("db/InfraProfileDML.yaml").toString()));
        Path dml = Paths.get(com.vmware.appliance.infraprofile.commons.Constants.INFRA_PROFILE_DML);
        Path db = Paths.get(com.vmware.appliance.infraprofile.util.Constants.INFRA_PROFILE_DB).toAbsolutePath();
        Files.createDirectories(db.getParent());
        if (!Files.exists(dml)) {
            Files.createDirectories(dml.toAbsolutePath().getParent());
            Files.copy(resource("InfraProfileDML.yaml"), dml);
        }
        String schema = new String(resource("infraprofile-schema.sql").readAllBytes(), StandardCharsets.UTF_8);
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement s = c.createStatement()) {
            for (String table : schema.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!table.trim().isEmpty()) {
                    s.execute(table);
                }
            }
        }

        // The start's registration of the configs service with the task manager.
        TaskManagerImpl taskManager = new TaskManagerImpl();
        ConfigsApiInterface configs = new ConfigsApiInterface(new ProfilesProviderImpl());
        configs.setTaskManager(taskManager);
        LocalProvider provider = new LocalProvider("configs", Collections.<ApiInterface>emptyList());
        provider.addInterface(configs);
        provider.addInterface(new TasksInterface(taskManager));
        port = new JsonRpcEndpoint(provider).start(0);

        props = dir.resolve("network.properties");
        Files.writeString(props, "dns.servers = 10.0.0.1 \nhost.name=vc1\nother=x\n");
        Map<String, String> sql = DatabaseHelper.loadDMLStatement();
        DatabaseConnector store = DatabaseHelper.connectDB();
        store.execute(sql.get("InsertPluginDetail"), "ApplianceNetwork", 1.0, "Network settings", "restart_service",
                "systemd-networkd", null, null);
        store.execute(sql.get("InsertPluginConfigFile"), "ApplianceNetwork", props.toString(), "PROPERTIES", "false");
        store.execute(sql.get("InsertPluginConfigFile"), "ApplianceNetwork", RESOLVED, "NA", "true");
        store.execute(sql.get("InsertConfigFileKeys"), props.toString(), "dns.servers", "DNS servers", null);
        store.execute(sql.get("InsertConfigFileKeys"), props.toString(), "host.name", "Host name", null);
        store.execute(sql.get("InsertConfigFileKeys"), RESOLVED, "DNS", "DNS", null);
        Files.writeString(dir.resolve("server.json"), "{\"server\": {\"Port\": 8080, \"name\": \"a\"}}");
        String json = dir.resolve("server.json").toString();
        store.execute(sql.get("InsertPluginConfigFile"), "ApplianceNetwork", json, "JSON", "false");
        store.execute(sql.get("InsertConfigFileKeys"), json, "server.port", "Server port", null);
        Files.writeString(dir.resolve("broken.json"), "{\"a\": ");
        store.execute(sql.get("InsertPluginDetail"), "ApplianceManagement", 1.0, "Management settings", "no_action",
                null, null, null);
        store.execute(sql.get("InsertPluginConfigFile"), "ApplianceManagement", dir.resolve("broken.json").toString(),
                "JSON", "false");
        store.execute(sql.get("InsertConfigFileKeys"), dir.resolve("broken.json").toString(), "a", "a", null);
        store.execute(sql.get("InsertPluginConfigFile"), "ApplianceManagement", DCUI, "NA", "true");
        store.execute(sql.get("InsertConfigFileKeys"), DCUI, "CONNECTION_PORT", "CONNECTION_PORT", null);
    }

    @Test
    void listNamesEveryProfilePlugin() throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonNode info : output(call("list", "{}"))) {
            names.add(info.path("name").asText() + "=" + info.path("info").asText());
        }
        Collections.sort(names);
        assertEquals(List.of("ApplianceManagement=ApplianceManagement", "ApplianceNetwork=ApplianceNetwork"), names);
    }

    @Test
    void exportReadsTheListedKeysUnderTheirDescriptions() throws Exception {
        JsonNode export = JSON.readTree(output(call("export",
                "{\"spec\":{\"profiles\":[\"ApplianceNetwork\"],\"description\":\"mine\"}}")).asText());
        assertEquals("mine", export.path("description").asText(), export.toString());
        assertEquals("RESTART_SERVICE", export.path("action").asText());
        JsonNode profile = export.path("profiles").path("ApplianceNetwork");
        assertEquals("Network settings", profile.path("description").asText());
        JsonNode config = profile.path("config");
        assertEquals(JSON.readTree("{\"DNS servers\":\"10.0.0.1\",\"Host name\":\"vc1\"}"),
                config.path(props.toString()), profile.toString());
        assertEquals(JSON.readTree("{\"Server port\":8080}"), config.path(dir.resolve("server.json").toString()));
        assertEquals(2, config.size());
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
        String broken = "{\"spec\":{\"config_spec\":" + JSON.writeValueAsString("{\"profiles\":{\"ApplianceManagement\":"
                + "{\"config\":{" + JSON.writeValueAsString(dir.resolve("broken.json").toString()) + ":{\"a\":1},"
                + "\"" + DCUI + "\":{\"CONNECTION_PORT\":\"70000\"}}}}}")
                + ",\"profile_spec\":{\"profiles\":[\"ApplianceManagement\"]}}}";
        JsonNode corrupt = finished(output(call("validate", broken)).asText()).path("result");
        assertEquals("INVALID", corrupt.path("status").asText(), corrupt.toString());
        List<String> errors = new ArrayList<>();
        corrupt.path("notifications").path("errors").forEach(e -> errors.add(e.path("message").path("default_message").asText()));
        assertEquals(List.of("File format is corrupted for " + dir.resolve("broken.json"),
                "CONNECTION_PORT port value 70000 is out of valid range in file " + DCUI), errors);
        JsonNode unknown = call("validate", "{\"spec\":{\"config_spec\":\"{}\",\"profile_spec\":{\"profiles\":[\"Nope\"]}}}");
        assertEquals("com.vmware.vapi.std.errors.not_found", unknown.path("error").path("@error").asText(), unknown.toString());
    }

    @Test
    void importRunsAValidSpecToItsEndAndStopsAtValidation() throws Exception {
        JsonNode done = finished(output(call("import_profile", importSpec("10.0.0.3"))).asText());
        assertEquals("SUCCEEDED", done.path("status").asText(), done.toString());
        assertEquals("0.0", done.path("result").asText());
        assertEquals(100, done.path("progress").path("completed").asInt());

        JsonNode refused = finished(output(call("import_profile", importSpec("10.0.0.300"))).asText());
        assertEquals("Validation of profiles Failed. Run validate for more information.",
                refused.path("result").asText(), refused.toString());
    }

    /** An import spec of the network profile: its properties file and a DNS address. */
    private static String importSpec(String dns) throws Exception {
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
        for (int i = 0; i < 600; i++) {
            JsonNode info = output(send("com.vmware.cis.tasks", "get", "{\"task\":\"" + task + "\"}"));
            if (info.path("status").asText().matches("SUCCEEDED|FAILED")) {
                return info;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Task " + task + " did not end");
    }

    private static JsonNode call(String operation, String input) throws Exception {
        return send(CONFIGS, operation, input);
    }

    private static JsonNode send(String service, String operation, String input) throws Exception {
        ObjectNode request = JSON.createObjectNode().put("jsonrpc", "2.0").put("id", 1).put("method", "invoke");
        ObjectNode params = request.putObject("params").put("serviceId", service).put("operationId", operation);
        params.set("input", JSON.readTree(input));
        params.putObject("ctx").putObject("securityCtx")
                .put("authn_scheme_id", "com.vmware.vapi.std.security.session_id").put("sessionId", "configs-test");
        HttpResponse<String> answer = HTTP.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/api"))
                .POST(HttpRequest.BodyPublishers.ofString(request.toString())).build(), HttpResponse.BodyHandlers.ofString());
        return JSON.readTree(answer.body()).path("result");
    }

    private static JsonNode output(JsonNode result) {
        assertFalse(result.has("error"), result.toString());
        return result.path("output");
    }

    private static InputStream resource(String name) {
        return ConfigsServiceTest.class.getClassLoader().getResourceAsStream(name);
    }
}
