/*
 * Robolectric tests of the home map screen (MapsActivity) and the tracker screen (MainActivity),
 * run as a logged-in user. Each test logs in, builds the activity and idles the main looper so
 * work posted at startup has run. It then feeds location fixes with deliverFix and uses waitFor
 * for asynchronous results such as markers, toasts or recorded requests. Requests are read back
 * from backend by endpoint name in the order they were sent, so index 0 is the first call made in
 * a test. MOBILE and REPORTS_MOBILE are two logins that see different drawer items.
 */
package in.dravitec.hrmssundirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AppConfig;
import app.api.PrefsHelper;
import in.dravitec.hrmssundirect.activity.CustomerDataLoad;
import in.dravitec.hrmssundirect.activity.DealerListActivity;
import in.dravitec.hrmssundirect.activity.EmployeeAttendanceActivity;
import in.dravitec.hrmssundirect.activity.KraReport;
import in.dravitec.hrmssundirect.activity.MapsActivity;
import in.dravitec.hrmssundirect.activity.MduScreen;
import in.dravitec.hrmssundirect.activity.MobileNumberActivity;
import in.dravitec.hrmssundirect.activity.OtherVisit;
import in.dravitec.hrmssundirect.activity.ViewReport;
import in.dravitec.hrmssundirect.models.service_camp.ServiceCampData;

public class HomeScreenTest extends AppTest {

