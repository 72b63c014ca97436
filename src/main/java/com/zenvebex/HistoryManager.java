package com.zenvebex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player undo/redo stacks, each bounded by the configured history-size.
 *
 *  - Every recorded op clears the redo stack (standard history semantics).
 *  - popUndo/popRedo hand back records the caller restores into the world.
 *  - Both stacks are mutated under synchronized(deque).
 */
public final class HistoryManager {

    private final Map<UUID, Deque<OperationRecord>> undoStacks = new ConcurrentHashMap<>();
    private final Map<UUID, Deque<OperationRecord>> redoStacks = new ConcurrentHashMap<>();
    private final int maxSize;

    public HistoryManager(int maxSize) {
        // A configured size of 0 or below still keeps one entry per stack.
        this.maxSize = Math.max(1, maxSize);
    }

    /** Records a finished operation; any redo state is invalidated. */
    public void recordOperation(UUID player, OperationRecord record) {
        // computeIfAbsent creates the deque atomically, so concurrent callers lock and push into
        // the same instance.
        Deque<OperationRecord> undo = undoStacks.computeIfAbsent(player, p -> new ArrayDeque<>());
        synchronized (undo) {
            undo.push(record);
            while (undo.size() > maxSize) {
                undo.removeLast();     // drop the oldest undo entry past the cap
            }
        }
        // get rather than computeIfAbsent, so no redo deque is created just to clear it. The two
        // stacks are never locked at the same time, so there is no lock order to get wrong.
        Deque<OperationRecord> redo = redoStacks.get(player);
        if (redo != null) {
            synchronized (redo) {
                redo.clear();
            }
        }
    }

    /** Next entry for //undo, or null if nothing to undo. */
    public OperationRecord popUndo(UUID player) {
        Deque<OperationRecord> undo = undoStacks.get(player);
        if (undo == null) {
            return null;
        }
        synchronized (undo) {
            // push and pop both work at the head, so this returns the most recently recorded
            // operation.
            return undo.isEmpty() ? null : undo.pop();
        }
    }

    /** Next entry for //redo, or null if nothing to redo. */
    public OperationRecord popRedo(UUID player) {
        Deque<OperationRecord> redo = redoStacks.get(player);
        if (redo == null) {
            return null;
        }
        synchronized (redo) {
            return redo.isEmpty() ? null : redo.pop();
        }
    }

    /** Moves an entry onto the redo stack after undo (bounded). */
    public void pushRedo(UUID player, OperationRecord record) {
        Deque<OperationRecord> redo = redoStacks.computeIfAbsent(player, p -> new ArrayDeque<>());
        synchronized (redo) {
            redo.push(record);
            while (redo.size() > maxSize) {
                // Over the cap, the oldest redo entry at the tail is dropped.
                redo.removeLast();
            }
        }
    }

    /**
     * Puts an entry back on the undo stack *without* touching redo -- used when redo
     * re-applies a change. A plain recordOperation would clear the redo stack and
     * lose any redo entries deeper underneath.
     */
    public void pushUndoWithoutClearingRedo(UUID player, OperationRecord record) {
        Deque<OperationRecord> undo = undoStacks.computeIfAbsent(player, p -> new ArrayDeque<>());
        synchronized (undo) {
            undo.push(record);
            while (undo.size() > maxSize) {
                undo.removeLast();
            }
        }
    }
}
