/*
 * Checks the launcher screen: the category spinner, the saved city label, the ads listed for that
 * city, category filtering, choosing a city through the dialog, and the error message from a
 * failed request. Data is seeded over HTTP through TestBackend, and cities are written to the
 * "Digital_ads" preferences under "location" and "locationId". Each check on content that loads
 * asynchronously waits first with waitFor. The other test classes reuse launch, saveCity and
 * chooseCity.
 */
package nikhil.nick.com.digitalads;

import static nikhil.nick.com.digitalads.TestBackend.row;
import static nikhil.nick.com.digitalads.TestBackend.rows;
import static nikhil.nick.com.digitalads.TestBackend.text;
import static nikhil.nick.com.digitalads.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import nikhil.nick.com.digitalads.BaseUrl.BaseUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Starts the activity that the manifest names as the launcher. */
    static AppCompatActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager makes the test follow the manifest
        // instead of assuming a class.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (AppCompatActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static void saveCity(String name, String id) {
        // commit writes synchronously, so the saved city is in place before the activity that
        // reads it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Digital_ads", Context.MODE_PRIVATE).edit()
                .putString("location", name).putString("locationId", id).commit();
    }

    @Test
    public void launcherShowsToolbarCategoriesAndCity() throws Exception {
        AppCompatActivity activity = launch();
        assertSame(MainActivity.class, activity.getClass());
        assertNotNull(activity.getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.tvCity));
        Spinner spnCategory = activity.findViewById(R.id.spnCategory);
        // A count above one means the server's categories have arrived after the leading "All"
        // entry.
        waitFor(() -> spnCategory.getCount() > 1);
    }

    @Test
    public void browseListsCategoriesAndTheSavedCitysAds() throws Exception {
        String user = TestBackend.addUser("Browse", "9000000001", "secret1");
        TestBackend.addAd(user, "Red bicycle", "701", "1", "Cars");
        saveCity("Testville", "701");
        AppCompatActivity activity = launch();
        Spinner spnCategory = activity.findViewById(R.id.spnCategory);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The ad's location 701 matches the saved id, so exactly one row appears.
        waitFor(() -> rows(list) == 1);
        assertEquals("Testville", ((TextView) activity.findViewById(R.id.tvCity)).getText().toString());
        // Five entries means "All" plus the categories the server returns.
        assertEquals(5, spnCategory.getCount());
        assertEquals("All", spnCategory.getItemAtPosition(0));
        assertEquals("Cars", spnCategory.getItemAtPosition(1));
        assertEquals("Red bicycle", text(row(list, 0), R.id.tvTital));
        assertEquals("Red bicycle description", text(row(list, 0), R.id.tvDesc));
        // The mobile and date come from the fixed values that addAd sends.
        assertEquals("555000", text(row(list, 0), R.id.tvMobile));
        assertEquals("01-12-2026", text(row(list, 0), R.id.tvDate));
    }

    @Test
    public void browseWithNoAdsToasts() throws Exception {
        saveCity("Emptyville", "799");
        AppCompatActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // rows returns -1 while no adapter is set, so waiting for 0 means an empty adapter has
        // been installed.
        waitFor(() -> rows(list) == 0);
        assertEquals("No ad to display...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryFilterListsOnlyItsAdsAndAllListsEvery() throws Exception {
        String user = TestBackend.addUser("Filter", "9000000002", "secret1");
        TestBackend.addAd(user, "Old car", "702", "1", "Cars");
        TestBackend.addAd(user, "Cook wanted", "702", "2", "Jobs");
        saveCity("Filterville", "702");
        AppCompatActivity activity = launch();
        Spinner spnCategory = activity.findViewById(R.id.spnCategory);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 2);
        // Position 2 is the second server category; the single remaining row shows it is the one
        // the Jobs ad was seeded with.
        spnCategory.setSelection(2);
        waitFor(() -> rows(list) == 1);
        assertEquals("Cook wanted", text(row(list, 0), R.id.tvTital));
        // Going back to "All" at position 0 lists every ad in the city again.
        spnCategory.setSelection(0);
        waitFor(() -> rows(list) == 2);
    }

    /** Taps the city label and picks country, state and city in the dialog the server's lists fill. */
    static void chooseCity(AppCompatActivity activity, int country, int state, int city) {
        activity.findViewById(R.id.tvCity).performClick();
        // Each wait lets the next level's list arrive from the server; selecting any earlier would
        // pick from a spinner that is not filled yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spnState = dialog.findViewById(R.id.spnState);
        Spinner spnCity = dialog.findViewById(R.id.spnCity);
        ((Spinner) dialog.findViewById(R.id.spnCountry)).setSelection(country);
        waitFor(() -> spnState.getCount() > 1);
        spnState.setSelection(state);
        waitFor(() -> spnCity.getCount() > 1);
        spnCity.setSelection(city);
        // Picking a city closes the dialog, so the helper returns only once the choice has been
        // applied.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void chosenCityIsSavedShownAndItsAdsListed() throws Exception {
        String user = TestBackend.addUser("City", "9000000003", "secret1");
        TestBackend.addAd(user, "Pune flat", "2", "3", "Property");
        AppCompatActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Country 1, state 1 and city 2 on the server give Pune with id 2, which matches the ad's
        // location "2".
        chooseCity(activity, 1, 1, 2);
        assertEquals("Pune", ((TextView) activity.findViewById(R.id.tvCity)).getText().toString());
        SharedPreferences prefs = activity.getSharedPreferences("Digital_ads", Context.MODE_PRIVATE);
        assertEquals("Pune", prefs.getString("location", null));
        assertEquals("2", prefs.getString("locationId", null));
        waitFor(() -> rows(list) == 1);
        assertEquals("Pune flat", text(row(list, 0), R.id.tvTital));
    }

    @Test
    public void failedRequestHandsOnAMessage() {
        // No handler answers missing.php, so the listener gets the VolleyError text, whose class
        // name contains "Error".
        assertTrue(TestBackend.post(BaseUrl.BaseUrl + "missing.php", new JSONObject()).contains("Error"));
    }
}
