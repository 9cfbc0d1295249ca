// Stand-in for the servers the app talks to (every host in stubs/backend/hosts): one HTTPS server on
// 127.0.0.1:443 for the https hosts and one plain HTTP server on 127.0.0.1:998 for
// app.telecom.example. The JVM reaches it by the hosts' own names through -Djdk.net.hosts.file and
// trusts its key (target/stub/server.p12) through -Djavax.net.ssl.trustStore. Replies are computed
// in Routes from each request and what earlier requests stored; seed data is stubs/backend/data.json.
// Tests call start() and read the stored state through the static helpers below, which go over
// HTTPS to the /stub/ paths, so they work from any class loader of the JVM.
package standin;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    static final Path DATA = Paths.get("stubs/backend/data.json");
    private static final String ADMIN = "https://gateway.example/stub/";
    private static volatile Routes routes;

    private Backend() {
    }

    /** Starts the stand-in once per JVM; a later call, from any class loader, reuses the running one. */
    public static synchronized void start() {
        if (System.getProperty("standin.backend") != null) return;
                HttpsServer https = null;
        HttpServer http = null;
        try {
            routes = new Routes(DATA);
            InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            http = HttpServer.create(new InetSocketAddress(loopback, 998), 50);
            for (HttpServer s : new HttpServer[]{https, http}) {
                s.createContext("/", Backend::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
        } catch (BindException e) {
            // The ports are held by an earlier instance (another class loader or process)
            if (https != null) https.stop(0);
            String pong;
            try {
                pong = call("GET", "ping");
            } catch (UncheckedIOException none) {
                pong = null;
            }
            if (!"pong".equals(pong)) throw new IllegalStateException("ports 443/998 are taken", e);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
        System.setProperty("standin.backend", "running");
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("target/stub/server.p12"))) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Routes.Reply reply;
        try {
            Routes.Req q = new Routes.Req(ex.getRequestMethod(), ex.getRequestHeaders(), ex.getRequestURI(),
                    ex.getRequestBody().readAllBytes());
            if (q.path.equals("/stub/reset")) {
                routes = new Routes(DATA);
                reply = Routes.text(200, "reset");
            } else {
                reply = routes.handle(q);
            }
        } catch (Exception e) {
            reply = Routes.json(500, Routes.obj("code", "500", "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    // ---- helpers for tests: each one is a call to the running stand-in ----

    /** Text of the last SMS sent to msisdn (null if none). */
    public static String sms(String msisdn) {
        String s = call("GET", "sms/" + msisdn);
        return s == null ? null : new JsonParser().parse(s).getAsJsonObject().get("text").getAsString();
    }

    /** The 6-digit OTP of the last SMS sent to msisdn (null if none). */
    public static String otp(String msisdn) {
        String s = call("GET", "sms/" + msisdn);
        return s == null ? null : new JsonParser().parse(s).getAsJsonObject().get("otp").getAsString();
    }

    /** Makes the OTP last sent to msisdn expired; false if there is none. */
    public static boolean expireOtp(String msisdn) {
        return call("POST", "expire/" + msisdn) != null;
    }

    /** JSON array of the check-ins (CheckIn and CheckInWithInfo bodies) stored for phone, oldest first. */
    public static String checkins(String phone) {
        return call("GET", "checkins/" + phone);
    }

    /** JSON array of the status reports (updatestatus bodies) stored for phone, oldest first. */
    public static String statusReports(String phone) {
        return call("GET", "status/" + phone);
    }

    /** JSON object of the account stored for phone (names, account flag, last updateprofile fields), or null. */
    public static String account(String phone) {
        return call("GET", "account/" + phone);
    }

    /** JSON object of the SIM registration stored for msisdn, or null if there is none. */
    public static String registration(String msisdn) {
        return call("GET", "registration/" + msisdn);
    }

    /** Moves the registration of msisdn from "300" to "200" (approved) or "900" (rejected); false if none. */
    public static boolean decide(String msisdn, String status) {
        return call("POST", "decide/" + msisdn + "?status=" + status) != null;
    }

    /** Signs in as the sign-in endpoint does and returns the access token (null if refused). */
    public static String signIn(String phone, String password) {
        return call("POST", "signin?phone=" + enc(phone) + "&password=" + enc(password));
    }

    /** Drops everything stored and starts again from the seed data. */
    public static void reset() {
        call("POST", "reset");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // Null for 404 (nothing stored); the body otherwise
    private static String call(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ADMIN + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (method.equals("POST")) {
                c.setDoOutput(true);
                c.getOutputStream().close();
            }
            int code = c.getResponseCode();
            if (code == 404) return null;
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) in.transferTo(out);
            if (code >= 400) throw new IllegalStateException(method + " " + path + " -> " + code + " " + out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(method + " " + ADMIN + path, e);
        }
    }
}
