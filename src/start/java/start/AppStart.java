/*
 * Runs the app as a plain Java program by handing the single test below to JUnit under
 * Robolectric. The test points AppConfig at a local BackendServer and grants the manifest's
 * permissions before it builds the first activity. It then walks from screen to screen, following
 * the intent each screen started, until a screen starts none. The backend is closed when the walk
 * ends or throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.AppConfig;
import backend.BackendServer;
import in.dravitec.hrmssundirect.runtimepermission.PermissionActivity;

/**
 * Starts the app in its host, Robolectric, as a device would: the backend stand-in runs on this
 * machine, the app's permissions are granted, and the launcher activity starts; each screen it
 * opens is followed, and its class and the text it shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // Set before JUnit loads Robolectric so that they are in place when it and the app's
        // libraries read them; per AppTest, "Dalvik" sends Retrofit and OkHttp down their Android
        // path.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.vm.name", "Dalvik");
        // The process exit code is 0 when the test passed and 1 otherwise.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        try (BackendServer backend = new BackendServer()) {
            // Assigned before the first activity is built, so any request made while screens start
            // goes to the local server.
            AppConfig.baseUrl = backend.baseUrl();
            Application app = RuntimeEnvironment.getApplication();
            // Grants exactly the permissions the package's manifest requests, read back through
            // the package manager, so permission checks pass without a prompt.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);

            // setup() drives the activity through create, start and resume, so its views exist
            // before their text is read.
            Activity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
            while (screen != null) {
                StringBuilder text = new StringBuilder();
                collect(screen.getWindow().getDecorView(), text);
                System.out.println(screen.getClass().getName() + text);
                // Takes the intent this screen started; null means it started nothing and ends the
                // loop.
                Intent next = shadowOf(screen).getNextStartedActivity();
                // The next screen is built from the started intent, so any extras the previous
                // screen put in reach it.
                screen = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    /**
     * Walks the view tree depth first, appending one indented line per visible, non-empty text
     * view.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown()) {
            TextView field = (TextView) view;
            // An empty field falls back to its hint, so an unfilled input still prints what it
            // asks for; a view with neither prints nothing.
            CharSequence shown = field.getText().length() > 0 ? field.getText() : field.getHint();
            if (shown != null && shown.length() > 0) {
                text.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
