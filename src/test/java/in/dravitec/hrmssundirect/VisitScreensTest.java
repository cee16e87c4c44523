/*
 * Robolectric tests of the visit screens: planned customer visits, customer visit, other visit,
 * RTLR visit and MDU leads. Forms are filled with type, images come in through pickImage and fixes
 * through deliverFix. The tests check the order of field checks, the requests sent to backend and
 * what each save clears or starts. Field errors appear as snackbars, read by walking the view
 * tree; server results and failures appear as toasts. The address field of the base class sets
 * what geocoding returns: null means no address is found.
 */
package in.dravitec.hrmssundirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.dravitec.hrmssundirect.activity.CustomerDataLoad;
import in.dravitec.hrmssundirect.activity.CustomerVisit;
import in.dravitec.hrmssundirect.activity.MapsActivity;
import in.dravitec.hrmssundirect.activity.MduScreen;
import in.dravitec.hrmssundirect.activity.OtherVisit;
import in.dravitec.hrmssundirect.activity.RtlrVisit;

public class VisitScreensTest extends AppTest {

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    /** Waits for a snackbar with this text to come on the screen. */
    private static void assertSnackbar(Activity activity, String expected) {
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<String> shown = new ArrayList<>();
            collectSnackbars(activity.getWindow().getDecorView(), shown);
            if (shown.contains(expected)) {
                // let it time out, so that the next one shows at once: one that waits in line is
                // held weakly and may be collected before its turn
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                return;
            }
            SystemClock.sleep(10);
        }
        throw new AssertionError("no snackbar \"" + expected + "\"");
    }

    /**
     * Walks the view tree depth first and keeps the text of every view whose id is Material's
     * snackbar_text.
     */
    private static void collectSnackbars(View view, List<String> shown) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnackbars(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** The picker hands back a content Uri of a PNG. */
    private void pickImage(Activity activity, int selectButton) throws IOException {
        // The bytes are read once, and the supplier opens a new stream on each open, so the screen
        // can read the Uri more than once.
        byte[] png = app.getResources().openRawResource(R.drawable.marker).readAllBytes();
        Uri uri = Uri.parse("content://visit.photos/1");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        activity.findViewById(selectButton).performClick();
        // The button must start an activity for result; the test answers that request with
        // RESULT_OK and the content Uri, as a gallery picker would.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static String startedScreen(Activity activity) {
        // Unlike a bare getNextStartedActivity call, this returns null when no screen was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static int rows(CustomerDataLoad list) {
        return rows(list, R.id.cust_load_recyc);
    }

    /** In order: no card number, one not 11 long, no remark, no image; each stops the save with its message. */
    private void checkVisitForm(Activity visit, int card, int remark, int save) {
        visit.findViewById(save).performClick();
        assertSnackbar(visit, "Smart Card Number Is Mandatory");
        // Ten digits are refused, and the 11 digits typed next pass the card checks.
        type(visit, card, "1234567890");
        visit.findViewById(save).performClick();
        assertSnackbar(visit, "Enter a valid Smart Card Number");
        type(visit, card, "12345678901");
        visit.findViewById(save).performClick();
        assertSnackbar(visit, "Enter The remark.....!");
        type(visit, remark, "Installed");
        visit.findViewById(save).performClick();
        assertSnackbar(visit, "Select and Upload The Image");
    }

    @Test
    public void plannedVisitsListOpenVisitsAndVerifyOpensTheVisit() {
        logIn(MOBILE);
        CustomerDataLoad list = open(CustomerDataLoad.class, null);
        waitFor(() -> rows(list) == 2);
        // Each row shows the visit date, the location and the visit id.
        View first = laidOut(list.findViewById(R.id.cust_load_recyc)).getChildAt(0);
        assertEquals("2026-12-14", ((TextView) first.findViewById(R.id.load_date)).getText().toString());
        assertEquals("Anna Nagar", ((TextView) first.findViewById(R.id.location)).getText().toString());
        assertEquals("V1001", ((TextView) first.findViewById(R.id.cust_visit_id)).getText().toString());

        // Verify opens CustomerVisit, carrying the visit id in the cus_id extra.
        first.findViewById(R.id.cust_verify).performClick();
        Intent visit = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerVisit.class.getName(), visit.getComponent().getClassName());
        assertEquals("V1001", visit.getStringExtra("cus_id"));

        // back on the list, the other row opens its own visit and leaves the list
        View second = laidOut(list.findViewById(R.id.cust_load_recyc)).getChildAt(0);
        assertEquals("V1002", ((TextView) second.findViewById(R.id.cust_visit_id)).getText().toString());
        second.findViewById(R.id.cust_verify).performClick();
        assertEquals("V1002", shadowOf(list).getNextStartedActivity().getStringExtra("cus_id"));
        assertEquals(0, laidOut(list.findViewById(R.id.cust_load_recyc)).getChildCount());

        // A refresh asks the server again and both rows come back.
        pullToRefresh(list, R.id.swipetorefresh);
        waitFor(() -> backend.requests("new_customer_visit_data").size() == 2 && rows(list) == 2);
    }

    @Test
    public void plannedVisitsShowTheServersMessageWhenThereAreNoneAndOneOfTheirOwnForAnError() {
        // This number has no planned visits, and the server's own message is shown; a 500
        // afterwards shows the app's own generic message instead.
        logIn("9000000000");
        CustomerDataLoad list = open(CustomerDataLoad.class, null);
        waitFor(() -> "No planned visits found".equals(ShadowToast.getTextOfLatestToast()));

        backend.answerWithError(500);
        pullToRefresh(list, R.id.swipetorefresh);
        waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void visitScreensFollowTheLocationOnlyWhileShown() {
        logIn(MOBILE);
        // For each of the four visit screens, repeated pause/resume must leave exactly one GPS
        // listener, and pause must remove it. The screen is destroyed before the next one, and the
        // screen name labels any failure.
        for (Class<? extends Activity> screen : List.of(CustomerVisit.class, OtherVisit.class, RtlrVisit.class, MduScreen.class)) {
            ActivityController<? extends Activity> visit = Robolectric.buildActivity(screen).setup();
            visit.pause().resume().pause().resume();
            assertEquals(screen.getSimpleName(), 1, gpsListeners());
            visit.pause();
            assertEquals(screen.getSimpleName(), 0, gpsListeners());
            visit.stop().destroy();
        }
    }

    private void fillVisitForm(Activity visit, int card, int remark, int select) throws IOException {
        type(visit, card, "12345678901");
        type(visit, remark, "Installed");
        pickImage(visit, select);
    }

    /** A save that stops with this message, and leaves the save button there for another try. */
    private static void saveFails(Activity visit, int save, String message) {
        // The toast is reset so waitFor needs a new one from this save; the save button must be
        // VISIBLE again so the user can retry.
        ShadowToast.reset();
        visit.findViewById(save).performClick();
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, visit.findViewById(save).getVisibility());
    }

    @Test
    public void customerVisitSaysWhyASaveStoppedAndCanBeSavedAgain() throws IOException {
        logIn(MOBILE);
        CustomerVisit visit = open(CustomerVisit.class, new Intent().putExtra("cus_id", "V1001"));
        fillVisitForm(visit, R.id.smcnumber, R.id.remarks, R.id.select);
        // No fix has arrived yet, so the save stops on the GPS check and the progress bar is
        // hidden again.
        saveFails(visit, R.id.updateBtn, "Recheck your GPS Setting first!");
        assertEquals(View.GONE, visit.findViewById(R.id.progressBar).getVisibility());

        deliverFix(13.07, 80.22);
        // With a fix but no geocoded address, the save stops on the address check; with an address
        // but the backend closed, the request itself fails.
        address = null;
        saveFails(visit, R.id.updateBtn, "Could not find your address! Try again");

        address = "12 Anna Salai, Chennai";
        backend.close();
        saveFails(visit, R.id.updateBtn, "Something went wrong! Try again");
    }

    @Test
    public void otherVisitSaysWhyASaveStoppedAndCanBeSavedAgain() throws IOException {
        logIn(MOBILE);
        OtherVisit visit = open(OtherVisit.class, null);
        waitFor(() -> visit.findViewById(R.id.rl_other_access).getVisibility() == View.VISIBLE);
        fillVisitForm(visit, R.id.other_smcnumber, R.id.other_remarks, R.id.other_select);
        saveFails(visit, R.id.other_updateBtn, "Recheck your GPS Setting first!");

        deliverFix(13.07, 80.22);
        // For other visits, a 500 status and a closed backend give the same message.
        backend.answerWithError(500);
        saveFails(visit, R.id.other_updateBtn, "Something Went Wrong! Try again later");

        backend.close();
        saveFails(visit, R.id.other_updateBtn, "Something Went Wrong! Try again later");
    }

    @Test
    public void customerVisitChecksItsFieldsInOrder() throws IOException {
        logIn(MOBILE);
        CustomerVisit visit = open(CustomerVisit.class, new Intent().putExtra("cus_id", "V1001"));
        checkVisitForm(visit, R.id.smcnumber, R.id.remarks, R.id.updateBtn);
        assertTrue(backend.requests("save_customer_visit_attendance").isEmpty());
    }

    @Test
    public void customerVisitSavesWithTheFixImageAndAddress() throws IOException {
        logIn(MOBILE);
        CustomerVisit visit = open(CustomerVisit.class, new Intent().putExtra("cus_id", "V1001"));
        // The fix comes before the form is filled, so the save has coordinates and passes the GPS
        // check.
        deliverFix(13.07, 80.22);
        type(visit, R.id.smcnumber, "12345678901");
        type(visit, R.id.remarks, "Installed");
        type(visit, R.id.smc_text, "box");
        pickImage(visit, R.id.select);
        visit.findViewById(R.id.updateBtn).performClick();
        waitFor(() -> "Visit saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> sent = backend.requests("save_customer_visit_attendance").get(0);
        assertEquals(MOBILE, sent.get("strMobile"));
        assertEquals("12345678901", sent.get("strSMC"));
        assertEquals("13.07,80.22", sent.get("strCoordinates"));
        assertEquals("12 Anna Salai, Chennai", sent.get("strAddress"));
        assertEquals("customer visit", sent.get("strType"));
        assertEquals("Installed", sent.get("strRemarks"));
        assertEquals("V1001", sent.get("id"));
        // The decoded upload must start with the JPEG start-of-image bytes FF D8, so the image
        // goes up as JPEG whatever the picker returned.
        byte[] image = Base64.decode(sent.get("strImage"), Base64.DEFAULT);
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);
        // A successful save clears remarks and smc_text, then returns to the home screen.
        assertEquals("", text(visit, R.id.remarks));
        assertEquals("", text(visit, R.id.smc_text));
        assertEquals(MapsActivity.class.getName(), startedScreen(visit));

        // Reopening the list shows one row, so the saved visit V1001 is no longer among the
        // planned ones.
        CustomerDataLoad list = open(CustomerDataLoad.class, null);
        waitFor(() -> rows(list) == 1);
    }

    @Test
    public void otherVisitShowsTheFormOnlyToEligibleUsers() {
        logIn(REPORTS_MOBILE);
        // The reports user gets the refusal text and no form; MOBILE, opened next, gets the form
        // and no message.
        OtherVisit refused = open(OtherVisit.class, null);
        waitFor(() -> refused.findViewById(R.id.other_msg).getVisibility() == View.VISIBLE);
        assertEquals("You are not eligible for other visits", text(refused, R.id.other_msg));
        assertEquals(View.GONE, refused.findViewById(R.id.rl_other_access).getVisibility());

        logIn(MOBILE);
        OtherVisit allowed = open(OtherVisit.class, null);
        waitFor(() -> allowed.findViewById(R.id.rl_other_access).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, allowed.findViewById(R.id.other_msg).getVisibility());
    }

    @Test
    public void otherVisitChecksItsFieldsThenSaves() throws IOException {
        logIn(MOBILE);
        OtherVisit visit = open(OtherVisit.class, null);
        waitFor(() -> visit.findViewById(R.id.rl_other_access).getVisibility() == View.VISIBLE);
        deliverFix(13.07, 80.22);
        // The fix is already in, so the checks stop only at the image; the pick below completes
        // the form and the save goes through.
        checkVisitForm(visit, R.id.other_smcnumber, R.id.other_remarks, R.id.other_updateBtn);
        assertTrue(backend.requests("save_other_customer_visit_attendance").isEmpty());

        pickImage(visit, R.id.other_select);
        visit.findViewById(R.id.other_updateBtn).performClick();
        waitFor(() -> "Visit saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = backend.requests("save_other_customer_visit_attendance").get(0);
        // The other-visit request sends exactly these five keys, in this order, and no address or
        // type.
        assertEquals(List.of("strMobile", "strCoordinates", "strImage", "strSMC", "strRemarks"), new ArrayList<>(sent.keySet()));
        assertEquals(MOBILE, sent.get("strMobile"));
        assertEquals("13.07,80.22", sent.get("strCoordinates"));
        assertEquals("12345678901", sent.get("strSMC"));
        assertEquals("Installed", sent.get("strRemarks"));
        assertEquals("", text(visit, R.id.other_smcnumber));
        assertEquals("", text(visit, R.id.other_remarks));
        assertEquals(MapsActivity.class.getName(), startedScreen(visit));
    }

    @Test
    public void rtlrVisitChecksCodeNameAndRemarkThenSends() {
        logIn(MOBILE);
        RtlrVisit visit = open(RtlrVisit.class, null);
        deliverFix(13.07, 80.22);
        // Code and name are checked together first, then each one alone; a name of only spaces is
        // not typed here, so " Shop A " counts as filled.
        visit.findViewById(R.id.updateBtn).performClick();
        assertSnackbar(visit, "RTLR Code And Name Are Mandatory");
        type(visit, R.id.rtlrname, " Shop A ");
        visit.findViewById(R.id.updateBtn).performClick();
        assertSnackbar(visit, "RTLR Code Is Mandatory");
        type(visit, R.id.rtlrname, "");
        type(visit, R.id.rtlrcode, "0457");
        visit.findViewById(R.id.updateBtn).performClick();
        assertSnackbar(visit, "RTLR Name Is Mandatory");
        type(visit, R.id.rtlrname, " Shop A ");
        type(visit, R.id.remarks, "Paid?");
        visit.findViewById(R.id.updateBtn).performClick();
        // No request is sent while any check fails, including a ? in the remarks.
        assertSnackbar(visit, "Use Of Question Mark(?) Is Restricted In Remarks Field");
        assertTrue(backend.requests("insert_visited_details").isEmpty());

        type(visit, R.id.remarks, "Paid");
        type(visit, R.id.rtlr_text, "RT");
        visit.findViewById(R.id.updateBtn).performClick();
        waitFor(() -> "Location Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = backend.requests("insert_visited_details").get(0);
        assertEquals(MOBILE, sent.get("mobile"));
        assertEquals("13.07,80.22", sent.get("coordinates"));
        assertEquals("RTLR", sent.get("location"));
        // The sent remarks join the remark, "RTLR", rtlr_text followed by the code, and the
        // trimmed name with ?, the same character the form refuses in remarks.
        assertEquals("Paid?RTLR?RT0457?Shop A", sent.get("remarks"));
        assertEquals("", text(visit, R.id.remarks));
        assertEquals("", text(visit, R.id.rtlrcode));
        assertEquals("", text(visit, R.id.rtlrname));
    }

    @Test
    public void rtlrVisitNearTheRegionalOfficeIsLoggedUnderIt() {
        logIn(MOBILE);
        RtlrVisit visit = open(RtlrVisit.class, null);
        // For this fix, the visit must be logged under "Regional Office" instead of "RTLR".
        deliverFix(11.11115, 22.22218);
        type(visit, R.id.rtlrcode, "0457");
        type(visit, R.id.rtlrname, "Shop A");
        visit.findViewById(R.id.updateBtn).performClick();
        waitFor(() -> !backend.requests("insert_visited_details").isEmpty());
        assertEquals("Regional Office", backend.requests("insert_visited_details").get(0).get("location"));
    }

    /**
     * The idle lets the spinner's selection listener run and update which fields are shown before
     * the test reads them.
     */
    private static void chooseType(MduScreen mdu, int position) {
        ((Spinner) mdu.findViewById(R.id.spin_main)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(Activity activity, int view) {
        return activity.findViewById(view).getVisibility() == View.VISIBLE;
    }

    @Test
    public void mduShowsAndChecksTheFieldsOfEachType() {
        logIn(REPORTS_MOBILE);
        MduScreen mdu = open(MduScreen.class, null);
        // Position 0 shows no lead section; positions 1 to 4 are the lead types.
        assertEquals(View.GONE, mdu.findViewById(R.id.Lead_generation).getVisibility());
        int[] fields = {R.id.name_input1, R.id.address_input1, R.id.phone_input1, R.id.pros_input1, R.id.date, R.id.remark_input1};
        // Row type-1 gives, for each entry of fields in order, whether that type shows it: type 1
        // only the remark, type 2 all six, type 3 all but phone and prospects, type 4 name,
        // address and remark.
        boolean[][] shownByType = {
                {false, false, false, false, false, true}, {true, true, true, true, true, true},
                {true, true, false, false, true, true}, {true, true, false, false, false, true}};
        // Type 2's message alone ends in "details"; each empty submit shows its type's message.
        String[] messages = {"Kindly fill the detail", "Kindly fill the details", "Kindly fill the detail", "Kindly fill the detail"};
        for (int type = 1; type <= 4; type++) {
            chooseType(mdu, type);
            assertTrue(shown(mdu, R.id.Lead_generation));
            for (int f = 0; f < fields.length; f++) {
                assertEquals("type " + type + " field " + f, shownByType[type - 1][f], shown(mdu, fields[f]));
            }
            mdu.findViewById(R.id.submit).performClick();
            assertEquals(messages[type - 1], ShadowToast.getTextOfLatestToast());
        }
        // a follow-up needs its date; the other types send without one
        type(mdu, R.id.name_input1, "Green Towers");
        type(mdu, R.id.address_input1, "4 Lake Road");
        type(mdu, R.id.remark_input1, "Visit again");
        // Type 3 with name, address and remark filled still stops, since its date is empty.
        chooseType(mdu, 3);
        mdu.findViewById(R.id.submit).performClick();
        assertEquals("Kindly fill the detail", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("save_mdu_lead_details").isEmpty());
    }

    @Test
    public void mduSendsALeadWithBlankedHiddenFieldsAndTheGeocodedAddress() {
        logIn(REPORTS_MOBILE);
        MduScreen mdu = open(MduScreen.class, null);
        deliverFix(12.93, 77.62);
        chooseType(mdu, 2);
        type(mdu, R.id.name_input1, "Green Towers");
        type(mdu, R.id.address_input1, "4 Lake Road");
        type(mdu, R.id.phone_input1, "9000012345");
        type(mdu, R.id.pros_input1, "40");
        type(mdu, R.id.remark_input1, "Keen");
        // The date field opens a DatePickerDialog; confirming tomorrow's date writes it as
        // yyyy-MM-dd, checked against a formatter in the default locale.
        mdu.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        assertEquals(date, text(mdu, R.id.date));
        // switching to Lead Follow-up hides phone and prospects, which are then sent blank
        chooseType(mdu, 3);
        mdu.findViewById(R.id.submit).performClick();
        // The success toast begins with a space before the type name.
        waitFor(() -> " MDU LEAD FOLLOWUP details saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> sent = backend.requests("save_mdu_lead_details").get(0);
        // The reports user's employee id, the label "Lead Follow-up", the fld_type name and the
        // geocoded address all go with the lead; the hidden phone and prospect fields go blank.
        assertEquals("803017", sent.get("fld_empno"));
        assertEquals("Green Towers", sent.get("fld_cust_name"));
        assertEquals("", sent.get("fld_cust_contact"));
        assertEquals("", sent.get("fld_pros_connection"));
        assertEquals("Lead Follow-up", sent.get("fld_followup_type"));
        assertEquals(date, sent.get("fld_followup_date"));
        assertEquals(REPORTS_MOBILE, sent.get("fld_mobile"));
        assertEquals("12.93,77.62", sent.get("fld_Coordinates"));
        assertEquals("12 Anna Salai, Chennai", sent.get("fld_address"));
        assertEquals("MDU LEAD FOLLOWUP", sent.get("fld_type"));
        // A successful save clears the form, including the date, and returns to the home screen.
        assertEquals("", text(mdu, R.id.name_input1));
        assertEquals("", text(mdu, R.id.date));
        assertEquals(MapsActivity.class.getName(), startedScreen(mdu));
    }

    @Test
    public void mduTellsOfAnErrorStatusAndClosesItsSpinner() {
        logIn(REPORTS_MOBILE);
        MduScreen mdu = open(MduScreen.class, null);
        deliverFix(12.93, 77.62);
        chooseType(mdu, 1);
        type(mdu, R.id.remark_input1, "Punched in");
        // With a 500 answer the submit must toast the generic message and dismiss its progress
        // dialog rather than leave it open.
        backend.answerWithError(500);
        mdu.findViewById(R.id.submit).performClick();
        waitFor(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
