/*
 * Tests My account. The toolbar shows the user's name and the list holds only that user's ads. The
 * change-password dialog checks its fields locally and then asks the server. A chosen city is
 * saved. Posting an ad needs a saved city and must pass the title, description and category
 * checks. Deleting asks for confirmation and copes with an ad already removed on the server. open
 * supplies the extras LoginActivity would pass, and dialogAfter waits for a dialog newer than a
 * given one so that successive dialogs can be told apart.
 */
package nikhil.nick.com.digitalads;

import static nikhil.nick.com.digitalads.TestBackend.row;
import static nikhil.nick.com.digitalads.TestBackend.rows;
import static nikhil.nick.com.digitalads.TestBackend.text;
import static nikhil.nick.com.digitalads.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import nikhil.nick.com.digitalads.BaseUrl.BaseUrl;
import nikhil.nick.com.digitalads.POJO.DigitalAds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Opens My account with the extras that LoginActivity hands on. */
    static MyAccountActivity open(String id, String name, String mobile) {
        Intent intent = new Intent().putExtra("strId", id).putExtra("strName", name).putExtra("strMobile", mobile);
        return Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
    }

    static Dialog dialogAfter(Dialog before) {
        // Comparing against the earlier dialog matters because getLatestDialog keeps returning the
        // last dialog shown, even after it closes.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheUsersNameAndOwnAds() throws Exception {
        String id = TestBackend.addUser("Nisha", "9300000001", "secret1");
        String other = TestBackend.addUser("Other", "9300000011", "secret1");
        TestBackend.addAd(id, "Guitar", "703", "4", "Electronics");
        // The other user's ad shares the city and category, so only filtering by user id leaves a
        // single row.
        TestBackend.addAd(other, "Not mine", "703", "4", "Electronics");
        MyAccountActivity activity = open(id, "Nisha", "9300000001");
        assertEquals("Nisha", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 1);
        assertEquals("Guitar", text(row(list, 0), R.id.tvTital));
        assertEquals("Guitar description", text(row(list, 0), R.id.tvDesc));
        assertEquals("Electronics", text(row(list, 0), R.id.tvCategory));
        assertEquals("01-12-2026", text(row(list, 0), R.id.tvDate));
    }

    static Dialog changePassword(MyAccountActivity activity, Dialog dialog, String current, String next, String confirm) {
        // A null dialog means opening it by tapping the toolbar title; otherwise the dialog still
        // showing is filled in and submitted again.
        if (dialog == null) {
            activity.findViewById(R.id.toolbar_title).performClick();
            dialog = dialogAfter(null);
        }
        ((EditText) dialog.findViewById(R.id.edtCurrentPassword)).setText(current);
        ((EditText) dialog.findViewById(R.id.edtNewPassword)).setText(next);
        ((EditText) dialog.findViewById(R.id.edtConfirmPassword)).setText(confirm);
        dialog.findViewById(R.id.btnSave).performClick();
        return dialog;
    }

    static CharSequence error(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getError();
    }

    @Test
    public void changePasswordWithTheRightCurrentPassword() throws Exception {
        String id = TestBackend.addUser("Arun", "9300000002", "secret1");
        MyAccountActivity activity = open(id, "Arun", "9300000002");
        Dialog dialog = changePassword(activity, null, "secret1", "newpass1", "newpass1");
        waitFor(() -> !dialog.isShowing());
        assertEquals("Password changed successfully.", ShadowToast.getTextOfLatestToast());
        // Logging in through the server with the new password proves the change was stored, not
        // just reported.
        assertEquals(id, TestBackend.loginId("9300000002", "newpass1"));
    }

    @Test
    public void changePasswordChecksAndWrongCurrentPassword() throws Exception {
        String id = TestBackend.addUser("Bala", "9300000003", "secret1");
        MyAccountActivity activity = open(id, "Bala", "9300000003");
        // Each local check is asserted straight after the click, before any reply could arrive.
        Dialog dialog = changePassword(activity, null, "", "newpass1", "newpass1");
        assertEquals("Fill the field.", error(dialog, R.id.edtCurrentPassword).toString());
        changePassword(activity, dialog, "secret1", "", "");
        assertEquals("Fill the field.", error(dialog, R.id.edtNewPassword).toString());
        // Five characters are rejected, while the seven- and eight-character passwords used
        // elsewhere pass.
        changePassword(activity, dialog, "secret1", "short", "short");
        assertEquals("Password is to small.", error(dialog, R.id.edtNewPassword).toString());
        changePassword(activity, dialog, "secret1", "newpass1", "newpass2");
        assertEquals("Confirm password not matched.", error(dialog, R.id.edtConfirmPassword).toString());
        changePassword(activity, dialog, "wrongpw", "newpass1", "newpass1");
        // Only the wrong-current-password case needs the server, hence the wait; the dialog stays
        // open and the old password still logs in.
        waitFor(() -> error(dialog, R.id.edtCurrentPassword) != null
                && "Wrong current password.".equals(error(dialog, R.id.edtCurrentPassword).toString()));
        assertTrue(dialog.isShowing());
        assertEquals(id, TestBackend.loginId("9300000003", "secret1"));
    }

    @Test
    public void choosesAndSavesACity() throws Exception {
        String id = TestBackend.addUser("Chitra", "9300000004", "secret1");
        MyAccountActivity activity = open(id, "Chitra", "9300000004");
        // Country 2, state 1, city 1 resolve on the server to Los Angeles with id 5.
        MainActivityTest.chooseCity(activity, 2, 1, 1);
        assertEquals("Los Angeles", text(activity.getWindow().getDecorView(), R.id.tvCity));
        SharedPreferences prefs = activity.getSharedPreferences("Digital_ads", Context.MODE_PRIVATE);
        assertEquals("Los Angeles", prefs.getString("location", null));
        assertEquals("5", prefs.getString("locationId", null));
    }

    @Test
    public void postingNeedsACityFirst() throws Exception {
        String id = TestBackend.addUser("Dev", "9300000005", "secret1");
        MyAccountActivity activity = open(id, "Dev", "9300000005");
        activity.findViewById(R.id.imgAddAds).performClick();
        assertEquals("Choose location first.", ShadowToast.getTextOfLatestToast());
        // No dialog was shown during this test, so the latest one is still null.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    static String repeat(char c, int n) {
        // A new char array holds only '\0' characters, so replacing them gives n copies of c; for
        // example, repeat('d', 3) returns "ddd".
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void postsAnAdAfterItsChecks() throws Exception {
        String id = TestBackend.addUser("Esha", "9300000006", "secret1");
        MainActivityTest.saveCity("Postville", "704");
        MyAccountActivity activity = open(id, "Esha", "9300000006");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waiting for the empty list means the first load has finished, so the single row seen
        // later is the posted ad.
        waitFor(() -> rows(list) == 0);
        activity.findViewById(R.id.imgAddAds).performClick();
        Dialog dialog = dialogAfter(null);
        View view = dialog.getWindow().getDecorView();
        assertEquals("Phone number: 9300000006", text(view, R.id.tvMobile));
        assertEquals("Location: Postville", text(view, R.id.tvLocation));
        Spinner spnCategory = dialog.findViewById(R.id.spnCategory);
        assertEquals("Choose Category", spnCategory.getItemAtPosition(0));
        EditText edtTital = dialog.findViewById(R.id.edtTital);
        EditText edtDesc = dialog.findViewById(R.id.edtDesc);

        edtTital.setText("Sofa");
        edtDesc.setText(repeat('d', 160));
        // The counters follow the text as it is typed: a four-letter title reads " 4" and 160
        // description characters read "160".
        assertEquals(" 4", text(view, R.id.tvTitalCnt));
        assertEquals("160", text(view, R.id.tvDescCnt));
        dialog.findViewById(R.id.btnUpload).performClick();
        // While the category is still the "Choose Category" prompt, upload is refused with a toast
        // of that text.
        assertEquals("Choose Category", ShadowToast.getTextOfLatestToast());

        // Position 3 is the category that the posted row later shows as Property.
        spnCategory.setSelection(3);
        waitFor(() -> spnCategory.getSelectedItemPosition() == 3);
        // A three-character title fails the title check, which four characters pass.
        edtTital.setText("Sof");
        dialog.findViewById(R.id.btnUpload).performClick();
        assertEquals("Too small tital.", edtTital.getError().toString());
        edtTital.setText("Sofa");
        // 159 characters is one below the minimum and fails; 160 passes.
        edtDesc.setText(repeat('d', 159));
        dialog.findViewById(R.id.btnUpload).performClick();
        assertEquals("Minimum character should be 160.", edtDesc.getError().toString());
        assertTrue(dialog.isShowing());

        edtDesc.setText(repeat('d', 160));
        dialog.findViewById(R.id.btnUpload).performClick();
        // A successful upload closes the dialog and reloads the list with the new ad.
        waitFor(() -> rows(list) == 1);
        assertFalse(dialog.isShowing());
        assertEquals("Sofa", text(row(list, 0), R.id.tvTital));
        assertEquals("Property", text(row(list, 0), R.id.tvCategory));
    }

    @Test
    public void deletesAnAdOnlyWhenConfirmed() throws Exception {
        String id = TestBackend.addUser("Farah", "9300000007", "secret1");
        TestBackend.addAd(id, "Lamp", "705", "4", "Electronics");
        TestBackend.addAd(id, "Chair", "705", "3", "Property");
        TestBackend.addAd(id, "Table", "705", "3", "Property");
        MyAccountActivity activity = open(id, "Farah", "9300000007");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 3);

        row(list, 0).findViewById(R.id.imgDelete).performClick();
        Dialog ask = dialogAfter(null);
        // Cancelling closes the dialog and leaves all three rows in place.
        ask.findViewById(R.id.btnCancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals(3, rows(list));

        // Two ads deleted quickly: the first row's reply is handled first.
        row(list, 0).findViewById(R.id.imgDelete).performClick();
        // Each confirmation dialog is fetched as newer than the one before, so first and second
        // belong to rows 0 and 1.
        Dialog first = dialogAfter(ask);
        row(list, 1).findViewById(R.id.imgDelete).performClick();
        Dialog second = dialogAfter(first);
        first.findViewById(R.id.btnDelete).performClick();
        // The pause gives the first delete request a head start before the second is confirmed.
        Thread.sleep(300);
        second.findViewById(R.id.btnDelete).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("successfully deleted.", ShadowToast.getTextOfLatestToast());
        // Lamp and Chair were in rows 0 and 1, so Table is the only ad left.
        assertEquals("Table", text(row(list, 0), R.id.tvTital));
        // The server confirms the deletion as well, read through the app's own parser.
        assertEquals(1, new DigitalAds(TestBackend.post(BaseUrl.My_Ads, new JSONObject().put("user_id", id))).GetArrayList().size());
    }

    @Test
    public void anAdGoneFromTheServerIsNotDeleted() throws Exception {
        String id = TestBackend.addUser("Gita", "9300000008", "secret1");
        TestBackend.addAd(id, "Desk", "706", "3", "Property");
        MyAccountActivity activity = open(id, "Gita", "9300000008");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 1);
        // Reads the ad's id from the server and deletes it directly, so the screen still shows a
        // row the server no longer has.
        String adId = new DigitalAds(
                TestBackend.post(BaseUrl.My_Ads, new JSONObject().put("user_id", id))).GetArrayList().get(0).getId();
        TestBackend.post(BaseUrl.Delete_Ads, new JSONObject().put("user_id", id).put("id", adId));

        row(list, 0).findViewById(R.id.imgDelete).performClick();
        dialogAfter(null).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> "not deleted.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete leaves the row on screen.
        assertEquals(1, rows(list));
    }
}
