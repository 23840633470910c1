// Stand-in for Google Analytics' hit builders: the builder makes the hit map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Event hits use plain category, action and label keys, unlike the library, whose builder uses its
 * own parameter keys and sets a hit type.
 */
public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> myHit = new HashMap<>();

        public EventBuilder setCategory(String category) {
            myHit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            myHit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            myHit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(myHit);
        }
    }
}
