package utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the content requests. The system property app.server (e.g. http://127.0.0.1:8123)
 * replaces the fixed https://app-server.example prefix of the tasks' URL.
 */
public class HttpHelper {
    private static final String SERVER = "https://app-server.example";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Blocking POST of body to url; returns the answer's text, or null on failure.
     */
    public static String postRequest(String url, RequestBody body) {
        String server = System.getProperty("app.server");
        if (server != null && url.startsWith(SERVER)) {
            url = server + url.substring(SERVER.length());
        }
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
