package net.dravivan.cloud.sdk.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A parsed reply: its top-level values by tag name, and its apps in document order.
 */
public class HttpData {
    private final HashMap<String, String> values = new HashMap<String, String>();
    private final ArrayList<HttpApp> apps = new ArrayList<HttpApp>();

    public void setValue(String tag, String value) {
        values.put(tag, value);
    }

    public String getValue(String tag) {
        return values.get(tag);
    }

    /**
     * Apps keep the order in which they are added.
     */
    public void addApp(HttpApp app) {
        apps.add(app);
    }

    /**
     * This returns the list itself, not a copy, so changes through it change this data.
     */
    public ArrayList<HttpApp> getApps() {
        return apps;
    }
}
