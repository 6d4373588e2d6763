// Stand-in for the LoggingInterceptor library's OkHttp interceptor (not served by Maven Central): at
// any level but NONE it logs each request line and the reply code under the builder's tag.
package com.ihsanbal.logging;

import android.util.Log;
import java.io.IOException;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (builder.level != Level.NONE) {
            Log.i(builder.tag, builder.name + " " + request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }

    public static class Builder {
        private Level level = Level.BASIC;
        private String tag = "LoggingI";
        private String name = "";

        public Builder level(Level level) { this.level = level; return this; }
        public Builder poolSize(int size) { return this; }
        public Builder tag(String tag) { this.tag = tag; return this; }
        public Builder name(String name) { this.name = name; return this; }
        public LoggingInterceptor build() { return new LoggingInterceptor(this); }
    }
}
