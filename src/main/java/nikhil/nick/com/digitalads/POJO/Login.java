/*
 * Reads a login reply into a new Login holding id, name, mobile and a message. When "error" is
 * "false" and a "response" object is present, its fields are copied and the message is the fixed
 * text "Login Successful.". When "error" is "true", the message is the server's "msg".
 */
package nikhil.nick.com.digitalads.POJO;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {

    private String id,name,mobile,message;
    private String response;

    public Login(String response) {
        this.response = response;
    }

    public Login() {

    }

    /**
     * Returns a fresh Login and leaves this one unchanged; for any other reply shape all of its
     * fields stay null.
     */
    public Login GetData() {

        Login addData=new Login();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error")) {
                if (jsonObject.getString("error").equals("false")) {
                    // With "error" set to "false" but no "response", nothing is set, so
                    // getMessage() returns null.
                    if (jsonObject.has("response")) {

                        JSONObject jsonData = jsonObject.getJSONObject("response");
                        // Each user field is copied only if its key exists; a missing one stays
                        // null while the success message is still set.
                        if (jsonData.has("id")) {
                            addData.setId(jsonData.getString("id"));
                        }
                        if (jsonData.has("name")) {
                            addData.setName(jsonData.getString("name"));
                        }
                        if (jsonData.has("mobile")) {
                            addData.setMobile(jsonData.getString("mobile"));
                        }
                        addData.setMessage("Login Successful.");

                    }
                }
                else if (jsonObject.getString("error").equals("true")) {
                    // A "true" reply without "msg" throws here, and the catch returns the object
                    // with its message still null.
                    addData.setMessage(jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addData;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
