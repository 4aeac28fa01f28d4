/*
 * Searches the local network for devices over UDP. sendSearch sends a four-byte request to port
 * 18525 at the configured address. A ReceiveLoop thread reads replies on the same socket and adds
 * each device to NetAC.results when its reply starts with code 18521 and its MAC is not already
 * listed. The constructor must succeed before the other methods can work. close() ends the
 * receiver thread by nulling the socket field that the thread polls.
 */
package com.belsato.own.box;

import android.util.Log;

import com.belsato.keepeyes.ac.NetAC;
import com.belsato.own.md.old.HiWifiSearchResult;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.Arrays;
import java.util.Iterator;

class LanSearcher {
    /**
     * Shared by sendSearch and the receiver thread, so replies arrive on the port the system chose
     * for it. It is null after close() or when the constructor failed.
     */
    DatagramSocket socket;

    InetAddress address;

    public LanSearcher() {
        try {
            new MulticastSocket(18525);
            // runs and tests point the search at this machine: -Dlan.search.address=127.0.0.1
            address = InetAddress.getByName(System.getProperty("lan.search.address", "255.255.255.255"));
            socket = new DatagramSocket();
        } catch (Exception e) {
            System.out.println("*****lanSend初始化失败*****" + e.toString());
        }
    }


    //b[0]为低字节，b[1]为高字节
    public static int bytesToUnsignedShort(byte[] b) {
        // Any length other than exactly 2 yields 0; for example {0x34, 0x12} gives 0x1234.
        if (b.length == 2) {
            return ((b[1] & 0xff) << 8) | (b[0] & 0xff);
        } else {
            return 0;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Pads single-digit values so each byte becomes two lowercase hex digits followed by a
            // space; for example {0x0A, 0xFF} gives "0a ff ".
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
            sb.append(" ");
        }
        return sb.toString();


    }

    void close() {
        if (socket != null) {
            // Closing makes a blocked receive in ReceiveLoop throw, and nulling the field then
            // ends its while loop.
            socket.close();
            socket = null;
        }
    }

    //在线程中不断取包
    class ReceiveLoop implements Runnable {
        @Override
        public void run() {
            byte[] codeBytes = new byte[2];

            // The loop ends once close() has set the shared field to null; any other exception is
            // printed and the loop keeps reading.
            while (socket != null) {
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[280], 280);
                    socket.receive(packet);
                    byte[] resp_data = packet.getData();
                    if (resp_data.length > 0) {

                        // Only the first two bytes form the code, read low byte first as in
                        // bytesToUnsignedShort.
                        System.arraycopy(resp_data, 0, codeBytes, 0, 2);
                        int lan_code = bytesToUnsignedShort(codeBytes); //0-1字节为code
                        System.out.println("startcode:" + lan_code);
                        if (lan_code == 18521) {
                            // Bytes 84 to 89 hold the six-byte MAC that tells devices apart.
                            byte[] mac = Arrays.copyOfRange(resp_data, 84, 90);
                            System.out.println("mac:" + mac);
                            boolean checkMac = false;
                            //如果list为空，则直接添加 如果包含的设备，不添加，如果没有包含的设备，添加
                            Iterator<HiWifiSearchResult> iterator = NetAC.results.iterator();
                            // checkMac ends true only if a stored result has an identical MAC, so
                            // a device that answers several requests is added once.
                            while (iterator.hasNext()) {
                                checkMac = Arrays.equals(iterator.next().MAC, mac);
                                if (checkMac)
                                    break;
                            }
                            if (!checkMac) {
                                // Takes bytes 4 to 19 as text; trim also strips trailing zero
                                // bytes, because they are below the space character.
                                String ip = new String(Arrays.copyOfRange(resp_data, 4, 20)).trim();
                                // The offsets count from the end of the 280-byte buffer, so the ID
                                // always comes from bytes 256 to 275, whatever the datagram
                                // length.
                                String deviceId = new String(Arrays.copyOfRange(resp_data, resp_data.length - 24, resp_data.length - 4)).trim();
                                HiWifiSearchResult searchResult = new HiWifiSearchResult(deviceId, ip, mac, 0);
                                NetAC.results.add(searchResult);
                                Log.i("Acme", "ip:" + ip.trim() + "--cid:" + deviceId.trim());
                            }
                        }
                    } else {
                        Log.i("Acme", "resp data error");
                    }
                } catch (Exception e) {

                    System.out.println("线程出错 " + e);
                }
            }
        }
    }

    void startReceiver() {
        try {
            //开始接收
            new Thread(new ReceiveLoop()).start();
        } catch (Exception ex) {
            System.out.println("*****加入组播失败*****");
        }
    }

    public static byte[] toBytes(int i) {
        byte[] result = new byte[4];
        //由高位到低位
        result[0] = (byte) ((i >>> 8) & 0xFF);
        result[1] = (byte) ((i >>> 0) & 0xFF);
        return result;
    }

    void sendSearch() {
        try {
            byte[] msg = toBytes(18521);
            msg[2] = 1;
            msg[3] = 1;
            DatagramPacket packet = new DatagramPacket(msg, msg.length, address, 18525);
            System.out.println(bytesToHex(msg));
            // If the constructor failed or close() already ran, socket is null and the exception
            // is caught and printed.
            socket.send(packet);
            System.out.println("*****已发送请求*****");
        } catch (Exception e) {
            System.out.println("*****查找出错*****");
        }
    }

}
