package net.dravivan.cloud.sdk.entity;

import java.util.HashMap;

/**
 * One app element of a reply: its values by tag name.
 */
public class HttpApp {
    private final HashMap<String, String> values = new HashMap<String, String>();

    public void setValue(String tag, String value) {
        // A second value for the same tag replaces the first.
        values.put(tag, value);
    }

    public String getValue(String tag) {
        // An absent tag gives null.
        return values.get(tag);
    }
}
