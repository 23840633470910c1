// Stand-in for Google Analytics' Tracker: keeps and logs each hit, sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {
    /**
     * The real Tracker has no public list of hits.
     */
    public final List<Map<String, String>> hits = new ArrayList<>();

    public void send(Map<String, String> hit) {
        hits.add(hit);
        Log.i("Tracker", hit.toString());
    }
}
