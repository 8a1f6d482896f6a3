// Stand-in for the servers the app talks to (the app backend and the wallet SDK's server), which can't be had:
// one plain HTTP server on 127.0.0.1:18080, started by tests and by the start command. Each area registers its
// operations by path in registerAll; state is kept in memory, canned lists sit in JSON files beside this file.
package stubserver;

import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static final int PORT = 18080;

    /** One operation: gets the request's form and query fields, returns the response body (JSON). */
    public interface Operation {
        String handle(Map<String, String> form) throws Exception;
    }

    private static StubServer instance;

    private final Map<String, Operation> operations = new HashMap<>();
    private HttpServer server;

    private static void registerAll(StubServer s) {
        WalletOps.register(s);
        RedPacketOps.register(s);
        EWalletOps.register(s);
        AppOps.register(s);
        CompanyOps.register(s);
        YdyOps.register(s);
        HomeOps.register(s);
        ApplyOps.register(s);
        SearchOps.register(s);
        KeyWordOps.register(s);
        FriendOps.register(s);
        LiveOps.register(s);
        CircleOps.register(s);
        ArticleOps.register(s);
        PayOps.register(s);
        MeOps.register(s);
        ConscribeOps.register(s);
        ChatOps.register(s);
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized StubServer start() {
        if (instance == null) {
            StubServer s = new StubServer();
            registerAll(s);
            try {
                s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stub server: port " + PORT + " is taken", e);
            }
            s.server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    instance.dispatch(exchange);
                }
            });
            s.server.setExecutor(Executors.newCachedThreadPool());
            s.server.start();
            instance = s;
        }
        return instance;
    }

    /** Registers an operation under a path such as "/api/v1/securitypay/pay.shtml". */
    public void on(String path, Operation operation) {
        operations.put(path, operation);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> form = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        String raw = new String(readAll(exchange.getRequestBody()), "ISO-8859-1");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            // uploads: the form keeps the names of the files sent, in order
            StringBuilder names = new StringBuilder();
            String[] parts = raw.split("filename=\"");
            for (int i = 1; i < parts.length; i++) {
                names.append(parts[i], 0, parts[i].indexOf('"')).append('\n');
            }
            form.put("files", names.toString());
        } else {
            parseForm(new String(raw.getBytes("ISO-8859-1"), "UTF-8"), form);
        }
        Operation operation = operations.get(path);
        int status = 200;
        String body;
        if (operation == null) {
            status = 404;
            body = "{\"respstat\":\"404\",\"respmsg\":\"no such operation: " + path + "\"}";
        } else {
            try {
                synchronized (this) {
                    body = operation.handle(form);
                }
            } catch (Exception e) {
                status = 500;
                body = "{\"respstat\":\"500\",\"respmsg\":" + new JsonPrimitive(String.valueOf(e)) + "}";
            }
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parseForm(String raw, Map<String, String> form) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Reads a data file that sits beside this file in stubs/stubserver/. */
    public static String data(String name) throws IOException {
        File file = new File(System.getProperty("user.dir"), "stubs/stubserver/" + name);
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
