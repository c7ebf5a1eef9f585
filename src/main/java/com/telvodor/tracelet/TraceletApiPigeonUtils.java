/*
 * Builds channel errors and wraps either a success value or a Throwable into the list form used
 * for channel replies. It also provides structural equality and hashing for nested values.
 * deepEquals and deepHash recurse through arrays, lists and maps and apply the same rules for
 * arrays, lists, maps and boxed floating-point values, including 0.0 equal to -0.0 and NaN equal
 * to NaN. As a result, two such values that deepEquals accepts get the same deepHash.
 */
package com.telvodor.tracelet;

import kotlin.collections.CollectionsKt;

import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stateless helpers for the host API code, called statically; the constructor is
 * private.
 */
final class TraceletApiPigeonUtils {
  public static final TraceletApiPigeonUtils INSTANCE = new TraceletApiPigeonUtils();

  private TraceletApiPigeonUtils() {}

  /**
   * Gives code channel-error with the channel name quoted in the message. For example, channel x
   * yields Unable to establish connection on channel: 'x'.
   */
  public static FlutterError createConnectionError(String channelName) {
    return new FlutterError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
  }

  /**
   * A successful reply is a list of exactly one element holding the value.
   */
  public static List<Object> wrapResult(Object result) {
    return CollectionsKt.listOf(result);
  }

  /**
   * Both branches produce a three-element list of code, message and details. A FlutterError keeps
   * its own three fields. Any other Throwable uses its simple class name, its toString, and a
   * cause-and-stack-trace text. For example, IllegalStateException("x") gives
   * IllegalStateException, then java.lang.IllegalStateException: x, then Cause: null, Stacktrace:
   * followed by the trace.
   */
  public static List<Object> wrapError(Throwable exception) {
    if (exception instanceof FlutterError) {
      FlutterError error = (FlutterError) exception;
      return CollectionsKt.listOf(new Object[] {
        error.getCode(),
        error.getMessage(),
        error.getDetails()
      });
    } else {
      return CollectionsKt.listOf(new String[] {
        exception.getClass().getSimpleName(),
        exception.toString(),
        "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)
      });
    }
  }

  @SuppressWarnings("unchecked")
  public static boolean deepEquals(Object a, Object b) {
    // Identity first, which covers the same object and two nulls before any type checks.
    if (a == b) {
      return true;
    }
    if (a == null || b == null) {
      return false;
    }
    // Primitive arrays are not Object[], so each element type needs its own branch ahead of the
    // Object[] case. Mismatched kinds such as int[] against long[] miss every branch and reach
    // a.equals, which for arrays is identity and here false.
    if ((a instanceof byte[]) && (b instanceof byte[])) {
      return Arrays.equals((byte[]) a, (byte[]) b);
    }
    if ((a instanceof int[]) && (b instanceof int[])) {
      return Arrays.equals((int[]) a, (int[]) b);
    }
    if ((a instanceof long[]) && (b instanceof long[])) {
      return Arrays.equals((long[]) a, (long[]) b);
    }
    // Compared element by element with doubleEquals rather than Arrays.equals, so the same zero
    // and NaN rules apply inside arrays.
    if ((a instanceof double[]) && (b instanceof double[])) {
      double[] da = (double[]) a;
      double[] db = (double[]) b;
      if (da.length != db.length) {
        return false;
      }
      for (int i = 0; i < da.length; i++) {
        if (!doubleEquals(da[i], db[i])) {
          return false;
        }
      }
      return true;
    }
    if ((a instanceof float[]) && (b instanceof float[])) {
      float[] da = (float[]) a;
      float[] db = (float[]) b;
      if (da.length != db.length) {
        return false;
      }
      for (int i = 0; i < da.length; i++) {
        if (!floatEquals(da[i], db[i])) {
          return false;
        }
      }
      return true;
    }
    if ((a instanceof Object[]) && (b instanceof Object[])) {
      Object[] ia = (Object[]) a;
      Object[] ib = (Object[]) b;
      if (ia.length != ib.length) {
        return false;
      }
      for (int i = 0; i < ia.length; i++) {
        if (!deepEquals(ia[i], ib[i])) {
          return false;
        }
      }
      return true;
    }
    // After the size check the two iterators advance together. A List is never matched against an
    // Object[]; such a mixed pair falls through to equals.
    if ((a instanceof List<?>) && (b instanceof List<?>)) {
      List<Object> la = (List<Object>) a;
      List<Object> lb = (List<Object>) b;
      if (la.size() != lb.size()) {
        return false;
      }
      Iterator<Object> ita = la.iterator();
      Iterator<Object> itb = lb.iterator();
      while (ita.hasNext() && itb.hasNext()) {
        if (!deepEquals(ita.next(), itb.next())) {
          return false;
        }
      }
      return true;
    }
    // Keys are matched by scanning b's entries with deepEquals instead of get, because keys such
    // as arrays do not match by equals; the cost grows with the product of the sizes. The first
    // matching key in b decides the entry: a differing value there returns false at once.
    if ((a instanceof Map<?, ?>) && (b instanceof Map<?, ?>)) {
      Map<Object, Object> ma = (Map<Object, Object>) a;
      Map<Object, Object> mb = (Map<Object, Object>) b;
      if (ma.size() != mb.size()) {
        return false;
      }
      for (Map.Entry<Object, Object> e : ma.entrySet()) {
        Object key = e.getKey();
        boolean found = false;
        for (Map.Entry<Object, Object> o : mb.entrySet()) {
          if (deepEquals(key, o.getKey())) {
            if (deepEquals(e.getValue(), o.getValue())) {
              found = true;
              break;
            } else {
              return false;
            }
          }
        }
        if (!found) {
          return false;
        }
      }
      return true;
    }
    // A Double compared with a Float skips both branches and reaches Double.equals, which is
    // false.
    if ((a instanceof Double) && (b instanceof Double)) {
      return doubleEquals(((Double) a).doubleValue(), ((Double) b).doubleValue());
    }
    if ((a instanceof Float) && (b instanceof Float)) {
      return floatEquals(((Float) a).floatValue(), ((Float) b).floatValue());
    }
    return a.equals(b);
  }

