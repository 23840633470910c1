package yo.host;

import com.google.android.gms.analytics.Tracker;

import yo.host.model.HostModel;

public class Host {
    private static Host ourInstance;

    public static Host geti() {
        if (ourInstance == null) {
            ourInstance = new Host();
        }
        return ourInstance;
    }

    private final Tracker myTracker = new Tracker();

    public Tracker getTracker() {
        return myTracker;
    }

    private final HostModel myModel = new HostModel();

    public HostModel getModel() {
        return myModel;
    }
}
