package com.lorvelia.tianeye;

/**
 * Batches of 20 events, and whatever is stored every 30 seconds.
 */
public class DefaultReportPolicy implements ReportPolicy {

    @Override
    public int getBatchSize() {
        return 20;
    }

    @Override
    public long getReportInterval() {
        // 30 000 ms = 30 s. It is both the first delay and the delay between timed sends.
        return 30_000L;
    }
}
