package numbers;

import unsigned.UnsignedLong;

/* Stand-in for a boxed kotlin.ULong (see unsigned.UnsignedLong). */
public final class SizeBox extends UnsignedLong {
    public SizeBox(long data) {
        super(data);
    }
}
