package com.meldavel.util;

/**
 * Scheduling intervals of TimeUtils, in milliseconds.
 */
public enum TimeUnit {
    SECOND(1000L),
    MINUTE(60 * 1000L),
    HOUR(60 * 60 * 1000L),
    DAY(24 * 60 * 60 * 1000L);

    private final long interval;

    TimeUnit(long interval) {
        this.interval = interval;
    }

    /**
     * Length of the unit in milliseconds.
     */
    public long getInterval() {
        return interval;
    }
}
