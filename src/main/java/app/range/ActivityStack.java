/*
 * Integer range whose bounds are both null and whose getValue throws NullPointerException.
 */
package app.range;

public final class ActivityStack extends AdResponse implements ClosedRange<Integer> {

    public Integer getValue() {
        throw null;
    }

    @Override
    public Integer getEndInclusive() {
        return null;
    }

    @Override
    public Integer getStart() {
        return null;
    }
}
