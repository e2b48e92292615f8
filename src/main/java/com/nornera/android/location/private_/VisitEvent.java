/*
 * Location event that groups the Wi-Fi and GPS scans of one visit, with a type, timestamp, time
 * zone and visit id. The no-arg and list-based constructors stamp the current time and zone from
 * the permissions provider. The copy constructor takes another event's fields, and the builder
 * path uses whatever the builder holds. Events order by timestamp through compareTo. Adding a GPS
 * scan marks the event as holding the current location, a flag that also takes part in equals and
 * hashCode.
 */
package com.nornera.android.location.private_;

import com.nornera.android.location.LocationEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Data point holding a list of Wifi Scans and a list of GPS Scans, together with the event type, timestamp, time
 * zone and visit id.
 */
public class VisitEvent implements LocationEvent, Comparable {

    /**
     * Unlike the public constructors, the builder never reads the clock: the timestamp stays 0 and
     * the time zone null unless set, and the built event has currentGps false.
     */
    public static class VisitEventBuilder {

        /**
         * Default type, the same one the no-arg constructor uses.
         */
        private String eventType = "localization";

        private long eventTimestamp;

        private String visitId;

        private String eventTimeZone;

        private List<WifiScan> wifiScanList;

        private List<GpsScan> gpsScanList;


        public VisitEventBuilder() {
        }

        public VisitEventBuilder setEventTimestamp(long eventTimestamp) {
            this.eventTimestamp = eventTimestamp;
            return this;
        }

        public VisitEventBuilder setEventTimeZone(String eventTimeZone) {
            this.eventTimeZone = eventTimeZone;
            return this;
        }

        public VisitEventBuilder setWifiScanList(List<WifiScan> wifiScanList) {
            this.wifiScanList = wifiScanList;
            return this;
        }

        public VisitEvent build() {
            return new VisitEvent(this);
        }

        public VisitEventBuilder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public VisitEventBuilder setGpsScanList(List<GpsScan> gpsScanList) {
            this.gpsScanList = gpsScanList;
            return this;
        }

        public VisitEventBuilder setVisitId(String visitId) {
            this.visitId = visitId;
            return this;
        }
    }

    private List<WifiScan> wifiScanList;

    private List<GpsScan> gpsScanList;

    private String eventTimeZone;

    private String eventType;

    private long eventTimestamp;

    private String visitId;

    /**
     * Set by addGpsScan or the list constructor; the builder and copy paths leave it false.
     */
    private boolean currentGps;

    public VisitEvent() {
        this.eventType = "localization";
        this.eventTimestamp = LocationServiceLocator.getPermissionsProvider().now();
        this.eventTimeZone = LocationServiceLocator.getPermissionsProvider().getTimeZone();
        this.wifiScanList = new ArrayList<WifiScan>();
        this.gpsScanList = new ArrayList<GpsScan>();
    }

    private VisitEvent(VisitEventBuilder builder) {
        // Null lists from the builder become empty ArrayLists, so the add methods and equals can
        // use them.
        this.wifiScanList = builder.wifiScanList != null ? builder.wifiScanList : new ArrayList<WifiScan>();
        this.gpsScanList = builder.gpsScanList != null ? builder.gpsScanList : new ArrayList<GpsScan>();
        this.eventType = builder.eventType;
        this.eventTimestamp = builder.eventTimestamp;
        this.eventTimeZone = builder.eventTimeZone;
        this.visitId = builder.visitId;
    }

    public VisitEvent(VisitEvent visitEvent) {
        // this() first fills in defaults and the current time, so a null argument yields a fresh
        // event.
        this();
        if (visitEvent != null) {
            // The lists are taken by reference, so scans added to either event show up in both.
            // currentGps is not copied and stays false.
            wifiScanList = visitEvent.getWifiScanList();
            gpsScanList = visitEvent.getGpsScanList();
            eventTimeZone = visitEvent.getEventTimeZone();
            eventType = visitEvent.getEventType();
            eventTimestamp = visitEvent.getEventTimestamp();
            visitId = visitEvent.getVisitId();
        }
    }

