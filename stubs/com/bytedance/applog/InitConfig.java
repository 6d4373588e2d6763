// Stand-in for AppLog's InitConfig: the app id, channel and switches AppLog is started with.
package com.bytedance.applog;

/**
 * AppLog in this stub reads only the aid; the channel and switches, which the real AppLog applies,
 * go unused.
 */
public class InitConfig {
    private final String aid;
    private final String channel;
    private int mode;
    private boolean debugEnabled;
    private boolean anonymous;
    private boolean autoTrack;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() { return aid; }
    public String getChannel() { return channel; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public boolean isDebugEnabled() { return debugEnabled; }
    public void setDebugEnabled(boolean enabled) { debugEnabled = enabled; }
    public boolean isAnonymous() { return anonymous; }
    public void setAnonymous(boolean anonymous) { this.anonymous = anonymous; }
    public boolean isAutoTrack() { return autoTrack; }
    public void setAutoTrack(boolean autoTrack) { this.autoTrack = autoTrack; }

    public void prepare() {
    }
}
