/*
 * Checks ComParameter against settings written straight into the SDK's preferences and a package
 * registered with version 1.4.0 and code 14. It covers the request list for an action, the logged
 * but tolerated missing media key, and the common parameters as JSON, a map and a list. It also
 * checks the ad-id change flag across calls, and the parsing of clean, whitespaced, empty and
 * broken replies.
 */
package net.dravivan.cloud.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import net.dravivan.cloud.sdk.entity.HttpData;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComParameterTest {
    private final ComParameter parameter = new ComParameter();
    private Context context;
    private SharedPreferences pref;

    @Before
    public void storeSettings() {
        context = RuntimeEnvironment.getApplication();
        PackageInfo app = new PackageInfo();
        app.packageName = context.getPackageName();
        app.versionName = "1.4.0";
        app.versionCode = 14;
        shadowOf(context.getPackageManager()).installPackage(app);
        pref = context.getSharedPreferences(ComPreference.PREF_NAME, Context.MODE_PRIVATE);
        // The media key holds a space so the tests can tell the encoded request form from the raw
        // JSON form.
        pref.edit()
                .putString(ComPreference.KEY_MEDIA_KEY, "mk 1")
                .putString(ComPreference.KEY_ACCOUNT_ID, "acc")
                .putString(ComPreference.KEY_MEDIA_ID, "mid")
                .putString(ComPreference.KEY_MEDIA_APPS_ID, "maid")
                .putString(ComPreference.KEY_USER_ID, "uid")
                .commit();
    }

    /**
     * Returns the first pair with that name. An absent name fails with the whole list in the
     * message, which shows what was built.
     */
    private static String value(List<NameValuePair> params, String name) {
        for (NameValuePair pair : params) {
            if (pair.getName().equals(name)) {
                return pair.getValue();
            }
        }
        throw new AssertionError("no " + name + " in " + params);
    }

    @Test
    public void requestParamsCarryTheStoredSettingsTheAppAndTheDevice() {
        List<NameValuePair> params = parameter.createHttpParams(context, "init");

        // The media key goes into the request encoded, with its space turned into +, while the
        // other values here carry no characters that would change.
        assertEquals("mk+1", value(params, "mk"));
        assertEquals(context.getPackageName(), value(params, "mpkg"));
        assertEquals("init", value(params, "act"));
        assertEquals("acc", value(params, "account_id"));
        assertEquals("mid", value(params, "media_id"));
        assertEquals("maid", value(params, "media_apps_id"));
        assertEquals("uid", value(params, "user_id"));
        assertEquals("1.4.0", value(params, "mvn"));
        assertEquals("14", value(params, "mvc"));
        assertEquals(Build.MODEL, value(params, "model"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), value(params, "apl"));
    }

    @Test
    public void aMissingMediaKeyIsLoggedAndTheListStillBuilt() {
        pref.edit().remove(ComPreference.KEY_MEDIA_KEY).commit();

        List<NameValuePair> params = parameter.createHttpParams(context, "init");

        assertEquals("", value(params, "mk"));
        assertEquals("acc", value(params, "account_id"));
        // Exactly one log entry under appC is expected for the missing key, alongside an "" value
        // rather than a missing pair.
        assertEquals(1, ShadowLog.getLogsForTag("appC").size());
    }

    @Test
    public void commonParamsAsJsonMapAndList() throws Exception {
        JSONObject json = parameter.createHttpParamJSON(context);
        HashMap<String, String> map = parameter.createHttpParamMap(context);
        List<NameValuePair> list = parameter.createHttpParamList(context);

        // Unlike the request list, the JSON form keeps the media key raw, with its space.
        assertEquals("mk 1", json.getString("media_key"));
        assertEquals("1.4.0", json.getString("app_version_name"));
        assertEquals(context.getPackageName(), map.get("package"));
        assertEquals("14", map.get("app_version_code"));
        assertEquals("uid", value(list, "user_id"));
        assertEquals(context.getResources().getConfiguration().locale.toString(), value(list, "locale"));
    }

    @Test
    public void adIdChangeIsReportedOnlyAgainstADifferentStoredId() {
        // On fresh preferences, the first call stores the current ad id without reporting a
        // change, and the second finds the same id, so both give "0".
        assertEquals("0", parameter.createHttpParamMap(context).get("ad_ch_flg"));
        assertEquals("0", parameter.createHttpParamMap(context).get("ad_ch_flg"));

        pref.edit().putString(ComPreference.KEY_AD_ID, "an earlier id").commit();
        // A different id planted in storage makes the next call report "1" and overwrite it, so
        // the call after that gives "0" again.
        assertEquals("1", parameter.createHttpParamMap(context).get("ad_ch_flg"));
        assertEquals("0", parameter.createHttpParamMap(context).get("ad_ch_flg"));
    }

    @Test
    public void parsesValuesAndAppsAcrossWhiteSpace() throws Exception {
        HttpData data = parameter.parseXml("<response>\n  <status>ok</status>\n  <apps>\n"
                + "    <app>\n      <name>A</name>\n    </app>\n"
                + "    <app>\n      <name>B</name>\n      <url>u</url>\n    </app>\n  </apps>\n</response>\n");

        assertEquals("ok", data.getValue("status"));
        assertEquals(2, data.getApps().size());
        assertEquals("A", data.getApps().get(0).getValue("name"));
        assertEquals("B", data.getApps().get(1).getValue("name"));
        assertEquals("u", data.getApps().get(1).getValue("url"));
        // A name inside an app element must land only in that HttpApp and not among the reply's
        // top-level values.
        assertNull(data.getValue("name"));
    }

    @Test
    public void anEmptyReplyGivesNothingAndABrokenOneKeepsWhatCameBefore() throws Exception {
        // Empty input yields an HttpData with no values and no apps instead of an exception.
        HttpData empty = parameter.parseXml("");
        assertNull(empty.getValue("status"));
        assertTrue(empty.getApps().isEmpty());

        HttpData broken = parameter.parseXml("<r><status>ok</status><app><name>A</name></app><app><name>B</oops>");
        assertEquals("ok", broken.getValue("status"));
        // The second app is cut off by the bad end tag, so only the first, completed app is kept,
        // along with the status read before the error.
        assertEquals(1, broken.getApps().size());
        assertEquals("A", broken.getApps().get(0).getValue("name"));
    }
}