    public VisitEvent(List<WifiScan> wifiScans, List<GpsScan> gpsScans, String eventType, boolean
            isCurrentLocation, String visitId) {
        // The lists are stored as given, without copying or a null check.
        this.wifiScanList = wifiScans;
        this.gpsScanList = gpsScans;
        this.eventType = eventType;
        this.currentGps = isCurrentLocation;
        this.visitId = visitId;
        this.eventTimestamp = LocationServiceLocator.getPermissionsProvider().now();
        this.eventTimeZone = LocationServiceLocator.getPermissionsProvider().getTimeZone();
    }

    public List<WifiScan> getWifiScanList() {
        return wifiScanList;
    }


    /**
     * Add a Gps Scan to the event, flagging the event as current location
     *
     * @param gpsScan The GPS Scan to be added
     */
    public void addGpsScan(GpsScan gpsScan) {
        this.gpsScanList.add(gpsScan);
        this.currentGps = true;
    }


    public void addWifiScan(WifiScan wifiScan) {
        this.wifiScanList.add(wifiScan);
    }

    public List<GpsScan> getGpsScanList() {
        return gpsScanList;
    }

    public String getEventTimeZone() {
        return eventTimeZone;
    }

    /**
     * Orders by eventTimestamp only, e.g. 1000 before 2000. Comparing with anything that isn't a
     * VisitEvent returns 0.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof VisitEvent) {
            VisitEvent visitEvent = (VisitEvent) o;
            return Long.compare(this.eventTimestamp, visitEvent.eventTimestamp);
        }

        return 0;
    }

    public String getEventType() {
        return eventType;
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    /**
     * Compares every field, including currentGps; wifiScanList, gpsScanList and eventType must be
     * non-null here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || VisitEvent.class != o.getClass()) {
            return false;
        }

        VisitEvent that = (VisitEvent) o;

        if (eventTimestamp != that.eventTimestamp) {
            return false;
        }
        if (currentGps != that.currentGps) {
            return false;
        }
        if (!wifiScanList.equals(that.wifiScanList)) {
            return false;
        }
        if (!gpsScanList.equals(that.gpsScanList)) {
            return false;
        }
        if (eventTimeZone != null ? !eventTimeZone.equals(that.eventTimeZone) : that.eventTimeZone != null) {
            return false;
        }
        if (visitId != null ? !visitId.equals(that.visitId) : that.visitId != null) {
            return false;
        }
        return eventType.equals(that.eventType);

    }

    public String getVisitId() {
        return visitId;
    }

    /**
     * Checks if this event is flagged as containing the current location
     *
     * @return True if this event is flagged as containing the current location
     */
    public boolean isCurrentGps() {
        return currentGps;
    }

    /**
     * Gets the last gps scan in time that is contained in this event
     *
     * @return The last gps scan in time on this event
     */
    public GpsScan getLastGpsScan() {
        // Returns null on an empty list. Otherwise it returns the most recently added scan, chosen
        // by list position rather than by any timestamp, e.g. index 2 of 3.
        if (gpsScanList.isEmpty()) {
            return null;
        }

        final int lastScanIndex = gpsScanList.size() - 1;
        return gpsScanList.get(lastScanIndex);
    }

    @Override
    public int hashCode() {
        int result = wifiScanList.hashCode();
        result = 31 * result + gpsScanList.hashCode();
        result = 31 * result + (eventTimeZone != null ? eventTimeZone.hashCode() : 0);
        result = 31 * result + eventType.hashCode();
        // Folds the 64-bit timestamp into 32 bits by XOR of its two halves, the same scheme as
        // Long.hashCode.
        result = 31 * result + (int) (eventTimestamp ^ (eventTimestamp >>> 32));
        result = 31 * result + (currentGps ? 1 : 0);
        result = 31 * result + (visitId != null ? visitId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VisitEvent{" +
                "wifiScanList=" + wifiScanList +
                ", gpsScanList=" + gpsScanList +
                ", eventTimeZone='" + eventTimeZone + '\'' +
                ", eventType='" + eventType + '\'' +
                ", eventTimestamp=" + eventTimestamp +
                ", visitId='" + visitId + '\'' +
                ", currentGps=" + currentGps +
                '}';
    }
}
