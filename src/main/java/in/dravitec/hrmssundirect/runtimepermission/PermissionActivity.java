/*
 * Gates app entry on location, phone-state and storage or media permissions, then opens
 * MobileNumberActivity. A per-permission flag in default shared preferences sorts ungranted
 * permissions into a list to request and a list held back as missing. requestPermissionsIfNeeded
 * requests the first list and clears their flags. onRequestPermissionsResult re-reads grant state,
 * re-requests denials that may still be asked for, finishes on a permanent denial, and moves on
 * once all are granted.
 */
package in.dravitec.hrmssundirect.runtimepermission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import in.dravitec.hrmssundirect.R;
import in.dravitec.hrmssundirect.activity.MobileNumberActivity;

import java.util.ArrayList;

public class PermissionActivity extends Activity {
/**
 * Keys are permission names; true or absent means request it, false means hold it back as missing.
 */
private SharedPreferences prefs;
    /**
     * Both lists are replaced on each requestPermissionsIfNeeded call; the result handler and
     * onDestroy read them.
     */
    private ArrayList<String> requestedPermissions =new ArrayList<>();
    private ArrayList<String> missingPermissions =new ArrayList<>();
    /**
     * Runtime permissions apply from M, API 23, on; below it every permission counts as granted.
     */
    private boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; // From M on
    }
    private void markAsked(String s){
        prefs.edit().putBoolean(s, true).apply();

    }   private ArrayList<String> getNotGrantedNotAsked(ArrayList<String> mPermissions){
        ArrayList<String> tempMissing = new ArrayList<>();
        for (String s : mPermissions) {
            if (!isGranted(s)) {
                if(!shouldAsk(s))
                    tempMissing.add(s);
            }
        }
        return tempMissing;

    }
    private ArrayList<String> getNotGrantedAsked(ArrayList<String> mPermissions){
        ArrayList<String> tempMissing = new ArrayList<>();
        for (String s : mPermissions) {
            if (!isGranted(s)) {
                if(shouldAsk(s))
                    tempMissing.add(s);
            }
        }
        return tempMissing;

    }
    private void requestPermissionsIfNeeded(final ArrayList<String> mPermissions,final int code) {
        requestedPermissions = getNotGrantedAsked(mPermissions);
        missingPermissions=getNotGrantedNotAsked(mPermissions);
        if (requestedPermissions.size() > 0) {

            // requestPermissions exists from API 23; this branch is only reached there, since
            // isGranted reports everything granted earlier.
            requestPermissions(requestedPermissions.toArray(new String[requestedPermissions.size()]), code);
            for (String s : requestedPermissions) {
                // Clearing the flag makes a recreated activity sort these into missing instead of
                // asking again while the answer is pending.
                clearAsked(s);
                shouldShowRequestPermissionRationale(s);
            }
        } else {
           // With nothing to request but something missing, the activity starts nothing and stays
           // open.
           if (missingPermissions.size() == 0) {
               openMobileNumberActivity();
           }

        }
    }

    private void openMobileNumberActivity(){
        startActivity(new Intent(this, MobileNumberActivity.class));
        finish();
    }

    private  boolean isGranted(String permission){
        // Below API 23 every permission passes, so requestPermissionsIfNeeded goes straight to the
        // next screen.
        if (!needsRuntimePermission()) return true;
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        for (String s : missingPermissions) {
            // Setting each flag moves these permissions into the request list of the call below.
            markAsked(s);
        }
        requestPermissionsIfNeeded(missingPermissions, 107);
    }
    private void clearAsked(String s){
        prefs.edit().putBoolean(s, false).apply();

    }
    private boolean shouldAsk(String s){
        // An absent key reads as true, so a never-flagged permission is requested.
        return prefs.getBoolean(s,true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs=PreferenceManager.getDefaultSharedPreferences(this);
        ArrayList<String> permissions =new ArrayList<>();
        permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(android.Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // A fresh start has no request pending, whatever flags an unanswered one left behind; a
        // recreated gate waits for the answer to the request that is still open.
        if (savedInstanceState == null) {
            for (String s : permissions) markAsked(s);
        }
        requestPermissionsIfNeeded(permissions,107);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flags any still-missing permission so the next start requests it rather than holding it
        // back.
        for (String s : missingPermissions) {
            markAsked(s);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 107:
                boolean foundMissing=false;
                // Grant state is re-read with isGranted for the requested batch; the permissions
                // and grantResults arguments are not consulted. Example: batch [FINE_LOCATION,
                // READ_PHONE_STATE], phone granted, location denied with rationale still allowed,
                // gives missing [FINE_LOCATION], which is then flagged and requested again.
                for (String s : requestedPermissions) {
                    if (!isGranted(s)) {
                        // Denied for good ("don't ask again"): asking again would be refused at once
                        if (!shouldShowRequestPermissionRationale(s)) {
                            Toast.makeText(this, "Please allow the permissions in Settings to continue!", Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }
                        missingPermissions.add(s);
                        foundMissing = true;
                    }
                }
                // Any other denial loops back into another request with the same code, 107.
                if (missingPermissions.size() > 0||foundMissing)
                { //Now request once again for missing permissions
                    requestMissingPermissions();
                }
                else{
                    // Reached when every permission in the batch is granted and none is missing.
                    openMobileNumberActivity();
                }
                break;
        }
    }
}
