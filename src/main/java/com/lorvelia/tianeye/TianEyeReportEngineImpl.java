/*
 * putEvent stores each event on the caller's thread, while every send runs on one daemon thread
 * shared by the timer and the triggered sends, so two sends never overlap. A send takes at most
 * one batch size of the oldest events and wraps them with a fresh header. The same JSON text is
 * then offered to every net stack in turn.
 */
package com.lorvelia.tianeye;

import com.lorvelia.tianeye.core.TianEyeReportEngine;
import com.lorvelia.tianeye.event.Event;
import com.lorvelia.tianeye.exeception.TianeyeException;
import com.lorvelia.tianeye.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stores each event, and sends the oldest stored ones as one batch {"header", "group"} through
 * every net stack: when the policy's batch size is reached, every policy interval, and when an
 * event is to be reported now. Sending runs on one background thread.
 */
class TianEyeReportEngineImpl implements TianEyeReportEngine {

    private final List<NetStack> netStacks;
    private final ReportPolicy policy;
    private final TianEyeEventDao eventDao;
    private final TianEyeLoggerDao loggerDao;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TianEye-report");
        thread.setDaemon(true);
        return thread;
    });

    TianEyeReportEngineImpl(List<NetStack> netStacks, ReportPolicy policy,
                            TianEyeEventDao eventDao, TianEyeLoggerDao loggerDao) {
        this.netStacks = netStacks;
        this.policy = policy;
        this.eventDao = eventDao;
        this.loggerDao = loggerDao;
        // With a fixed delay, each wait counts from the end of the previous send; with
        // DefaultReportPolicy, the first timed send comes 30 seconds after construction.
        executor.scheduleWithFixedDelay(this::send, policy.getReportInterval(),
                policy.getReportInterval(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void putEvent(Event event, boolean reportNow) {
        JSONObject json = event.getJSONObject();
        if (json == null) {
            // An event whose JSON could not be built, such as an AppEvent that caught a
            // JSONException, is refused with an unchecked exception instead of being stored.
            throw new TianeyeException("Event " + event.getClass().getName() + " has no JSON");
        }
        eventDao.putEvent(json);
        // The count includes the event just stored, so with a batch size of 20 the 20th stored
        // event triggers a send. One send takes only 20 events, so a larger backlog waits for
        // later triggers or the timer.
        if (reportNow || eventDao.getCount() >= policy.getBatchSize()) {
            executor.execute(this::send);
        }
    }

    private void send() {
        try {
            // The events are removed from the store before any request, so after a failure only
            // the net stack can put them back.
            JSONArray group = eventDao.takeEvents(policy.getBatchSize());
            if (group.length() == 0) {
                return;
            }
            JSONObject batch = new JSONObject();
            batch.put("header", new HeaderEvent().getJSONObject());
            batch.put("group", group);
            String eventJson = batch.toString();
            for (NetStack netStack : netStacks) {
                if (netStack.canRequest(eventJson)) {
                    netStack.performRequest(eventJson);
                }
            }
        } catch (JSONException | RuntimeException e) {
            Utils.logd("TianEyeReportEngine", e);
        }
    }

    @Override
    public TianEyeEventDao getEventDao() {
        return eventDao;
    }

    @Override
    public TianEyeLoggerDao getEventLogDao() {
        return loggerDao;
    }
}
