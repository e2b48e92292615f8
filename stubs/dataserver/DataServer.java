// Stand-in for the app's data server (data.example, cdn.example, news.example, static.example),
// which can't be reached here. An HTTPS server on 127.0.0.1:443 that serves the files under a root
// folder (stubs/server-data by default) at their paths: championship, game-details and narration
// files under /championships/ go out gzipped, as the app expects; anything else as it is; 404 for
// what the folder doesn't hold. The tests and the start command map the host names to this
// machine (stubs/hosts) and trust its certificate, which the build makes with keytool.
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DataServer {

    private final HttpsServer server;
    private final File root;

    private DataServer(HttpsServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /**
     * Starts serving the files under root, with the key store named by the system property
     * stub.keystore (password in stub.keystore.password).
     */
    public static DataServer start(File root) throws Exception {
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        DataServer dataServer = new DataServer(server, root);
        server.createContext("/", dataServer::handle);
        server.start();
        return dataServer;
    }

    public static DataServer start() throws Exception {
        return start(new File("stubs/server-data"));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path);
        if (path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (path.startsWith("/championships/")) {
            body = gzip(body);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        }
        return bytes.toByteArray();
    }
}
