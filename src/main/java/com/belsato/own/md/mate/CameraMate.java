/*
 * Models one channel of a device, identified by net plus channel, with its link, battery, signal
 * and switch state and the user's permission level. A record is built from plain values or decoded
 * from a 76-byte device reply. Decoding also reconciles the channel with its Task from OWN.own().
 * Depending on that task's status and the reply's status int, it sets update, may create a task or
 * change its status, and posts Opera.CameraTask on the activity's event bus. Constructors that
 * take a NetMate end by deriving mode through checkShareMode. That call must come after channel is
 * set, because it reads channel.
 */
package com.belsato.own.md.mate;

import android.app.Activity;

import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder;
import com.belsato.own.app.OWN;
import com.belsato.own.app.Opera;
import com.belsato.own.box.IoCtrl;
import com.belsato.own.box.ByteUtils;
import com.belsato.own.box.StringUtils;
import com.belsato.own.md.db.Task;

import java.util.Comparator;
import java.util.Date;
import java.util.Objects;

public final class CameraMate {

    public String percent;
    public boolean change;

    public final static int SHARE_MASTER = 0;//主用户
    public final static int SHARE_HALF = 1;//部分控制
    public final static int SHARE_FULL = 2;//完全控制
    public final static int SHARE_GONE = 3;//无权限


    public String net;//设备ID
    public int channel;//通道
    public int order;//排序
    public String name;//设备名称
    /**
     * Holds the raw 32-byte name field filled by the parsing constructor, which then decodes it
     * into name.
     */
    public byte[] nameByte = new byte[32];
    public int mode = SHARE_MASTER;//设备相关的权限

    public int match; //是否关联设备
    public int onlineFlag;//在线状态
    public int devType; //设备类型
    public int batLevel; //电池电量
    public int batStatus; //电池状态
    public int signal; //wifi信号
    public int cameraEnable; //开关
    public int nightEnable;
    public int ledEnable;

    /**
     * Leaves every status field at its Java default and mode at SHARE_MASTER.
     */
    public CameraMate(String net, int channel) {
        this.net = net;
        this.channel = channel;
    }

    public CameraMate(String net, int channel, int isOpen, String name, int isConnected, int mode) {
        this.net = net;
        this.channel = channel;
        this.cameraEnable = isOpen;
        this.name = name;
        this.match = isConnected;
        this.mode = mode;
    }

    /**
     * Sets defaults for a channel created locally: associated, offline, devType 1, signal -100 and
     * all three switches on. channel is assigned before checkShareMode runs, because the
     * five-character share format reads it.
     */
    public CameraMate(NetMate netMate, int channel, String ch_name) {
        this.net = netMate.net;
        this.channel = channel;
        this.name = ch_name;
        this.match = 1;


        this.onlineFlag = 0;
        this.devType = 1;
        this.batLevel = 0;
        this.batStatus = 0;
        this.signal = -100;

        this.cameraEnable = 1;
        this.nightEnable = 1;
        this.ledEnable = 1;

        this.mode = checkShareMode(netMate);
    }

