/*
 * Starts the service once per JVM against files in a temporary folder named through system
 * properties, then drives it with JSON-RPC POSTs to /api on the port it picked. session creates a
 * session with a SAML bearer token and returns its id. call sends a request under that session id,
 * and output and message extract the parts of the answer. Before each test the fixture properties
 * are reset and any profile is deleted, so the tests do not depend on their order. The public
 * static helpers, including port variants, are available to other tests.
 */
package com.vmware.appliance.infraprofile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.appliance.infraprofile.vapi.authz.AdminStsTrustChain;
import com.vmware.appliance.infraprofile.vapi.authz.RetryOnInvalidTokenRequestProcessor;
import com.vmware.vapi.dsig.json.SignatureException;
import com.vmware.vapi.protocol.RequestProcessor;
import com.vmware.vim.sso.PrincipalId;
import com.vmware.vim.sso.client.ConfirmationType;
import com.vmware.vim.sso.client.impl.SamlTokenImpl;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The configuration-profile service as its start sets it going, called over HTTP as a person
 * would with curl. The management server is the stand-in's inventory
 * src/test/resources/infraprofile/inventory.json, with the key stores of its solution users made by
 * keytool.
 */
public class InfraProfileServiceTest {
    /**
     * Service id of the profile API; sub-services such as ".components" are formed by appending to
     * it.
     */
    private static final String CONFIG = "com.vmware.appliance.vcenter.settings.v1.config";
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final HttpClient HTTP = HttpClient.newHttpClient();
    /**
     * Shared by all tests; a null dir means the service has not been started yet in this JVM.
     */
    private static Path dir;
    private static int port;
    private static JsonNode heartbeat;

    /** One service per test run: the store's connection and the core are process-wide. */
    @BeforeAll
    public static synchronized void start() throws Exception {
        // Together with synchronized, this check makes a repeated call in the same JVM return
        // immediately, keeping a single service.
        if (dir != null) {
            return;
        }
        dir = Files.createTempDirectory("infraprofile");
        // The inventory is copied, so the service's writes, such as heartbeat updates that
        // extension() reads back, go to the copy.
        Files.copy(InfraProfileServiceTest.class.getResourceAsStream("/infraprofile/inventory.json"),
                dir.resolve("inventory.json"));
        // The first user, vpxd-extension, supplies the certificate placed in TRUSTED_ROOTS.
        keyStores(dir, "vpxd-extension", "machine", "vsphere-webclient");
        System.setProperty("infraprofile.db.path", dir.resolve("db/infraprofile.db").toString());
        System.setProperty("infraprofile.dml.path", dir.resolve("db/InfraProfileDML.yaml").toString());
        System.setProperty(InfraProfileService.HEALTH_FILE, dir.resolve("health/infraprofile-health.xml").toString());
        System.setProperty("infraprofile.plugin.metadata.dir", dir.resolve("plugin-metadata").toString());
        System.setProperty(InfraProfileService.EXTENSION_PATH, dir.resolve("extension.xml").toString());
        // Port 0 lets the endpoint choose a free port; the port actually bound is read back from
        // start().getPort().
        System.setProperty("vapi.endpoint.port", "0");
        System.setProperty("vmware.cfg.dir", dir.resolve("cfg").toString());
        // Set before start, so the start already sees the inventory and the key-store folder.
        useFixture();
        port = InfraProfileService.start().getPort();
        // The start registers the extension in a thread of its own.
        heartbeat = extension(null).path("lastHeartbeatTime");
    }

    /** Other tests of the run may name other management servers. */
    @BeforeEach
    void useFixtureAndNoProfile() throws Exception {
        // Restores the properties that a test may have changed; for example, the STS test points
        // vc.inventory at inventory-sts.json.
        useFixture();
        // The delete's result is not checked, so this runs whether or not a profile exists.
        call(CONFIG, "delete", "{}", session("admin"));
    }

    private static void useFixture() {
        System.setProperty("vc.inventory", dir.resolve("inventory.json").toString());
        System.setProperty("vecs.dir", dir.toString());
        // Matches the store password that keytool is given for every store.
        System.setProperty("vecs.password", "changeit");
    }

    @Test
    void componentsGetNamesEveryLoadedPlugin() throws Exception {
        JsonNode components = output(call(CONFIG + ".components", "get", "{}", session("admin")));
        // The assertions search the JSON text, so they hold regardless of the order of the
        // components.
        String all = components.toString();
        assertTrue(all.contains("\"component\":\"TestMockPlugin\""), all);
        assertTrue(all.contains("\"component\":\"VsphereUIConfiguration\""), all);
        assertTrue(all.contains("\"description\":\"Client configuration: cloud admin role protection"), all);
    }

