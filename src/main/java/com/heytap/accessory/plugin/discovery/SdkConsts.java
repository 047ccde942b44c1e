/*
 * Constants shared by the discovery plugin SDK: its version number, the package, permission and
 * request-action strings, the Bundle keys under Params, and the status codes under Result.
 */
package com.heytap.accessory.plugin.discovery;

public class SdkConsts {

      public static final int SDK_VERSION = 2;

      public static final String PACKAGE_SCAN_MANAGER = "com.heytap.accessory";

      public static final String RECEIVER_PERMISSION = "com.heytap.accessory.permission.NOTIFICATION";

      public static final String INTENT_REQUEST_SERVICE = "com.heytap.accessory.plugin.discovery.action.RQSERVICE";

      /**
       * Known SDK version numbers; SDK_VERSION above equals SDK_VERSION_2, and a plugin reports
       * one of these from getSdkVersion.
       */
      public static final class Versions {
            public static final int SDK_VERSION_1 = 1;
            public static final int SDK_VERSION_2 = 2;
      }

      /**
       * Key strings for values passed in a Bundle between the host and a plugin.
       */
      public static final class Params {

            public static final String PARAMS_APP_ID = "plugin_app_id";

            public static final String PARAMS_FILTER_ID = "plugin_filter_id";

            public static final String PARAMS_SCAN_RESULT = "plugin_scan_result";

            public static final String PARAMS_EXTRA_DATA = "plugin_extra_data";
      }

      /**
       * Zero means the request succeeded and every error code is 10001 or higher, so INITIAL_VALUE
       * of 2 matches neither success nor any error.
       */
      public static class Result {

            public static final int INITIAL_VALUE = 2;

            public static final int SUCCESS_REQUEST = 0;

            public static final int ERROR_INVALID_SERVICE_PROXY = 10001;

            public static final int ERROR_INVALID_PARAMETER = 10002;

            public static final int ERROR_INVALID_DATABASE = 10003;

            public static final int ERROR_FILTER_DELETED = 10102;

            public static final int ERROR_SCAN_START_FAILURE = 10101;

            public static final int ERROR_DISCOVERY_UNSUPPORTED = 10201;
      }

}
