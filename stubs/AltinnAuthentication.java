// Stand-in for Altinn's authentication server: a bearer token is exchanged for a new numbered one.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class AltinnAuthentication {
    public static void main(String[] args) throws Exception {
        var server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8089), 0);
        int[] count = {0};
        server.createContext("/authentication/api/v1/exchange/", exchange -> {
            var auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Any bearer token passes here, whereas Altinn validates the Maskinporten token it
            // receives.
            boolean ok = auth != null && auth.matches("Bearer \\S+");
            var body = (ok ? "\"altinn-token-" + ++count[0] + "\"" : "").getBytes();
            exchange.sendResponseHeaders(ok ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
