/*
 * Stand-in for the NEXA cosmetics API (Cosmetics, NexaPresence) and the skin host mc-heads.net
 * (Avatars). Answers from a data folder and from what it is sent:
 *   GET  /cosmetics/equipped?uuids=a,b     -> the entries of <data>/equipped.json for those uuids
 *   GET  /cosmetics/custom-cape/<uuid>.png -> <data>/capes/<uuid>.png, 404 when missing
 *   POST /presence {"uuid","plus","uuids"} -> records the sender; answers which asked uuids sent one
 *                                             in the last two minutes, with their plus flags
 *   GET  /skin/<name>                      -> <data>/skins/<name>.png, 404 when missing
 * Usage: CosmeticsServer <port> <dataDir> [httpsPort]. With httpsPort the same answers come over
 * HTTPS with a self-signed certificate for mc-heads.net: <data>/server.p12 (made with the JDK's
 * keytool when missing, password "changeit"); its certificate is written to <data>/truststore.jks
 * for the client's -Djavax.net.ssl.trustStore. Listens on 127.0.0.1 only.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CosmeticsServer {
    private static final long ONLINE_MS = 120_000;
    private static final char[] PASS = "changeit".toCharArray();

    private record Seen(boolean plus, long time) {}

    private static Path data;
    /** uuid (without dashes) -> plus flag and time of its last presence request. */
    private static final Map<String, Seen> SEEN = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: CosmeticsServer <port> <dataDir> [httpsPort]");
            System.exit(2);
        }
        data = Path.of(args[1]).toAbsolutePath();
        InetAddress lo = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, Integer.parseInt(args[0])), 0);
        routes(http);
        http.start();
        System.out.println("cosmetics server: http://127.0.0.1:" + args[0] + " data " + data);
        if (args.length > 2) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, Integer.parseInt(args[2])), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            routes(https);
            https.start();
            System.out.println("skin host: https://127.0.0.1:" + args[2] + " (mc-heads.net), trust store "
                    + data.resolve("truststore.jks"));
        }
    }

    private static void routes(HttpServer s) {
        s.createContext("/cosmetics/equipped", ex -> handle(ex, CosmeticsServer::equipped));
        s.createContext("/cosmetics/custom-cape/", ex -> handle(ex, e -> file(e, "capes", "/cosmetics/custom-cape/", "")));
        s.createContext("/presence", ex -> handle(ex, CosmeticsServer::presence));
        s.createContext("/skin/", ex -> handle(ex, e -> file(e, "skins", "/skin/", ".png")));
    }

    private interface Handler { void run(HttpExchange ex) throws Exception; }

    private static void handle(HttpExchange ex, Handler h) {
        try (ex) {
            h.run(ex);
        } catch (Throwable t) {
            System.out.println("  " + t);
            try { send(ex, 500, "text/plain", t.toString().getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) {}
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void json(HttpExchange ex, JsonObject o) throws Exception {
        send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The entries of equipped.json (read on every request) for the uuids in the query. */
    private static void equipped(HttpExchange ex) throws Exception {
        String q = ex.getRequestURI().getQuery();
        Path f = data.resolve("equipped.json");
        JsonObject all = Files.exists(f) ? JsonParser.parseString(Files.readString(f)).getAsJsonObject() : new JsonObject();
        JsonObject out = new JsonObject();
        if (q != null && q.startsWith("uuids="))
            for (String u : q.substring("uuids=".length()).split(","))
                if (all.has(u)) out.add(u, all.get(u));
        json(ex, out);
    }

    /** Records the sender, answers which of the asked uuids were seen in the last two minutes. */
    private static void presence(HttpExchange ex) throws Exception {
        if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, "text/plain", new byte[0]); return; }
        JsonObject in = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        SEEN.put(in.get("uuid").getAsString(), new Seen(in.has("plus") && in.get("plus").getAsBoolean(), now));
        JsonObject out = new JsonObject();
        if (in.has("uuids"))
            for (JsonElement e : in.getAsJsonArray("uuids")) {
                Seen s = SEEN.get(e.getAsString());
                if (s != null && now - s.time() < ONLINE_MS) {
                    JsonObject o = new JsonObject();
                    o.addProperty("plus", s.plus());
                    out.add(e.getAsString(), o);
                }
            }
        json(ex, out);
    }

    /** <data>/<dir>/<last path segment><ext> as a PNG, 404 when missing. */
    private static void file(HttpExchange ex, String dir, String prefix, String ext) throws Exception {
        String name = ex.getRequestURI().getPath().substring(prefix.length());
        Path f = name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")
                ? null : data.resolve(dir).resolve(name + ext);
        if (f == null || !Files.isRegularFile(f)) send(ex, 404, "text/plain", new byte[0]);
        else send(ex, 200, "image/png", Files.readAllBytes(f));
    }

    /** Key pair for mc-heads.net from <data>/server.p12, made with keytool when missing. */
    private static SSLContext ssl() throws Exception {
        Path p12 = data.resolve("server.p12");
        if (!Files.exists(p12)) {
            Files.createDirectories(data);
            Process k = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "mc-heads.net", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=mc-heads.net", "-ext", "SAN=dns:mc-heads.net,dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", p12.toString(), "-storepass", "changeit", "-keypass", "changeit")
                    .inheritIO().start();
            if (k.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (var in = Files.newInputStream(p12)) { ks.load(in, PASS); }
        // The certificate alone, in a JKS store the client can read without a password.
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("mc-heads.net", ks.getCertificate("mc-heads.net"));
        try (var out = Files.newOutputStream(data.resolve("truststore.jks"))) { trust.store(out, PASS); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
