/*
 * Runs one LAN search round: it starts the receiver, sends four search requests 500 ms apart, then
 * closes the socket, which ends the receiver loop. Found devices collect in NetAC.results.
 */
package com.belsato.own.box;

/**
 * 获取本地用户信息（局域网内使用）
 */
public class LocalUserInfoFetcher {

    /**
     * 获取本地用户信息
     */
    public static void fetchLocalUserInfo() {
        try {
            LanSearcher searcher = new LanSearcher();
            //然后开始接收
            searcher.startReceiver();
            for (int i = 0; i < 4; i++) {
                searcher.sendSearch();
                Thread.currentThread().sleep(500);
            }
            //关闭
            searcher.close();
        } catch (Exception e) {
            System.out.println("*****获取本地用户信息出错*****");
        }
    }
}
