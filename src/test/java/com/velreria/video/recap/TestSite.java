/*
 * Runs a local HTTP server that answers each request with the HTML registered for its path. Pages
 * added through page() are served at once, because the handler reads the map on every request.
 * stop() frees the port.
 */
package com.velreria.video.recap;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Serves the given pages on base_url's port of this machine; any other path is 404. */
class TestSite {
    static final String URL = "http://localhost:8080";

    private final Map<String, String> pages = new HashMap<>();
    private final HttpServer server;

    TestSite() throws IOException {
        // Because the port is fixed, a second instance fails here with an IOException while
        // another one is still running.
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            // Only the path is matched, so a query string is ignored.
            String page = pages.get(exchange.getRequestURI().getPath());
            byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
            boolean head = exchange.getRequestMethod().equals("HEAD");
            // For HEAD, -1 sends headers only. A length of 0 makes HttpServer use chunked
            // encoding, so a 404 goes out as an empty chunked body.
            exchange.sendResponseHeaders(page == null ? 404 : 200, head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    TestSite page(String path, String html) {
        pages.put(path, html);
        return this;
    }

    void stop() {
        server.stop(0);
    }
}
