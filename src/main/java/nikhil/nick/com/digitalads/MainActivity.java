/*
 * Shows a list of ads filtered by a category spinner and a chosen city. The category list is
 * fetched on start and shown with "All" first; every selection reads the saved location id and
 * calls adsAdapter. Tapping the city label fetches countries and opens a dialog with chained
 * country, state and city spinners. Each pick there posts a request that fills the next spinner.
 * Picking a city saves its name and id to preferences, updates the label, closes the dialog and
 * reloads the ads. State shared between these callbacks sits in the fields: StateList and CityList
 * are set by responses and indexed by later selections. strCategoryId is set by the category
 * spinner and read when a city is chosen.
 */
package nikhil.nick.com.digitalads;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nikhil.nick.com.digitalads.Adapter.AdsAdapter;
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

public class MainActivity extends AppCompatActivity {
    private final String TAG = "MainActivity";
    /**
     * Set from the latest cities response; city spinner position i maps to index i-1 here because
     * of the "City" placeholder. Stays null until a state has been picked and its cities have
     * loaded.
     */
    private ArrayList<Cities> CityList;
    /**
     * Set from the latest states response and indexed by the state spinner as position minus one.
     */
    private ArrayList<States> StateList;
    /**
     * Written only by the category listener; the city listener declares its own local of the same
     * name, which hides this field.
     */
    private String strLocationId = "";
    /**
     * Empty means "All" is selected; otherwise it holds the chosen category's id as a string.
     */
    private String strCategoryId = "";
    /**
     * Replaced with a fresh adapter on every ads response.
     */
    private AdsAdapter mAdapter;

