/*
 * Parses the state list reply into States objects with id, name and country_id. A States built
 * with the reply text runs GetArrayList, and its entries come from the no-argument constructor.
 */
package nikhil.nick.com.digitalads.POJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class States {

    /**
     * Raw reply; setResponse can replace it before another GetArrayList call.
     */
    private String response;
    private String id,name,country_id;

    public States(String response) {
        this.response = response;
    }

    public States() {

    }

    public ArrayList<States> GetArrayList() {

        ArrayList<States> List = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Parsing goes on only if "error" and "response" both exist and "error" reads "false";
            // anything else returns an empty list.
            if (jsonObject.has("error") && jsonObject.has("response")
                    ) {
                if (jsonObject.getString("error").equals("false")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // One States per array element, kept in array order.
                        States addData = new States();

                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        if (jsonData.has("id")) {
                            addData.setId(jsonData.getString("id"));
                        }
                        if (jsonData.has("name")) {
                            addData.setName(jsonData.getString("name"));
                        }
                        // Missing keys leave fields null, e.g. {"id":"4","name":"Y"} gives
                        // country_id null.
                        if (jsonData.has("country_id")) {
                            addData.setCountry_id(jsonData.getString("country_id"));
                        }

                        List.add(addData);
                    }
                }
            }
        } catch (JSONException e) {
            // If an element cannot be read, parsing stops and the states added before it are
            // returned.
            e.printStackTrace();
        }
        return List;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
