package com.facebook.biddingkit.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the bidding kit's MultiAsyncTaskExecutor (outside code): d, its executor.
 */
public class MultiAsyncTaskExecutor {

    public static final Executor d = Executors.newSingleThreadExecutor();
}
