// Stand-in for the operations SDK's executor helper: the SDK is not available here; runs work off the main
// thread on one shared background thread.
package com.garbelix.operations.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExcutorUtils {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ops-worker");
        t.setDaemon(true);
        return t;
    });

    public static Executor instanceExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable r) {
        EXECUTOR.execute(r);
    }
}
