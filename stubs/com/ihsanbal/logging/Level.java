// Stand-in for the LoggingInterceptor library's log level (the library is not served by Maven Central).
package com.ihsanbal.logging;

public enum Level {
    NONE, BASIC
}
