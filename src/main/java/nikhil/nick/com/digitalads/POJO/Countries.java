/*
 * Parses the country list reply into Countries objects holding id, sortname, name and phonecode,
 * all as strings. A Countries built with the reply text runs GetArrayList. Entries are made with
 * the no-argument constructor and receive only the keys present in their own JSON item. The reply
 * can be swapped with setResponse before parsing again.
 */
package nikhil.nick.com.digitalads.POJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Countries {

    /**
     * Reply text from the constructor or setResponse; each GetArrayList call parses it afresh, so
     * two calls return two separate lists.
     */
    private String response;
    private String id,sortname,name,phonecode;

    public Countries(String response) {
        this.response = response;
    }

    public Countries() {

    }

    public ArrayList<Countries> GetArrayList() {

        ArrayList<Countries> List = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Requires both top-level keys and an "error" value of "false"; in any other case an
            // empty list is returned.
            if (jsonObject.has("error") && jsonObject.has("response")
                    ) {
                if (jsonObject.getString("error").equals("false")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    // One Countries per array element, in array order, so list index i matches
                    // element i.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Countries addData = new Countries();

                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        // Fields are set only for keys present, e.g. {"id":"5","name":"X"} leaves
                        // sortname and phonecode null.
                        if (jsonData.has("id")) {
                            addData.setId(jsonData.getString("id"));
                        }
                        if (jsonData.has("sortname")) {
                            addData.setSortname(jsonData.getString("sortname"));
                        }
                        if (jsonData.has("name")) {
                            addData.setName(jsonData.getString("name"));
                        }
                        if (jsonData.has("phonecode")) {
                            addData.setPhonecode(jsonData.getString("phonecode"));
                        }

                        List.add(addData);
                    }
                }
            }
        } catch (JSONException e) {
            // A failure partway through the array keeps the countries added so far.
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

    public String getSortname() {
        return sortname;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
