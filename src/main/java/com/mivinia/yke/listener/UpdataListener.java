/*
 * Holds three global static flags, all starting true, that other code can read and reset.
 */
package com.mivinia.yke.listener;

/**
 * 数据更新监听器
 *
 */

public class UpdataListener {

    public static boolean loginUpdata = true;
    public static boolean shoppingCarUpdata = true;
    public static boolean collectUpdata = true;
}
