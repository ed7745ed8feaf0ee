/*
 * Drives the user's account screen. It lists the user's own ads and offers three dialogs that talk
 * to the server through the Volley GET and POST helpers. Tapping the toolbar title opens a
 * change-password form. Tapping the city label runs a chain of country, state and city requests
 * that saves the chosen city in shared preferences, and tapping the add image opens an ad form
 * that uses that saved city. Launch extras carry the user's name, id and mobile number, and server
 * replies are judged by substring, with the ad list reloaded at start-up and after each successful
 * upload.
 */
package nikhil.nick.com.digitalads;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nikhil.nick.com.digitalads.Adapter.MyAdsAdapter;
import nikhil.nick.com.digitalads.BaseUrl.BaseUrl;
import nikhil.nick.com.digitalads.POJO.Category;
import nikhil.nick.com.digitalads.POJO.Cities;
import nikhil.nick.com.digitalads.POJO.Countries;
import nikhil.nick.com.digitalads.POJO.DigitalAds;
import nikhil.nick.com.digitalads.POJO.States;
import nikhil.nick.com.digitalads.VolleyResponse.VolleyGETResponse;
import nikhil.nick.com.digitalads.VolleyResponse.VolleyPOSTResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most of this activity's state lives in its listeners. The fields below are the pieces those
 * listeners share across separate server callbacks.
 */
public class MyAccountActivity extends AppCompatActivity {
    private String TAG = "MyAccountActivity";
    /**
     * Holds the states returned for the most recently selected country. The state spinner's
     * listener reads it by position, so it is only filled once a states reply has arrived.
     */
    private ArrayList<States> StateList;
    /**
     * Holds the cities returned for the most recent state selection. The city spinner's listener
     * reads it at the picked position minus one.
     */
    private ArrayList<Cities> CityList;
    /**
     * Launch extras, kept as a field because the password, upload and list-loading callbacks read
     * strId, strMobile and strName from it long after onCreate has returned.
     */
    Bundle bundle;

    private RecyclerView recyclerView;
    /**
     * Replaced with a new instance on every myAdsAdapter reply rather than updated in place.
     */
    private MyAdsAdapter mAdapter;

    /**
     * Preference file name used both to write the chosen location and its id and to read them
     * back. Every read and write must use this same name for the stored city to be found.
     */
    public final String MY_PREFS_NAME = "Digital_ads";

    /**
     * Category chosen in the post-ad dialog. The id starts empty and becomes "0" when the
     * placeholder row is selected; the upload check rejects both, so an ad is only sent after a
     * real category is picked.
     */
    private String strCategortId ="", strCategortName = "";

