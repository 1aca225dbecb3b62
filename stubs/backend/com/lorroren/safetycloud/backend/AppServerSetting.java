package com.lorroren.safetycloud.backend;

import com.alibaba.fastjson.JSON;
import com.lorroren.safetycloud.base.http.HttpLoader;
import com.lorroren.safetycloud.domain.ServerAddressConfig;

/**
 * Points the app at the backend stand-in through the app's own setting: the ServerAddressConfig
 * row that HttpLoader's constructor reads (ServerAddressConfigDao) and applies with
 * resetUrlPrefix, so the fixed addresses in HttpLoader are never called. Call {@link #write()}
 * after SCApplication.onCreate (Sugar is up) and before the app sends its first request, e.g. in
 * a test's setUp.
 * <p>
 * HttpLoader is a singleton that outlives a test: one built by an earlier test, before any row
 * existed, keeps the addresses it had. So, like BasePresenter.asyncObtainServerAddr does after saving
 * a fetched config, the saved row is also handed to resetUrlPrefix.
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
        HttpLoader.getInstance().resetUrlPrefix(config);
        return base;
    }
}
