package yo.lib.model.location.moment;

import java.util.Calendar;

import rs.lib.event.Signal;

/** A point in time shown on the stage, read in the local time zone. */
public class Moment {
    public Signal onChange = new Signal();
    /**
     * Starts live at construction time. It does not advance by itself; getTime keeps this value
     * until goLive or setTime.
     */
    private long myTime = System.currentTimeMillis();
    private boolean myIsLive = true;

    /** Live: the moment is the current time, not one the user set. */
    public boolean isLive() {
        return myIsLive;
    }

    public void goLive() {
        myIsLive = true;
        // Always dispatches, even when already live.
        myTime = System.currentTimeMillis();
        onChange.dispatch(null);
    }

    public long getTime() {
        return myTime;
    }

    public void setTime(long ms) {
        // Repeating the same fixed time does nothing. From live, the same value still switches to
        // fixed and notifies.
        if (myTime == ms && !myIsLive) return;
        myTime = ms;
        myIsLive = false;
        onChange.dispatch(null);
    }

    public Calendar getLocalCalendar() {
        // Uses the default time zone and locale.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(myTime);
        return c;
    }

    /** The local hour with its fraction, e.g. 13.5 at half past one. */
    public float getLocalRealHour() {
        Calendar c = getLocalCalendar();
        // For example, 13:30:36 gives 13 + 0.5 + 0.01 = 13.51.
        return c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60f + c.get(Calendar.SECOND) / 3600f;
    }
}
