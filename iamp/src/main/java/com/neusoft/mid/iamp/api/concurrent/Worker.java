/*
 * Callback the pool calls once per dequeued item, possibly from several threads at once.
 */
package com.neusoft.mid.iamp.api.concurrent;

public interface Worker<E> {
    public void run(E t);
}
