/*
 * Pulls the "msg" text out of a sign-up reply into a new SignUp's message, whichever of "false" or
 * "true" the "error" key holds.
 */
package nikhil.nick.com.digitalads.POJO;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUp {

    private String message;
    private String response;

    public SignUp(String response) {
        this.response = response;
    }

    public SignUp() {

    }

    public SignUp GetData() {

        SignUp addData=new SignUp();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // If "error" is missing, is neither "false" nor "true", or "msg" is absent, the
            // returned message stays null.
            if (jsonObject.has("error")) {
                if (jsonObject.getString("error").equals("false")) {
                    addData.setMessage(jsonObject.getString("msg"));
                }
                else if (jsonObject.getString("error").equals("true")) {
                    addData.setMessage(jsonObject.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
