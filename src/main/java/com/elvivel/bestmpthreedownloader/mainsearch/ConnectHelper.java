/*
 * Fetches a URL's body as a UTF-8 string on an AsyncTask and reports only successes through the
 * download_complete callback given at construction; a failed fetch is logged under the tag
 * ConnectHelper and the caller hears nothing.
 */
package com.elvivel.bestmpthreedownloader.mainsearch;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectHelper {
    public interface download_complete {
        void get_data(String JSONdata);
    }

    private final download_complete listener;

    public ConnectHelper(download_complete listener) {
        this.listener = listener;
    }

    // fetches the link's body off the main thread and hands it to the listener on the main thread
    public void download_data_from_link(String link) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... sUrl) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(sUrl[0]).openConnection();
                    // HttpURLConnection throws here for error statuses such as 404, so those take
                    // the failure path too.
                    InputStream input = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        body.write(data, 0, count);
                    }
                    input.close();
                    // Decoding once at the end keeps multi-byte characters that are split across
                    // 4096-byte reads intact.
                    return body.toString("UTF-8");
                } catch (IOException e) {
                    Log.e("ConnectHelper", "fetch failed: " + sUrl[0], e);
                    return null;
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
            }

            @Override
            protected void onPostExecute(String JSONdata) {
                // The null from a failed fetch stops here, so get_data always receives a body.
                if (JSONdata != null)
                    listener.get_data(JSONdata);
            }
        }.execute(link);
    }
}