    /**
     * Set by the parsing constructor, either to the raw status int or to -1, 1 or 2 (long offline,
     * unbound, bound). The other constructors leave it at 0.
     */
    public int update;
    public int checkShareMode(NetMate netMate) {
        // Without a device nothing is granted; a device that is not shared makes the user its
        // master.
        if(netMate == null) {
            return  SHARE_GONE;
        }
        //shareRecord : 1：查看  2：查看和管理
        if (netMate.isShare) {
            //判斷ch_bit權限是否存在
            if (StringUtils.isEmpty(netMate.shareRecord)) {
                return SHARE_GONE;
            }
            // The record's length picks its format; any length other than 1, 2 or 5 falls through
            // to SHARE_GONE at the end.
            int i = netMate.shareRecord.length();
            switch (i) {
                case 1:
                    switch (netMate.shareRecord) {
                        case "1"://查看
                            return  SHARE_HALF;
                        case "2"://管理
                            return SHARE_FULL;
                        default:
                            return SHARE_GONE;
                    }

                case 2:
                    switch (netMate.shareRecord) {
                        case "11"://查看
                            return  SHARE_HALF;
                        case "12"://管理
                            return SHARE_FULL;
                        default:
                            return SHARE_GONE;
                    }

                case 5: {//通道模式：首位为权限，后四位为各通道是否可用
                    char share_flag = netMate.shareRecord.charAt(0);//查看，管理
                    if (this.channel <= 3 && this.channel >= 0) {//如果是多通道，查看通道权限
                        // Index 0 holds the permission flag, so channel n sits at index n + 1. For
                        // example, record "20100" gives channel 1 SHARE_FULL but channel 0
                        // SHARE_GONE. A supported channel whose flag is neither '1' nor '2' also
                        // ends at SHARE_GONE.
                        boolean isChSupport = '1' == netMate.shareRecord.charAt(this.channel + 1);
                        if (isChSupport) {
                            switch (share_flag) {
                                case '1':
                                    return  SHARE_HALF;
                                case '2':
                                    return SHARE_FULL;
                            }
                        } else {
                            return SHARE_GONE;
                        }
                    } else { //单通道，共享设备
                        // Outside channels 0 to 3, only the all-ones records "11111" and "21111"
                        // grant access.
                        switch (share_flag) {
                            case '1':
                                if("11111".equals(netMate.shareRecord)) {
                                    return SHARE_HALF;
                                } else {
                                    return SHARE_GONE;
                                }
                            case '2':
                                if("21111".equals(netMate.shareRecord)) {
                                    return SHARE_FULL;
                                } else {
                                    return SHARE_GONE;
                                }
                        }
                    }
                }
            }
        } else {
            //主设备
            return SHARE_MASTER;
        }
        return SHARE_GONE;
    }

