/*
 * Exercises RegistrationActivity's form, its server call and its exit dialog, plus SharefdPref's
 * storage, under Robolectric with WithServer's server. form builds a fresh activity and fills the
 * three fields. assertOpensHome checks how the screen leaves for MainActivity: a new task with the
 * old one cleared, and this activity finishing. The tests write state through prefs and read it
 * back through a new SharefdPref, or the reverse, so both must use the same default preferences
 * file for the isRegister and ContactNo keys.
 */
package com.telmelor.photoposeboys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;

import com.telmelor.photoposeboys.rest.SharefdPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationActivityTest extends WithServer {

    RegistrationActivity form(String name, String contactNo, String city) {
        RegistrationActivity a = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.Et_name)).setText(name);
        ((EditText) a.findViewById(R.id.Et_ContactNo)).setText(contactNo);
        ((EditText) a.findViewById(R.id.Et_City)).setText(city);
        return a;
    }

    static void assertOpensHome(Activity a) {
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registeredUserIsForwardedHome_othersSeeTheForm() {
        // With no isRegister stored, the form stays and nothing starts; once it is true, a new
        // activity forwards straight home.
        RegistrationActivity a = form("", "", "");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        prefs().edit().putBoolean("isRegister", true).commit();
        assertOpensHome(Robolectric.buildActivity(RegistrationActivity.class).setup().get());
    }

    @Test
    public void registerSendsTheFormAndStoresItOnStatus1() throws Exception {
        // ANDROID_ID is set so the test can check that it is sent as gcmid.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        RegistrationActivity a = form("Ravi", "9876543210", "Pune");
        answer("{\"Status\":\"1\"}");
        a.findViewById(R.id.btn_Login).performClick();
        // The activity finishes only after handling a Status 1 reply, so this waits for the whole
        // request.
        waitFor(a::isFinishing);

        HttpUrl sent = server.takeRequest().getRequestUrl();
        assertEquals("/Registration", sent.encodedPath());
        assertEquals("Ravi", sent.queryParameter("name"));
        assertEquals("9876543210", sent.queryParameter("contactno"));
        assertEquals("Pune", sent.queryParameter("city"));
        assertEquals("device1", sent.queryParameter("gcmid"));
        SharefdPref pref = new SharefdPref(a);
        assertTrue(pref.IsRegister());
        assertEquals("Ravi", pref.getName());
        assertEquals("9876543210", pref.getContactNo());
        assertEquals("Pune", pref.getCity());
        assertOpensHome(a);
    }

    @Test
    public void registerToastsTheFirstBadFieldAndSendsNothing() {
        // Each row is name, contact number, city and the expected toast. A five-digit number with
        // an empty city still gets the length message, so the 10-digit check comes before the city
        // check.
        String[][] cases = {
                {"", "", "", "Please Fill All Field"},
                {"", "9876543210", "Pune", "Please Enter Name"},
                {"Ravi", "", "Pune", "Please Enter ContactNo"},
                {"Ravi", "98765", "", "Please Enter 10 digit ContactNo"},
                {"Ravi", "9876543210", "", "Please Enter City"},
        };
        for (String[] c : cases) {
            form(c[0], c[1], c[2]).findViewById(R.id.btn_Login).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the rows may reach the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void registerToastsTheServerMessageOnOtherStatus_andStoresNothingThenOrOnHttpError() throws Exception {
        RegistrationActivity a = form("Ravi", "9876543210", "Pune");
        answer("{\"Status\":\"0\",\"Message\":\"Already registered\"}");
        a.findViewById(R.id.btn_Login).performClick();
        // This is the first toast in the test, so it marks the Status 0 reply as handled.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Already registered", ShadowToast.getTextOfLatestToast());

        answer(null);
        a.findViewById(R.id.btn_Login).performClick();
        // The 500 reply gives no toast to wait on, so the closed progress dialog marks it as
        // handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, server.getRequestCount());
        // Neither the Status 0 reply nor the 500 may store isRegister or open home.
        assertFalse(prefs().contains("isRegister"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void skipStoresEmptyUnregistered_orOverwritesARegisteredUser() {
        RegistrationActivity a = form("Ravi", "9876543210", "Pune");
        // With no registration stored, Skip stores isRegister false and an empty contact number,
        // even though the form holds one.
        a.findViewById(R.id.btn_Skip).performClick();
        SharefdPref pref = new SharefdPref(a);
        assertFalse(pref.IsRegister());
        assertEquals("", pref.getContactNo());
        assertOpensHome(a);

        a = form("Asha", "9123456780", "Goa");
        // With isRegister already true, Skip stores the typed name, number and city instead, still
        // without any request.
        prefs().edit().putBoolean("isRegister", true).commit();
        a.findViewById(R.id.btn_Skip).performClick();
        assertTrue(pref.IsRegister());
        assertEquals("Asha", pref.getName());
        assertEquals("9123456780", pref.getContactNo());
        assertEquals("Goa", pref.getCity());
        assertOpensHome(a);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void exitDialogOpensTheAdScreenOrTheMarket() {
        RegistrationActivity a = form("", "", "");
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_NoThanks).performClick();
        Intent ad = shadowOf(a).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), ad.getComponent().getClassName());
        // Builds the ad screen from the started intent to check that its layout inflates.
        assertNotNull(Robolectric.buildActivity(AddActivity.class, ad).setup().get().findViewById(android.R.id.content));

        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_RateItNow).performClick();
        assertEquals(Uri.parse("market://details?id=com.telmelor.photoposeboys"), shadowOf(a).getNextStartedActivity().getData());

        // checkActivities(true) makes starting an intent that no installed activity handles fail,
        // so Rate It Now falls back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_RateItNow).performClick();
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tempIsStoredAndRead() {
        // A bare, uncreated Activity is enough for SharefdPref here; temp reads 0 until saveTemp
        // stores a value.
        SharefdPref pref = new SharefdPref(Robolectric.buildActivity(Activity.class).get());
        assertEquals(0, pref.getTemp());
        pref.saveTemp(42);
        assertEquals(42, pref.getTemp());
    }
}
