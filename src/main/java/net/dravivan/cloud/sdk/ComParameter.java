/*
 * Builds the request parameters the SDK sends and parses XML responses. Four builders read the
 * same stored values from ComPreference and the ad ID state from ComID; they differ in container
 * and key set. createHttpParams makes a URL-encoded list with an action name and device details.
 * createHttpParamJSON and createHttpParamMap carry the same fifteen keys, and createHttpParamList
 * adds mcc and mnc to those. parseXml turns a response into an HttpData holding top-level values
 * and a list of HttpApp entries.
 */
package net.dravivan.cloud.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import net.dravivan.cloud.sdk.entity.HttpApp;
import net.dravivan.cloud.sdk.entity.HttpData;
import net.dravivan.cloud.sdk.resources.Texts;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class ComParameter {
    public ComParameter() {
    }

    /**
     * An empty media key is logged as an error, but the list is still built. Free-text values are
     * URL-encoded one by one: a model name such as "Pixel 7" becomes "Pixel+7".
     */
    ArrayList<NameValuePair> createHttpParams(Context context, String act) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        String mediaKey = ComPreference.getMediaKey(context);

        if (TextUtils.isEmpty(mediaKey)) {
            Log.e("appC", new Texts().get.トースト_appC_media_key_なし() + " (" + context.getPackageName() + ")");
        }

        params.add(new BasicNameValuePair("mk", URLEncoder.encode(mediaKey)));
        params.add(new BasicNameValuePair("mpkg", context.getPackageName()));
        params.add(new BasicNameValuePair("act", act));
        params.add(new BasicNameValuePair("service", "appC"));
        params.add(new BasicNameValuePair("platform", "0"));
        params.add(new BasicNameValuePair("account_id", ComPreference.getAccountId(context)));
        params.add(new BasicNameValuePair("media_id", ComPreference.getMediaId(context)));
        params.add(new BasicNameValuePair("media_apps_id", ComPreference.getMediaAppsId(context)));
        params.add(new BasicNameValuePair("app_version", ComPreference.getAppVersion(context)));

        Configuration config = context.getResources().getConfiguration();

        String ad_id = ComID.getAdId();
        // mcc and mnc are ints in Configuration, so each becomes its decimal text, such as 310
        // giving "310", or "0" when undefined.
        String mcc = String.valueOf(config.mcc);
        String mnc = String.valueOf(config.mnc);

        params.add(new BasicNameValuePair("ad_id", ad_id));
        // Boolean states are sent as the strings "1" or "0", the same form every builder here
        // uses.
        params.add(new BasicNameValuePair("ad_ch_flg", ComPreference.isAdIdChange(context, ad_id) ? "1" : "0"));
        params.add(new BasicNameValuePair("opt_flg", ComID.getOptFlg() ? "1" : "0"));
        params.add(new BasicNameValuePair("mcc", URLEncoder.encode(mcc == null ? "" : mcc)));
        params.add(new BasicNameValuePair("mnc", URLEncoder.encode(mnc == null ? "" : mnc)));
        // Locale text such as ja_JP contains nothing that needs encoding, so it goes out
        // unchanged.
        params.add(new BasicNameValuePair("locale", URLEncoder.encode(Locale.getDefault().toString() != null ? Locale.getDefault().toString() : "")));

        params.add(new BasicNameValuePair("model", URLEncoder.encode(Build.MODEL)));
        params.add(new BasicNameValuePair("fwv", URLEncoder.encode(Build.VERSION.RELEASE)));
        params.add(new BasicNameValuePair("apl", URLEncoder.encode(Build.VERSION.SDK)));
        // The SDK version is sent as fixed text under sdkv, while the other builders send "2.0.1"
        // under the key version.
        params.add(new BasicNameValuePair("sdkv", "appc_cloud_2.0.1"));

        params.add(new BasicNameValuePair("mvn", ComPreference.getAppVersionName(context)));
        params.add(new BasicNameValuePair("mvc", String.valueOf(ComPreference.getAppVersionCode(context))));
        params.add(new BasicNameValuePair("user_id", ComPreference.getUserId(context)));
        params.add(new BasicNameValuePair("app_version", ComPreference.getAppVersion(context)));

        return params;
    }

    /**
     * Any exception while filling the object, including one thrown by a getter, makes the method
     * return null rather than a partial object, so callers must check for null. A getter that
     * returns null leaves its key out, because JSONObject.put removes the key for a null value.
     */
    JSONObject createHttpParamJSON(Context context) {
        JSONObject param = new JSONObject();
        try {
            param.put("account_id", ComPreference.getAccountId(context));
            param.put("media_id", ComPreference.getMediaId(context));
            param.put("media_apps_id", ComPreference.getMediaAppsId(context));
            param.put("media_key", ComPreference.getMediaKey(context));
            param.put("package", context.getPackageName());
            param.put("user_id", ComPreference.getUserId(context));

            String ad_id = ComID.getAdId();
            param.put("ad_id", ad_id);
            param.put("ad_ch_flg", ComPreference.isAdIdChange(context, ad_id) ? "1" : "0");
            param.put("opt_flg", ComID.getOptFlg() ? "1" : "0");

            param.put("platform", "0");
            param.put("version", "2.0.1");
            param.put("app_version_name", ComPreference.getAppVersionName(context));
            param.put("app_version_code", String.valueOf(ComPreference.getAppVersionCode(context)));
            param.put("app_version", ComPreference.getAppVersion(context));
            param.put("locale", ComPreference.getLocale(context));
        } catch (Exception e) {
            param = null;
        }

        return param;
    }

    /**
     * Unlike the JSON form, there is no catch: null values are stored as entries, and an exception
     * from a getter reaches the caller.
     */
    HashMap<String, String> createHttpParamMap(Context context) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("account_id", ComPreference.getAccountId(context));
        param.put("media_id", ComPreference.getMediaId(context));
        param.put("media_apps_id", ComPreference.getMediaAppsId(context));
        param.put("media_key", ComPreference.getMediaKey(context));
        param.put("package", context.getPackageName());
        param.put("user_id", ComPreference.getUserId(context));

        String ad_id = ComID.getAdId();
        param.put("ad_id", ad_id);
        param.put("ad_ch_flg", ComPreference.isAdIdChange(context, ad_id) ? "1" : "0");
        param.put("opt_flg", ComID.getOptFlg() ? "1" : "0");

        param.put("platform", "0");
        param.put("version", "2.0.1");
        param.put("app_version_name", ComPreference.getAppVersionName(context));
        param.put("app_version_code", String.valueOf(ComPreference.getAppVersionCode(context)));
        param.put("app_version", ComPreference.getAppVersion(context));
        param.put("locale", ComPreference.getLocale(context));

        return param;
    }

    /**
     * Same keys in the same order as the map form, as name-value pairs, plus mcc and mnc. Only mcc
     * and mnc are URL-encoded here.
     */
    ArrayList<NameValuePair> createHttpParamList(Context context) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("account_id", ComPreference.getAccountId(context)));
        params.add(new BasicNameValuePair("media_id", ComPreference.getMediaId(context)));
        params.add(new BasicNameValuePair("media_apps_id", ComPreference.getMediaAppsId(context)));
        params.add(new BasicNameValuePair("media_key", ComPreference.getMediaKey(context)));
        params.add(new BasicNameValuePair("package", context.getPackageName()));
        params.add(new BasicNameValuePair("user_id", ComPreference.getUserId(context)));

        String ad_id = ComID.getAdId();
        params.add(new BasicNameValuePair("ad_id", ad_id));
        params.add(new BasicNameValuePair("ad_ch_flg", ComPreference.isAdIdChange(context, ad_id) ? "1" : "0"));
        params.add(new BasicNameValuePair("opt_flg", ComID.getOptFlg() ? "1" : "0"));

        params.add(new BasicNameValuePair("platform", "0"));
        params.add(new BasicNameValuePair("version", "2.0.1"));
        params.add(new BasicNameValuePair("app_version_name", ComPreference.getAppVersionName(context)));
        params.add(new BasicNameValuePair("app_version_code", String.valueOf(ComPreference.getAppVersionCode(context))));
        params.add(new BasicNameValuePair("app_version", ComPreference.getAppVersion(context)));
        params.add(new BasicNameValuePair("locale", ComPreference.getLocale(context)));

        Configuration config = context.getResources().getConfiguration();

        String mcc = String.valueOf(config.mcc);
        String mnc = String.valueOf(config.mnc);

        params.add(new BasicNameValuePair("mcc", URLEncoder.encode(mcc == null ? "" : mcc)));
        params.add(new BasicNameValuePair("mnc", URLEncoder.encode(mnc == null ? "" : mnc)));

        return params;
    }

    HttpData parseXml(String str) throws IOException, XmlPullParserException {
        // Null or empty input gives an empty HttpData instead of a parser error.
        if (TextUtils.isEmpty(str)) {
            return new HttpData();
        }

        HttpData ret = new HttpData();

        HttpApp targetApp = null;

        // True between an app start tag and its end tag; text seen then goes to targetApp instead
        // of ret.
        boolean isApp = false;

        // Holds the name of the last start or end tag seen, so each text value is keyed by
        // whichever tag was opened or closed just before it.
        String tagName = null;

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(str));

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();

                        if (tagName.equals("app")) {
                            isApp = true;
                            targetApp = new HttpApp();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName = parser.getName();

                        if (tagName.equals("app")) {
                            isApp = false;

                            // Each app is added only when its end tag arrives. For a response with
                            // a status element holding ok, then an app element whose name element
                            // holds x, ret gets status ok and one app with name x.
                            ret.addApp(targetApp);

                            targetApp = null;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String strVal = parser.getText();
                        // Whitespace-only text, such as indentation between tags, is skipped and
                        // never reaches setValue.
                        if (strVal != null && (!strVal.trim().equals(""))) {
                            if (isApp) {
                                targetApp.setValue(tagName, strVal);
                            } else {
                                ret.setValue(tagName, strVal);
                            }

                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // keep whatever was parsed before the failure
        }

        // If parsing fails inside an app element, that app was never added and is lost, while apps
        // completed earlier stay. Parser errors are caught above, so the declared exceptions do
        // not reach callers from parsing.
        return ret;
    }

}
