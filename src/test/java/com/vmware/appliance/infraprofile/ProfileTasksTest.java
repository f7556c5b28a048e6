/*
 * Drives the configuration-profile service end to end through the call, output, message and until
 * helpers of InfraProfileServiceTest. Each test creates a profile or sends a desired state, gets a
 * task id back, polls the task until it ends, and then reads its status and result as JSON. The
 * tests share a few things: the static configuration directory, a per-test copy of inventory.json
 * that some tests rewrite to make the server drift from the profile, and the two property files
 * that testMock writes to steer the test plugin's validate and apply outcomes. Two feature
 * switches are system properties; they are cleared after each test so the switch-off answers stay
 * reachable. Change-log checks count only the entries after a sequence number taken before the
 * action.
 */
package com.vmware.appliance.infraprofile;

import static com.vmware.appliance.infraprofile.InfraProfileServiceTest.call;
import static com.vmware.appliance.infraprofile.InfraProfileServiceTest.message;
import static com.vmware.appliance.infraprofile.InfraProfileServiceTest.output;
import static com.vmware.appliance.infraprofile.InfraProfileServiceTest.session;
import static com.vmware.appliance.infraprofile.InfraProfileServiceTest.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.vmware.appliance.infraprofile.vapi.task.TaskManagerImpl;
import com.vmware.cis.task.Info;
import com.vmware.cis.task.Status;
import com.vmware.vapi.std.LocalizableMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Scan, check and apply of the configuration-profile service as tasks, called over HTTP as with
 * curl: the task id at once, then the task's info from the tasks service; the last results and
 * the change log. The management server is the stand-in's inventory of src/test/resources/infraprofile.
 */
class ProfileTasksTest {
    /**
     * Base service name; the "_current" and ".last_scan_result" style suffixes below address its
     * sibling services.
     */
    private static final String CONFIG = "com.vmware.appliance.vcenter.settings.v1.config";
    /**
     * Shared mapper used to read and rewrite the inventory copy.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    private static Path dir;
    /**
     * Admin session obtained fresh in each setup and passed to every call.
     */
    private String session;

    @BeforeAll
    static void start() throws Exception {
        // Starts the service shared with InfraProfileServiceTest before the directory property is
        // read below.
        InfraProfileServiceTest.start();
        dir = Paths.get(System.getProperty("vmware.cfg.dir"));
        // The subdirectory must exist before testMock writes webclient.properties into it.
        Files.createDirectories(dir.resolve("vsphere-ui"));
        // Points the test plugin at the two files that testMock rewrites, so their content decides
        // its outcomes.
        System.setProperty("testmock.metadata.file", dir.resolve("testMetadata.properties").toString());
        System.setProperty("testmock.webclient.file", dir.resolve("vsphere-ui/webclient.properties").toString());
    }

    @BeforeEach
    void managementServerAndNoProfile() throws Exception {
        // Resets to the fixture with no stored profile, so the profile a test creates is the
        // version 1 that the scans and checks ask for.
        new InfraProfileServiceTest().useFixtureAndNoProfile();
        // A copy of the service's management server, which a test may change.
        Files.copy(ProfileTasksTest.class.getResourceAsStream("/infraprofile/inventory.json"), dir.resolve("inventory.json"),
                StandardCopyOption.REPLACE_EXISTING);
        // The service reads the copy, so tests can edit it without touching the classpath
        // resource.
        System.setProperty("vc.inventory", dir.resolve("inventory.json").toString());
        // Default outcomes: validation passes, apply passes, cloud admin role protection is off.
        testMock("true", "true", "false");
        session = session("admin");
    }

    @AfterEach
    void switchesOff() {
        // Both switches are set by some tests only; left set, the not_found answers expected when
        // they are off would not come back.
        System.clearProperty("featurestate.VCProfiles_Apply_DS");
        System.clearProperty("featurestate.VCProfilesVsphereUiConfig");
    }

