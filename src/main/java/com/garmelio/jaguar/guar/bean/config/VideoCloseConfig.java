package com.garmelio.jaguar.guar.bean.config;

/**
 * The cloud config's "video_close" item: whether a rewarded video shows its close button early, after
 * how many shows (frequency) and for how many seconds (show_time).
 * {"key":"video_close","config":{"is_open":1,"frequency":"3","show_time":"3"}}
 */
public class VideoCloseConfig {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private int is_open;
        private String frequency;
        private String show_time;

        public int is_open() {
            return is_open;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getShow_time() {
            return show_time;
        }
    }
}
