package com.lorvelia.tianeye.watchdog;

import java.util.Observer;

/**
 * Watches the events that TianEye stores: update(observable, event) runs on the main thread
 * with each event's JSON object.
 */
public interface Watchdog extends Observer {
}
