/*
 * Collects name, mobile and password for a new account, checks them locally, and posts a sign_up
 * JSON request to BaseUrl.SignUp through VolleyPOSTResponse. The reply is read through
 * SignUp.GetData(), and only two exact messages are acted on: an existing mobile marks the mobile
 * field, and success closes the screen.
 */
package nikhil.nick.com.digitalads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import nikhil.nick.com.digitalads.BaseUrl.BaseUrl;
import nikhil.nick.com.digitalads.POJO.SignUp;
import nikhil.nick.com.digitalads.VolleyResponse.VolleyPOSTResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        final EditText edtName=findViewById(R.id.edtName);
        final EditText edtMobile=findViewById(R.id.edtMobile);
        final EditText edtPassword=findViewById(R.id.edtPassword);
        final EditText edtConfirmPassword=findViewById(R.id.edtConfirmPassword);
        Button btnSignUp= findViewById(R.id.btnSignUp);

        //----------------------------Sign Up click----------------------------------------//
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value is trimmed first, so the emptiness and length checks, and the
                // password that is sent, ignore leading and trailing spaces.
                String strName=edtName.getText().toString().trim();
                String strMobile=edtMobile.getText().toString().trim();
                String strPassword=edtPassword.getText().toString().trim();
                String strConfirmPassword=edtConfirmPassword.getText().toString().trim();

                // Checks run in order and only the first failure is flagged, so one tap shows at
                // most one error.
                if (strName.isEmpty()){
                    edtName.setError("Fill the field.");
                }
                else if (strMobile.isEmpty()){
                    edtMobile.setError("Fill the field.");
                }
                else if (strMobile.length()<=5){
                    edtMobile.setError("Invalide mobile number.");
                }
                else if (strPassword.isEmpty()){
                    edtPassword.setError("Fill the field.");
                }
                else if (strPassword.length()<=5){
                    edtPassword.setError("Password is to small.");
                }
                else if (!strPassword.equals(strConfirmPassword)){
                    edtConfirmPassword.setError("Confirm password not matched.");
                    edtConfirmPassword.setText("");
                }
                else {

                    //----------------------Volly Request------------------------------------------//
                    JSONObject jsonBody=new JSONObject();

                    try {
                        // The "operation" key tells the server which action this body is for; the
                        // other values go out as JSON strings.
                        jsonBody.put("operation","sign_up");
                        jsonBody.put("name",""+strName);
                        jsonBody.put("mobile",""+strMobile);
                        jsonBody.put("password",""+strPassword);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String requestBody=jsonBody.toString();
                    new VolleyPOSTResponse().makeJsonRequest(SignUpActivity.this, BaseUrl.SignUp, requestBody, "SignUp", new VolleyPOSTResponse.VolleyResponseListener() {
                        @Override
                        public void onError(String message) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // SignUp.GetData() returns the reply's "msg" text whether "error" is
                            // "true" or "false".
                            SignUp signUp=new SignUp(response);
                            String msg=signUp.GetData().getMessage();

                            // Messages are compared exactly; any other text, such as a differently
                            // worded error, shows no feedback.
                            if (msg.equals("mobile number already existed.")){
                                Toast.makeText(SignUpActivity.this, "Phone number already exist.", Toast.LENGTH_SHORT).show();
                                edtMobile.setError("Already exist.");
                            }
                            else if (msg.equals("successfully added.")){
                                Toast.makeText(SignUpActivity.this, "successfully Sign In.", Toast.LENGTH_SHORT).show();
                                // Closes this screen and returns to the one below it on the back
                                // stack.
                                finish();
                            }
                        }
                    });
                }
            }
        });

    }
}
