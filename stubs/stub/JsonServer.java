package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in plumbing for the servers the code talks to: an HTTP server on this machine's loopback
 * that takes a JSON body POSTed to /{command}, keeps it, and answers with what answer() makes of it.
 */
public abstract class JsonServer {
    private HttpServer server;
    /**
     * Every request received, in order: {"command": ..., "body": {...}}.
     */
    public final List<JSONObject> received = new ArrayList<>();

    protected abstract JSONObject answer(String command, JSONObject body) throws Exception;

    /**
     * Listens on the port of address, a URL such as http://127.0.0.1:18081.
     */
    public JsonServer start(String address) throws Exception {
        InetSocketAddress socket = new InetSocketAddress("127.0.0.1", java.net.URI.create(address).getPort());
        // Another test run on this machine may hold the port for a while: wait up to 2 minutes.
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(socket, 0);
            } catch (java.net.BindException e) {
                if (tries >= 1200) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bodies received for command, in order.
     */
    public synchronized List<JSONObject> bodies(String command) {
        List<JSONObject> bodies = new ArrayList<>();
        for (JSONObject request : received) {
            if (request.optString("command").equals(command)) {
                bodies.add(request.optJSONObject("body"));
            }
        }
        return bodies;
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        byte[] reply;
        int status = 200;
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            String command = exchange.getRequestURI().getPath().substring(1);
            JSONObject body = new JSONObject(bytes.toString("UTF-8"));
            synchronized (this) {
                received.add(new JSONObject().put("command", command).put("body", body));
            }
            reply = answer(command, body).toString().getBytes("UTF-8");
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }
}
