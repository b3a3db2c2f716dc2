/*
 * Integration tests that drive ExtensionController's add, list, update, delete and test operations
 * against a real database and check the returned HTTP status codes. Each test creates
 * configurations under a random name prefix and finds their ids by listing every configuration. An
 * @After hook deletes whatever starts with that prefix, renamed copies included. Requests are
 * built from JSON strings through ExtensionUtils.mapToClass, the same parser the main code uses.
 */
package com.dorrerio.extension.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrerio.extension.dto.ExtensionConfigRequest;
import com.dorrerio.extension.utils.ExtensionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.ws.rs.core.Response;

import org.junit.After;
import org.junit.Test;

import slack.WebhookStub;

// Runs against the database that .ci/run prepares (src/main/resources/schema.sql).
@SuppressWarnings("unchecked")
public class ExtensionControllerTest {
    private final ExtensionController<Object> controller = new ExtensionController<>();
    /**
     * JUnit makes a new instance for every test, so each test gets its own prefix and cleanup
     * touches only its own rows.
     */
    private final String name = "test-" + UUID.randomUUID();

    private static ExtensionConfigRequest request(String json) {
        return ExtensionUtils.mapToClass(ExtensionConfigRequest.class, json);
    }

    private static Map<String, Object> slackConfig(String webHookUrl) {
        return ExtensionUtils.mapToClass(Map.class, "{\"extensionType\":\"slack\",\"name\":\"test\",\"webHookUrl\":\"" + webHookUrl + "\"}");
    }

    private Response add() {
        return controller.addConfiguration(request("{\"uName\":\"tester\",\"pk\":\"1\",\"optionMap\":{\"extensionType\":\"slack\",\"name\":\"" + name + "\",\"webHookUrl\":\"http://localhost:9099/x\"}}"));
    }

    private List<Map<String, Object>> list(String extensionType) {
        Response response = controller.getListOfConfigurations(extensionType);
        assertEquals(200, response.getStatus());
        // The entity is a JSON string whose "data" array holds the configurations as maps.
        return (List<Map<String, Object>>) ExtensionUtils.mapToClass(Map.class, (String) response.getEntity()).get("data");
    }

    private String idOf(String configName) {
        // A null type lists every configuration; gives null when no configuration has that name.
        return list(null).stream().filter(c -> configName.equals(c.get("name"))).map(c -> (String) c.get("id")).findFirst().orElse(null);
    }

    @After
    public void removeTestConfigurations() {
        // startsWith also catches the "-renamed" copy left by the update test.
        list(null).stream().filter(c -> String.valueOf(c.get("name")).startsWith(name))
                .forEach(c -> controller.deleteConfiguration(request("{\"ids\":[\"" + c.get("id") + "\"]}")));
    }

    @Test
    public void addStoresConfigurationAndNeedsExtensionType() {
        assertEquals(200, add().getStatus());
        assertNotNull(idOf(name));
        assertEquals(400, controller.addConfiguration(request("{\"optionMap\":{\"name\":\"x\"}}")).getStatus());
    }

    @Test
    public void listFiltersByExtensionType() {
        add();
        String id = idOf(name);
        assertTrue(list("slack").stream().anyMatch(c -> id.equals(c.get("id"))));
        assertTrue(list("none").isEmpty());
    }

    @Test
    public void updateReplacesConfigurationById() {
        add();
        String id = idOf(name);
        String update = "{\"optionMap\":{\"id\":\"%s\",\"extensionType\":\"slack\",\"name\":\"%s\"}}";
        assertEquals(200, controller.updateConfiguration(request(String.format(update, id, name + "-renamed"))).getStatus());
        assertEquals(id, idOf(name + "-renamed"));
        // An unknown id changes no rows, which is expected to come back as 500.
        assertEquals(500, controller.updateConfiguration(request(String.format(update, "missing", name))).getStatus());
    }

    @Test
    public void deleteRemovesConfigurationsById() {
        add();
        String delete = "{\"ids\":[\"" + idOf(name) + "\"]}";
        assertEquals(200, controller.deleteConfiguration(request(delete)).getStatus());
        assertNull(idOf(name));
        // The second delete of the same id changes no rows and is expected to give 500.
        assertEquals(500, controller.deleteConfiguration(request(delete)).getStatus());
    }

    @Test
    public void testSendsNotificationToWebhook() throws Exception {
        // Starts the stub server on port 18099 and never stops it, so a second start in the same
        // JVM would fail to bind.
        WebhookStub.main(new String[] {"18099"});
        assertEquals(200, controller.testConfiguration(slackConfig("http://localhost:18099/services/T/B/X")).getStatus());
    }

    @Test
    public void testFailsWhenWebhookUnreachableOrTypeMissing() {
        // Nothing is expected to listen on port 1, so the send fails, every retry fails too, and
        // 500 is expected.
        assertEquals(500, controller.testConfiguration(slackConfig("http://localhost:1/services/T/B/X")).getStatus());
        assertEquals(400, controller.testConfiguration(new HashMap<>()).getStatus());
    }
}
