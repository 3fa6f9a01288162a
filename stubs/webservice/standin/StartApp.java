/*
 * Stand-in for the device that hosts the app: under Robolectric it starts the web-service stand-in at the
 * address that Connectivity.URL names, opens the app's launcher activity as a launcher would, and prints
 * the screen it shows. Run: mvn test -Dtest=StartApp
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ranjit.lsba_dysfunction.Connectivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebService service = new WebService(Connectivity.URL);
        try {
            Activity screen = launch();
            System.out.println("Started " + screen.getClass().getName() + " (" + screen.getTitle()
                    + "), web service at " + Connectivity.URL);
            print(screen.getWindow().getDecorView(), "");
        } finally {
            service.stop();
        }
    }

    /** Opens the activity that the launcher intent resolves to */
    public static Activity launch() throws ClassNotFoundException {
        // Unlike a device launcher, this looks only in the app's own package and opens just the
        // one activity that resolveActivity picks.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