    /**
     * Logs in before building, so the screen reads the stored session during setup; the closing
     * idle lets the drawer header and other posted work finish before any assertion.
     */
    private MapsActivity openHome(String mobile) {
        logIn(mobile);
        MapsActivity home = Robolectric.buildActivity(MapsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Keeps the order in which markers were added, so list comparisons also check the order in
     * which the screen adds outlets.
     */
    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (MarkerOptions marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * The cast expects the newest dialog to be an androidx AlertDialog; any other dialog type
     * makes it throw ClassCastException.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
     * next started screen; if nothing was started, getComponent is called on null and the test
     * fails.
     */
    private static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerShowsTheUserAndTheItemsOfTheirId() {
        MapsActivity home = openHome(MOBILE);
        NavigationView nav = home.findViewById(R.id.navview);
        // Both lines are read from header 0 and carry the labels "Name : " and "Emp ID: " in front
        // of the stored values.
        assertEquals("Name : Ravi Kumar", ((TextView) nav.getHeaderView(0).findViewById(R.id.username)).getText().toString());
        assertEquals("Emp ID: 800100", ((TextView) nav.getHeaderView(0).findViewById(R.id.userid)).getText().toString());
        Menu menu = nav.getMenu();
        // For MOBILE, the KRA report and other-visit items show while view-report and MDU are
        // hidden; the reports login below gets exactly the opposite set.
        assertTrue(menu.findItem(R.id.pli_screen).isVisible());
        assertFalse(menu.findItem(R.id.view_report).isVisible());
        assertTrue(menu.findItem(R.id.other_visit1).isVisible());
        assertFalse(menu.findItem(R.id.mdu_screen).isVisible());

        // A second login in the same test replaces the stored session, so this new home screen
        // builds its menu for REPORTS_MOBILE.
        Menu reportsMenu = ((NavigationView) openHome(REPORTS_MOBILE).findViewById(R.id.navview)).getMenu();
        assertFalse(reportsMenu.findItem(R.id.pli_screen).isVisible());
        assertTrue(reportsMenu.findItem(R.id.view_report).isVisible());
        assertFalse(reportsMenu.findItem(R.id.other_visit1).isVisible());
        assertTrue(reportsMenu.findItem(R.id.mdu_screen).isVisible());
    }

    @Test
    public void firstFixLoadsNearbyOutletsAsMarkersAndRefreshLoadsAgain() {
        MapsActivity home = openHome(MOBILE);
        GoogleMap map = mapOf(home);
        assertTrue(map.isMyLocationEnabled());

        // The first fix must load two outlets, centre the camera on the fix at zoom 18 and send
        // the coordinates as "13.07,80.22": latitude, a comma, longitude, no space.
        deliverFix(13.07, 80.22);
        waitFor(() -> map.getMarkers().size() == 2);
        assertEquals(List.of("Anna Nagar Store(OUT101)", "Kilpauk Store(OUT102)"), titles(map));
        assertEquals(13.07, map.getCamera().getTarget().latitude, 0);
        assertEquals(18, map.getCamera().getZoom(), 0);
        assertEquals("13.07,80.22", backend.requests("Geo_fencing_Data").get(0).get("coordinates"));

        // Refresh makes a second Geo_fencing_Data call; the marker count must settle at 2 rather
        // than 4, so a reload replaces the markers instead of adding to them.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.home_refresh));
        waitFor(() -> backend.requests("Geo_fencing_Data").size() == 2 && map.getMarkers().size() == 2);
    }

    @Test
    public void homeFollowsTheLocationOnceWhileShown() {
        logIn(MOBILE);
        ActivityController<MapsActivity> screen = Robolectric.buildActivity(MapsActivity.class).setup();
        // After a pause/resume cycle and a refresh there must still be exactly one GPS listener,
        // so neither resume nor refresh may register a second one, and pause must remove it.
        screen.pause().resume();
        screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.home_refresh));
        assertEquals(1, gpsListeners());
        screen.pause();
        assertEquals(0, gpsListeners());
    }

    @Test
    public void anOlderVersionIsAskedToUpdateAndGetsNoMarkers() {
        // The backend reports a version the app treats as newer than itself, so the fix brings up
        // the update dialog instead of outlet markers.
        backend.setAppVersion(44);
        MapsActivity home = openHome(MOBILE);
        GoogleMap map = mapOf(home);

        deliverFix(13.07, 80.22);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(latestDialog().isShowing());
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void updatePostsAttendanceAtTheFirstOutletOnlyWithAFix() {
        MapsActivity home = openHome(MOBILE);
        // Pressed before any fix has arrived, Update must send nothing.
        home.findViewById(R.id.updateBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.requests("Save_attendance").isEmpty());

        GoogleMap map = mapOf(home);
        deliverFix(13.07, 80.22);
        waitFor(() -> map.getMarkers().size() == 2);
        // With a fix and outlets loaded, Update posts attendance at the first outlet, OUT101, with
        // an empty remark.
        home.findViewById(R.id.updateBtn).performClick();
        waitFor(() -> "Location Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> sent = backend.requests("Save_attendance").get(0);
        assertEquals(MOBILE, sent.get("mobile"));
        assertEquals("13.07,80.22", sent.get("coordinates"));
        assertEquals("OUT101", sent.get("location"));
        assertEquals("", sent.get("remarks"));
    }

    /**
     * The dialog is read right after the menu call, so the home_location item must show it at
     * once; the final idle lets the click handler and its toasts run.
     */
    private void changePin(MapsActivity home, String oldPin, String pin, String confirmation) {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.home_location));
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.oldpassword)).setText(oldPin);
        ((EditText) dialog.findViewById(R.id.password)).setText(pin);
        ((EditText) dialog.findViewById(R.id.cnfpassword)).setText(confirmation);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changePinChecksTheNewPinThenChangesItAtTheServer() {
        MapsActivity home = openHome(MOBILE);
        // Both checks are local: a 3-digit PIN fails the length rule and 5678/5679 fail the match,
        // and neither one sends Change_Password.
        changePin(home, "1234", "123", "123");
        assertEquals("PIN must be 4 digits long!", ShadowToast.getTextOfLatestToast());
        changePin(home, "1234", "5678", "5679");
        assertEquals("Password Mismatch!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("Change_Password").isEmpty());

        // A wrong old PIN passes the local checks and reaches the server as request 0, so the
        // successful change below is request 1.
        changePin(home, "0000", "5678", "5678");
        waitFor(() -> "Old PIN is incorrect".equals(ShadowToast.getTextOfLatestToast()));

        changePin(home, "1234", "5678", "5678");
        waitFor(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = backend.requests("Change_Password").get(1);
        // The keys come back in the order they were sent, so the new PIN goes before the old one.
        assertEquals(List.of("mobile", "empid", "new_pwd", "old_pwd"), new ArrayList<>(sent.keySet()));
        assertEquals("5678", sent.get("new_pwd"));
        assertEquals("1234", sent.get("old_pwd"));

        // The login screen finishing with 5678 shows the server now accepts the new PIN.
        MobileNumberActivity login = loginThroughScreen(MOBILE, "5678");
        waitFor(login::isFinishing);
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MapsActivity home = openHome(MOBILE);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_logout));
        // Logout asks for confirmation first; only the positive button clears the session.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both session keys must be gone, the login screen started and home finishing, so Back
        // cannot return to a screen without a session.
        assertNull(PrefsHelper.getPreference(home, AppConfig.mobileNumberKey));
        assertNull(PrefsHelper.getPreference(home, AppConfig.userIdKey));
        assertEquals(MobileNumberActivity.class.getName(), startedScreen(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachDrawerItemStartsItsScreen() {
        MapsActivity home = openHome(MOBILE);
        Menu menu = ((NavigationView) home.findViewById(R.id.navview)).getMenu();
        // Each pair holds a drawer item id and the screen it must start; startedScreen takes each
        // intent off the queue, so every pass checks only the screen its own item started.
        Object[][] items = {
                {R.id.service_camp1, ServiceCampData.class}, {R.id.set_location1, DealerListActivity.class},
                {R.id.check_attendance1, EmployeeAttendanceActivity.class}, {R.id.customer_visit1, CustomerDataLoad.class},
                {R.id.other_visit1, OtherVisit.class}, {R.id.mdu_screen, MduScreen.class},
                {R.id.view_report, ViewReport.class}, {R.id.pli_screen, KraReport.class}};
        for (Object[] item : items) {
            // performIdentifierAction returns true only when the item was handled; items hidden
            // for MOBILE, such as view_report and mdu_screen, still start their screens when
            // triggered directly.
            assertTrue(menu.performIdentifierAction((Integer) item[0], 0));
            assertEquals(((Class<?>) item[1]).getName(), startedScreen(home));
        }
    }

    /**
     * The device id is set before the tracker is built, because the ping's device_dt must begin
     * with it (see the ping test).
     */
    private MainActivity openTracker() {
        logIn(MOBILE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        MainActivity tracker = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tracker;
    }

    @Test
    public void trackerShowsEachFixWithItsAddress() {
        // With address null the geocoder gives nothing, and the tracker titles its marker "No
        // Address".
        address = null;
        MainActivity tracker = openTracker();
        GoogleMap map = mapOf(tracker);
        assertTrue(map.getUiSettings().isZoomControlsEnabled());
        // Before any fix the camera starts at a fixed point at zoom 15, with zoom controls on.
        CameraUpdate start = map.getCamera();
        assertEquals(13.067439, start.getTarget().latitude, 0);
        assertEquals(15, start.getZoom(), 0);

        deliverFix(13.07, 80.22);
        assertEquals("No Address", map.getMarkers().get(0).getTitle());
        assertEquals("Latitude:13.07 Longitude: 80.22", ShadowToast.getTextOfLatestToast());

        // The second fix must replace the marker rather than add one, title it with the address,
        // give it an icon and zoom to 17; no ping goes out without a tap.
        address = "12 Anna Salai, Chennai";
        deliverFix(13.08, 80.23);
        assertEquals(1, map.getMarkers().size());
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals("12 Anna Salai, Chennai", marker.getTitle());
        assertNotNull(marker.getIcon());
        assertEquals(13.08, marker.getPosition().latitude, 0);
        assertEquals(17, map.getCamera().getZoom(), 0);
        assertTrue(backend.requests("Insert_User_ping_address").isEmpty());
    }

    @Test
    public void aTapSendsOnePingWithTheNextFix() {
        MainActivity tracker = openTracker();
        // A tap arms one ping for the next fix; the server's JSON reply is then shown as a toast,
        // which is why the wait looks for text starting with "{".
        tracker.tap_location(null);
        deliverFix(13.07, 80.22);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("{"));

        assertEquals("{\"status\":\"Y\",\"message\":\"Ping saved\"}", ShadowToast.getTextOfLatestToast());
        Map<String, String> ping = backend.requests("Insert_User_ping_address").get(0);
        assertEquals(MOBILE, ping.get("mobile"));
        assertEquals("13.07,80.22", ping.get("coordinates"));
        assertEquals(AppConfig.getDeviceInfo(tracker), ping.get("device_dt"));
        assertTrue(ping.get("device_dt").startsWith("356938035643809|"));

        // A later fix still shows its position toast but must not send a second ping, so one tap
        // sends exactly one.
        deliverFix(13.08, 80.23);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Latitude:13.08"));
        assertEquals(1, backend.requests("Insert_User_ping_address").size());
    }

    @Test
    public void trackerLogoutClearsPreferencesAndStartsLoginAsANewTask() {
        MainActivity tracker = openTracker();
        assertNotNull(tracker.getSupportActionBar());
        // The options menu is taken from the toolbar that holds the support action bar, and logout
        // is run through it directly.
        Menu options = ((Toolbar) tracker.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertTrue(options.performIdentifierAction(R.id.menu_logout, 0));

        assertNull(PrefsHelper.getPreference(tracker, AppConfig.mobileNumberKey));
        Intent login = shadowOf(tracker).getNextStartedActivity();
        assertEquals(MobileNumberActivity.class.getName(), login.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from login cannot
        // reach the tracker.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