    /**
     * 解析设备返回的通道信息
     */
    public CameraMate(Activity activity, byte[] buf, NetMate netMate) {
        // Reads fields in a fixed order: seven ints at offsets 0 to 27, the name at 28 to 59,
        // three ints at 60 to 71, and a status int at 72. That is 76 bytes in all, as getTotalSize
        // reports, so buf must hold that many bytes. netMate must be non-null.
        int position = 0;
        this.net = netMate.net;
        this.channel = ByteUtils.readIntAt(buf, position);
        position += 4;
        this.match = ByteUtils.readIntAt(buf, position);
        position += 4;
        this.onlineFlag = ByteUtils.readIntAt(buf, position);
        position += 4;
        this.devType = ByteUtils.readIntAt(buf, position);
        position += 4;
        this.batLevel = ByteUtils.readIntAt(buf, position);
        position += 4;
        this.batStatus = ByteUtils.readIntAt(buf, position);
        position += 4;
        this.signal = ByteUtils.readIntAt(buf, position);
        position += 4;
        System.arraycopy(buf,position,nameByte,0, nameByte.length);
        position += 32;
        this.cameraEnable = ByteUtils.readIntAt(buf, position);
        position += 4;
        this.nightEnable = ByteUtils.readIntAt(buf, position);
        position += 4;
        this.ledEnable = ByteUtils.readIntAt(buf, position);
        position += 4;
        // The name is decoded only after the copy above has filled nameByte.
        this.name = IoCtrl.bytesToString(nameByte);

        // A null task means this channel has no task yet, so the raw status int becomes update
        // directly.
        Task task = OWN.own().onCheckTask(this);
        if (task == null) {
            //找不到对应的任务
            this.update = ByteUtils.readIntAt(buf, position);
            // Only -1, 1 and 2 create a task and post Opera.CameraTask; any other value stays in
            // update as read and touches no task.
            switch (this.update) {
                case -1:
                    //长期离线（需要删除消息）
                    Task delTask = Task.onAddCamera(this.net, this.channel);

                    delTask.onSaveStatus(2);

                    OWN.own().onAddTask(delTask);

                    EventBusHolder.getBus(activity).post(new Opera.CameraTask());
                    break;
                case 1:
                    //设备解绑（需要删除消息）
                    OWN.own().onAddTask(Task.onAddCamera(this.net, this.channel));
                    this.onlineFlag = 0;

                    EventBusHolder.getBus(activity).post(new Opera.CameraTask());
                    break;
                case 2:
                    //设备绑定（需要添加消息）
                    Task addTask = Task.onAddCamera(this.net, this.channel);
                    // Bound: the new task gets status 1.
                    addTask.onSaveStatus(1);
                    OWN.own().onAddTask(addTask);

                    EventBusHolder.getBus(activity).post(new Opera.CameraTask());
                    break;
            }
        } else {
            //按任务状态（0、1、2）处理
            switch (task.getStatus()) {
                case 1: {
                    int state = ByteUtils.readIntAt(buf, position);
                    // For a task in status 1: -1 moves it to status 2, 0 and 2 both report bound,
                    // and 1 reports unbound.
                    switch (state) {
                        case -1:
                            //离线时（需要删除消息）
                            this.update = -1;
                            task.onSaveStatus(2);
                            break;

                        case 0:
                            this.update = 2;
                            break;

                        case 1:
                            //设备解绑（需要删除消息）
                            this.update = 1;
                            this.onlineFlag = 0;
                            // Unbinding reschedules the task 150000 ms (150 s) from now, resets it
                            // to status 0 and notifies listeners.
                            task.setTime(new Date(System.currentTimeMillis() + 150000L));
                            task.onSaveStatus(0);

                            EventBusHolder.getBus(activity).post(new Opera.CameraTask());
                            break;

                        case 2:
                            //设备绑定（需要添加消息）
                            this.update = 2;
                            break;
                    }
                    break;
                }

                case 2: {
                    int state = ByteUtils.readIntAt(buf, position);
                    // For a task in status 2: -1 or 0 reports offline and leaves the task status
                    // unchanged, while 2 moves the task to status 1.
                    switch (state) {
                        case -1:
                        case 0:
                            //离线时（需要删除消息）
                            this.update = -1;
                            break;
                        case 1:
                            //设备解绑（需要删除消息）
                            this.update = 1;
                            this.onlineFlag = 0;
                            // Same unbind handling as for a task in status 1.
                            task.setTime(new Date(System.currentTimeMillis() + 150000L));
                            task.onSaveStatus(0);

                            EventBusHolder.getBus(activity).post(new Opera.CameraTask());
                            break;

                        case 2:
                            //设备绑定（需要添加消息）
                            this.update = 2;
                            task.onSaveStatus(1);
                            break;
                    }
                    break;
                }
                case 0:
                    // update has not been assigned on this path and is still 0, so the branch
                    // below is the one taken.
                    switch (this.update) {
                        case 0:
                        case 1: {
                            int state = ByteUtils.readIntAt(buf, position);
                            // An unbind here leaves the task untouched. mode is set before each
                            // early return, because returning skips the final checkShareMode.
                            if (state == 1) {
                                //设备解绑（需要删除消息）
                                this.update = 1;
                                this.onlineFlag = 0;
                                //重置状态
                                this.mode = checkShareMode(netMate);
                                return;
                            } else if (state == 2 || state == -1) {
                                //设备绑定（需要添加消息）或离线
                                this.update = state;
                            } else {
                                this.mode = checkShareMode(netMate);
                                return ;
                            }
                            // Cancels and clears whatever getCount holds before the status
                            // changes.
                            if (task.getCount() != null) {
                                task.getCount().cancel();
                                task.setCount(null);
                            }
                            //需要绑定时(绑定时默认删除先前任务)
                            task.onSaveStatus(state == 2 ? 1 : 2);

                            break;
                        }
                    }
                    break;
            }
        }
        //根据共享状态切换权限
        this.mode = checkShareMode(netMate);
    }

    /**
     * Size in bytes of one record read by the parsing constructor: 72 bytes of fields plus the
     * 4-byte status int.
     */
    public static int getTotalSize() {
        return 76;
    }

    @Override
    public boolean equals(Object o) {
        // Two cameras are equal when net and channel match, so the same channel of one device
        // compares equal whatever its state.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CameraMate cameraMate = (CameraMate) o;
        if(channel != cameraMate.channel) {
            return false;
        }
        return Objects.equals(net, cameraMate.net);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, with a null net counted as 0; for example,
        // channel 2 with a null net hashes to 2.
        int hash = (net != null ? net.hashCode() : 0);
        hash = 31 * hash + channel;
        return hash;
    }

    public static class CamerasComparator implements Comparator<CameraMate> {

        @Override
        public int compare(CameraMate o1, CameraMate o2) {
            // Sorts by order ascending, and by channel ascending when orders are equal.
            if (o1.order == o2.order) {
                return Integer.compare(o1.channel, o2.channel);
            } else if (o1.order > o2.order) {
                return 1;
            }
            return -1;
        }
    }
}
