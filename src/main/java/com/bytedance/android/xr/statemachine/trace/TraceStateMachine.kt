package com.bytedance.android.xr.statemachine.trace

import android.os.Message
import android.util.Log

/**
 * A hierarchical state machine: a message goes to the current state, then up its parents until
 * one handles it. A transitionTo made while handling takes effect after the handler returns: the
 * target becomes the current state, the state left and the others below the common ancestor are
 * exited (deepest first), then the target's states entered.
 * Messages sent while one is being handled are queued and handled next, in order.
 */
open class TraceStateMachine(val name: String) {

    private val parents = HashMap<TraceState, TraceState?>()
    private val queue = ArrayDeque<Message>()
    private var initialState: TraceState? = null
    private var current: TraceState? = null
    private var destState: TraceState? = null
    private var processing = false
    private var halted = false
    private var dbg = false
    private var logLimit = 0

    fun addState(state: TraceState, parent: TraceState? = null) {
        parents[state] = parent
    }

    fun setInitialState(state: TraceState) {
        initialState = state
    }

    fun setDbg(debug: Boolean) {
        dbg = debug
    }

    fun setLogLimit(limit: Int) {
        logLimit = limit
    }

    @Synchronized
    fun start() {
        val initial = initialState ?: return
        halted = false
        chainOf(initial).reversed().forEach { it.enter() }
        current = initial
    }

    fun transitionTo(state: TraceState) {
        destState = state
    }

    fun obtainMessage(what: Int, obj: Any?): Message = Message.obtain().also {
        it.what = what
        it.obj = obj
    }

    fun sendMessage(what: Int) = sendMessage(obtainMessage(what, null))

    fun sendMessage(what: Int, obj: Any?) = sendMessage(obtainMessage(what, obj))

    @Synchronized
    fun sendMessage(message: Message) {
        if (halted || current == null) {
            return
        }
        queue.addLast(message)
        if (processing) {
            return
        }
        processing = true
        try {
            while (queue.isNotEmpty() && !halted) {
                process(queue.removeFirst())
            }
        } finally {
            processing = false
        }
    }

    fun currentState(): TraceState = current ?: throw IllegalStateException("$name is not started")

    fun getState(): TraceState? = current

    /**
     * Stops the machine and drops queued messages; later messages are ignored. The states' exit
     * hooks do not run: the call they belong to is being released.
     */
    @Synchronized
    fun halt() {
        if (halted) {
            return
        }
        halted = true
        queue.clear()
        current = null
    }

    fun stop() = halt()

    private fun process(message: Message) {
        var state = current
        while (state != null && !state.handleMessage(message)) {
            state = parents[state]
        }
        if (state == null && dbg) {
            Log.d(name, "unhandled message ${message.what} in ${current?.getName()}")
        }
        val dest = destState ?: return
        destState = null
        val from = current ?: return
        val destChain = chainOf(dest)
        val fromChain = chainOf(from)
        val common = fromChain.firstOrNull { it in destChain }
        // The exit hooks already see the target as the current state (a screen refreshed on
        // leaving calling shows the accepted call).
        current = dest
        // The state left is always exited, also when the target is one of its children (a call
        // moving from ringing to accepted leaves the ringing); the common ancestors stay.
        fromChain.takeWhile { it != common }.ifEmpty { listOf(from) }.forEach { it.onExit() }
        destChain.takeWhile { it != common }.reversed().forEach { it.enter() }
        if (dbg) {
            Log.d(name, "${from.getName()} -> ${dest.getName()}")
        }
    }

    /** The state and its ancestors, the state first. */
    private fun chainOf(state: TraceState): List<TraceState> {
        val chain = ArrayList<TraceState>()
        var s: TraceState? = state
        while (s != null) {
            chain.add(s)
            s = parents[s]
        }
        return chain
    }
}
