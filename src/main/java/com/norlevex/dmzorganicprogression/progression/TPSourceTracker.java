/*
 * Records, per thread, which TPSource is currently granting TP as a stack, so nested sources
 * resolve to the innermost one. Every push needs a matching pop, either through runWithSource or
 * paired calls.
 */
package com.norlevex.dmzorganicprogression.progression;

import java.util.ArrayDeque;
import java.util.Deque;

public final class TPSourceTracker {

    /**
     * ThreadLocal keeps sources from different threads apart; each thread starts with an empty
     * deque.
     */
    private static final ThreadLocal<Deque<TPSource>> SOURCES = ThreadLocal.withInitial(ArrayDeque::new);

    private TPSourceTracker() {
    }

    public static TPSource current() {
        Deque<TPSource> stack = SOURCES.get();
        return stack.isEmpty() ? TPSource.UNKNOWN : stack.peek();
    }

    /**
     * The finally block pops the source even if the runnable throws, keeping the stack balanced.
     */
    public static void runWithSource(TPSource source, Runnable runnable) {
        pushSource(source);
        try {
            runnable.run();
        } finally {
            popSource();
        }
    }

    public static void pushSource(TPSource source) {
        SOURCES.get().push(source);
    }

    public static void popSource() {
        Deque<TPSource> stack = SOURCES.get();
        // Popping an already empty stack is ignored rather than throwing.
        if (!stack.isEmpty()) {
            stack.pop();
        }

        // Once empty, the thread's deque is dropped; the next get creates a fresh one.
        if (stack.isEmpty()) {
            SOURCES.remove();
        }
    }
}
