/*
 * Converts an audit record of three strings, an int chain index and a long creation time to and
 * from a byte buffer, giving each field to its primitive converter. allocationSize must cover
 * exactly what write sends, and read must take the fields in the order write puts them, because
 * nothing in the stream marks where one field ends.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeDbAuditRecord implements FfiConverterRustBuffer<DbAuditRecord> {
    public static final FfiConverterTypeDbAuditRecord INSTANCE = new FfiConverterTypeDbAuditRecord();

    @Override
    public long allocationSize(DbAuditRecord value) {
        long sizeForUuid = FfiConverterString.INSTANCE.allocationSize(value.getUuid());
        long sizeForAuditHash = FfiConverterString.INSTANCE.allocationSize(value.getAuditHash());
        long sizeForAuditPreviousHash = FfiConverterString.INSTANCE.allocationSize(value.getAuditPreviousHash());
        long sizeForAuditChainIndex = FfiConverterInt.INSTANCE.allocationSize(value.getAuditChainIndex());
        long sizeForAuditCreatedAt = FfiConverterLong.INSTANCE.allocationSize(value.getAuditCreatedAt());
        return sizeForUuid +
            sizeForAuditHash +
            sizeForAuditPreviousHash +
            sizeForAuditChainIndex +
            sizeForAuditCreatedAt;
    }

    @Override
    public void write(DbAuditRecord value, ByteBuffer buf) {
            FfiConverterString.INSTANCE.write(value.getUuid(), buf);
            FfiConverterString.INSTANCE.write(value.getAuditHash(), buf);
            FfiConverterString.INSTANCE.write(value.getAuditPreviousHash(), buf);
            FfiConverterInt.INSTANCE.write(value.getAuditChainIndex(), buf);
            FfiConverterLong.INSTANCE.write(value.getAuditCreatedAt(), buf);
    }

    @Override
    public DbAuditRecord read(ByteBuffer buf) {
        // The three string reads are told apart only by position: uuid, then hash, then previous
        // hash. Swapping any two of them in write or here would silently mix them up.
        return new DbAuditRecord(
            FfiConverterString.INSTANCE.read(buf),
            FfiConverterString.INSTANCE.read(buf),
            FfiConverterString.INSTANCE.read(buf),
            FfiConverterInt.INSTANCE.read(buf),
            FfiConverterLong.INSTANCE.read(buf));
    }

    private FfiConverterTypeDbAuditRecord() {}
}
