/*
 * Turns a server reply text into ad objects. GetArrayList parses the text held from the
 * one-argument constructor and fills fresh no-argument instances through the setters, one per
 * entry of the reply's "response" array. Build with the reply string before calling GetArrayList.
 * The items it returns carry no reply text of their own and are meant only to be read through
 * their getters.
 */
package nikhil.nick.com.digitalads.POJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad. The instance given a response string only parses it; the items it returns hold id,
 * user_id, tital, description, mobile, ads_date and category_name.
 */
public class DigitalAds {

    /**
     * Only GetArrayList reads this, so instances built with the no-argument constructor serve
     * purely as data holders.
     */
    private String response;
    /**
     * Each field stays null when the matching key is absent from an entry, because GetArrayList
     * passes null as optString's fallback.
     */
    private String id,user_id,tital,description,mobile,ads_date,category_name;

    public DigitalAds(String response) {
        this.response = response;
    }

    public DigitalAds() {

    }

    /**
     * Returns an empty list unless the reply has both "error" and "response" and "error" reads
     * "false". A JSON exception ends the loop, and items already added are kept.
     */
    public ArrayList<DigitalAds> GetArrayList() {

        ArrayList<DigitalAds> List = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both keys must be present; a reply with only "error" falls through and returns the
            // empty list.
            if (jsonObject.has("error") && jsonObject.has("response")
                    ) {
                // Any other value, such as "true", leaves the list empty even when "response"
                // holds entries.
                if (jsonObject.getString("error").equals("false")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    // Entries are added in the reply's order; for example, an array of three
                    // objects gives a list of size 3.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DigitalAds addData = new DigitalAds();

                        // getJSONObject throws when an entry is not an object, and that exception
                        // ends the loop.
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        // With a null fallback, a missing key stays null rather than becoming an
                        // empty string.
                        addData.setId(jsonData.optString("id", null));
                        addData.setUser_id(jsonData.optString("user_id", null));
                        addData.setTital(jsonData.optString("tital", null));
                        addData.setDescription(jsonData.optString("description", null));
                        addData.setMobile(jsonData.optString("mobile", null));
                        addData.setAds_date(jsonData.optString("ads_date", null));
                        addData.setCategory_name(jsonData.optString("category_name", null));

                        List.add(addData);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is never null; callers test for an empty list instead.
        return List;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTital() {
        return tital;
    }

    public void setTital(String tital) {
        this.tital = tital;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAds_date() {
        return ads_date;
    }

    public void setAds_date(String ads_date) {
        this.ads_date = ads_date;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
