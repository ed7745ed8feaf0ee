/*
 * Stand-in for the app's PHP backend (the scripts BaseUrl names), which can't be had here.
 * It serves them under /digital_ads/ on a loopback port, keeps users and ads in memory and reads
 * countries, states, cities and categories from places.json beside it. Start:
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.DigitalAdsBackend -Dexec.args=8080
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigitalAdsBackend {

    private final JSONArray categories = new JSONArray(), countries = new JSONArray(),
            states = new JSONArray(), cities = new JSONArray(), users = new JSONArray(), ads = new JSONArray();
    private int lastAdId;
    private final HttpServer server;

    public DigitalAdsBackend(int port) throws IOException, JSONException {
        JSONObject places = new JSONObject(read(DigitalAdsBackend.class.getResourceAsStream("places.json")));
        JSONArray names = places.getJSONArray("categories");
        for (int i = 0; i < names.length(); i++) {
            categories.put(new JSONObject().put("id", "" + (i + 1)).put("name", names.getString(i)));
        }
        JSONArray countryList = places.getJSONArray("countries");
        for (int c = 0; c < countryList.length(); c++) {
            JSONObject country = countryList.getJSONObject(c);
            String countryId = country.getString("id");
            countries.put(new JSONObject().put("id", countryId).put("sortname", country.getString("sortname"))
                    .put("name", country.getString("name")).put("phonecode", country.getString("phonecode")));
            JSONArray stateList = country.getJSONArray("states");
            for (int s = 0; s < stateList.length(); s++) {
                String stateId = "" + (states.length() + 1);
                states.put(new JSONObject().put("id", stateId).put("name", stateList.getJSONObject(s).getString("name"))
                        .put("country_id", countryId));
                JSONArray cityList = stateList.getJSONObject(s).getJSONArray("cities");
                for (int t = 0; t < cityList.length(); t++) {
                    cities.put(new JSONObject().put("id", "" + (cities.length() + 1)).put("name", cityList.getString(t))
                            .put("state_id", stateId));
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/digital_ads/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        DigitalAdsBackend backend = new DigitalAdsBackend(Integer.parseInt(args[0]));
        System.out.println("Serving http://localhost:" + backend.getPort() + "/digital_ads/");
        Thread.currentThread().join();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring("/digital_ads/".length());
        String body = read(exchange.getRequestBody());
        System.out.println(exchange.getRequestMethod() + " " + script + " " + body);
        byte[] reply;
        try {
            JSONObject out = reply(script, body.isEmpty() ? new JSONObject() : new JSONObject(body));
            reply = out == null ? null : out.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            reply = null;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        if (reply != null) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        }
        exchange.close();
    }

    private JSONObject reply(String script, JSONObject in) throws JSONException {
        switch (script) {
            case "ads_category.php":
                return list(categories);
            case "countries.php":
                return list(countries);
            case "states.php":
                return list(matching(states, "country_id", in.getString("country_id"), null));
            case "cities.php":
                return list(matching(cities, "state_id", in.getString("state_id"), null));
            case "sign_up.php":
                if (matching(users, "mobile", in.getString("mobile"), null).length() > 0) {
                    return message(true, "mobile number already existed.");
                }
                users.put(new JSONObject().put("id", "" + (users.length() + 1)).put("name", in.getString("name"))
                        .put("mobile", in.getString("mobile")).put("password", in.getString("password")));
                return message(false, "successfully added.");
            case "login.php": {
                JSONObject user = first(matching(users, "mobile", in.getString("mobile"), null));
                if (user == null || !user.getString("password").equals(in.getString("password"))) {
                    return message(true, "Wrong user credentials.");
                }
                return new JSONObject().put("error", false).put("response", new JSONObject()
                        .put("id", user.getString("id")).put("name", user.getString("name")).put("mobile", user.getString("mobile")));
            }
            case "change_password.php": {
                JSONObject user = first(matching(users, "id", in.getString("user_id"), null));
                if (user == null) {
                    return message(true, "password not changed.");
                }
                if (!user.getString("password").equals(in.getString("old_password"))) {
                    return message(true, "wrong current password.");
                }
                user.put("password", in.getString("new_password"));
                return message(false, "password changed successfully.");
            }
            case "add_digital_ads.php": {
                if (first(matching(users, "id", in.getString("user_id"), null)) == null) {
                    return message(true, "not added.");
                }
                in.remove("operation");
                ads.put(in.put("id", "" + (++lastAdId)));
                return message(false, "successfully added.");
            }
            case "show_ads.php":
                return found(matching(matching(ads, "location", in.getString("location"), "0"),
                        "category_id", in.getString("category_id"), "0"));
            case "my_ads.php":
                return found(matching(ads, "user_id", in.getString("user_id"), null));
            case "delete_ads.php":
                for (int i = 0; i < ads.length(); i++) {
                    JSONObject ad = ads.getJSONObject(i);
                    if (ad.getString("id").equals(in.getString("id")) && ad.getString("user_id").equals(in.getString("user_id"))) {
                        ads.remove(i);
                        return message(false, "successfully deleted.");
                    }
                }
                return message(true, "not deleted.");
            default:
                return null;
        }
    }

    /** The rows whose key equals value; a value equal to any (when not null) matches every row. */
    private static JSONArray matching(JSONArray rows, String key, String value, String any) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(any) || rows.getJSONObject(i).optString(key).equals(value)) {
                out.put(rows.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject first(JSONArray rows) throws JSONException {
        return rows.length() == 0 ? null : rows.getJSONObject(0);
    }

    private static JSONObject found(JSONArray rows) throws JSONException {
        return rows.length() == 0 ? message(true, "No record found.") : list(rows);
    }

    private static JSONObject list(JSONArray rows) throws JSONException {
        return new JSONObject().put("error", false).put("response", rows);
    }

    private static JSONObject message(boolean error, String msg) throws JSONException {
        return new JSONObject().put("error", error).put("msg", msg);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