    @Test
    void scanListsEachSectionKeepsTheLastResultAndRecordsAChange() throws Exception {
        // Current export; its sections are copied into the desired state so that the first scan
        // finds nothing to report.
        JsonNode current = output(call(CONFIG + "_current", "get", "{}", session));
        // The returned profile id is kept to filter the change log later.
        String id = output(call(CONFIG, "create", "{\"spec\":{\"name\":\"p\",\"desired_state\":{\"testmock\":{},"
                + "\"inventoryauthorization\":" + current.path("inventoryauthorization") + ",\"inventory\":"
                + current.path("inventory") + "}}}", session)).asText();
        // Before any scan has run there is no stored result.
        assertEquals("No scan result found", message(call(CONFIG + ".last_scan_result", "get", "{}", session)));
        // Version 2 does not exist yet, and the error comes back from the call itself rather than
        // from a task.
        assertEquals("Current Profile version doesn't match requested version.",
                message(call(CONFIG, "scan", "{\"version\":\"2\"}", session)));
        // Only changes after this sequence are counted, which isolates the two scans below.
        long seen = lastChange();

        JsonNode first = finished(output(call(CONFIG, "scan", "{\"version\":\"1\"}", session)));
        assertEquals("SUCCEEDED", first.path("status").asText(), first.toString());
        assertEquals("COMPLIANT", first.path("result").path("status").asText());
        // Sorted so the assertion does not depend on the order the service lists the sections in.
        assertEquals(Arrays.asList("Inventory", "InventoryAuthorization", "TestMockPlugin"),
                sorted(first.path("result").path("compliant")));

        // The management server changes: the group's role on the entity is no longer the profile's,
        // and the host has another name.
        ObjectNode inventory = (ObjectNode) JSON.readTree(dir.resolve("inventory.json").toFile());
        // Gives every permission whose principal ends in "ops" the role id -1, which the profile
        // doesn't hold.
        for (JsonNode p : inventory.path("objects").path("AuthorizationManager").path("permission")) {
            if (p.path("principal").asText().endsWith("ops")) {
                ((ObjectNode) p).put("roleId", -1);
            }
        }
        ((ObjectNode) inventory.path("objects").path("host-1")).put("name", "esx9");
        // Written back before the second scan so that scan reads the changed server.
        JSON.writeValue(dir.resolve("inventory.json").toFile(), inventory);

        JsonNode second = finished(output(call(CONFIG, "scan", "{\"version\":\"1\"}", session)));
        // The test plugin section still matches, so only the two changed sections are listed.
        assertEquals("NON_COMPLIANT", second.path("result").path("status").asText(), second.toString());
        assertEquals(Arrays.asList("Inventory", "InventoryAuthorization"), sorted(second.path("result").path("non_compliant")));
        // The stored last result is exactly the second task's result.
        assertEquals(second.path("result"), output(call(CONFIG + ".last_scan_result", "get", "{}", session)));
        // Each scan records one compliance-result update, so two are awaited.
        assertEquals(Arrays.asList("UPDATE [\"compliance-result\"]", "UPDATE [\"compliance-result\"]"),
                changesSince(seen, id, 2));
    }

    /**
     * Makes the first global permission hold only a new role 5000, then gives the profile Admin in
     * addition, so AuthManagement is the one section that differs.
     */
    @Test
    void scanReportsAGlobalPermissionWhoseLaterRoleDiffers() throws Exception {
        // The group holds a custom role; the profile gives it the built-in Admin role as well.
        ObjectNode inventory = (ObjectNode) JSON.readTree(dir.resolve("inventory.json").toFile());
        ((ArrayNode) inventory.path("authz").path("roles")).addObject().put("id", 5000).put("name", "Ops")
                .putArray("privilegeId").add("InfraProfile.Administer");
        ((ArrayNode) inventory.path("authz").path("globalAccessControlList").path(0).path("roles")).removeAll().add(5000);
        JSON.writeValue(dir.resolve("inventory.json").toFile(), inventory);
        // Exported after the write, so it reflects the custom role.
        JsonNode current = output(call(CONFIG + "_current", "get", "{}", session));
        ((ArrayNode) current.path("authmanagement").path("global_permissions").path(0).path("role_names")).add("Admin");
        output(call(CONFIG, "create", "{\"spec\":{\"name\":\"p\",\"desired_state\":{\"authmanagement\":"
                + current.path("authmanagement") + "}}}", session));
        JsonNode scan = finished(output(call(CONFIG, "scan", "{\"version\":\"1\"}", session))).path("result");
        // The profile holds only AuthManagement, so exactly one name can appear.
        assertEquals(Arrays.asList("AuthManagement"), sorted(scan.path("non_compliant")), scan.toString());
    }

