/*
 * Connects the tests to LotteryServer. start() runs the server on a port chosen by the system and
 * points the app's network client at it, and it must be called before building an activity that
 * loads data. waitFor() repeatedly drains the paused Robolectric main looper, so results that the
 * app posts back from its background requests get delivered on the test thread.
 */
package com.pelmebex.phf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network.NetworkClient;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.LotteryServer;

/**
 * Test helper: the server replacement on a free loopback port, and a wait that runs the main
 * looper while the app's requests come back.
 */
public final class TestServer {
    /**
     * The path is relative to the working directory. It names the app's lottery config, from which
     * the server takes each key's number ranges and the set of keys it accepts.
     */
    public static final String CONFIG = "src/main/assets/LotteryResult-PH.json";
    public static final String SAMPLE = "stubs/draws-sample.json";

    /**
     * Starts the server on the given draws file and points a fresh Retrofit at it.
     */
    public static LotteryServer start(String drawsPath) throws IOException {
        // Port 0 lets the system pick a free port; baseUrl() then reports the port that was
        // actually bound.
        LotteryServer server = LotteryServer.start(drawsPath, CONFIG, 0);
        // Every start gets a new port, so the property is set and the static retrofit cleared on
        // each call, including the restart in the middle of
        // noDataAndServerErrorShowStatusWhoseRetryReloads.
        System.setProperty("lottery.base.url", server.baseUrl());
        NetworkClient.retrofit = null;
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after five seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // idle() runs every task already queued on the main looper; the condition is checked
            // only after that, so callbacks posted during the previous sleep are included.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that holds just as time
            // runs out still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // The short sleep gives the server threads and the app's background calls time to
            // finish between passes.
            Thread.sleep(20);
        }
    }
}
