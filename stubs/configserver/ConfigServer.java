/*
 * Stand-in for the remote ad config server: serves one JSON body (by default stubs/config.json)
 * over HTTP on loopback at the fixed port PORT, which must match the port of the manifest setting
 * CONFIG_URL.
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ConfigServer {
    public static final int PORT = 8719;
    /** The body lives in a system property, so every copy of this class in one JVM serves the same. */
    private static final String BODY = "configserver.body";

    /** Serves stubs/config.json. */
    public static void serveDefault() throws IOException {
        serve(new String(Files.readAllBytes(Paths.get("stubs", "config.json")), StandardCharsets.UTF_8));
    }

    /** Starts the server on first use in this JVM; from then on every request gets this body. */
    public static synchronized void serve(String json) throws IOException {
        boolean started = System.getProperty(BODY) != null;
        System.setProperty(BODY, json);
        if (!started) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", exchange -> {
                byte[] bytes = System.getProperty(BODY).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
    }
}
