// Stand-in for the app's routes backend (the server behind R.string.routes_base_url): a small HTTP
// server on the JDK's com.sun.net.httpserver that answers POST /routes with routes computed from
// the posted trip (see RoutePlanner). Start it with
//   java -cp <jackson jars>:<compiled stubs>:stubs/data routes.server.RoutesServer [port]
// or from a test with RoutesServer.start(port) ... stop(); port 0 takes a free port.
package routes.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RoutesServer {

    public static final int DEFAULT_PORT = 8765;

    private final HttpServer server;
    private final RoutePlanner planner;
    private final ObjectMapper mapper = new ObjectMapper();

    private RoutesServer(HttpServer server, RoutePlanner planner) {
        this.server = server;
        this.planner = planner;
    }

    /** Starts listening on this machine's loopback address; port 0 takes a free port. */
    public static RoutesServer start(int port) throws IOException {
        RoutePlanner planner = new RoutePlanner(new PlaceBook());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        RoutesServer routesServer = new RoutesServer(http, planner);
        http.createContext("/routes", routesServer::handle);
        http.start();
        return routesServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app is pointed at, e.g. "http://localhost:8765/". */
    public String getBaseUrl() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"POST a trip as JSON\"}");
                return;
            }
            JsonNode request;
            try (InputStream in = exchange.getRequestBody()) {
                request = mapper.readTree(in);
            } catch (IOException e) {
                request = null;
            }
            if (request == null || !request.isObject()) {
                send(exchange, 400, "{\"error\":\"the body is no JSON object\"}");
                return;
            }
            send(exchange, 200, mapper.writeValueAsString(planner.plan(request)));
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs until the process ends; the first argument, if any, is the port (8765 by default). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        RoutesServer routesServer = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(routesServer::stop));
        System.out.println("Routes server listening on " + routesServer.getBaseUrl() + "routes");
    }
}
