package nikhil.nick.com.digitalads;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.DigitalAdsBackend;
import nikhil.nick.com.digitalads.BaseUrl.BaseUrl;
import nikhil.nick.com.digitalads.POJO.Login;
import nikhil.nick.com.digitalads.VolleyResponse.VolleyPOSTResponse;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the stand-in backend once on a free loopback port, unless digitalads.base_url already
 * names a server, and lets the main looper run until the app has handled a reply.
 */
final class TestBackend {

    static {
        if (System.getProperty("digitalads.base_url") == null) {
            try {
                DigitalAdsBackend backend = new DigitalAdsBackend(0);
                System.setProperty("digitalads.base_url", "http://127.0.0.1:" + backend.getPort() + "/digital_ads/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void start() {
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Posts through the app's own request code and returns the reply. */
    static String post(String url, JSONObject body) {
        final String[] reply = new String[1];
        new VolleyPOSTResponse().makeJsonRequest(RuntimeEnvironment.getApplication(), url, body.toString(), "Test",
                new VolleyPOSTResponse.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        reply[0] = message;
                    }

                    @Override
                    public void onResponse(String response) {
                        reply[0] = response;
                    }
                });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Signs a new user up and returns the id that logging in gives. */
    static String addUser(String name, String mobile, String password) throws Exception {
        post(BaseUrl.SignUp, new JSONObject().put("name", name).put("mobile", mobile).put("password", password));
        return loginId(mobile, password);
    }

    /** The id that logging in gives, or null when the server refuses. */
    static String loginId(String mobile, String password) throws Exception {
        return new Login(post(BaseUrl.Login, new JSONObject().put("mobile", mobile).put("password", password))).GetData().getId();
    }

    static void addAd(String userId, String tital, String location, String categoryId, String categoryName) throws Exception {
        post(BaseUrl.Add_Digital_Ads, new JSONObject().put("user_id", userId).put("tital", tital)
                .put("description", tital + " description").put("mobile", "555000").put("ads_date", "01-12-2026")
                .put("location", location).put("category_id", categoryId).put("category_name", categoryName));
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row's view once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
