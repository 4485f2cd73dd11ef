package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Vector;

/**
 * Stands in for the SMS billing service (the operator's gateway that sends and charges a premium SMS),
 * which is not rebuilt. The client's Flow.sendSms posts the message here (the number in "?to=", the text
 * as the body); this keeps it and answers 402 "unpaid", so the client's failure path runs. No setting
 * makes it answer paid: only code can set {@link #paid} (tests).
 *
 * Run: java stubs.SmsBilling [port] (default 7090; 0 picks a free port).
 */
public final class SmsBilling {
    public static final int PORT = 7090;

    /** Tests only: answer 200 "paid" instead. */
    public volatile boolean paid;
    /** "number: text" of each message received. */
    public final Vector received = new Vector();
    private final HttpServer http;

    public SmsBilling(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::message);
    }

    public static void main(String[] args) throws IOException {
        SmsBilling s = new SmsBilling(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        s.start();
        System.out.println("SMS billing stand-in (answers unpaid) on http://localhost:" + s.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void message(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String number = query != null && query.startsWith("to=") ? query.substring(3) : "";
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            text.write(b);
        }
        received.addElement(number + ": " + text.toString("UTF-8"));
        System.out.println("SMS to " + number + ": " + text.toString("UTF-8") + (paid ? " (paid)" : " (unpaid)"));
        byte[] body = (paid ? "paid" : "unpaid").getBytes("UTF-8");
        ex.sendResponseHeaders(paid ? 200 : 402, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
