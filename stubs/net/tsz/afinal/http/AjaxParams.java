// Stand-in for afinal's request parameters; toString gives the URL-encoded form.
package net.tsz.afinal.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(Uri.encode(e.getKey())).append('=')
                    .append(Uri.encode(e.getValue()));
        }
        return sb.toString();
    }
}
