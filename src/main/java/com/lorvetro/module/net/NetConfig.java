/*
 * Fixed network settings: one base server address and four string key constants, with no shared
 * state.
 */
package com.lorvetro.module.net;

public class NetConfig {

    public static class Url {
        /**
         * Always yields the production address; package-private, so only this package's classes
         * can call it.
         */
        static String getBaseUrl() {
            return BaseUrl.SERVER_PRODUCTION;
        }

        interface BaseUrl {
            String SERVER_PRODUCTION = "https://api.caiyunapp.com/";
            String SERVER_AD_CONFIG = "";
        }
    }

    public class Code {
        public static final String MSG = "server_time";
        public static final String MODEL = "result";
        public static final String CODE = "code";
        public static final String SUCCESS = "status";
    }
}
