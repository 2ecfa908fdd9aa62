package com.lorvelia.tianeye;

/**
 * When stored events are sent: as soon as a batch is full, and every interval.
 */
public interface ReportPolicy {

    /** Events sent in one POST; storing this many sends them. */
    int getBatchSize();

    /** Milliseconds between timed sends of what is stored. */
    long getReportInterval();
}
