/*
 * Runs ComParameter against settings stored the way the SDK stores them, and prints every
 * parameter form and a parsed two-app reply. It then removes the media key to show that the
 * request list is still built without it.
 */
package net.dravivan.cloud.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.dravivan.cloud.sdk.entity.HttpApp;
import net.dravivan.cloud.sdk.entity.HttpData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the cloud SDK's part around ComParameter, with Robolectric as the Android host: stores the
 * settings as the SDK does after registering, prints the request parameters, and parses a reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ComParameterExample {

    @Test
    public void run() throws Exception {
        // Makes the log line for the missing media key visible on standard out.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo app = new PackageInfo();
        app.packageName = context.getPackageName();
        app.versionName = "1.4.0";
        app.versionCode = 14;
        // Registers this app's own package with a version, so the version name and code read as
        // 1.4.0 and 14 instead of falling back to "" and 0.
        shadowOf(context.getPackageManager()).installPackage(app);

        // commit writes synchronously, so ComParameter's reads of the same preferences file right
        // after it see these values.
        context.getSharedPreferences(ComPreference.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(ComPreference.KEY_MEDIA_KEY, "mk-0123")
                .putString(ComPreference.KEY_ACCOUNT_ID, "acc-7")
                .putString(ComPreference.KEY_MEDIA_ID, "m-42")
                .putString(ComPreference.KEY_MEDIA_APPS_ID, "ma-9")
                .putString(ComPreference.KEY_USER_ID, "u-100")
                .commit();

        ComParameter parameter = new ComParameter();
        System.out.println("createHttpParams(init): " + parameter.createHttpParams(context, "init"));
        System.out.println("createHttpParamJSON: " + parameter.createHttpParamJSON(context));
        System.out.println("createHttpParamMap: " + parameter.createHttpParamMap(context));
        System.out.println("createHttpParamList: " + parameter.createHttpParamList(context));

        // Each top-level tag becomes a value of the HttpData, and each app element becomes an
        // HttpApp added in document order.
        HttpData reply = parameter.parseXml("<response><status>ok</status><apps>"
                + "<app><name>Puzzle</name><url>https://example.com/puzzle</url></app>"
                + "<app><name>Racer</name><url>https://example.com/racer</url></app></apps></response>");
        System.out.println("parseXml: status " + reply.getValue("status") + ", " + reply.getApps().size() + " apps");
        for (HttpApp each : reply.getApps()) {
            System.out.println("  app " + each.getValue("name") + " " + each.getValue("url"));
        }

        // With the key gone, it reads as "". ComParameterTest expects the list to be built anyway,
        // with one log entry under the tag appC.
        context.getSharedPreferences(ComPreference.PREF_NAME, Context.MODE_PRIVATE).edit()
                .remove(ComPreference.KEY_MEDIA_KEY).commit();
        System.out.println("without a media key, createHttpParams(init): "
                + parameter.createHttpParams(context, "init"));
    }
}
