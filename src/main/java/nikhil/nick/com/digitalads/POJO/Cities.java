/*
 * Turns a JSON reply such as
 * {"error":"false","response":[{"id":"1","name":"Alpha","state_id":"22"}]} into a list of Cities,
 * each with id, name and state_id. The instance made with the reply text runs GetArrayList.
 * Entries in the list come from the no-argument constructor, so their response stays null unless
 * set.
 */
package nikhil.nick.com.digitalads.POJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cities {

    /**
     * Raw reply text; GetArrayList reads it on each call, and setResponse can replace it.
     */
    private String response;
    private String id,name,state_id;

    public Cities(String response) {
        this.response = response;
    }

    public Cities() {

    }

    public ArrayList<Cities> GetArrayList() {

        ArrayList<Cities> List = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Nothing is parsed unless both "error" and "response" exist and "error" is "false";
            // in every other case the result is an empty list.
            if (jsonObject.has("error") && jsonObject.has("response")
                    ) {
                if (jsonObject.getString("error").equals("false")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // One Cities per array element, added in array order.
                        Cities addData = new Cities();

                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        // Each key is optional per item; a missing one leaves that field null
                        // instead of failing.
                        if (jsonData.has("id")) {
                            addData.setId(jsonData.getString("id"));
                        }
                        if (jsonData.has("name")) {
                            addData.setName(jsonData.getString("name"));
                        }
                        if (jsonData.has("state_id")) {
                            addData.setstate_id(jsonData.getString("state_id"));
                        }

                        List.add(addData);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException ends parsing early, and the cities added before it are returned.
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

    public String getstate_id() {
        return state_id;
    }

    public void setstate_id(String state_id) {
        this.state_id = state_id;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
