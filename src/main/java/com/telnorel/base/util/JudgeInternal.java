/*
 * Mutable global flag shared by every caller; it starts as true.
 */
package com.telnorel.base.util;

public class JudgeInternal {
    // 是否走内部网络，外部渠道在PlatformBase.Initialize中置为false
    public static boolean isNetWork = true;
}
