package com.lorvelia.tianeye;

/**
 * Chooses the report server. {@link #DEFAULT} takes it from the system properties
 * "tianeye.report.host" and, in debug mode, "tianeye.report.debugHost" (falling back to the first),
 * e.g. {@code http://127.0.0.1:8080}; unset, the built-in host is used.
 */
public interface ITianYanReportHost {

    String HOST_PROPERTY = "tianeye.report.host";

    String DEBUG_HOST_PROPERTY = "tianeye.report.debugHost";

    /**
     * @param defaultHost the built-in host
     * @return the host to use, or empty for the built-in one
     */
    String getHost(String defaultHost);

    String getDebugHost(String defaultHost);

    ITianYanReportHost DEFAULT = new ITianYanReportHost() {
        @Override
        public String getHost(String defaultHost) {
            // An unset property gives null, not defaultHost.
            return System.getProperty(HOST_PROPERTY);
        }

        @Override
        public String getDebugHost(String defaultHost) {
            // Falls back to the release property, so setting only tianeye.report.host covers debug
            // mode too.
            return System.getProperty(DEBUG_HOST_PROPERTY, getHost(defaultHost));
        }
    };
}