    @Test
    void createStoresTheDesiredStateThatGetAnswers() throws Exception {
        String session = session("admin");
        // create answers the new profile's id as its output, and get must report the same id.
        String id = output(call(CONFIG, "create", createSpec("baseline"), session)).asText();
        JsonNode info = output(call(CONFIG, "get", "{}", session));
        assertEquals(id, info.path("profile").asText());
        assertEquals("baseline", info.path("name").asText());
        assertEquals("first profile", info.path("description").asText());
        assertEquals("admin@vsphere.local", info.path("owner").asText());
        assertEquals("1", info.path("version").asText());
        assertTrue(info.path("desired_state").path("testmock").isObject(), info.toString());
        assertTrue(info.path("desired_state").path("vsphereuiconfiguration").path("enable_cloud_admin_role_protection")
                .asBoolean(), info.toString());
        // isNull is true only for an explicit JSON null (a missing key gives a missing node), so
        // the service must answer inventory as null even though the spec omits it.
        assertTrue(info.path("desired_state").path("inventory").isNull(), info.toString());
    }

    @Test
    void deleteRemovesTheProfile() throws Exception {
        String session = session("admin");
        output(call(CONFIG, "create", createSpec("baseline"), session));
        // A successful delete answers with an "output" key.
        assertTrue(call(CONFIG, "delete", "{}", session).has("output"));
        assertEquals("No Profile found.", message(call(CONFIG, "get", "{}", session)));
    }

    /** The start has registered the extension; another start, in a process of its own, updates it. */
    @Test
    void secondStartUpdatesTheRegisteredExtension() throws Exception {
        // Runs the same java binary and class path with InfraProfileService as the main class.
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        // Passes on the same properties. Port 0 lets the second process bind its own free port,
        // and the shared inventory file makes its registration visible to extension().
        for (String p : Arrays.asList("vapi.endpoint.port", "vc.inventory", "vecs.dir", "vecs.password", "infraprofile.db.path",
                "infraprofile.dml.path", InfraProfileService.HEALTH_FILE, "infraprofile.plugin.metadata.dir",
                InfraProfileService.EXTENSION_PATH)) {
            command.add("-D" + p + "=" + System.getProperty(p));
        }
        command.add(InfraProfileService.class.getName());
        // Its output is discarded, and the process is destroyed in finally so it does not outlive
        // the test.
        Process second = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start();
        try {
            // Waits for a heartbeat that differs from the one the first start recorded, meaning
            // the second start has updated the extension.
            assertEquals("Configuration-profile service", extension(heartbeat).path("description").path("label").asText());
        } finally {
            second.destroy();
        }
    }

