package com.vmware.vapi.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.appliance.vcenter.settings.v1.CheckResult;
import com.vmware.appliance.vcenter.settings.v1.ConfigApiInterface;
import com.vmware.appliance.vcenter.settings.v1.ConfigProvider;
import com.vmware.appliance.vcenter.settings.v1.ConfigTypes;
import com.vmware.appliance.vcenter.settings.v1.ScanResult;
import com.vmware.cis.task.Info;
import com.vmware.cis.task.Status;
import com.vmware.vapi.bindings.DynamicStructureImpl;
import com.vmware.vapi.bindings.Structure;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.data.StructValue;
import com.vmware.vapi.endpoint.JsonRpcEndpoint;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.provider.local.LocalProvider;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.NotFound;
import com.vmware.vapi.task.bindings.server.AsyncTaskContext;
import com.vmware.vapi.task.internal.TasksInterface;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A task operation of a first-commit skeleton: the call answers the task id at once, the task's
 * state is kept by the task manager and read back through the tasks service.
 */
class TaskOperationTest {
    /** Keeps each task as its data value, so that every read converts it back. */
    private final TaskManager taskManager = new TaskManager() {
        private final Map<String, StructValue> tasks = new HashMap<String, StructValue>();

        public synchronized String createTask(String serviceId, String operationId, String id,
                LocalizableMessage description, Boolean cancelable) {
            return createTask(id, new Info.Builder(description, serviceId, operationId, Status.PENDING, cancelable).build());
        }

        public synchronized String createTask(String id, Info info) {
            tasks.put(id, info._getDataValue());
            return id;
        }

        public synchronized Info getInfo(String id) {
            return tasks.containsKey(id) ? new DynamicStructureImpl(tasks.get(id))._convertTo(Info.class) : null;
        }

        public synchronized void setInfo(String id, Info info) {
            tasks.put(id, info._getDataValue());
        }

        public Map<String, Info> getInfos() {
            return null;
        }

        public void markForCancellation(String id) {
        }

        public boolean isMarkedForCancellation(String id) {
            return false;
        }
    };

    /** Scans version "1" in a task whose result names the version; any other version is not found. */
    private final ConfigProvider provider = new ConfigProvider() {
        public void scan(final String version, AsyncTaskContext<ScanResult> ctx) {
            if (!version.equals("1")) {
                ctx.setError(new NotFound(Collections.singletonList(new LocalizableMessage("test.version",
                        "No version " + version, Collections.<String>emptyList())), null));
                return;
            }
            final TaskHandle<Structure, ScanResult> task = ctx.getTaskHandle();
            task.createTask("scan-1", new LocalizableMessage("test.scan", "Scan", Collections.<String>emptyList()), false);
            new Thread(() -> {
                ScanResult result = new ScanResult();
                result.setVersion(version);
                task.setStatus(Status.RUNNING).publish();
                task.setStatus(Status.SUCCEEDED).setResult(result).publish();
            }).start();
        }

        public void create(ConfigTypes.CreateSpec spec, AsyncContext<String> c) {
        }

        public void get(AsyncContext<ConfigTypes.Info> c) {
        }

        public void delete(AsyncContext<Void> c) {
        }

        public void set(ConfigTypes.SetSpec spec, AsyncContext<Void> c) {
        }

        public void scanDesiredState(ConfigTypes.ScanSpec spec, AsyncTaskContext<ScanResult> c) {
        }

        public void check(String version, AsyncTaskContext<CheckResult> c) {
        }

        public void checkDesiredState(ConfigTypes.CheckDesiredStateSpec spec, AsyncTaskContext<CheckResult> c) {
        }

        public void apply(String version, ConfigTypes.ApplySpec spec, AsyncTaskContext<ConfigTypes.ApplyResult> c) {
        }

        public void applyDesiredState(ConfigTypes.ApplyDesiredStateSpec spec,
                AsyncTaskContext<ConfigTypes.ApplyResult> c) {
        }
    };

    private static JsonNode call(int port, String service, String operation, String input) throws Exception {
        String body = "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"invoke\",\"params\":{\"serviceId\":\"" + service
                + "\",\"operationId\":\"" + operation + "\",\"input\":" + input + "}}";
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:" + port + "/api")).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString());
        return new ObjectMapper().readTree(r.body()).get("result");
    }

    @Test
    void scanAnswersTaskIdAndTheInfoIsReadBack() throws Exception {
        ConfigApiInterface config = new ConfigApiInterface(provider);
        config.setTaskManager(taskManager);
        JsonRpcEndpoint endpoint = new JsonRpcEndpoint(new LocalProvider("test",
                Arrays.<ApiInterface>asList(config, new TasksInterface(taskManager))));
        int port = endpoint.start(0);
        try {
            String service = "com.vmware.appliance.vcenter.settings.v1.config";
            assertEquals("scan-1", call(port, service, "scan", "{\"version\":\"1\"}").get("output").asText());
            JsonNode info = null;
            for (int i = 0; i < 100; i++) {
                info = call(port, "com.vmware.cis.tasks", "get", "{\"task\":\"scan-1\"}").get("output");
                if (info.get("status").asText().equals("SUCCEEDED")) {
                    break;
                }
                Thread.sleep(50);
            }
            assertEquals("SUCCEEDED", info.get("status").asText());
            assertEquals("scan", info.get("operation").asText());
            assertEquals("1", info.get("result").get("version").asText());

            JsonNode refused = call(port, service, "scan", "{\"version\":\"2\"}");
            assertFalse(refused.has("output"));
            assertEquals("No version 2", refused.get("error").get("messages").get(0).get("default_message").asText());
        } finally {
            endpoint.stop();
        }
    }
}
