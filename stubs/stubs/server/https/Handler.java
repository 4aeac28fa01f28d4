// Stand-in for the https handler while ServerStandIn runs (java.protocol.handler.pkgs=stubs.server): opens an
// https URL as plain http, so it goes through the HTTP proxy to the stand-in like the app's other URLs.
package stubs.server.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Unlike the JDK handler, this returns no HttpsURLConnection, and a URL without a port connects to
 * port 80, not 443.
 */
public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }
}