    @Test
    void scanDesiredStateScansTheGivenStateAndKeepsNothing() throws Exception {
        // A stored profile exists, which shows the desired-state scan neither uses nor overwrites
        // its last result.
        output(call(CONFIG, "create", "{\"spec\":{\"name\":\"p\",\"desired_state\":{\"testmock\":{}}}}", session));
        JsonNode task = finished(output(call(CONFIG, "scan_desired_state",
                "{\"spec\":{\"message\":\"m\",\"desired_state\":{\"testmock\":{}}}}", session)));
        assertEquals("SUCCEEDED", task.path("status").asText(), task.toString());
        // No stored version is scanned, so the profile field reads NOT_APPLICABLE.
        assertEquals("NOT_APPLICABLE", task.path("result").path("profile").asText());
        assertEquals(Arrays.asList("TestMockPlugin"), sorted(task.path("result").path("compliant")));
        assertEquals("No scan result found", message(call(CONFIG + ".last_scan_result", "get", "{}", session)));
    }

    @Test
    void checkValidatesTheStoredProfileAndKeepsTheLastResult() throws Exception {
        // This export supplies both the authorization section and the management cluster section
        // whose paths it must agree with.
        JsonNode current = output(call(CONFIG + "_current", "get", "{}", session));
        // The management resource pool, too, is a marked entity.
        ((ArrayNode) current.path("inventoryauthorization").path("service_provider_entities").path("entities"))
                .add("/Datacenters/DC/host/Cluster/Resources/MgmtRP");
        String id = output(call(CONFIG, "create", "{\"spec\":{\"name\":\"p\",\"desired_state\":{\"testmock\":{},"
                + "\"inventoryauthorization\":" + current.path("inventoryauthorization") + ",\"managementcluster\":"
                + current.path("managementcluster") + "}}}", session)).asText();
        // Version 7 was never created, so the error comes straight from the call.
        assertEquals("Profile Version not found", message(call(CONFIG, "check", "{\"version\":\"7\"}", session)));
        // Validated in dependency order: the management cluster's paths are known to the authorization check.
        JsonNode valid = finished(output(call(CONFIG, "check", "{\"version\":\"1\"}", session))).path("result");
        assertEquals("VALID", valid.path("impact").path("status").asText(), valid.toString());
        // Taken after the first check, so only the second check's change is counted.
        long seen = lastChange();
        // Validation now fails for the test plugin; the task still succeeds while its result is
        // INVALID.
        testMock("false", "true", "false");
        JsonNode task = finished(output(call(CONFIG, "check", "{\"version\":\"1\"}", session)));
        assertEquals("SUCCEEDED", task.path("status").asText(), task.toString());
        JsonNode result = task.path("result");
        assertTrue(sorted(result.path("invalid")).contains("TestMockPlugin"), result.toString());
        assertEquals("INVALID", result.path("impact").path("status").asText());
        // findValuesAsText gathers every default_message at any depth below errors.
        assertTrue(result.path("impact").path("notifications").path("errors").findValuesAsText("default_message")
                .contains("Validation failed"), result.toString());
        assertEquals(result, output(call(CONFIG + ".last_check_result", "get", "{}", session)));
        assertEquals(Arrays.asList("UPDATE [\"checkResult\"]"), changesSince(seen, id, 1));
    }

    @Test
    void checkDesiredStateAnswersAsCodedBehindItsSwitch() throws Exception {
        String spec = "{\"spec\":{\"check_spec\":{\"message\":\"m\"},\"desired_state\":{\"testmock\":{}}}}";
        // With the switch off the operation answers not_found.
        JsonNode off = call(CONFIG, "check_desired_state", spec, session).path("error");
        assertEquals("com.vmware.vapi.std.errors.not_found", off.path("@error").asText());
        System.setProperty("featurestate.VCProfiles_Apply_DS", "true");
        assertTrue(message(call(CONFIG, "check_desired_state", spec, session))
                .endsWith("check-desired-state API is not yet Implemented."));
    }

