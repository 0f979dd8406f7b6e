package com.github.zenlavik;

/**
 * A callback that LocalKillService runs on each turn of RemoteKillService's loop. Registered in
 * Gloable.mJobs.
 */
public interface JsJob {
    void doJob();
}
