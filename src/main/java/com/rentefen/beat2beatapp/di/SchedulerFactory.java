/*
 * Names the RxJava schedulers for computation, I/O and UI work, which an implementation supplies.
 */
package com.rentefen.beat2beatapp.di;

import io.reactivex.Scheduler;

public interface SchedulerFactory {

    Scheduler computation();

    Scheduler io();

    Scheduler ui();

}
