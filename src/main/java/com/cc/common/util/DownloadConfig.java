/*
 * Sends one Volley GET to the address read from the manifest and hands the response body or the
 * error to the caller's two listeners.
 */
package com.cc.common.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Fetches the ad config JSON from the address in the manifest meta-data CONFIG_URL.
 */
public class DownloadConfig {
    public static final String CONFIG_URL = "CONFIG_URL";
    private RequestQueue queue;

    public void downloadConfig(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The queue is made on the first call and reused afterwards; built from the application
        // context, it does not hold on to the calling activity.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // With no CONFIG_URL meta-data the url is the empty default.
        String url = Util.getMetaDataValue(context, CONFIG_URL, "");
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
        // With caching off, each call goes to the network instead of reusing a stored response.
        request.setShouldCache(false);
        queue.add(request);
    }
}
