package com.lorvelia.tianeye;

import com.lorvelia.tianeye.core.TianEyeReportEngine;
import com.lorvelia.tianeye.event.Event;

/**
 * The engine of a disabled SDK ({@link TianEye#setDisableSDK(boolean)}): events are dropped.
 */
class EmptyReportEngineImpl implements TianEyeReportEngine {

    @Override
    public void putEvent(Event event, boolean reportNow) {
    }

    @Override
    public TianEyeEventDao getEventDao() {
        // The disabled SDK has no store, so callers of both getters get null and must check for
        // it.
        return null;
    }

    @Override
    public TianEyeLoggerDao getEventLogDao() {
        return null;
    }
}
