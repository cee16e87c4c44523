/*
 * Robolectric tests of the KRA report, the per-KRA view report, the standalone PIN change screen
 * and the service camp list. Each test logs in, opens a screen with open and waits for row counts
 * or toasts, since data arrives asynchronously from backend. pullToRefresh reloads a list, and
 * answerWithError(500) makes the backend answer later calls with a 500 status. The tests check
 * that errors produce toasts while rows that are already shown stay in place.
 */
package in.dravitec.hrmssundirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.api.AppConfig;
import in.dravitec.hrmssundirect.activity.KraReport;
import in.dravitec.hrmssundirect.activity.MapsActivity;
import in.dravitec.hrmssundirect.activity.MobileNumberActivity;
import in.dravitec.hrmssundirect.activity.PasswordChange;
import in.dravitec.hrmssundirect.activity.ViewReport;
import in.dravitec.hrmssundirect.models.service_camp.ServiceCampData;

public class ReportsAndCampsTest extends AppTest {

    /** The texts of one row of a list. */
    private static List<String> row(Activity activity, int list, int position) {
        // Reads the child at this position of the list after passing it through laidOut, and
        // returns the texts of that row's views in view order.
        return texts(laidOut(activity.findViewById(list)).getChildAt(position));
    }

    @Test
    public void kraReportShowsTheEmployeesRowsAndKeepsThemWhenARefreshFails() {
        logIn(MOBILE);
        KraReport report = open(KraReport.class, null);
        waitFor(() -> rows(report, R.id.pli_recycler) == 2);
        // The "As on" date and the row cells, target, achieved and percentage, all come from the
        // server's answer for the employee id sent in pli_target.
        assertEquals("As on 15-Dec-2026", ((TextView) report.findViewById(R.id.pli_date)).getText().toString());
        assertEquals(List.of("Gross Adds", "120", "96", "80%"), row(report, R.id.pli_recycler, 0));
        assertEquals("800100", backend.requests("pli_target").get(0).get("empid"));

        // Overwrites the stored employee id with one the backend has no rows for, so the refresh
        // returns an empty answer; the two rows must stay.
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString(AppConfig.userIdKey, "999999").commit();
        pullToRefresh(report, R.id.refresh_pli_screen);
        waitFor(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(report, R.id.pli_recycler));

        // A 500 on refresh must show the generic toast, stop the refresh spinner and still keep
        // the two old rows.
        backend.answerWithError(500);
        pullToRefresh(report, R.id.refresh_pli_screen);
        waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) report.findViewById(R.id.refresh_pli_screen)).isRefreshing());
        assertEquals(2, rows(report, R.id.pli_recycler));
    }

    @Test
    public void viewReportShowsOnlyTheListOfTheChosenKra() {
        logIn(REPORTS_MOBILE);
        ViewReport report = open(ViewReport.class, null);
        Spinner kras = report.findViewById(R.id.kra_spin);
        // The spinner holds seven KRAs once loaded, and position i in it maps to lists[i].
        waitFor(() -> kras.getAdapter() != null && kras.getAdapter().getCount() == 7);
        int[] lists = {R.id.gross_ads_complete, R.id.net_ads_complete, R.id.retain_complete, R.id.ftr_complete,
                R.id.ldr_complete, R.id.react_complete, R.id.collection};
        // The retaining-base row has five values where the others have four.
        List<List<String>> expected = List.of(List.of("Chennai", "120", "96", "80%"), List.of("Chennai", "60", "45", "75%"),
                List.of("Chennai", "10000", "9800", "9900", "101%"), List.of("Chennai", "90", "81", "90%"),
                List.of("Chennai", "40", "38", "95%"), List.of("Chennai", "30", "12", "40%"),
                List.of("Chennai", "500000", "455000", "91%"));
        for (int kra = 0; kra < lists.length; kra++) {
            // For each choice exactly one list is VISIBLE and the other six are GONE; it holds one
            // row, and spin_select_txt shows the spinner's label for that position.
            kras.setSelection(kra);
            int list = lists[kra];
            waitFor(() -> rows(report, list) == 1);
            for (int other : lists) {
                assertEquals(other == list ? View.VISIBLE : View.GONE, report.findViewById(other).getVisibility());
            }
            assertEquals(expected.get(kra), row(report, list, 0));
            assertEquals(kras.getAdapter().getItem(kra), ((TextView) report.findViewById(R.id.spin_select_txt)).getText().toString());
        }
        // Each KRA loads from its own endpoint, pli_target_<name>_complete, with the reports
        // user's employee id.
        for (String endpoint : List.of("gross_adds", "net_add", "retaining_base", "ftr", "ldr", "60_plus_reactivation", "collection")) {
            assertEquals("803017", backend.requests("pli_target_" + endpoint + "_complete").get(0).get("empid"));
        }
    }

    @Test
    public void viewReportTellsOfAnErrorStatusForTheKrasAndEachReport() {
        logIn(REPORTS_MOBILE);
        ViewReport report = open(ViewReport.class, null);
        Spinner kras = report.findViewById(R.id.kra_spin);
        waitFor(() -> rows(report, R.id.gross_ads_complete) == 1);

        backend.answerWithError(500);
        // Position 0 is already selected, and choosing the current position again fires no
        // selection, so 0 comes last, after the spinner has moved away; the toast is reset each
        // time so waitFor needs a new one.
        for (int kra : new int[]{1, 2, 3, 4, 5, 6, 0}) {
            ShadowToast.reset();
            kras.setSelection(kra);
            waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        }
        // With errors still on, reopening the screen makes the KRA list fetch itself fail, and
        // that path shows "Failure" rather than the per-report message.
        open(ViewReport.class, null);
        waitFor(() -> "Failure".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clears old errors before submitting, so each assertion sees only errors set by this submit.
     */
    private static void changePin(PasswordChange screen, String oldPin, String newPin) {
        ((EditText) screen.findViewById(R.id.old_pin)).setText(oldPin);
        ((EditText) screen.findViewById(R.id.new_pin)).setText(newPin);
        ((EditText) screen.findViewById(R.id.old_pin)).setError(null);
        ((EditText) screen.findViewById(R.id.new_pin)).setError(null);
        screen.findViewById(R.id.submit_tpin).performClick();
    }

    private static String error(Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void passwordChangeChecksBothPinsBeforeSending() {
        logIn(MOBILE);
        PasswordChange screen = open(PasswordChange.class, null);
        // The checks run in order: an empty old PIN, then a 3-digit old PIN, then a 5-digit new
        // PIN. A passing old PIN has its error cleared, and none of these sends a request.
        changePin(screen, "", "5678");
        assertEquals("Enter Old Password", error(screen, R.id.old_pin));
        changePin(screen, "123", "5678");
        assertEquals("Enter Valid Password", error(screen, R.id.old_pin));
        changePin(screen, "1234", "56789");
        assertEquals("Enter Valid Password", error(screen, R.id.new_pin));
        assertNull(error(screen, R.id.old_pin));
        assertTrue(backend.requests("Change_Password").isEmpty());

        // A well-formed but wrong old PIN reaches the server; its rejection is toasted and no
        // screen is started.
        changePin(screen, "4321", "5678");
        waitFor(() -> "Old PIN is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void passwordChangeSendsNewBeforeOldAndTheNewPinLogsIn() {
        logIn(MOBILE);
        PasswordChange screen = open(PasswordChange.class, null);
        changePin(screen, "1234", "5678");
        waitFor(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> sent = backend.requests("Change_Password").get(0);
        // The values arrive as mobile, employee id, new PIN, old PIN, in that order.
        assertEquals(List.of(MOBILE, "800100", "5678", "1234"), new ArrayList<>(sent.values()));
        assertEquals(MapsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        MobileNumberActivity login = loginThroughScreen(MOBILE, "5678");
        waitFor(login::isFinishing);
    }

    @Test
    public void serviceCampsListTheUsersCampsAndRefresh() {
        logIn(MOBILE);
        ServiceCampData camps = open(ServiceCampData.class, null);
        // Each camp row shows title, date and place, in that order.
        waitFor(() -> rows(camps, R.id.service_load_recyc) == 2);
        assertEquals(List.of("Set-top box check", "2026-12-18", "Anna Nagar"), row(camps, R.id.service_load_recyc, 0));

        pullToRefresh(camps, R.id.swipetorefresh);
        waitFor(() -> backend.requests("new_service_camp_data").size() == 2);
    }

    @Test
    public void serviceCampsShowTheServersMessageWhenThereAreNone() {
        // The reports user has no camps, and the server's own message is shown as the toast.
        logIn(REPORTS_MOBILE);
        open(ServiceCampData.class, null);
        waitFor(() -> "No service camps found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
