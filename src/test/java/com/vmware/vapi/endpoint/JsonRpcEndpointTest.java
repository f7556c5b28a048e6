package com.vmware.vapi.endpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.appliance.techpreview.ServicesApiInterface;
import com.vmware.appliance.techpreview.ServicesProvider;
import com.vmware.appliance.techpreview.ServicesTypes.ServiceInfo;
import com.vmware.appliance.techpreview.ServicesTypes.ServiceOps;
import com.vmware.vapi.bindings.server.AsyncContext;
import com.vmware.vapi.provider.ApiInterface;
import com.vmware.vapi.provider.local.LocalProvider;
import com.vmware.vapi.std.LocalizableMessage;
import com.vmware.vapi.std.errors.NotFound;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A first-commit skeleton served by the endpoint: a call over HTTP reaches its provider. */
class JsonRpcEndpointTest {
    private final List<ServiceInfo> services = new ArrayList<ServiceInfo>(Collections.singletonList(
            new ServiceInfo.Builder("sshd", "secure shell", Arrays.asList(ServiceOps.stop, ServiceOps.restart)).build()));
    private JsonRpcEndpoint endpoint;
    private int port;

    /** Lists its services; stopping an unknown one reports NotFound, a known one goes away. */
    private final ServicesProvider provider = new ServicesProvider() {
        public void list(AsyncContext<List<ServiceInfo>> completion) {
            completion.setResult(services);
        }

        public void stop(String name, long timeout, AsyncContext<Void> completion) {
            if (!services.removeIf(s -> s.getName().equals(name))) {
                completion.setError(new NotFound(Collections.singletonList(
                        new LocalizableMessage("test.unknown", "No service " + name, Collections.<String>emptyList())), null));
                return;
            }
            completion.setResult(null);
        }

        public void restart(String name, long timeout, AsyncContext<Void> completion) {
        }
    };

    @BeforeEach
    void start() throws Exception {
        LocalProvider local = new LocalProvider("test", Collections.<ApiInterface>singletonList(new ServicesApiInterface(provider)));
        endpoint = new JsonRpcEndpoint(local);
        port = endpoint.start(0);
    }

    @AfterEach
    void stop() {
        endpoint.stop();
    }

    private JsonNode call(String operation, String input) throws Exception {
        String body = "{\"jsonrpc\":\"2.0\",\"id\":7,\"method\":\"invoke\",\"params\":{\"serviceId\":"
                + "\"com.vmware.appliance.techpreview.services\",\"operationId\":\"" + operation + "\",\"input\":"
                + input + ",\"ctx\":{\"securityCtx\":{}}}}";
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://127.0.0.1:" + port + "/api")).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString());
        JsonNode answer = new ObjectMapper().readTree(r.body());
        assertEquals(7, answer.get("id").asInt());
        return answer.get("result");
    }

    @Test
    void resultAndErrorComeBackOverHttp() throws Exception {
        JsonNode list = call("list", "{}").get("output");
        assertEquals("sshd", list.get(0).get("name").asText());
        assertEquals("[\"stop\",\"restart\"]", list.get(0).get("operations").toString());

        JsonNode error = call("stop", "{\"name\":\"ntpd\",\"timeout\":5}").get("error");
        assertEquals("com.vmware.vapi.std.errors.not_found", error.get("@error").asText());
        assertEquals("No service ntpd", error.get("messages").get(0).get("default_message").asText());

        assertEquals(true, call("stop", "{\"name\":\"sshd\",\"timeout\":5}").get("output").isNull());
        assertEquals(0, call("list", "{}").get("output").size());
    }
}
