/*
 * Fetches a URL with a default GET connection and returns the whole response body as one string.
 * Any failure while opening or reading is logged and gives an empty result, so a caller cannot
 * tell an error from an empty body.
 */
package com.selvivio.nearmeplaces;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
    public String read(String strurl) throws IOException {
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
                // readLine drops line terminators, so a body of "a", newline, "b" comes back as
                // "ab".
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();

                Log.d("response ", data);
            } catch (Exception e) {
                Log.d("Exception ", e.toString());
            }
        } catch (Exception e) {
            Log.d("Exception ", e.toString());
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
