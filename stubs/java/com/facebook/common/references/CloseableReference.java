// Stand-in for Fresco's CloseableReference: a handle that is unusable once closed (bitmaps are
// left to the garbage collector, not pooled).
package com.facebook.common.references;

import java.io.Closeable;

public final class CloseableReference<T> implements Closeable {
    private final T value;
    private boolean closed;

    private CloseableReference(T value) {
        this.value = value;
    }

    public static <T> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<T>(value);
    }

    public synchronized T get() {
        if (closed) {
            throw new IllegalStateException("reference already closed");
        }
        return value;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    public static <T> CloseableReference<T> cloneOrNull(CloseableReference<T> ref) {
        return ref != null && !ref.closed ? new CloseableReference<T>(ref.value) : null;
    }

    public static void closeSafely(CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
