// Stand-in for the remote data servers (NOAA, NASA and Kyoto ftp and http hosts, the Kp forecast host): serves files from a folder by host and path.
//
// Run:  java stubs/DataServer.java PORT DIR
// and start an importer with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT
// -Dftp.proxyHost=localhost -Dftp.proxyPort=PORT. Java then sends GET <absolute URL> to this
// server for http and ftp alike; it answers with DIR/<host>/<path>, and for a path ending in '/'
// with the listing file DIR/<host>/<path>/.listing.

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class DataServer {

    public static void main(String[] args) throws Exception {
	final File root = new File(args[1]);
	HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
	server.createContext("/", exchange -> {
	    URI uri = exchange.getRequestURI();
	    String path = uri.getPath();
	    if (path.endsWith("/")) path += ".listing";
	    File file = new File(new File(root, String.valueOf(uri.getHost())), path);
	    System.out.println(exchange.getRequestMethod() + " " + uri + " -> " + file);
	    if (file.isFile()) {
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	    } else {
		exchange.sendResponseHeaders(404, -1);
	    }
	    exchange.close();
	});
	server.start();
	System.out.println("DataServer on port " + args[0] + " serving " + root);
    }
}
