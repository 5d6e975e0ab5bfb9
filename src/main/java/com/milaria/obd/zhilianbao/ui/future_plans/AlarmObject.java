/*
 * A plain Serializable holder of one reminder's fields, all of them strings. equals and hashCode
 * look only at id.
 */
package com.milaria.obd.zhilianbao.ui.future_plans;

import java.io.Serializable;

/**
 * A plan reminder as AlarmUtil keeps it and AlarmReceiver shows it. Two alarms with the same id
 * are the same alarm, so saving one again replaces the stored copy.
 */
public class AlarmObject implements Serializable {
    /**
     * A fixed value keeps copies serialized earlier readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    /** Numeric; also the alarm's PendingIntent request code and notification id. */
    public String id;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String date;
    public String remindMessage;
    public String address;
    public String remark;
    public String lng;
    public String lat;
    public String week;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlarmObject)) {
            return false;
        }
        String other = ((AlarmObject) o).id;
        // A null id equals only another null id. The other fields never count, so two alarms with
        // different dates but the same id are equal.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // This follows equals: the same id gives the same hash, so hash-based collections find a
        // stored alarm by its id.
        return id == null ? 0 : id.hashCode();
    }
}
