/*
 * Tests sign-up. A new mobile is accepted and the screen finishes. A mobile that is already
 * registered gets "Already exist." from the server. Each local check sets its own field error.
 * open reaches the screen through the login screen's sign-up text, and fill enters all four fields
 * and submits.
 */
package nikhil.nick.com.digitalads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Opens the sign-up screen the way the login screen's "sign up" text does. */
    static SignUpActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click queues the sign-up intent, and the test builds the activity from that intent
        // instead of launching it.
        login.findViewById(R.id.tvSignUp).performClick();
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
    }

    static void fill(SignUpActivity activity, String name, String mobile, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.edtName)).setText(name);
        ((EditText) activity.findViewById(R.id.edtMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.edtConfirmPassword)).setText(confirm);
        // Every call submits the form, so each case in localChecksSetTheirErrors is a separate
        // attempt.
        activity.findViewById(R.id.btnSignUp).performClick();
    }

    static CharSequence error(SignUpActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void newMobileIsAddedAndTheScreenCloses() {
        SignUpActivity activity = open();
        fill(activity, "Asha", "9100000001", "secret1", "secret1");
        // Finishing is the only visible sign of success, and since the reply arrives
        // asynchronously, the test waits for it.
        TestBackend.waitFor(activity::isFinishing);
    }

    @Test
    public void takenMobileSetsAlreadyExist() throws Exception {
        TestBackend.addUser("Ravi", "9100000002", "secret1");
        SignUpActivity activity = open();
        fill(activity, "Other", "9100000002", "secret2", "secret2");
        // The error is set only once the server's reply is handled, so the test waits for it to
        // appear.
        TestBackend.waitFor(() -> error(activity, R.id.edtMobile) != null);
        assertEquals("Already exist.", error(activity, R.id.edtMobile).toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void localChecksSetTheirErrors() {
        SignUpActivity activity = open();
        fill(activity, "", "9100000003", "secret1", "secret1");
        assertEquals("Fill the field.", error(activity, R.id.edtName).toString());
        fill(activity, "Asha", "", "secret1", "secret1");
        assertEquals("Fill the field.", error(activity, R.id.edtMobile).toString());
        // Five digits fail the mobile number check, which the ten-digit numbers pass.
        fill(activity, "Asha", "12345", "secret1", "secret1");
        assertEquals("Invalide mobile number.", error(activity, R.id.edtMobile).toString());
        fill(activity, "Asha", "9100000003", "", "");
        assertEquals("Fill the field.", error(activity, R.id.edtPassword).toString());
        fill(activity, "Asha", "9100000003", "12345", "12345");
        // Five characters are too few, while the seven-character passwords pass.
        assertEquals("Password is to small.", error(activity, R.id.edtPassword).toString());
        fill(activity, "Asha", "9100000003", "secret1", "secret2");
        assertEquals("Confirm password not matched.", error(activity, R.id.edtConfirmPassword).toString());
        // After a mismatch the confirm field is also cleared.
        assertTrue(((EditText) activity.findViewById(R.id.edtConfirmPassword)).getText().toString().isEmpty());
    }
}
