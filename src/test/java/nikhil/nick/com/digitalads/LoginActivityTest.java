/*
 * Drives the login screen under Robolectric against the server that TestBackend sets up. Correct
 * credentials must start My account with the user's id, name and mobile and be stored for the next
 * login screen. Empty fields and wrong credentials must leave nothing stored. open reaches the
 * screen through the main screen's login image, logIn fills and submits the form, and waitFor runs
 * the main looper until the reply has been handled.
 */
package nikhil.nick.com.digitalads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Touching TestBackend runs its static initializer, so the base-URL property is set before
        // the first request.
        TestBackend.start();
    }

    /** Opens the login screen the way the main screen's login image does. */
    static LoginActivity open() throws Exception {
        MainActivity main = (MainActivity) MainActivityTest.launch();
        main.findViewById(R.id.imgLogin).performClick();
        // This reads the intent that the click queued without launching it; the test then builds
        // the activity from that intent.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void logIn(LoginActivity activity, String mobile, String password, boolean remember) {
        ((EditText) activity.findViewById(R.id.edtMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        ((CheckBox) activity.findViewById(R.id.ckRemember)).setChecked(remember);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    static String text(LoginActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rightCredentialsOpenMyAccountAndAreRemembered() throws Exception {
        String id = TestBackend.addUser("Meera", "9200000001", "secret1");
        LoginActivity activity = open();
        logIn(activity, "9200000001", "secret1", true);
        // Drops any intent started before the reply arrives, so the next read returns the one
        // issued on a successful login.
        Shadows.shadowOf(activity).clearNextStartedActivities();
        // The activity finishes only after it handles the success reply, which makes finishing the
        // signal that the reply was processed.
        TestBackend.waitFor(activity::isFinishing);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("strId"));
        assertEquals("Meera", intent.getStringExtra("strName"));
        assertEquals("9200000001", intent.getStringExtra("strMobile"));

        // A fresh screen built without an intent must read the saved state, so the filled fields
        // prove that remember was stored.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.ckRemember)).isChecked());
        assertEquals("9200000001", text(again, R.id.edtMobile));
        assertEquals("secret1", text(again, R.id.edtPassword));
    }

    @Test
    public void emptyFieldsAndWrongCredentialsAreNotRemembered() throws Exception {
        TestBackend.addUser("Kiran", "9200000002", "secret1");
        LoginActivity activity = open();
        // The error is asserted without waitFor, so it has to be set during the click itself.
        logIn(activity, "", "secret1", true);
        assertEquals("Fill the field.", ((EditText) activity.findViewById(R.id.edtMobile)).getError().toString());
        logIn(activity, "9200000002", "", true);
        assertEquals("Fill the field.", ((EditText) activity.findViewById(R.id.edtPassword)).getError().toString());
        logIn(activity, "9200000002", "wrong12", true);
        // Waiting for the toast confirms that the server refused before the test checks that the
        // screen stayed open.
        TestBackend.waitFor(() -> "Wrong user credentials.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // Remember was ticked on every attempt, yet a new screen shows nothing saved, because
        // nothing succeeded.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.ckRemember)).isChecked());
        assertEquals("", text(again, R.id.edtMobile));
        assertEquals("", text(again, R.id.edtPassword));
        assertNull(((EditText) again.findViewById(R.id.edtMobile)).getError());
    }
}
