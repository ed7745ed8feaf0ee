/*
 * Sends string requests through one lazily created Volley queue and reports each outcome to a
 * two-method listener. makeJsonRequest fixes the method to POST and passes the body to send;
 * VolleyGETResponse calls send with GET and a null body. send creates the queue on first use, tags
 * the request and adds it. Volley then calls onResponse with the reply text or onError with the
 * error's toString.
 */
package nikhil.nick.com.digitalads.VolleyResponse;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body and hands the reply text, or the error's text, to the listener.
 */
public class VolleyPOSTResponse {

    /** The app's one request queue, shared with VolleyGETResponse. */
    private static RequestQueue requestQueue;

    public interface VolleyResponseListener {
        void onError(String message);

        void onResponse(String response);
    }

    public void makeJsonRequest(Context context, String url, String requestBody, String tag, VolleyResponseListener listener) {
        send(context, Request.Method.POST, url, requestBody, tag, listener);
    }

    /** Queues the request; a null body sends none. */
    static synchronized void send(Context context, int method, String url, final String requestBody, String tag, final VolleyResponseListener listener) {
        // Because send is synchronized, the check and the creation happen together, so racing
        // callers end up sharing one queue.
        if (requestQueue == null) {
            // The application context keeps the shared static queue from holding on to an
            // activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
            }
        };
        // The tag lets callers cancel queued requests as a group through the queue.
        request.setTag(tag);
        requestQueue.add(request);
    }
}