    private RecyclerView recyclerView;
    public final String MY_PREFS_NAME = "Digital_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Used only when a city is chosen, to persist its name and id.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        ImageView imgLogin = findViewById(R.id.imgLogin);
        imgLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });

        // The category spinner is built only after this response arrives. Android normally reports
        // the initial position-0 selection once an adapter is set, and that is what triggers the
        // first ads load.
        new VolleyGETResponse().makeJsonRequest(MainActivity.this, BaseUrl.GetAdsCategory, "Category", new VolleyGETResponse.VolleyResponseListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(final String response) {
                Category category = new Category(response);
                final ArrayList<Category> categoryArrayList = category.GetArrayList();
                List<String> categoriesSpnList = new ArrayList<String>();
                // "All" sits at position 0, so every spinner position is one ahead of its entry in
                // categoryArrayList.
                categoriesSpnList.add("All");
                for (Category categories : categoryArrayList){
                    categoriesSpnList.add(categories.getName());
                }
                Spinner spnCategory = findViewById(R.id.spnCategory);
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(MainActivity.this,R.layout.spinner_center_text,categoriesSpnList);
                categoryAdapter.setDropDownViewResource(R.layout.spinner_selector);
                spnCategory.setAdapter(categoryAdapter);
                spnCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                        // Defaults to "0" when no city has been saved yet.
                        strLocationId = prefs.getString("locationId", "0");
                        // "All" clears strCategoryId to "" and sends "0" as the category id,
                        // matching what the city listener sends when strCategoryId is empty.
                        if (i == 0){
                            strCategoryId = "";
                            adsAdapter(strLocationId,"0");
                        }else{
                            // first entry is "All", so shift to the category list index
                            i=i-1;
                            strCategoryId = ""+categoryArrayList.get(i).getId();
                            adsAdapter(strLocationId,strCategoryId);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
        final TextView tvCity = findViewById(R.id.tvCity);
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // A null default tells "never saved" apart from a saved name, so the layout's own label
        // text is kept until a city is chosen.
        String restoredText = prefs.getString("location", null);
        if (restoredText != null) {
            tvCity.setText(prefs.getString("location", "location"));
        }
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Countries are fetched again, and a new dialog is built, on every tap of the
                // label.
                new VolleyGETResponse().makeJsonRequest(MainActivity.this, BaseUrl.GetCountries, "GetCountries", new VolleyGETResponse.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        Log.d(TAG,message);
                    }

                    @Override
                    public void onResponse(final String response) {
                        Countries countries = new Countries(response);
                        final ArrayList<Countries> countriesList = countries.GetArrayList();
                        final Dialog dialog = new Dialog(MainActivity.this);
                        dialog.setContentView(R.layout.custom_choose_location);
                        // Widens the dialog to the screen width; its height follows its content.
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.show();

                        final Spinner spnCountry = dialog.findViewById(R.id.spnCountry);
                        final Spinner spnState = dialog.findViewById(R.id.spnState);
                        final Spinner spnCity = dialog.findViewById(R.id.spnCity);

                        // Each spinner starts with a placeholder at position 0, so positions are
                        // offset by one from the data lists.
                        List<String> countriesSpnList = new ArrayList<String>();
                        countriesSpnList.add("Country");
                        // Declared final and changed in place, so the adapter built over it shows
                        // new entries after notifyDataSetChanged.
                        final List<String> stateSpnList = new ArrayList<String>();
                        stateSpnList.add("State");
                        final List<String> citySpnList = new ArrayList<String>();
                        citySpnList.add("City");
                        for (Countries country : countriesList){
                            countriesSpnList.add(country.getName());
                        }
                        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(MainActivity.this, R.layout.spinnertext, countriesSpnList);
                        countryAdapter.setDropDownViewResource(R.layout.spinner_selector);
                        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(MainActivity.this, R.layout.spinnertext, stateSpnList);
                        stateAdapter.setDropDownViewResource(R.layout.spinner_selector);
                        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(MainActivity.this, R.layout.spinnertext, citySpnList);
                        cityAdapter.setDropDownViewResource(R.layout.spinner_selector);
                        spnCountry.setAdapter(countryAdapter);
                        spnState.setAdapter(stateAdapter);
                        spnCity.setAdapter(cityAdapter);
                        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Position 0 is the "Country" placeholder and is ignored.
                                // Otherwise i-1 indexes countriesList, e.g. picking the first real
                                // country (i=1) sends countriesList.get(0)'s id.
                                if (i != 0) {
                                    String item=adapterView.getItemAtPosition(i).toString();
                                    Toast.makeText(MainActivity.this, item, Toast.LENGTH_SHORT).show();
                                    JSONObject jsonBody = new JSONObject();
                                    try {
                                        jsonBody.put("operation", "states");
                                        jsonBody.put("country_id", "" + countriesList.get(i - 1).getId());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    final String requestBody = jsonBody.toString();
                                    Log.e(TAG, requestBody);
                                    new VolleyPOSTResponse().makeJsonRequest(MainActivity.this, BaseUrl.GetStates, requestBody, "POST_State", new VolleyPOSTResponse.VolleyResponseListener() {
                                        @Override
                                        public void onError(String message) {
                                            Log.d(TAG,message);
                                        }

                                        @Override
                                        public void onResponse(final String response) {
                                            // Cleared and given its placeholder again so states
                                            // from a previously chosen country do not remain.
                                            stateSpnList.clear();
                                            stateSpnList.add("State");
                                            States state = new States(response);
                                            // Stored in the field so the state spinner's listener
                                            // can map its position back to a state id.
                                            StateList = state.GetArrayList();
                                            for (States stateNames : StateList) {
                                                stateSpnList.add(stateNames.getName());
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
                        spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (i != 0) {
                                    String item=adapterView.getItemAtPosition(i).toString();
                                    // Skips the "State" placeholder, e.g. position 2 becomes
                                    // StateList index 1.
                                    final int pos = i - 1;
                                    Toast.makeText(MainActivity.this, item, Toast.LENGTH_SHORT).show();
                                    JSONObject jsonBody = new JSONObject();
                                    try {
                                        jsonBody.put("operation", "cities");
                                        jsonBody.put("state_id", "" + StateList.get(pos).getId());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    final String requestBody = jsonBody.toString();
                                    Log.e(TAG, requestBody);
                                    new VolleyPOSTResponse().makeJsonRequest(MainActivity.this, BaseUrl.GetCities, requestBody, "POST_State", new VolleyPOSTResponse.VolleyResponseListener() {
                                        @Override
                                        public void onError(String message) {
                                            Log.d(TAG,message);
                                        }

                                        @Override
                                        public void onResponse(final String response) {
                                            // Rebuilt the same way as the state list, with the
                                            // "City" placeholder kept at position 0.
                                            citySpnList.clear();
                                            citySpnList.add("City");
                                            Cities cities = new Cities(response);
                                            // Stored in the field so the city spinner's listener
                                            // can look up the chosen city's name and id.
                                            CityList = cities.GetArrayList();
                                            for (Cities cityNames : CityList) {
                                                citySpnList.add(cityNames.getName());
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
                        spnCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Ignores the "City" placeholder, then shifts i to index CityList.
                                if (i!=0){
                                    i=i-1;
                                    String strCity = CityList.get(i).getName();
                                    // Local variable; the strLocationId field keeps its earlier
                                    // value, and only the saved preference changes here.
                                    String strLocationId = ""+CityList.get(i).getId();
                                    Toast.makeText(MainActivity.this,""+strCity,Toast.LENGTH_SHORT).show();
                                    tvCity.setText(""+strCity);

                                    // Persisted so the category listener and the label on the next
                                    // launch pick up this city.
                                    editor.putString("location",""+strCity);
                                    editor.putString("locationId",""+strLocationId);
                                    editor.apply();
                                    dialog.dismiss();
                                    // An empty strCategoryId means "All", which is sent as "0",
                                    // the same as the category listener's position-0 case.
                                    if (!strCategoryId.isEmpty()){
                                        adsAdapter(strLocationId,strCategoryId);
                                    }else{
                                        adsAdapter(strLocationId,"0");
                                    }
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




        recyclerView = findViewById(R.id.recycler_view);

    }
    /**
     * Posts a "show_ads" request with the given location and category ids. In the response
     * callback it parses the reply into DigitalAds items and shows them in the RecyclerView.
     * Called from the category spinner and after a city is chosen. Both ids are sent as strings,
     * with "0" used for all categories.
     */
    public void adsAdapter(String location_id,String category_id){
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("operation", "show_ads");
            jsonBody.put("location", "" + location_id);
            jsonBody.put("category_id", "" + category_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String requestBody = jsonBody.toString();
        Log.e(TAG, requestBody);
        new VolleyPOSTResponse().makeJsonRequest(MainActivity.this, BaseUrl.Show_Ads, requestBody, "Show_Ads", new VolleyPOSTResponse.VolleyResponseListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(final String response) {
                // Only adds a toast; the response is still parsed and bound below, replacing
                // whatever list was shown.
                if (response.contains("No record found.")){
                    Toast.makeText(MainActivity.this,"No ad to display...",Toast.LENGTH_SHORT).show();
                }
                DigitalAds digitalAds = new DigitalAds(response);
                final ArrayList<DigitalAds> digitalAdsArrayList = digitalAds.GetArrayList();
                // A new adapter and layout manager are set on every call rather than updating the
                // existing list.
                mAdapter = new AdsAdapter(digitalAdsArrayList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
            }
        });
    }
}