    /** The service's extension in the management server, once its heartbeat is other than the one given. */
    private static JsonNode extension(JsonNode before) throws Exception {
        // Rereads inventory.json up to 1200 times, 50 ms apart, which is about a minute. It always
        // reads the copied file, whatever vc.inventory currently names.
        for (int i = 0; i < 1200; i++) {
            for (JsonNode e : JSON.readTree(dir.resolve("inventory.json").toFile()).path("objects").path("ExtensionManager")
                    .path("extensionList")) {
                // With before null, the first entry whose key matches is returned, since no node
                // equals null.
                if (e.path("key").asText().equals("com.vmware.appliance.ipm") && !e.path("lastHeartbeatTime").equals(before)) {
                    return e;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("The extension is not registered or updated");
    }

    @Test
    void setAnswersUnsupportedOperation() throws Exception {
        // set is not offered by the service and answers with an error message.
        assertEquals("Unsupported Operation", message(call(CONFIG, "set", "{\"spec\":{}}", session("admin"))));
    }

    @Test
    void secondProfileIsRefused() throws Exception {
        String session = session("admin");
        output(call(CONFIG, "create", createSpec("baseline"), session));
        // While one profile exists, a second create is refused regardless of its name.
        assertEquals("Already one Profile is created.", message(call(CONFIG, "create", createSpec("other"), session)));
    }

    @Test
    void blankNameIsRefused() throws Exception {
        // A name of spaces only is refused with the same message as an empty name.
        assertEquals("Profile name can not be empty or blank",
                message(call(CONFIG, "create", createSpec("  "), session("admin"))));
    }

    @Test
    void currentConfigAnswersTheDesiredStateOfTheRunningSystem() throws Exception {
        JsonNode current = output(call("com.vmware.appliance.vcenter.settings.v1.config_current", "get", "{}",
                session("admin")));
        assertEquals("1.0", current.path("inventoryauthorization").path("version").asText(), current.toString());
        assertEquals("Cluster", current.path("managementcluster").path("name").asText(), current.toString());
        assertEquals("Admin", current.path("authmanagement").path("global_permissions").path(0).path("role_names").path(0)
                .asText(), current.toString());
        JsonNode inventory = current.path("inventory");
        // The parent path and name are concatenated, so the assertion checks the full path
        // "/Datacenters/DC".
        assertEquals("/Datacenters/DC", inventory.path("datacenters").path(0).path("parent_path").asText()
                + inventory.path("datacenters").path(0).path("name").asText(), current.toString());
        assertEquals("Cluster", inventory.path("clusters").path(0).path("name").asText());
        assertEquals("/Datacenters/DC/host/Cluster/esx1", inventory.path("hosts").path(0).path("parent_path").asText()
                + inventory.path("hosts").path(0).path("name").asText());
    }

    @Test
    void sessionIsCreatedReadAndDeleted() throws Exception {
        String session = session("admin");
        JsonNode info = output(call("com.vmware.cis.session", "get", "{}", session));
        assertEquals("admin@vsphere.local", info.path("user").asText());
        assertTrue(call("com.vmware.cis.session", "delete", "{}", session).has("output"));
        assertEquals("No session found", message(call("com.vmware.cis.session", "get", "{}", session)));
    }

    @Test
    void expiredTokenIsUnauthenticated() throws Exception {
        // A lifetime of -1000 makes the token expire a second before it is sent. Because no
        // session can be made with it, the request goes through send with the SAML context
        // directly.
        JsonNode error = send(port, "com.vmware.cis.session", "create", "{}", samlContext("admin", -1000)).path("error");
        assertEquals("com.vmware.vapi.std.errors.unauthenticated", error.path("@error").asText());
    }

    @Test
    void userWithoutThePrivilegeIsNotAuthorized() throws Exception {
        // The token gives guest no groups, since only admin gets Administrators, so the profile
        // get is refused.
        JsonNode error = call(CONFIG, "get", "{}", session("guest")).path("error");
        assertEquals("com.vmware.vapi.std.errors.unauthorized", error.path("@error").asText());
    }

    /** A token is trusted again once the token service's certificates are fetched anew. */
    @Test
    void requestProcessorFetchesTheStsCertificatesAgainForAnUntrustedToken() throws Exception {
        Path inventory = dir.resolve("inventory-sts.json");
        // Writes a copy of the inventory whose sso.issuers is empty and points vc.inventory at it,
        // so the token's signer is not trusted at first.
        ObjectNode server = (ObjectNode) JSON.readTree(dir.resolve("inventory.json").toFile());
        JsonNode issuers = server.path("sso").path("issuers");
        ((ObjectNode) server.path("sso")).putArray("issuers");
        JSON.writeValue(inventory.toFile(), server);
        System.setProperty("vc.inventory", inventory.toString());
        // The processor is built directly and driven without HTTP; the request carries only
        // params.ctx.securityCtx.
        RetryOnInvalidTokenRequestProcessor processor = new RetryOnInvalidTokenRequestProcessor(new AdminStsTrustChain());
        ObjectNode request = JSON.createObjectNode();
        request.putObject("params").putObject("ctx").set("securityCtx", samlContext("admin", 3600_000L));

        Map<String, Object> metadata = new HashMap<>();
        processor.process(request.toString().getBytes(), metadata, new RequestProcessor.Request());
        // On the first pass, with no issuers, the security metadata records a SignatureException
        // as saml_error.
        assertTrue(((Map<?, ?>) metadata.get("security_processor_metadata")).get("saml_error") instanceof SignatureException);

        ((ObjectNode) server.path("sso")).set("issuers", issuers);
        // The issuers are restored in the file. The same processor instance must now accept the
        // token, which shows that it fetches the certificates again instead of keeping its first
        // result.
        JSON.writeValue(inventory.toFile(), server);
        metadata.clear();
        processor.process(request.toString().getBytes(), metadata, new RequestProcessor.Request());
        assertFalse(((Map<?, ?>) metadata.get("security_processor_metadata")).containsKey("saml_error"));
    }

    @Test
    void startWritesTheHealthFile() throws Exception {
        // The start writes the health file at the path given by HEALTH_FILE, with status GREEN.
        String health = Files.readString(dir.resolve("health/infraprofile-health.xml"));
        assertTrue(health.contains("<status>GREEN</status>"), health);
    }

    /**
     * Makes the certificate stores of the solution users (user "u": store u.p12, subject CN=u-1) in the
     * folder; the first user's certificate is the one of TRUSTED_ROOTS.
     */
    public static void keyStores(Path dir, String... users) throws Exception {
        for (String user : users) {
            // Each user gets its own store u.p12 holding an RSA key pair under alias u.
            keytool(dir, "-genkeypair", "-alias", user, "-keyalg", "RSA", "-dname", "CN=" + user + "-1", "-keystore",
                    user + ".p12");
        }
        // Reads users[0], so at least one user must be given. That user's certificate is exported
        // and imported into TRUSTED_ROOTS.p12 under the alias root.
        keytool(dir, "-exportcert", "-alias", users[0], "-keystore", users[0] + ".p12", "-file", "root.cer");
        keytool(dir, "-importcert", "-noprompt", "-alias", "root", "-file", "root.cer", "-keystore", "TRUSTED_ROOTS.p12");
    }

    private static void keytool(Path dir, String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(Arrays.asList(args));
        // Every keytool call uses PKCS12 and the password changeit, which matches vecs.password.
        command.addAll(Arrays.asList("-storetype", "PKCS12", "-storepass", "changeit"));
        Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Each keytool run must exit with 0; the command is shown if it does not.
        assertEquals(0, p.waitFor(), command.toString());
    }

    private static String createSpec(String name) {
        // Only the name varies; the description and desired state are the same for every spec. For
        // example, createSpec("  ") yields "name":"  ".
        return "{\"spec\":{\"name\":\"" + name + "\",\"description\":\"first profile\",\"desired_state\":{"
                + "\"testmock\":{},\"vsphereuiconfiguration\":{\"enable_cloud_admin_role_protection\":true}}}}";
    }

    /** A new session of the user, made with a SAML token. */
    public static String session(String user) throws Exception {
        return session(port, user);
    }

    /** A new session of the user on the endpoint of that port. */
    public static String session(int port, String user) throws Exception {
        // The session id is the "@secret" field of the create output; the token is valid for one
        // hour.
        return output(send(port, "com.vmware.cis.session", "create", "{}", samlContext(user, 3600_000L))).path("@secret")
                .asText();
    }

    /** A SAML token of the user (of group Administrators when admin). */
    public static SamlTokenImpl token(String user, long lifetimeMs) {
        // admin is given the group Administrators and every other user no groups; the token
        // expires at now plus lifetimeMs.
        return new SamlTokenImpl(new PrincipalId(user, "vsphere.local"),
                user.equals("admin") ? Collections.singletonList(new PrincipalId("Administrators", "vsphere.local"))
                        : Collections.<PrincipalId>emptyList(),
                new Date(System.currentTimeMillis() + lifetimeMs), ConfirmationType.BEARER);
    }

    /** The security context of a SAML token of the user. */
    private static ObjectNode samlContext(String user, long lifetimeMs) {
        // The security context used for the SAML bearer scheme carries the token as XML.
        return JSON.createObjectNode().put("authn_scheme_id", "com.vmware.vapi.std.security.saml_bearer_token")
                .put("samlToken", token(user, lifetimeMs).toXml());
    }

    /** The call's result: {"output": ...} or {"error": ...}. */
    public static JsonNode call(String service, String operation, String input, String session) throws Exception {
        return call(port, service, operation, input, session);
    }

    /** The call's result on the endpoint of that port. */
    public static JsonNode call(int port, String service, String operation, String input, String session) throws Exception {
        // Authenticates with the session id obtained from session().
        return send(port, service, operation, input, JSON.createObjectNode()
                .put("authn_scheme_id", "com.vmware.vapi.std.security.session_id").put("sessionId", session));
    }

    private static JsonNode send(int port, String service, String operation, String input, ObjectNode securityCtx)
            throws Exception {
        // A JSON-RPC 2.0 envelope calling "invoke" with a fixed id of 1.
        ObjectNode request = JSON.createObjectNode().put("jsonrpc", "2.0").put("id", 1).put("method", "invoke");
        ObjectNode params = request.putObject("params").put("serviceId", service).put("operationId", operation);
        params.set("input", JSON.readTree(input));
        params.putObject("ctx").set("securityCtx", securityCtx);
        // Plain HTTP to the loopback address at path /api.
        HttpResponse<String> answer = HTTP.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/api"))
                .POST(HttpRequest.BodyPublishers.ofString(request.toString())).build(), HttpResponse.BodyHandlers.ofString());
        // Returns only the "result" member; callers check it for "output" or "error".
        return JSON.readTree(answer.body()).path("result");
    }

    /** The task's info once its status is one of those given. */
    public static JsonNode until(String id, String statuses, String session) throws Exception {
        JsonNode info = null;
        // Polls the tasks service up to 600 times, 50 ms apart, which is about 30 s. statuses is a
        // regular expression, for example "SUCCEEDED|FAILED", and the last info seen is kept for
        // the failure message.
        for (int i = 0; i < 600; i++) {
            info = output(call("com.vmware.cis.tasks", "get", "{\"task\":\"" + id + "\"}", session));
            if (info.path("status").asText().matches(statuses)) {
                return info;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Task " + id + " is not " + statuses + ": " + info);
    }

    public static JsonNode output(JsonNode result) {
        // Fails with the whole result text when the call answered an error.
        assertFalse(result.has("error"), result.toString());
        return result.path("output");
    }

    static String message(JsonNode result) {
        // Returns the default message of the first error message.
        return result.path("error").path("messages").path(0).path("default_message").asText();
    }
}
