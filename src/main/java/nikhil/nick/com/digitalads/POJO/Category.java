/*
 * Parses a JSON reply of the form {"error":"false","response":[...]} into a list of Category
 * objects, each holding an id and a name. One instance built with the reply text runs
 * GetArrayList. The list's entries come from the no-argument constructor and carry only their
 * parsed fields.
 */
package nikhil.nick.com.digitalads.POJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {

    private String response;
    private String name,id;

    public Category(String response) {
        this.response = response;
    }

    public Category() {

    }

    public ArrayList<Category> GetArrayList() {

        ArrayList<Category> List = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both keys must be present and "error" must read "false"; otherwise the list comes
            // back empty.
            if (jsonObject.has("error") && jsonObject.has("response")
                    ) {
                if (jsonObject.getString("error").equals("false")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Category addData = new Category();

                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        // A missing key leaves that field null, e.g. {"id":"3"} gives a Category
                        // with id "3" and name null.
                        if (jsonData.has("id")) {
                            addData.setId(jsonData.getString("id"));
                        }
                        if (jsonData.has("name")) {
                            addData.setName(jsonData.getString("name"));
                        }

                        List.add(addData);
                    }
                }
            }
        } catch (JSONException e) {
            // On a parse error, the items added before it are still returned.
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

}
