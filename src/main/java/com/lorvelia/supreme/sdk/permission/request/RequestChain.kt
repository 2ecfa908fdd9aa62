package com.lorvelia.supreme.sdk.permission.request

/**
 * Runs the tasks one after another, in the order they were added.
 */
class RequestChain {

    private var head: ChainTask? = null

    private var tail: ChainTask? = null

    /**
     * The first task becomes head, and each later one links after the previous tail.
     */
    fun addTaskToChain(task: ChainTask) {
        if (head == null) head = task
        tail?.next = task
        tail = task
    }

    fun runTask() {
        head?.request()
    }
}