    @Test
    void applyDesiredStateAppliesInDependencyOrderAndRefusesASecondApply() throws Exception {
        // Both switches are needed: apply of desired states, and the client-configuration section.
        System.setProperty("featurestate.VCProfiles_Apply_DS", "true");
        System.setProperty("featurestate.VCProfilesVsphereUiConfig", "true");
        // The test plugin's apply passes only when the client configuration, applied first, is on.
        String first = output(call(CONFIG, "apply_desired_state", "{\"spec\":{\"apply_spec\":{\"message\":\"m\"},"
                + "\"desired_state\":{\"testmock\":{},\"vsphereuiconfiguration\":{\"enable_cloud_admin_role_protection\":true}}}}",
                session)).asText();
        // Accepting RUNNING as an end state returns as soon as the first apply is active, so the
        // second apply below meets an apply in progress.
        assertEquals("RUNNING", until(first, "RUNNING|SUCCEEDED|FAILED", session).path("status").asText());
        JsonNode refused = finished(output(call(CONFIG, "apply_desired_state",
                "{\"spec\":{\"apply_spec\":{\"message\":\"m\"},\"desired_state\":{\"testmock\":{}}}}", session)));
        // The refused apply is itself a task that ends FAILED, with the reason in its progress
        // message.
        assertEquals("FAILED", refused.path("status").asText());
        assertTrue(refused.path("progress").path("message").path("default_message").asText().startsWith("Another apply"));

        // Only now is the first apply awaited to its end.
        JsonNode done = finished(first);
        assertEquals("SUCCEEDED", done.path("status").asText(), done.toString());
        assertEquals(100, done.path("progress").path("completed").asInt());
        assertEquals("SUCCESS", done.path("result").path("status").asText(), done.toString());
        assertEquals(Arrays.asList("TestMockPlugin", "VsphereUIConfiguration"), sorted(done.path("result").path("success")));
        // The applied value was written into the client configuration file.
        assertTrue(Files.readString(dir.resolve("vsphere-ui/webclient.properties")).contains("enableCloudAdminRoleProtection=true"));
    }

    @Test
    void applyDesiredStateReportsAClientConfigurationItCannotWrite() throws Exception {
        System.setProperty("featurestate.VCProfiles_Apply_DS", "true");
        System.setProperty("featurestate.VCProfilesVsphereUiConfig", "true");
        // Without the file the client-configuration section cannot be written, so it is listed as
        // failed.
        Files.delete(dir.resolve("vsphere-ui/webclient.properties"));
        JsonNode task = finished(output(call(CONFIG, "apply_desired_state", "{\"spec\":{\"apply_spec\":{\"message\":\"m\"},"
                + "\"desired_state\":{\"vsphereuiconfiguration\":{\"enable_cloud_admin_role_protection\":true}}}}", session)));
        assertEquals("ERROR", task.path("result").path("status").asText(), task.toString());
        assertEquals(Arrays.asList("VsphereUIConfiguration"), sorted(task.path("result").path("failed")));
    }

    @Test
    void applyDesiredStateEndsAsCodedWhenAValidationFailsAndApplyIsRefused() throws Exception {
        String spec = "{\"spec\":{\"apply_spec\":{\"message\":\"m\"},\"desired_state\":{\"testmock\":{}}}}";
        assertEquals("com.vmware.vapi.std.errors.not_found",
                call(CONFIG, "apply_desired_state", spec, session).path("error").path("@error").asText());
        System.setProperty("featurestate.VCProfiles_Apply_DS", "true");
        // Validation fails while apply would pass, with protection on.
        testMock("false", "true", "true");
        JsonNode task = finished(output(call(CONFIG, "apply_desired_state", spec, session)));
        // The task itself succeeds; the failure shows only in its result.
        assertEquals("SUCCEEDED", task.path("status").asText(), task.toString());
        assertEquals("ERROR", task.path("result").path("status").asText());
        assertEquals(Arrays.asList("TestMockPlugin"), sorted(task.path("result").path("failed")));
        // Apply of a stored version answers with the desired-state not-implemented message even
        // with the switch on.
        assertTrue(message(call(CONFIG, "apply", "{\"version\":\"1\",\"spec\":{\"message\":\"m\"}}", session))
                .endsWith("apply-desired-state API is not yet Implemented."));
    }

