/*
 * Stand-in for the translation service the app calls (translate_a/single, client gtx), which
 * can't be reached from here: a small HTTPS server on 127.0.0.1:443. The JVM reaches it under the
 * service's host name through the hosts file beside this one and trusts its certificate through
 * truststore.p12 (pom.xml passes both to the test JVM), so the app's URL stays as it is.
 * It splits q into sentences and looks each word up in a small English-Hindi word list in the
 * direction sl to tl; other words are kept as they are. The answer has the service's JSON shape:
 * an outer array whose element 0 holds one [translated, original] array per sentence.
 */
package translate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TranslateServer {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String[][] WORDS = {
            {"good", "अच्छा"}, {"morning", "सुबह"}, {"evening", "शाम"}, {"night", "रात"},
            {"hello", "नमस्ते"}, {"thank", "धन्यवाद"}, {"you", "आप"}, {"how", "कैसे"},
            {"are", "हैं"}, {"is", "है"}, {"i", "मैं"}, {"am", "हूँ"}, {"we", "हम"},
            {"my", "मेरा"}, {"name", "नाम"}, {"water", "पानी"}, {"food", "खाना"},
            {"friend", "दोस्त"}, {"house", "घर"}, {"book", "किताब"}, {"love", "प्यार"},
            {"day", "दिन"}, {"today", "आज"}, {"where", "कहाँ"}, {"what", "क्या"},
    };

    private static HttpsServer server;

    /** Starts the server, once. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/translate/server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        // The default provider's context; an engine is made at once, or a JVM that has put another
        // provider first resets the connection.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        context.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/translate_a/single", TranslateServer::answer);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        String q = query.get("q");
        String sl = query.get("sl");
        String tl = query.get("tl");
        int status = q == null || sl == null || tl == null ? 400 : 200;
        byte[] body = (status == 400 ? "q, sl and tl are required" : translate(q, sl, tl)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 400 ? "text/plain" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String translate(String q, String sl, String tl) {
        Map<String, String> words = new HashMap<>();
        for (String[] pair : WORDS) {
            if (sl.equals("en") && tl.equals("hi")) {
                words.put(pair[0], pair[1]);
            } else if (sl.equals("hi") && tl.equals("en")) {
                words.put(pair[1], pair[0]);
            }
        }
        JSONArray sentences = new JSONArray();
        for (String sentence : q.trim().split("(?<=[.!?।])\\s+")) {
            StringBuilder translated = new StringBuilder();
            for (String word : sentence.split("\\s+")) {
                // the word without the punctuation around it is looked up; the punctuation stays
                String core = word.replaceAll("^\\p{Punct}+|[\\p{Punct}।]+$", "");
                String found = words.get(core.toLowerCase());
                translated.append(translated.length() > 0 ? " " : "").append(found == null || core.isEmpty() ? word : word.replace(core, found));
            }
            sentences.put(new JSONArray().put(translated.toString()).put(sentence));
        }
        return new JSONArray().put(sentences).put(JSONObject.NULL).put(sl).toString();
    }
}
