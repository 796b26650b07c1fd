/*
 * Holds shared string constants that name platform channels.
 */
package com.garreren.gsdk.core;

public class PlatformConsts {
    // 阿里TV渠道的平台ID
    public static final String CHANNEL_ID_STR_ALITV = "alitv";
}
