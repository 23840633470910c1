/*
 * A lazily created singleton whose field holds the location server's base URL. The URL comes from
 * the system property yo.server.url, or a local default when that is unset.
 */
package yo.lib.model.server;

public class YoServer {
    private static YoServer ourInstance;

    public static YoServer geti() {
        if (ourInstance == null) {
            ourInstance = new YoServer();
        }
        return ourInstance;
    }

    public String locationServerUrl = System.getProperty("yo.server.url", "http://127.0.0.1:8080");
}
