// Stand-in for the belredex fee server: keeps one fee result per order. Run: java stubs/feeserver/FeeServer.java [port]
package feeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeeServer {

    public static HttpServer start(int port) throws IOException {
        Map<String, String> results = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : (raw == null ? "" : raw).split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    query.put(field[0], URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
            String answer = "";
            String orderId = query.getOrDefault("orderId", "");
            if ("feedbackFeeResult".equals(query.get("action"))) {
                results.put(orderId, query.getOrDefault("result", ""));
            } else if ("getMMFeeResult".equals(query.get("action"))) {
                answer = results.getOrDefault(orderId, "0");
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
    }
}
