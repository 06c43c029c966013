/*
 * Stand-in for the application server (not to be had here): a small HTTP server on loopback
 * that speaks the client's network recovery protocol (ConnectionWatchdog), and no more.
 *
 *   java stubs/server/AppServer.java PORT SECONDS APPNAME
 *
 * A request with a REQID is worked on for SECONDS on its own thread; its answer, a text computed
 * from its parameters, is kept by REQID. A status request (REQSTATUS=1, REQID scrambled) answers
 * whether that REQID was received, is in process or is complete (with the kept answer). A
 * request for another application gets an xmlerr document. With DEBUGCLIENTNETWORKRECOVERY=Y
 * every other request is lost: not kept and never answered.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {
    private static final String IN_PROCESS = "<!--REQ_IN_PROCESS-->";
    private static final List<String> PROTOCOL = List.of("REQID", "CLIENTNETWORKRECOVERYINTERVAL", "DEBUGCLIENTNETWORKRECOVERY", "RICHCLIENT");

    private final int seconds;
    private final String appName;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final AtomicInteger debugRequests = new AtomicInteger();

    private AppServer(int seconds, String appName) {
        this.seconds = seconds;
        this.appName = appName;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("AppServer for " + args[2] + " on 127.0.0.1:" + args[0]);
    }

    /** Starts serving on loopback; stop(0) on the result ends it. */
    public static HttpServer start(int port, int seconds, String appName) throws IOException {
        AppServer server = new AppServer(seconds, appName);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", server::handle);
        http.start();
        return http;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        try {
            respond(exchange, answer(params));
        } catch (Exception e) {
            exchange.close();
        }
    }

    private String answer(Map<String, String> params) throws Exception {
        String reqId = params.get("REQID");
        if ("1".equals(params.get("REQSTATUS"))) {
            String answer = answers.get(unscramble(reqId));
            if (answer == null)
                return "<!--REQ_NOT_RECEIVED-->";
            return answer.equals(IN_PROCESS) ? IN_PROCESS : "<!--REQ_COMPLETE-->" + answer;
        }
        if (!appName.equals(params.get("APPNAME")))
            return "<xmlerr><errcode>-1</errcode><errmsg>Application " + params.get("APPNAME")
                    + " is not served here</errmsg><server>127.0.0.1</server><appname>" + params.get("APPNAME") + "</appname></xmlerr>";
        if ("Y".equals(params.get("DEBUGCLIENTNETWORKRECOVERY")) && debugRequests.incrementAndGet() % 2 == 1) {
            // lost: held for ten recovery intervals, past the client's resend and its answer, then dropped unanswered
            Thread.sleep(10000L * Integer.parseInt(params.getOrDefault("CLIENTNETWORKRECOVERYINTERVAL", "1")));
            throw new IOException("lost");
        }
        if (reqId != null)
            answers.put(reqId, IN_PROCESS);
        Future<String> work = workers.submit(() -> {
            Thread.sleep(seconds * 1000L);
            StringBuilder text = new StringBuilder("DONE");
            params.forEach((name, value) -> {
                if (!PROTOCOL.contains(name))
                    text.append(' ').append(name).append('=').append(value);
            });
            if (reqId != null)
                answers.put(reqId, text.toString());
            return text.toString();
        });
        return work.get();
    }

    private static void respond(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** reverses the client's Scrambler: hex pairs XORed with 0x5A, in reverse order */
    private static String unscramble(String scrambled) {
        StringBuilder text = new StringBuilder();
        for (int i = scrambled.length() - 2; i >= 0; i -= 2)
            text.append((char) (Integer.parseInt(scrambled.substring(i, i + 2), 16) ^ 0x5A));
        return text.toString();
    }
}
