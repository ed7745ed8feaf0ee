package nikhil.nick.com.digitalads.VolleyResponse;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * Sends a GET and hands the reply text, or the error's text, to the listener.
 */
public class VolleyGETResponse {

    public interface VolleyResponseListener {
        void onError(String message);

        void onResponse(String response);
    }

    public void makeJsonRequest(Context context, String url, String tag, final VolleyResponseListener listener) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.toString());
            }
        });
        request.setTag(tag);
        VolleyPOSTResponse.getRequestQueue(context).add(request);
    }
}