  // 0.0 and -0.0 count as equal, and NaN equals NaN.
  public static boolean doubleEquals(double a, double b) {
        // == alone already equates 0.0 and -0.0 but never NaN with NaN, so the isNaN clause is
        // what makes doubleEquals(NaN, NaN) true.
        double zeroA = (a == 0.0d) ? 0.0d : a;
        double zeroB = (b == 0.0d) ? 0.0d : b;
        return zeroA == zeroB || (Double.isNaN(zeroA) && Double.isNaN(zeroB));
    }

  @SuppressWarnings("unchecked")
  public static int deepHash(Object value) {
    if (value == null) {
      return 0;
    }
    if (value instanceof byte[]) {
      return Arrays.hashCode((byte[]) value);
    }
    if (value instanceof int[]) {
      return Arrays.hashCode((int[]) value);
    }
    if (value instanceof long[]) {
      return Arrays.hashCode((long[]) value);
    }
    // Uses the same 31-based fold as Arrays.hashCode, but with doubleHash per element so that 0.0
    // and -0.0 contribute alike. An empty array gives 1.
    if (value instanceof double[]) {
      double[] da = (double[]) value;
      int result = 1;
      for (double element : da) {
        result = 31 * result + doubleHash(element);
      }
      return result;
    }
    if (value instanceof float[]) {
      float[] fa = (float[]) value;
      int result = 1;
      for (float element : fa) {
        result = 31 * result + floatHash(element);
      }
      return result;
    }
    if (value instanceof Object[]) {
      Object[] oa = (Object[]) value;
      int result = 1;
      for (Object element : oa) {
        result = 31 * result + deepHash(element);
      }
      return result;
    }
    if (value instanceof List) {
      List<Object> list = (List<Object>) value;
      int result = 1;
      for (Object element : list) {
        result = 31 * result + deepHash(element);
      }
      return result;
    }
    // Entry hashes are summed, so iteration order does not matter, which matches the order-free
    // map comparison. Each entry adds (keyHash * 31) ^ valueHash because * binds tighter than ^.
    // An empty map gives 0.
    if (value instanceof Map) {
      Map<Object, Object> map = (Map<Object, Object>) value;
      int result = 0;
      for (Map.Entry<Object, Object> entry : map.entrySet()) {
        result += deepHash(entry.getKey()) * 31 ^ deepHash(entry.getValue());
      }
      return result;
    }
    if (value instanceof Double) {
      return doubleHash(((Double) value).doubleValue());
    }
    if (value instanceof Float) {
      return floatHash(((Float) value).floatValue());
    }
    return value.hashCode();
  }

  public static int doubleHash(double d) {
       // Without this step -0.0 would hash differently: its bits 0x8000000000000000 fold to
       // 0x80000000, while 0.0 folds to 0. doubleToLongBits also gives every NaN one bit pattern,
       // so all NaNs hash alike.
       d = (d == 0.0d) ? 0.0d : d;
       long b = java.lang.Double.doubleToLongBits(d);
       return (int) (b ^ (b >>> 32));
    }

  public static int floatHash(float f) {
    // Maps -0.0f to 0.0f for the same reason as doubleHash, and floatToIntBits gives all NaNs one
    // value.
    f = (f == 0.0f) ? 0.0f : f;
    return java.lang.Float.floatToIntBits(f);
  }

  // 0.0f and -0.0f count as equal, and NaN equals NaN.
  public static boolean floatEquals(float f, float f2) {
    float zeroF = f == 0.0f ? 0.0f : f;
    float zeroF2 = f2 == 0.0f ? 0.0f : f2;
    return zeroF == zeroF2 || (Float.isNaN(f) && Float.isNaN(f2));
  }
}
