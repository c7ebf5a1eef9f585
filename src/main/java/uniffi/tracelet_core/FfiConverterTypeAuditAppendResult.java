/*
 * Serializes the result of an audit append as the hash string, then the previous hash string, then
 * the chain index int, each through its own converter. read builds the result from reads in that
 * same order.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAuditAppendResult implements FfiConverterRustBuffer<AuditAppendResult> {
    public static final FfiConverterTypeAuditAppendResult INSTANCE = new FfiConverterTypeAuditAppendResult();

    private FfiConverterTypeAuditAppendResult() {
    }

    public long allocationSize(AuditAppendResult auditAppendResult) {
        Intrinsics.checkNotNullParameter(auditAppendResult, "value");
        // The total is an upper bound, because each string adds its worst-case size from the
        // string converter: a 64-char hash counts 64 * 3 + 4 = 196 bytes.
        return FfiConverterString.INSTANCE.allocationSize(auditAppendResult.getHash()) + FfiConverterString.INSTANCE.allocationSize(auditAppendResult.getPreviousHash()) + FfiConverterInt.INSTANCE.allocationSize(auditAppendResult.getChainIndex());
    }

    public AuditAppendResult read(ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        return new AuditAppendResult(FfiConverterString.INSTANCE.read(byteBuffer), FfiConverterString.INSTANCE.read(byteBuffer), FfiConverterInt.INSTANCE.read(byteBuffer));
    }

    public void write(AuditAppendResult auditAppendResult, ByteBuffer byteBuffer) {
        Intrinsics.checkNotNullParameter(auditAppendResult, "value");
        Intrinsics.checkNotNullParameter(byteBuffer, "buf");
        // Each string is written as a 4-byte length followed by its UTF-8 bytes, so each field
        // starts right after the previous one's bytes. read relies on this to find the chain
        // index.
        FfiConverterString.INSTANCE.write(auditAppendResult.getHash(), byteBuffer);
        FfiConverterString.INSTANCE.write(auditAppendResult.getPreviousHash(), byteBuffer);
        FfiConverterInt.INSTANCE.write(auditAppendResult.getChainIndex(), byteBuffer);
    }
}
