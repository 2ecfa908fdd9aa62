package com.lorvelia.tianeye.core;

import com.lorvelia.tianeye.TianEyeEventDao;
import com.lorvelia.tianeye.TianEyeLoggerDao;
import com.lorvelia.tianeye.event.Event;

/**
 * Takes the events that TianEye logs, stores them and sends them in batches.
 */
public interface TianEyeReportEngine {

    /**
     * @param reportNow true sends what is stored, this event included, right away; false leaves
     *                  it to the report policy
     */
    void putEvent(Event event, boolean reportNow);

    /**
     * The store this engine sends from; null for the disabled SDK's engine.
     */
    TianEyeEventDao getEventDao();

    /** The debug-mode log of sent batches, or null outside debug mode. */
    TianEyeLoggerDao getEventLogDao();
}
