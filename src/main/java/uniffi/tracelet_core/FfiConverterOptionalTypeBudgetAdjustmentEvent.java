/*
 * Maps a nullable BudgetAdjustmentEvent to and from a ByteBuffer as a presence byte plus, when
 * present, the FfiConverterTypeBudgetAdjustmentEvent encoding; allocationSize returns 1 for null
 * and 1 plus the inner size otherwise, matching the bytes write emits.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterOptionalTypeBudgetAdjustmentEvent implements FfiConverterRustBuffer<BudgetAdjustmentEvent> {
    public static final FfiConverterOptionalTypeBudgetAdjustmentEvent INSTANCE = new FfiConverterOptionalTypeBudgetAdjustmentEvent();

    private FfiConverterOptionalTypeBudgetAdjustmentEvent() {
    }

    @Override
    public BudgetAdjustmentEvent read(ByteBuffer buf) {
        if (buf.get() == (byte)0) {
            return null;
        }
        return FfiConverterTypeBudgetAdjustmentEvent.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(BudgetAdjustmentEvent v) {
        if (v == null) {
            return 1L;
        } else {
            long sizeForDiscriminator = 1L;
            return sizeForDiscriminator + FfiConverterTypeBudgetAdjustmentEvent.INSTANCE.allocationSize(v);
        }
    }

    @Override
    public void write(BudgetAdjustmentEvent v, ByteBuffer buf) {
        if (v == null) {
            buf.put((byte)0);
        } else {
            // The flag must come before the event bytes, because read checks it before delegating.
            buf.put((byte)1);
            FfiConverterTypeBudgetAdjustmentEvent.INSTANCE.write(v, buf);
        }
    }
}
