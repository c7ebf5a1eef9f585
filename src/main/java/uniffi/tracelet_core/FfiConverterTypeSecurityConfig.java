/*
 * Serializes a SecurityConfig holding a single boolean, whether to encrypt the database, and
 * delegates reading, sizing and writing to the shared boolean converter.
 */
package uniffi.tracelet_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSecurityConfig implements FfiConverterRustBuffer<SecurityConfig> {
  public final static FfiConverterTypeSecurityConfig INSTANCE = new FfiConverterTypeSecurityConfig();

  @Override
  public SecurityConfig read(ByteBuffer buf) {
    return new SecurityConfig(
        FfiConverterBoolean.INSTANCE.read(buf)
        );
  }

  @Override
  public long allocationSize(SecurityConfig value) {
    // The encoded size is just the boolean's size, as no other field is written.
    return ((long)(FfiConverterBoolean.INSTANCE.allocationSize(value.getEncryptDatabase())));
  }

  @Override
  public void write(SecurityConfig value, ByteBuffer buf) {
        FfiConverterBoolean.INSTANCE.write(value.getEncryptDatabase(), buf);
  }

  private FfiConverterTypeSecurityConfig() {}
}
