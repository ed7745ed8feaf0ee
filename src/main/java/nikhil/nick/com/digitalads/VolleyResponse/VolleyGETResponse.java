package nikhil.nick.com.digitalads.VolleyResponse;

import android.content.Context;

import com.android.volley.Request;

/**
 * Sends a GET and hands the reply text, or the error's text, to the listener.
 */
public class VolleyGETResponse {

    public interface VolleyResponseListener extends VolleyPOSTResponse.VolleyResponseListener {
    }

    public void makeJsonRequest(Context context, String url, String tag, VolleyResponseListener listener) {
        VolleyPOSTResponse.send(context, Request.Method.GET, url, null, tag, listener);
    }
}
