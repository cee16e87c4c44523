/*
 * Drives the dealer list, attendance and notification screens against AppTest's local backend.
 * Login is simulated by writing to the stored preferences rather than through the login screen.
 * Most tests open the dealer list and wait for its four rows, then feed a GPS fix through
 * deliverFix. They tap a row, answer the confirmation dialogs, and check the toast, the rows left
 * and the fields the backend recorded under insert_visited_details. confirm always acts on the
 * latest dialog shown, so the order of taps and confirms decides which dialog it answers. The last
 * test sends data messages to the messaging service and checks the notifications it posts and the
 * activity each one opens.
 */
package in.dravitec.hrmssundirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.AppConfig;
import in.dravitec.hrmssundirect.activity.DealerListActivity;
import in.dravitec.hrmssundirect.activity.EmployeeAttendanceActivity;
import in.dravitec.hrmssundirect.activity.MapsActivity;
import in.dravitec.hrmssundirect.utils.MyFirebaseMessagingService;

public class DealersAndNotificationsTest extends AppTest {

    private DealerListActivity openDealers() {
        logIn(MOBILE);
        // Location mode is set to high accuracy so that location services count as on before the
        // screen starts.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        DealerListActivity dealers = Robolectric.buildActivity(DealerListActivity.class).setup().get();
        // The screen loads its rows from the backend asynchronously, so the test runs the looper
        // until all four have arrived.
        waitFor(() -> rows(dealers, R.id.dealer_list) == 4);
        return dealers;
    }

