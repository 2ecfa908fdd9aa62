package com.lorvelia.tianeye;

/**
 * Sends one batch of events ({"header": {...}, "group": [...]}) to a report server.
 */
public interface NetStack {

    /**
     * @return true when the batch is handled; a stack that fails puts the batch back into the
     * event store itself
     */
    boolean performRequest(String eventJson);

    /**
     * Asked before each batch. False skips this stack for that batch only.
     */
    boolean canRequest(String eventJson);
}
