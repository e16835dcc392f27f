/*
 * Walks a persistent set stored as a map in which each element key maps to links that name the
 * next element. Iteration starts at the given first key and follows each key's next link. It stops
 * after map.size() elements rather than at a null link, and the set can't be changed through it.
 */
package collections.persistent;

import markers.MappedMarker;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class PersistentSetIterator implements Iterator<Object>, MappedMarker {
    private final Map map;
    private Object nextKey;
    private int position;

    public PersistentSetIterator(Object firstKey, Map map) {
        this.nextKey = firstKey;
        this.map = map;
    }

    private final void ensureHasNext() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.position < this.map.size();
    }

    @Override // java.util.Iterator
    public Object next() {
        ensureHasNext();
        Object key = this.nextKey;
        this.position++;
        // A missing entry means the key no longer matches how it was stored, so the chain can't
        // continue.
        Object links = this.map.get(key);
        if (links == null) {
            throw new ConcurrentModificationException("Hash code of an element (" + key + ") has changed after it was added to the persistent set.");
        }
        this.nextKey = ((ElementLinks) links).getNext();
        return key;
    }

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
