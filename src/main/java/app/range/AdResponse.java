/*
 * Integer iterable whose iterator method returns null instead of an iterator.
 */
package app.range;

import java.util.Iterator;

public  class AdResponse implements Iterable<Integer> {

    @Override
    public Iterator<Integer> iterator() {
        return null;
    }
}
