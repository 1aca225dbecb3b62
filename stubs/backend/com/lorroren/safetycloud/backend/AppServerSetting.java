package com.lorroren.safetycloud.backend;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.domain.ServerAddressConfig;

/**
 * Points the app at the backend stand-in through the app's own setting: one ServerAddressConfig
 * row, which HttpLoader's constructor reads (ServerAddressConfigDao) and applies with
 * resetUrlPrefix, so the fixed addresses in HttpLoader are never called. Call {@link #write()}
 * after SCApplication.onCreate (Sugar is up) and before HttpLoader is first used, e.g. in a test's
 * setUp. The stand-in then stays up for the JVM: HttpLoader is a singleton that keeps the address
 * it read first.
 */
public final class AppServerSetting {

    private AppServerSetting() {
    }

    /** Starts the stand-in if needed, replaces the stored server addresses by its own; returns its base URL. */
    public static String write() {
        String base = BackendStandIn.start();
        ServerAddressConfig config = JSON.parseObject(BackendStandIn.json(StartEndpoints.addresses()), ServerAddressConfig.class);
        ServerAddressConfig.deleteAll(ServerAddressConfig.class);
        ServerAddressConfig.save(config);
        return base;
    }
}
