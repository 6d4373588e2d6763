/*
 * Keys shared by the detail items' "key" field and the store entries under which CloudConfig saves
 * each item.
 */
package com.garmelio.jaguar.guar.bean.config

object ConfigConstant {
    /**
     * 开屏
     */
    const val SPLASH_AD = "splash"

    /**
     * TAB配置
     */
    const val TAB_CONFIG = "tab_config"

    const val ADB = "adb"

    const val OUT_NOTIFY = "out_notify"

    /**
     * 答案配置
     */
    const val ANSWER_CONFIG = "answer_config"

    /**
     * 视频关闭
     */
    const val VIDEO_CLOSE = "video_close"
}
