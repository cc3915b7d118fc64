/*
 * Pairs a value with the wall-clock time, in milliseconds, at which it was wrapped.
 */
package app.haze.logging;

public final class TimestampedValue<T> {
  public final T value;
  public long timestamp;

  public TimestampedValue(T value) {
    this.value = value;
    this.timestamp = System.currentTimeMillis();
  }
}
