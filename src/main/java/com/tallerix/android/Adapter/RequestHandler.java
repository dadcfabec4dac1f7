/*
 * Fetches a URL's body as text; each call opens and disconnects its own connection and keeps
 * nothing between calls.
 */
package com.tallerix.android.Adapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestHandler {

    /**
     * Sends a GET request and returns the response body, or null when the server gives no answer.
     */
    public String sendGetRequest(String requestURL) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(requestURL).openConnection();
            // Both limits are in milliseconds, so connecting or any single read may wait 15
            // seconds before an IOException turns the result into null.
            con.setConnectTimeout(15000);
            con.setReadTimeout(15000);
            // Decodes as UTF-8 whatever charset the response declares; an error status (400 and
            // up) makes getInputStream throw, which also yields null.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String s;
            while ((s = bufferedReader.readLine()) != null) {
                // readLine drops line endings, so every line, the last one too, ends in "\n" here;
                // an empty body gives "".
                sb.append(s).append("\n");
            }
            bufferedReader.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
