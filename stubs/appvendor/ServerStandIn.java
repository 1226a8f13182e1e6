// Stand-in for the app maker's servers (init server mobile-gw.appvendor.example, push feedback on
// push.mobile.appvendor.example and push.example, push images, the info pages on redirect.example),
// which can't be had here. It answers from its own settings and records what it receives.
// The app's URLs stay as written: run the app's JVM with -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port>, so HttpURLConnection sends every http:// request here, in absolute form,
// and with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>, so it asks here for a tunnel
// (CONNECT host:443) for each https:// request, which this port hands on to its TLS server. That
// server's key pair is made at start by the JDK's keytool, self-signed for the https hosts; a client
// trusts it through trustingSocketFactory(), or the trust store file written by --truststore
// (-Djavax.net.ssl.trustStore=FILE -Djavax.net.ssl.trustStorePassword=stand-in).
//
// Run: java -cp <classes> appvendor.ServerStandIn [--port 8089] [--update true|false] [--record FILE] [--truststore FILE]
//   [--btnshow 0|1 --btnlabel LABEL --btnlink URL --ad 0|1 --dialogshow 0|1 --dialogtitle T --dialogmsg M]
// Each init answer tag under CONTENT is set by the option of its name in lower case (--fb_anl, --fb_acl too).
// It prints each record on standard output (and appends it to FILE); stop it by ending its process.
package appvendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class ServerStandIn {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    /** The hosts the app reaches over https://, named in the certificate. */
    private static final String HTTPS_HOSTS = "dns:mobile-gw.appvendor.example,dns:push.mobile.appvendor.example,dns:push.example";
    private static KeyStore keys;
    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket proxy;
    private final List<String> records = new ArrayList<>();
    private final Writer recordFile;
    /** The init answer's CONTENT tags in order: UPDATE, then the reading screen's button and dialog (none shown by default). */
    private final Map<String, String> content = new LinkedHashMap<>();

    private ServerStandIn(int port, Map<String, String> content, Writer recordFile) throws IOException {
        this.content.putAll(content);
        this.recordFile = recordFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys(), PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        tls.createContext("/", this::handle);
        tls.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> forward(client)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** The key pair, made once by keytool into a temporary keystore. */
    private static synchronized KeyStore keys() throws IOException {
        if (keys == null) {
            File dir = Files.createTempDirectory("server-stand-in").toFile();
            File file = new File(dir, "keys.p12");
            dir.deleteOnExit();
            file.deleteOnExit();
            try {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "stand-in", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=server stand-in",
                        "-ext", "SAN=" + HTTPS_HOSTS, "-storetype", "PKCS12", "-keystore", file.getPath(),
                        "-storepass", new String(PASSWORD)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(file)) {
                    store.load(in, PASSWORD);
                }
                keys = store;
            } catch (InterruptedException | GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return keys;
    }

    /** A trust store holding this stand-in's certificate alone. */
    private static KeyStore trustStore() throws IOException, GeneralSecurityException {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in", keys().getCertificate("stand-in"));
        return trust;
    }

    /** Sockets that trust this stand-in's certificate, for HttpsURLConnection.setDefaultSSLSocketFactory. */
    public static SSLSocketFactory trustingSocketFactory() throws IOException, GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    /**
     * One proxy connection: CONNECT (an https:// request) is answered and tunnelled to the TLS
     * server, any other request goes to the plain one as it came.
     */
    private void forward(Socket client) {
        try (Socket from = client) {
            InputStream in = from.getInputStream();
            String line = readLine(in);
            boolean connect = line.startsWith("CONNECT ");
            try (Socket to = new Socket(InetAddress.getLoopbackAddress(), (connect ? tls : server).getAddress().getPort())) {
                if (connect) {
                    while (!readLine(in).isEmpty()) {
                    }
                    from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } else {
                    to.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                new Thread(() -> pipe(in, to)).start();
                pipe(to.getInputStream(), from);
            }
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    /** Starts on 127.0.0.1:port (0 picks a free port); init answers carry UPDATE = update. */
    public static ServerStandIn start(int port, boolean update) throws IOException {
        Map<String, String> content = defaults();
        content.put("UPDATE", String.valueOf(update));
        return new ServerStandIn(port, content, null);
    }

    private static Map<String, String> defaults() {
        Map<String, String> content = new LinkedHashMap<>();
        String[] tags = {"UPDATE", "false", "FB_ANL", "0", "FB_ACL", "0", "BTNSHOW", "0", "BTNLABEL", "", "BTNLINK", "",
                "DIALOGSHOW", "0", "DIALOGTITLE", "", "DIALOGMSG", "", "AD", "1"};
        for (int i = 0; i < tags.length; i += 2) {
            content.put(tags[i], tags[i + 1]);
        }
        return content;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void setUpdate(boolean update) {
        set("UPDATE", String.valueOf(update));
    }

    /** Sets one tag of the init answer's CONTENT, as its command-line option does. */
    public synchronized void set(String tag, String value) {
        content.put(tag, value);
    }

    private synchronized String initAnswer() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESPONSE><CONTENT>");
        for (Map.Entry<String, String> tag : content.entrySet()) {
            String value = tag.getValue().replace("&", "&amp;").replace("<", "&lt;");
            xml.append('<').append(tag.getKey()).append('>').append(value).append("</").append(tag.getKey()).append('>');
        }
        return xml.append("</CONTENT></RESPONSE>\n").toString();
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
    }

    public synchronized List<String> records() {
        return new ArrayList<>(records);
    }

    /** The first record starting with prefix, waiting up to timeoutMillis for it; null if none came. */
    public synchronized String waitFor(String prefix, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (String r : records) {
                if (r.startsWith(prefix)) {
                    return r;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private synchronized void record(String line) {
        records.add(line);
        notifyAll();
        System.out.println("[server stand-in] " + line);
        if (recordFile != null) {
            try {
                recordFile.write(line + "\n");
                recordFile.flush();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath() == null ? "" : uri.getPath();
        String address = (exchange instanceof HttpsExchange ? "https://" : "http://") + host + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        String body = read(exchange.getRequestBody());
        try {
            if (path.endsWith("/ws_pub/init.php")) {
                record("INIT " + exchange.getRequestMethod() + " " + address);
                send(exchange, 200, "text/xml; charset=utf-8", initAnswer().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/push-notif/feedback/action")) {
                record("FEEDBACK " + exchange.getRequestMethod() + " " + address + " " + body);
                send(exchange, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("(?i).*\\.(png|jpe?g|gif)")) {
                record("IMAGE " + exchange.getRequestMethod() + " " + address);
                send(exchange, 200, "image/png", image(address));
            } else if (path.endsWith("/redir.php")) {
                record("PAGE " + exchange.getRequestMethod() + " " + address);
                String lang = uri.getQuery() != null && uri.getQuery().contains("lang=en") ? "en" : "fr";
                send(exchange, 200, "text/html; charset=utf-8", ("<html lang=\"" + lang + "\"><body><h1>Tarot</h1><p>"
                        + ("en".equals(lang) ? "More apps and news." : "Plus d'applications et de nouvelles.")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                record("UNKNOWN " + exchange.getRequestMethod() + " " + address);
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** A solid placeholder picture whose colour follows the address, so two URLs look different. */
    private static byte[] image(String address) throws IOException {
        BufferedImage img = new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((address.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int port = 8089;
        Map<String, String> content = defaults();
        Writer file = null;
        String trustFile = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--record")) {
                file = new FileWriter(args[i + 1], true);
            } else if (args[i].equals("--truststore")) {
                trustFile = args[i + 1];
            } else if (content.containsKey(args[i].substring(2).toUpperCase(Locale.ROOT))) {
                content.put(args[i].substring(2).toUpperCase(Locale.ROOT), args[i + 1]);
            }
        }
        ServerStandIn standIn = new ServerStandIn(port, content, file);
        if (trustFile != null) {
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trustStore().store(out, PASSWORD);
            }
        }
        System.out.println("[server stand-in] listening on 127.0.0.1:" + standIn.port() + ", " + content);
    }
}