    private static void tapRow(DealerListActivity dealers, int position) {
        // The list is laid out first because row views exist as children only after layout; idling
        // then runs whatever the click posted.
        laidOut(dealers.findViewById(R.id.dealer_list)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(String reason) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null reason leaves the dialog's field untouched. Otherwise the reason is typed into
        // the first child of the dialog's custom view before the positive button is pressed.
        if (reason != null) {
            ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(reason);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dealerRowsAreColouredByStatus() {
        RecyclerView list = laidOut(openDealers().findViewById(R.id.dealer_list));
        // One background per row, in the order the four rows arrive from the backend.
        int[] backgrounds = {R.drawable.round_left_green_color, R.drawable.round_left_home_color,
                R.drawable.round_left_2_color, R.drawable.round_left_other_color};
        for (int i = 0; i < backgrounds.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(backgrounds[i], shadowOf(row.findViewById(R.id.statusbglayout).getBackground()).getCreatedFromResId());
        }
        // The first row shows only the dealer name and its status text "DT".
        assertEquals(List.of("Sri Balaji Agencies", "DT"), texts(list.getChildAt(0)));
    }

    @Test
    public void checkOutNeedsAFixAndLocationServices() {
        DealerListActivity dealers = openDealers();
        // With no fix yet, the tap shows the GPS toast.
        tapRow(dealers, 0);
        assertEquals("Recheck your GPS Setting first!", ShadowToast.getTextOfLatestToast());

        deliverFix(13.07, 80.22);
        // After a fix but with location mode switched off, confirming ends in the enable-GPS
        // toast, and nothing is sent to the backend.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        tapRow(dealers, 0);
        confirm(null);
        assertEquals("Please enable your GPS First!", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("insert_visited_details").isEmpty());
    }

    @Test
    public void dealerListFollowsTheLocationOnceUntilItCloses() {
        logIn(MOBILE);
        // A controller is kept so the test can later drive pause, stop and destroy on the same
        // screen.
        ActivityController<DealerListActivity> screen = Robolectric.buildActivity(DealerListActivity.class).setup();
        waitFor(() -> rows(screen.get(), R.id.dealer_list) == 4);
        tapRow(screen.get(), 0);
        tapRow(screen.get(), 1);
        // Two taps still leave one GPS listener, so location updates are requested once; destroy
        // must remove that listener.
        assertEquals(1, gpsListeners());
        screen.pause().stop().destroy();
        assertEquals(0, gpsListeners());
    }

    @Test
    public void confirmedCheckOutRemovesTheRow() {
        DealerListActivity dealers = openDealers();
        deliverFix(13.07, 80.22);
        tapRow(dealers, 0);
        // The first tap after a fix must bring up a confirmation dialog.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        confirm(null);
        waitFor(() -> "Location Updated Successfully!".equals(ShadowToast.getTextOfLatestToast()));

        RecyclerView list = laidOut(dealers.findViewById(R.id.dealer_list));
        // The confirmed row is removed, so four rows become three and the former second row moves
        // to the top.
        assertEquals(3, rows(dealers, R.id.dealer_list));
        assertEquals("Lakshmi Traders", texts(list.getChildAt(0)).get(0));
        Map<String, String> sent = backend.requests("insert_visited_details").get(0);
        // Compares the recorded field values in the order the backend's map yields them: mobile,
        // "latitude,longitude" joined by a comma, the status "dt", and empty remarks.
        assertEquals(List.of(MOBILE, "13.07,80.22", "dt", ""), new ArrayList<>(sent.values()));
    }

    @Test
    public void otherDealersAskForAReasonAndAFailureKeepsTheRow() {
        DealerListActivity dealers = openDealers();
        deliverFix(13.07, 80.22);
        // Row 3 opens a second dialog asking for a reason; the second confirm types "SR 4411"
        // there, which arrives as remarks.
        tapRow(dealers, 3);
        confirm(null);
        confirm("SR 4411");
        waitFor(() -> "Location Updated Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SR 4411", backend.requests("insert_visited_details").get(0).get("remarks"));
        assertEquals("other", backend.requests("insert_visited_details").get(0).get("location"));

        // A stored mobile number the backend does not accept makes the check-out fail, and the row
        // count stays at three.
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString(AppConfig.mobileNumberKey, "9000000000").commit();
        tapRow(dealers, 0);
        confirm(null);
        waitFor(() -> "Attendance Not Marked!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rows(dealers, R.id.dealer_list));
    }

    @Test
    public void attendanceShowsTheDaysEntriesAndTheDistanceTravelled() {
        DealerListActivity dealers = openDealers();
        // The map screen runs alongside the list; once a fix gives it two markers, its update
        // button posts the attendance entry.
        MapsActivity home = Robolectric.buildActivity(MapsActivity.class).setup().get();
        deliverFix(13.07, 80.22);
        waitFor(() -> mapOf(home).getMarkers().size() == 2);
        home.findViewById(R.id.updateBtn).performClick();
        waitFor(() -> "Location Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        deliverFix(13.08, 80.23);
        tapRow(dealers, 0);
        confirm(null);
        waitFor(() -> "Location Updated Successfully!".equals(ShadowToast.getTextOfLatestToast()));

        EmployeeAttendanceActivity attendance = Robolectric.buildActivity(EmployeeAttendanceActivity.class).setup().get();
        RecyclerView days = attendance.findViewById(R.id.attendance_list);
        RecyclerView travel = attendance.findViewById(R.id.travel_list);
        waitFor(() -> rows(attendance, R.id.attendance_list) == 2 && rows(attendance, R.id.travel_list) == 1);
        // Today's date in the dd-MMM-yyyy form that the rows are expected to show.
        String today = new java.text.SimpleDateFormat("dd-MMM-yyyy").format(new java.util.Date());
        View first = laidOut(days).getChildAt(0);
        assertEquals("Anna Nagar Store", ((TextView) first.findViewById(R.id.nametxt)).getText().toString());
        assertEquals("ATTENDANCE", ((TextView) first.findViewById(R.id.usertype)).getText().toString());
        assertEquals(today, ((TextView) first.findViewById(R.id.datetxt)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.timetxt)).getText().toString().matches("\\d\\d:\\d\\d [AaPp][Mm]"));
        View checkOut = days.getChildAt(1);
        // The check-out entry shows "- - -" as its name and the dealer status "dt" as its type.
        assertEquals("- - -", ((TextView) checkOut.findViewById(R.id.nametxt)).getText().toString());
        assertEquals("dt", ((TextView) checkOut.findViewById(R.id.usertype)).getText().toString());
        View trip = laidOut(travel).getChildAt(0);
        // The travel row shows the day's distance with two decimals and a " Kms" suffix.
        assertEquals("1.55 Kms", ((TextView) trip.findViewById(R.id.kilometer)).getText().toString());
        assertEquals(today, ((TextView) trip.findViewById(R.id.date)).getText().toString());
    }

    private static void push(MyFirebaseMessagingService service, String title, String message) {
        // Builds a data message carrying only title and message keys, delivered straight to the
        // service.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", title).addData("message", message).build());
    }

    private void tap(Notification notification) throws PendingIntent.CanceledException {
        // Firing the notification's pending intent must start the dealer list.
        notification.contentIntent.send();
        assertEquals(DealerListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDataMessageBecomesANotificationThatOpensTheDealerList() throws PendingIntent.CanceledException {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        push(service, "Stock arrived", "Collect set-top boxes today");

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Stock arrived", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Collect set-top boxes today", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification must be posted on the channel whose id is stored in the
        // default_notification_channel_id string.
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DealerListActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Stock arrived", tap.getStringExtra("title"));
        assertEquals("Collect set-top boxes today", tap.getStringExtra("message"));
        // The tap intent carries the message's title and text as extras and marks itself with
        // fromnotification set to true.
        assertTrue(tap.getBooleanExtra("fromnotification", false));

        // a later message gets a notification of its own, and each opens the list once tapped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        push(service, "Camp today", "Visit the service camp");
        Notification later = null;
        // Picks out the notification titled "Camp today"; if none was posted, later stays null.
        for (Notification each : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            later = "Camp today".equals(each.extras.getString(Notification.EXTRA_TITLE)) ? each : later;
        }
        // Tapping the first notification after the second was posted shows both stay live.
        tap(notification);
        tap(later);
    }
}