    @Test
    void taskStoreReadsTasksBackAndKeepsTheMarkForCancellation() throws Exception {
        output(call(CONFIG, "create", "{\"spec\":{\"name\":\"p\",\"desired_state\":{\"testmock\":{}}}}", session));
        String scan = output(call(CONFIG, "scan", "{\"version\":\"1\"}", session)).asText();
        finished(scan);
        // Another store on the same database reads what the service's store wrote.
        TaskManagerImpl store = new TaskManagerImpl();
        assertEquals(Status.SUCCEEDED, store.getInfo(scan).getStatus());
        assertEquals("scan", store.getInfo(scan).getOperation());
        // An unknown id reads back as null.
        assertNull(store.getInfo("no-such-task"));

        String task = store.createTask(CONFIG, "apply", null, new LocalizableMessage("m", "m", Collections.emptyList()), false);
        // A fresh task starts unmarked; marking is seen by the next read.
        assertFalse(store.isMarkedForCancellation(task));
        store.markForCancellation(task);
        assertTrue(store.isMarkedForCancellation(task));
        // Marking the finished scan leaves it unmarked.
        store.markForCancellation(scan);
        assertFalse(store.isMarkedForCancellation(scan));
    }

    @Test
    void cancelableTaskIsMarkedOnlyWhenAskedAndKeepsTheMarkOnUpdates() throws Exception {
        TaskManagerImpl store = new TaskManagerImpl();
        LocalizableMessage m = new LocalizableMessage("m", "m", Collections.emptyList());
        // Created with the last argument true, yet unmarked until marked.
        String task = store.createTask(CONFIG, "apply", null, m, true);
        assertFalse(store.isMarkedForCancellation(task));
        store.markForCancellation(task);
        // Another task is created, then the first one's progress is stored.
        store.createTask(CONFIG, "scan", null, m, false);
        Info info = store.getInfo(task);
        info.setStatus(Status.RUNNING);
        store.setInfo(task, info);
        assertTrue(store.isMarkedForCancellation(task));
    }

    /** The test plugin's two files: its validate and apply outcomes, and the client configuration. */
    private static void testMock(String validation, String apply, String cloudAdminRoleProtection) throws Exception {
        // Writes the two files in key=value form, one key per line.
        Files.writeString(dir.resolve("testMetadata.properties"),
                "isValidationSuccessful=" + validation + "\nisApplySuccessful=" + apply + "\n");
        Files.writeString(dir.resolve("vsphere-ui/webclient.properties"),
                "enableCloudAdminRoleProtection=" + cloudAdminRoleProtection + "\n");
    }

    /** The task's info once it has ended. */
    private JsonNode finished(JsonNode id) throws Exception {
        // For the JsonNode that output returns; its text is the task id.
        return finished(id.asText());
    }

    private JsonNode finished(String id) throws Exception {
        // Polls the task until its status matches SUCCEEDED or FAILED and returns its info.
        return until(id, "SUCCEEDED|FAILED", session);
    }

    private long lastChange() throws Exception {
        JsonNode all = output(call("com.vmware.cdc.change_log", "list", "{}", session));
        // Sequence of the last entry, or 0 when the log is empty; for entries with sequences 3, 4
        // and 7 it gives 7.
        return all.size() == 0 ? 0 : all.path(all.size() - 1).path("sequence").asLong();
    }

    /**
     * The changes of the profile recorded after the sequence number, as "kind names", once there
     * are as many as expected: a task's thread records its change after the task ends.
     */
    private List<String> changesSince(long sequence, String profile, int expected) throws Exception {
        List<String> changes = new ArrayList<>();
        // At most 100 reads, 50 ms apart after the first, about five seconds in all; fewer changes
        // than expected are returned as found, and the test's assertion then shows them.
        for (int i = 0; i < 100 && changes.size() < expected; i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            // Each read lists every change since the sequence again, so the earlier round is
            // dropped.
            changes.clear();
            for (JsonNode e : output(call("com.vmware.cdc.change_log", "list", "{\"since\":" + sequence + "}", session))) {
                if (e.path("resource_type").asText().equals("com.vmware.appliance.vcenter.settings.config.profile")
                        && e.path("resource_id").asText().equals(profile)) {
                    // For example "UPDATE" and the names array give UPDATE ["compliance-result"].
                    changes.add(e.path("kind").asText() + " " + e.path("names"));
                }
            }
        }
        return changes;
    }

    private static List<String> sorted(JsonNode list) {
        List<String> l = new ArrayList<>();
        list.forEach(n -> l.add(n.asText()));
        // A null comparator sorts in natural string order.
        l.sort(null);
        return l;
    }
}
