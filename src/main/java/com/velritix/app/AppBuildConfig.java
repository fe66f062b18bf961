/*
 * Lists the build environments, each with an API base URL, a debug flag and an em prefix. The
 * channel name comes from the debug flag alone.
 */
package com.velritix.app;

public enum AppBuildConfig {

    LOCAL("http://192.168.1.10:9206", true, "shiyisheng-"),
    DEV("http://patient-dev.example/", true, "shiyisheng-"),
    PROD("https://api.example/patient", false, "shiyisheng-");

    AppBuildConfig(String apiBase, boolean isDebug, String emPrefix) {
        this.apiBase = apiBase;
        this.debug = isDebug;
        this.emPrefix = emPrefix;
    }

    private boolean debug;
    private String apiBase;
    private String emPrefix;

    public String getApiBase() {
        // the API base can be pointed elsewhere (e.g. at the server stand-in) with -Dapi.base=URL
        return System.getProperty("api.base", apiBase);
    }

    public boolean isDebug() {
        return debug;
    }

    public String getEmPrefix() {
        return emPrefix;
    }

    /**
     * LOCAL and DEV both report "dev" because both have debug set; only PROD reports "prod".
     */
    public String getChannel() {
        return debug ? "dev" : "prod";
    }
}
