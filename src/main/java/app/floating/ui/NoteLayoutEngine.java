package app.floating.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stacks the docked notes of one screen side with the note being dragged. Notes are taken top to
 * bottom by their Y; each keeps its Y unless that overlaps the note above it (its header plus the
 * spacing), in which case it moves just below. The first note stays at or below the edge offset.
 * When the stack then runs past the bottom limit, it is packed upward from the limit instead, as
 * long as it still fits below the edge offset.
 */
public final class NoteLayoutEngine {

    private NoteLayoutEngine() {
    }

    /** A stacked note: its id, its current Y and its header height. */
    public static final class NoteEntry {
        public final long id;
        public final int posY;
        public final int headerHeight;

        public NoteEntry(long id, int posY, int headerHeight) {
            this.id = id;
            this.posY = posY;
            this.headerHeight = headerHeight;
        }
    }

    public static final class Result {
        /** All ids, the dragged note's included, top to bottom. */
        public final List<Long> order;
        /** New Y of each other note that has to move; notes that keep their Y are left out. */
        public final Map<Long, Integer> positions;
        /** Y for the dragged note. */
        public final int targetY;

        Result(List<Long> order, Map<Long, Integer> positions, int targetY) {
            this.order = order;
            this.positions = positions;
            this.targetY = targetY;
        }
    }

    /**
     * @param entries      the other notes of the stack (without the dragged one)
     * @param draggedId    id of the dragged note
     * @param draggedY     its current Y
     * @param draggedHeight its header height
     * @param spacing      gap between two stacked notes
     * @param edgeOffset   lowest Y the top note may take
     * @param bottomLimit  Y that no note's bottom should pass
     */
    public static Result compute(List<NoteEntry> entries, long draggedId, int draggedY, int draggedHeight,
                                 int spacing, int edgeOffset, int bottomLimit) {
        List<NoteEntry> stack = new ArrayList<>(entries);
        NoteEntry dragged = new NoteEntry(draggedId, draggedY, draggedHeight);
        stack.add(dragged);
        // Stable sort by Y; on equal Y the dragged note goes first, so it takes the spot.
        Collections.sort(stack, (a, b) -> a.posY != b.posY
                ? Integer.compare(a.posY, b.posY)
                : Boolean.compare(b == dragged, a == dragged));

        int count = stack.size();
        int[] y = new int[count];
        for (int i = 0; i < count; i++) {
            NoteEntry entry = stack.get(i);
            int minY = i == 0 ? edgeOffset : y[i - 1] + stack.get(i - 1).headerHeight + spacing;
            y[i] = Math.max(entry.posY, minY);
        }
        NoteEntry last = stack.get(count - 1);
        if (y[count - 1] + last.headerHeight > bottomLimit) {
            int[] packed = new int[count];
            packed[count - 1] = Math.min(y[count - 1], bottomLimit - last.headerHeight);
            for (int i = count - 2; i >= 0; i--) {
                packed[i] = Math.min(y[i], packed[i + 1] - stack.get(i).headerHeight - spacing);
            }
            // A stack taller than the room keeps the top-down layout and runs past the limit.
            if (packed[0] >= edgeOffset) {
                y = packed;
            }
        }

        List<Long> order = new ArrayList<>(count);
        Map<Long, Integer> positions = new HashMap<>();
        int targetY = draggedY;
        for (int i = 0; i < count; i++) {
            NoteEntry entry = stack.get(i);
            order.add(entry.id);
            if (entry == dragged) {
                targetY = y[i];
            } else if (y[i] != entry.posY) {
                positions.put(entry.id, y[i]);
            }
        }
        return new Result(order, positions, targetY);
    }

    /**
     * Puts the items of reordered, in that order, into the places those items hold in current;
     * every other item keeps its place. For example current [a, X, b, Y] with reordered [Y, X]
     * gives [a, Y, b, X]. Returns a new list.
     */
    public static <T> List<T> reorder(List<T> current, List<T> reordered) {
        Set<T> moved = new HashSet<>(reordered);
        List<T> result = new ArrayList<>(current.size());
        int next = 0;
        for (T item : current) {
            if (moved.contains(item) && next < reordered.size()) {
                result.add(reordered.get(next++));
            } else {
                result.add(item);
            }
        }
        return result;
    }
}
