/*
 * Shows the shared progress dialog and starts itself from the constructor, so creating an instance
 * is enough to send the request. In the background it builds the URL, reads the whole body into
 * memory and decodes it as UTF-8. Back on the main thread it casts the context to
 * AsynchTaskListner and passes the body with the request tag, so a screen with several requests
 * can tell which one finished.
 */
package util;

import android.content.Context;
import android.os.AsyncTask;

import interfaces.AsynchTaskListner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a GET to the map's "url" with the other entries as query parameters, and hands the body
 * (null on failure) to the context's AsynchTaskListner on the main thread.
 */
public class AsynchHttpRequest extends AsyncTask<Void, Void, String> {

    private final Context ct;
    private final Constant.REQUESTS request;
    private final Map<String, String> maps;

    public AsynchHttpRequest(Context ct, Constant.REQUESTS request, Constant.POST_TYPE type, Map<String, String> maps) {
        this.ct = ct;
        this.request = request;
        this.maps = maps;
        Utils.showProgressDialog(ct);
        // Because execute runs in the constructor, the instance must be created on the main thread
        // and cannot be executed a second time.
        execute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Without a "url" entry the StringBuilder gets null and throws; the catch below turns
            // that into a null result.
            StringBuilder url = new StringBuilder(maps.get("url"));
            for (Map.Entry<String, String> e : maps.entrySet()) {
                // Each other entry is appended as encoded key=value followed by '&'. For example,
                // a = "1 2" adds a=1+2& after the url text.
                if (!e.getKey().equals("url")) {
                    url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                }
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url.toString()).openConnection();
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the stream, so the loop stops on any count that is
                // not above zero.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        ((AsynchTaskListner) ct).onTaskCompleted(result, request);
    }
}
