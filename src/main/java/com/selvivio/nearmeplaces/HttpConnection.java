/*
 * Downloads the body of a URL as a single string, joining its lines with no separators. Connection
 * or read errors are caught, logged with one tag, and turn into an empty string. The stream and
 * connection are released in a finally block whatever happens.
 */
package com.selvivio.nearmeplaces;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {
    public String readUrl(String strurl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strurl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();

            String line = "";
            try {
                // Line breaks are lost here, so any line structure in the response is gone.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();

            } catch (Exception e) {
                Log.d("Exception  reading url", e.toString());
            }

        } catch (Exception e) {
            Log.d("Exception  reading url", e.toString());
        }
        finally {
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
}
