package android.support.v4.media.session;

import kotlin.ULong;

import unsigned.UnsignedLong;

/* Stand-in (not the support library): UCollectionsKt.sumOfULong over both boxes. */
public final class a_2 {
    private a_2() {
    }

    /** Sum of unsigned longs, wrapping like ULong addition. */
    public static long S(Iterable<?> values) {
        long sum = 0L;
        for (Object value : values) {
            if (value instanceof UnsignedLong) {
                sum += ((UnsignedLong) value).getData();
            } else {
                // kotlin.ULong: its unbox method cannot be named from Java; toString is unsigned.
                sum += Long.parseUnsignedLong(((ULong) value).toString());
            }
        }
        return sum;
    }
}
