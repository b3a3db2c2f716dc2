// Stand-in for a Slack incoming webhook, which can't be reached from here: a small HTTP server on
// localhost (port on the command line) that answers a POST whose JSON has a non-empty "text" with
// 200 "ok", any other request with 400 "no_text", and prints each message it takes.
package slack;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

public class WebhookStub {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        // Any path is accepted here, unlike a real Slack webhook, which rejects URLs that name no
        // configured webhook.
        server.createContext("/", exchange -> {
            String text = "";
            try {
                text = new ObjectMapper().readTree(exchange.getRequestBody()).path("text").asText();
            } catch (Exception e) {
                // not JSON: no text
            }
            boolean ok = "POST".equals(exchange.getRequestMethod()) && !text.isEmpty();
            if (ok) {
                System.out.println("Slack message to " + exchange.getRequestURI() + ": " + text);
            }
            byte[] answer = (ok ? "ok" : "no_text").getBytes();
            exchange.sendResponseHeaders(ok ? 200 : 400, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("Slack webhook stand-in listening on http://localhost:" + args[0]);
    }
}
