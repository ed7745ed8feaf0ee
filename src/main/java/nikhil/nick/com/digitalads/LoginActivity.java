/*
 * Shows a login form and posts the entered mobile number and password as a JSON "login" request,
 * then acts on the message the parsed Login response carries. If "remember me" was saved earlier,
 * the fields are prefilled from the "Digital_ads" preferences on start. On the success message,
 * the checkbox state at that moment decides whether the credentials are stored or cleared. The
 * user id, name and mobile are then handed to MyAccountActivity as intent extras, and this screen
 * finishes. The sign-up link opens SignUpActivity.
 */
package nikhil.nick.com.digitalads;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import nikhil.nick.com.digitalads.BaseUrl.BaseUrl;
import nikhil.nick.com.digitalads.POJO.Login;
import nikhil.nick.com.digitalads.VolleyResponse.VolleyPOSTResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private String TAG = "LoginActivity";
    /**
     * Same preferences file name that MainActivity uses, so both screens read and write one store.
     */
    public final String MY_PREFS_NAME = "Digital_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Created once here and captured by the response callback; nothing is written until one of
        // the apply() calls after a successful login.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        TextView tvSignUp = findViewById(R.id.tvSignUp);

        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,SignUpActivity.class);
                startActivity(intent);
            }
        });

        final CheckBox ckRemember = findViewById(R.id.ckRemember);
        final EditText edtMobile = findViewById(R.id.edtMobile);
        final EditText edtPassword = findViewById(R.id.edtPassword);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Defaults to false when the key was never written, so on first run the fields stay empty.
        Boolean RememberMe = prefs.getBoolean("rememberMe", false);
        if (RememberMe){
            ckRemember.setChecked(true);
            edtMobile.setText(prefs.getString("mobile", ""));
            edtPassword.setText(prefs.getString("password", ""));
        }
        Button btnLogin = findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so input of only spaces counts as empty; these trimmed values are what
                // get sent and remembered.
                final String strMobile = edtMobile.getText().toString().trim();
                final String strPassword = edtPassword.getText().toString().trim();
                // Only the first empty field gets an error, and no request is sent until both are
                // filled.
                if (strMobile.isEmpty()){
                    edtMobile.setError("Fill the field.");
                }else if (strPassword.isEmpty()){
                    edtPassword.setError("Fill the field.");
                }else {
                    JSONObject jsonBody = new JSONObject();
                    try {
                        jsonBody.put("operation", "login");
                        jsonBody.put("mobile",""+strMobile);
                        jsonBody.put("password", ""+strPassword);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String requestBody = jsonBody.toString();
                    // The request completes asynchronously, so the outcome is handled in these
                    // callbacks after the click handler has already returned.
                    new VolleyPOSTResponse().makeJsonRequest(LoginActivity.this,BaseUrl.Login,requestBody,"Login",new VolleyPOSTResponse.VolleyResponseListener() {
                        @Override
                        public void onError(String message) {

                        }

                        @Override
                        public void onResponse(String response) {
                            Login login = new Login(response);
                            String msg = login.GetData().getMessage();
                            // Branches on exact server message text; any message other than these
                            // two falls through to the generic "Something went wrong." toast.
                            if (msg.equals("Wrong user credentials.")){
                                Toast.makeText(LoginActivity.this,"Wrong user credentials.",Toast.LENGTH_SHORT).show();
                            }else if (msg.equals("Login Successful.")){
                                Toast.makeText(LoginActivity.this,"Login Successful.",Toast.LENGTH_SHORT).show();
                                // The checkbox is read when the response arrives, not when Login
                                // was tapped.
                                if (ckRemember.isChecked()){
                                    editor.putBoolean("rememberMe",true);
                                    editor.putString("mobile",""+strMobile);
                                    editor.putString("password",""+strPassword);
                                    editor.apply();
                                }else{
                                    // Unchecking clears the stored mobile and password, so the
                                    // next launch shows empty fields.
                                    editor.putBoolean("rememberMe",false);
                                    editor.putString("mobile","");
                                    editor.putString("password","");
                                    editor.apply();
                                }
                                Intent intent = new Intent(LoginActivity.this,MyAccountActivity.class);
                                intent.putExtra("strId",login.GetData().getId());
                                intent.putExtra("strName",login.GetData().getName());
                                intent.putExtra("strMobile",login.GetData().getMobile());
                                startActivity(intent);
                                // Finishing removes the login screen, so Back from the account
                                // screen does not return here.
                                finish();
                            }else{
                                Toast.makeText(LoginActivity.this,"Something went wrong.",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
