// Stand-in for Fresco's DataSource: the result of one request, handed to its subscribers.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {
    T getResult();

    Throwable getFailureCause();

    void subscribe(DataSubscriber<T> dataSubscriber, Executor executor);
}
