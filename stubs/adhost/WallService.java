/* Stand-in for the ad host's wall service (http://www.adhost.example/wall/service), served on
 * 127.0.0.1 port 80: api=getofferwall answers a short page of offers for the package and locale
 * asked for, api=newinstall answers "1", anything else "0". Every request's parameters are kept. */
package adhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallService {
    public final List<Map<String, String>> requests =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/wall/service", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                requests.add(query);
                byte[] body = answer(query).getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static String answer(Map<String, String> query) {
        String api = query.get("api");
        if ("getofferwall".equals(api)) {
            return "<html><body>\n<h1>Offers for " + query.get("pn") + " (" + query.get("lo") + ")</h1>\n"
                    + "<a href=\"market://details?id=com.example.offer\">Install an offer</a>\n"
                    + "</body></html>\n";
        }
        return "newinstall".equals(api) ? "1" : "0";
    }

    private static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
