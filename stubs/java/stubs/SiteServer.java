package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.stream.Stream;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the web site (examplegame.example and go.examplegame.example): an HTTPS file server on
 * 127.0.0.1:443 serving one folder for both host names. A folder's MD5CHECKSUM is answered with the
 * MD5 of each file under that folder, as lines path=md5hex with the path relative to the folder. Its
 * certificate is the key store given by the javax.net.ssl.keyStore setting (stubs/site.p12).
 */
public final class SiteServer {

    public static HttpsServer start(final Path root) throws IOException, GeneralSecurityException {
        final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        final Path folder = root.toAbsolutePath().normalize();
        server.createContext("/", exchange -> serve(folder, exchange));
        server.start();
        return server;
    }

    private static void serve(final Path root, final HttpExchange exchange) throws IOException {
        final Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        byte[] body = null;
        if (file.startsWith(root)) {
            if (file.getFileName().toString().equals("MD5CHECKSUM") && Files.isDirectory(file.getParent())) {
                body = checksums(file.getParent());
            } else if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] checksums(final Path folder) throws IOException {
        final StringBuilder list = new StringBuilder();
        try (Stream<Path> files = Files.walk(folder)) {
            for (final Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                list.append(folder.relativize(file)).append('=').append(md5(Files.readAllBytes(file))).append('\n');
            }
        }
        return list.toString().getBytes();
    }

    private static String md5(final byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(final String[] args) throws Exception {
        start(Path.of(args[0]));
        System.out.println("Stand-in site serving " + args[0] + " on https://127.0.0.1:443");
    }
}