    /**
     * Wires every listener on the screen and then starts loading the user's ads. Nothing here
     * waits on the network, because each request reports back through its own listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Editor opened once here and captured by the city spinner listener, which writes location
        // and locationId through it when a city is picked.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();




        recyclerView = findViewById(R.id.recycler_view);

        final TextView toolbarTital = toolbar.findViewById(R.id.toolbar_title);

        bundle = getIntent().getExtras();
        // A name extra replaces the toolbar title text; without one, the layout's own title stays.
        if (bundle.getString("strName") != null){
            toolbarTital.setText(bundle.getString("strName"));
        }

        // Tapping the title is the only entry point to the change-password dialog.
        toolbarTital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Dialog dialog = new Dialog(MyAccountActivity.this);
                dialog.setContentView(R.layout.custom_change_password);
                // The width fills the screen and the height wraps the form.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                // Not cancelable, so the dialog closes only through its Cancel button or a reply
                // that dismisses it.
                dialog.setCancelable(false);
                dialog.show();

                final EditText edtCurrentPass = dialog.findViewById(R.id.edtCurrentPassword);
                final EditText edtNewPass = dialog.findViewById(R.id.edtNewPassword);
                final EditText edtConfirmPass = dialog.findViewById(R.id.edtConfirmPassword);

                Button btnCancel = dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                Button btnSave = dialog.findViewById(R.id.btnSave);
                btnSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Inputs are trimmed before checking, so a password made only of spaces
                        // counts as empty.
                        final String strCurrentPass = edtCurrentPass.getText().toString().trim();
                        final String strNewPass = edtNewPass.getText().toString().trim();
                        String strConfirmPass = edtConfirmPass.getText().toString().trim();

                        // Checks run in order and only the first failure is flagged on its field;
                        // the request is built only when all of them pass.
                        if (strCurrentPass.isEmpty()){
                            edtCurrentPass.setError("Fill the field.");
                        }else if (strNewPass.isEmpty()){
                            edtNewPass.setError("Fill the field.");
                        }else if (strNewPass.length() <= 5){
                            edtNewPass.setError("Password is to small.");
                        }else if (!strConfirmPass.equals(strNewPass)){
                            // Clearing the confirm field makes the user retype it after a
                            // mismatch.
                            edtConfirmPass.setText("");
                            edtConfirmPass.setError("Confirm password not matched.");
                        }else {
                            // Without a strId extra no request is built, and the Save tap has no
                            // visible effect.
                            if (bundle.getString("strId") != null){
                                String strUserId = bundle.getString("strId");

                                JSONObject jsonBody = new JSONObject();
                                try {
                                    jsonBody.put("operation","change_password");
                                    jsonBody.put("user_id", strUserId);
                                    jsonBody.put("old_password", strCurrentPass);
                                    jsonBody.put("new_password", strNewPass);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                final String requestBody = jsonBody.toString();

                                // The reply text decides the outcome. Only success and an
                                // unrecognised reply close the dialog. A wrong current password
                                // clears that field so it can be re-entered, and a transport error
                                // only shows a toast.
                                new VolleyPOSTResponse().makeJsonRequest(MyAccountActivity.this, BaseUrl.Change_Password, requestBody, "ChangePass", new VolleyPOSTResponse.VolleyResponseListener() {
                                    @Override
                                    public void onError(String message) {
                                        Toast.makeText(MyAccountActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        // The phrases are matched as substrings of the raw reply,
                                        // and success is tested first. A reply containing the
                                        // success phrase is therefore treated as success whatever
                                        // else it holds.
                                        if (response.contains("password changed successfully.")){
                                            Toast.makeText(MyAccountActivity.this, "Password changed successfully.", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }else if (response.contains("password not changed.")){
                                            Toast.makeText(MyAccountActivity.this, "Password not changed.", Toast.LENGTH_SHORT).show();
                                        }else if (response.contains("wrong current password.")){
                                            edtCurrentPass.setText("");
                                            edtCurrentPass.setError("Wrong current password.");
                                        }else {
                                            Toast.makeText(MyAccountActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }

                    }
                });
            }
        });

        final TextView tvCity = findViewById(R.id.tvCity);
        final SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // The null default tells "nothing saved" apart from any stored text, so the label changes
        // only when a city was saved earlier.
        String strCity = prefs.getString("location", null);
        if (strCity != null){
            tvCity.setText(prefs.getString("location", "location"));
        }

        // Countries are fetched on every tap, and the location dialog is built only after they
        // arrive. A failed fetch is just logged, so no dialog appears.
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new VolleyGETResponse().makeJsonRequest(MyAccountActivity.this, BaseUrl.GetCountries, "GetCountries", new VolleyGETResponse.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        Log.d(TAG, message);
                    }

                    @Override
                    public void onResponse(String response) {
                        Countries countries = new Countries(response);
                        ArrayList<Countries> countriesList = countries.GetArrayList();

                        // The dialog and its three spinners are built fresh each time the
                        // countries reply arrives.
                        final Dialog dialog = new Dialog(MyAccountActivity.this);
                        dialog.setContentView(R.layout.custom_choose_location);
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.show();

                        final Spinner spnCountry = dialog.findViewById(R.id.spnCountry);
                        final Spinner spnState = dialog.findViewById(R.id.spnState);
                        final Spinner spnCity = dialog.findViewById(R.id.spnCity);

                        // Each spinner list starts with a placeholder at index 0, so spinner
                        // position p maps to entry p - 1 of the matching server list. For example,
                        // picking the third country (position 3) reads countriesList.get(2).
                        final List<String> countriesSpnList = new ArrayList<String>();
                        countriesSpnList.add("Country");

                        final List<String> stateSpnList = new ArrayList<String>();
                        stateSpnList.add("State");

                        final List<String> citySpnList = new ArrayList<String>();
                        citySpnList.add("City");

                        for (Countries country: countriesList){
                            countriesSpnList.add(country.getName());
                        }
                        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(MyAccountActivity.this,
                                R.layout.spinnertext, countriesSpnList);
                        countryAdapter.setDropDownViewResource(R.layout.spinner_selector);

                        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(MyAccountActivity.this,
                                R.layout.spinnertext, stateSpnList);
                        stateAdapter.setDropDownViewResource(R.layout.spinner_selector);

                        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(MyAccountActivity.this,
                                R.layout.spinnertext, citySpnList);
                        cityAdapter.setDropDownViewResource(R.layout.spinner_selector);

                        spnCountry.setAdapter(countryAdapter);
                        spnState.setAdapter(stateAdapter);
                        spnCity.setAdapter(cityAdapter);

                        // Selecting a country requests its states. Position 0 is the placeholder
                        // and is skipped, which also covers the selection Android reports when the
                        // adapter is first attached.
                        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                                if (position != 0){
                                    String item = adapterView.getItemAtPosition(position).toString();
                                    Toast.makeText(MyAccountActivity.this, item, Toast.LENGTH_SHORT).show();

                                    JSONObject jsonBody = new JSONObject();
                                    try {
                                        jsonBody.put("operation","states");
                                        // The id is sent as a string by prefixing it with an empty
                                        // string.
                                        jsonBody.put("country_id", "" + countriesList.get(position - 1).getId());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    final String requestBody = jsonBody.toString();
                                    Log.e(TAG, requestBody);

                                    new VolleyPOSTResponse().makeJsonRequest(MyAccountActivity.this, BaseUrl.GetStates, requestBody, "POST_State", new VolleyPOSTResponse.VolleyResponseListener() {
                                        @Override
                                        public void onError(String message) {
                                            Log.d(TAG, message);
                                        }

                                        @Override
                                        public void onResponse(String response) {
                                            // The state list is rebuilt in place, with the
                                            // placeholder kept first, because stateAdapter holds
                                            // this same list object. notifyDataSetChanged then
                                            // redraws the spinner from it.
                                            stateSpnList.clear();
                                            stateSpnList.add("State");
                                            States state = new States(response);
                                            // Stored in the field so the state listener can look
                                            // up the id behind the picked position.
                                            StateList =state.GetArrayList();

                                            for (States sta: StateList){
                                                stateSpnList.add(sta.getName());
                                            }
                                            stateAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        // Picking a state looks up its id in StateList at position - 1. It then
                        // requests that state's cities the same way the country listener requests
                        // states.
                        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                                if (position != 0) {
                                    String item = adapterView.getItemAtPosition(position).toString();
                                    int loc = position - 1;

                                    Toast.makeText(MyAccountActivity.this, item, Toast.LENGTH_SHORT).show();

                                    JSONObject jsonBody = new JSONObject();
                                    try {
                                        jsonBody.put("operation","cities");
                                        jsonBody.put("state_id", "" + StateList.get(loc).getId());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    final String requestBody = jsonBody.toString();
                                    Log.e(TAG, requestBody);

                                    new VolleyPOSTResponse().makeJsonRequest(MyAccountActivity.this,
                                            BaseUrl.GetCities, requestBody,
                                            "POST_State", new VolleyPOSTResponse.VolleyResponseListener() {
                                                @Override
                                                public void onError(String message) {
                                                    Log.d(TAG, message);
                                                }

                                                @Override
                                                public void onResponse(String response) {
                                                    // The city list is refreshed in place like the state
                                                    // list, feeding cityAdapter.
                                                    citySpnList.clear();
                                                    citySpnList.add("City");
                                                    Cities cities = new Cities(response);
                                                    CityList =cities.GetArrayList();

                                                    for (Cities city: CityList){
                                                        citySpnList.add(city.getName());
                                                    }
                                                    cityAdapter.notifyDataSetChanged();
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        // Picking a real city completes the chain: the name is shown on the label,
                        // the name and id are saved to preferences, and the dialog closes.
                        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                if (position != 0) {
                                    int loc = position - 1;
                                    String strCity = CityList.get(loc).getName();
                                    String strLocationId = "" + CityList.get(loc).getId();
                                    Toast.makeText(MyAccountActivity.this, "" + strCity, Toast.LENGTH_SHORT).show();
                                    tvCity.setText("" + strCity);
                                    editor.putString("location", "" + strCity);
                                    editor.putString("locationId", "" + strLocationId);
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk in the background. Later prefs reads in the add-ad
                                    // flow therefore see the new city and id.
                                    editor.apply();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    }
                });
            }
        });

        // Adding an ad needs a saved location, so the stored city is checked again on each tap
        // rather than once at start-up.
        ImageView imgAddAds = findViewById(R.id.imgAddAds);
        imgAddAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strCity = prefs.getString("location", null);
                if (strCity == null){
                    Toast.makeText(MyAccountActivity.this, "Choose location first.", Toast.LENGTH_SHORT).show();
                }else {
                    // Categories are fetched first and the form dialog is built inside the reply.
                    // If the fetch fails, only a toast appears and no form opens.
                    new VolleyGETResponse().makeJsonRequest(MyAccountActivity.this, BaseUrl.GetAdsCategory, "GetCategory", new VolleyGETResponse.VolleyResponseListener() {
                        @Override
                        public void onError(String message) {
                            Toast.makeText(MyAccountActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            final Dialog dialog = new Dialog(MyAccountActivity.this);
                            dialog.setContentView(R.layout.custom_post_ads);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.setCancelable(false);
                            dialog.show();

                            // The phone and location lines are display only. The upload reads the
                            // mobile number and location id again when it is submitted.
                            if (bundle.getString("strMobile") != null){
                                TextView tvMobile = dialog.findViewById(R.id.tvMobile);
                                tvMobile.setText("Phone number: " + bundle.getString("strMobile"));
                            }

                            String restoredText = prefs.getString("location", null);
                            if (restoredText != null) {
                                TextView tvLocation = dialog.findViewById(R.id.tvLocation);
                                tvLocation.setText("Location: " + prefs.getString("location", "location"));
                            }

                            Category category = new Category(response);
                            final ArrayList<Category> categoryArrayList = category.GetArrayList();
                            final List<String> categoriesSpnList = new ArrayList<String>();
                            categoriesSpnList.add("Choose Category");

                            for (Category categories: categoryArrayList){
                                categoriesSpnList.add(categories.getName());
                            }
                            Spinner spnCategory = dialog.findViewById(R.id.spnCategory);
                            ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(MyAccountActivity.this,
                                    R.layout.spinnertext, categoriesSpnList);
                            categoryAdapter.setDropDownViewResource(R.layout.spinner_selector);
                            spnCategory.setAdapter(categoryAdapter);

                            // Writes the selection into the activity fields, which the upload
                            // button reads. The placeholder sets the id to "0" so validation
                            // catches it.
                            spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    if (position != 0) {
                                        int loc = position - 1;
                                        strCategortId = "" + categoryArrayList.get(loc).getId();
                                        strCategortName = "" + categoryArrayList.get(loc).getName();
                                    }else {
                                        strCategortId = "0";
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });

                            // Live counters beside the title and description show each field's
                            // length as the user types.
                            final TextView tvTitalCnt = dialog.findViewById(R.id.tvTitalCnt);
                            final EditText edtTital = dialog.findViewById(R.id.edtTital);
                            edtTital.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    // The length here is that of the whole current text, not just
                                    // the changed span.
                                    tvTitalCnt.setText(" " + charSequence.length());
                                }
                                @Override
                                public void afterTextChanged(Editable editable) {}
                            });

                            final TextView tvDescCnt = dialog.findViewById(R.id.tvDescCnt);
                            final EditText edtDesc = dialog.findViewById(R.id.edtDesc);
                            edtDesc.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    tvDescCnt.setText("" + charSequence.length());
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });

                            Button btnCancel = dialog.findViewById(R.id.btnCancel);
                            final Button btnUpload = dialog.findViewById(R.id.btnUpload);

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            btnUpload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The date is stamped at submit time in day-month-year form,
                                    // with a two-digit day and month.
                                    String strDate = new SimpleDateFormat("dd-MM-yyyy",
                                            Locale.getDefault()).format(new Date());
                                    String strUserId = "";
                                    String strMobile = "";
                                    String strLocationId = "";

                                    String strTital = edtTital.getText().toString().trim();
                                    String strDesc = edtDesc.getText().toString().trim();

                                    // Both extras must be present for either to be used. If one is
                                    // missing, the id and mobile are both sent as empty strings.
                                    if (bundle.getString("strId") != null && bundle.getString("strMobile") != null){
                                        strUserId = bundle.getString("strId");
                                        strMobile = bundle.getString("strMobile");
                                    }

                                    // Falls back to an empty location id when none has been
                                    // stored.
                                    String location = prefs.getString("locationId", null);
                                    if (location != null) {
                                        strLocationId = location;
                                    }
                                    // Validation runs in this order: category, then title (at
                                    // least four characters), then description (at least 160
                                    // characters, so 159 is rejected and 160 passes). Only the
                                    // first failure is reported.
                                    if (strCategortId.isEmpty() || strCategortId.equals("0")){
                                        Toast.makeText(MyAccountActivity.this, "Choose Category", Toast.LENGTH_SHORT).show();
                                    }else if (strTital.isEmpty()){
                                        edtTital.setError("Fill the field.");
                                    }else if (strTital.length() < 4){
                                        edtTital.setError("Too small tital.");
                                    }else if (strDesc.isEmpty()){
                                        edtDesc.setError("Fill the field.");
                                    }else if (strDesc.length() <= 159){
                                        edtDesc.setError("Minimum character should be 160.");
                                    }else {
                                        // Every value, ids included, is sent as a string through
                                        // the empty-string prefix.
                                        JSONObject jsonBody = new JSONObject();
                                        try {
                                            jsonBody.put("operation","add_ads");
                                            jsonBody.put("user_id", ""+strUserId);
                                            jsonBody.put("tital", "" + strTital);
                                            jsonBody.put("description", "" + strDesc);
                                            jsonBody.put("mobile", "" + strMobile);
                                            jsonBody.put("ads_date", "" + strDate);
                                            jsonBody.put("location", "" + strLocationId);
                                            jsonBody.put("category_id", "" + strCategortId);
                                            jsonBody.put("category_name", "" + strCategortName);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        final String requestBody = jsonBody.toString();
                                        Log.e(TAG, requestBody);

                                        new VolleyPOSTResponse().makeJsonRequest(MyAccountActivity.this, BaseUrl.Add_Digital_Ads, requestBody, "POST_State", new VolleyPOSTResponse.VolleyResponseListener() {
                                            @Override
                                            public void onError(String message) {
                                                Log.d(TAG, message);
                                            }

                                            @Override
                                            public void onResponse(String response) {
                                                // Success is tested first, and only a success reply
                                                // refreshes the list. Every recognised or
                                                // unrecognised reply closes the dialog, while a
                                                // request error is only logged and leaves the form
                                                // open.
                                                if (response.contains("successfully added.")){
                                                    Toast.makeText(MyAccountActivity.this, "successfull uploaded.", Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                    myAdsAdapter();
                                                }else if (response.contains("not added.")){
                                                    Toast.makeText(MyAccountActivity.this, "not uploaded.", Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }else {
                                                    Toast.makeText(MyAccountActivity.this, "something went wrong", Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                        }
                    });
                }
            }
        });

        // Initial load of the user's ads; the same method runs again after each successful upload.
        myAdsAdapter();
    }

    /**
     * Fetches the user's ads and installs a fresh adapter on the list. Without a strId extra the
     * request is still sent, with an empty user id.
     */
    public void myAdsAdapter(){
        JSONObject jsonBody = new JSONObject();
        String strUserId = "";
        try {
            if (bundle.getString("strId") != null){
                strUserId = bundle.getString("strId");
            }

            jsonBody.put("operation","my_ads");
            jsonBody.put("user_id", ""+strUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = jsonBody.toString();
        Log.e(TAG, requestBody);

        // The layout manager, animator and adapter are all set inside the reply. The list
        // therefore stays empty until the first reply arrives, and each later call rebuilds it
        // from scratch.
        new VolleyPOSTResponse().makeJsonRequest(MyAccountActivity.this, BaseUrl.My_Ads, requestBody, "My_Ads", new VolleyPOSTResponse.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Toast.makeText(MyAccountActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {

                // The raw reply is handed to DigitalAds, whose GetArrayList supplies the rows
                // given to the adapter.
                DigitalAds digitalAds = new DigitalAds(response);
                final ArrayList<DigitalAds> digitalAdsArrayList = digitalAds.GetArrayList();

                mAdapter = new MyAdsAdapter(digitalAdsArrayList, MyAccountActivity.this);
                RecyclerView.LayoutManager mLayoutMannager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutMannager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

            }
        });
    }
}
