/*
 * Holds what the app knows about one device: its ID, credentials, online and settings state, cloud
 * storage state, sharing details and its CameraMate channels. Identity rests on net alone, which
 * equals and hashCode use. Instances come from a bare ID, from explicit share fields, or from a
 * cloud CameraArray.Camera record whose uid and pwd are decrypted with AesCrypto.
 * CameraMate.checkShareMode reads isShare and shareRecord to set each channel's permission.
 */
package com.belsato.own.md.mate;

import app.net.request.AesCrypto;

import com.belsato.own.md.net.CameraArray;

import java.util.Comparator;
import java.util.Objects;
import java.util.Vector;

/**
 * Description:保存设备的数据
 */
public final class NetMate {
    public String percent;
    public boolean change;

    public String net;//设备ID
    public int order; //设备排序
    public String type;//设备的型号
    public String name; //设备的名称
    public String pwd; //设备的密码
    /**
     * Starts at 1, so a new record counts as online until it is updated.
     */
    public int online  = 1;//设备是否属于在线状态

    public int netMode;
    public int securityStatus = 0;
    public int ledCtrlBits = 0;//状态灯开关
    public boolean isShare = false;//判断是否属于共享
    public int shareMasterId = 0;//主设备ID
    public String remoteId = "-1";//云端设备记录的ID
    public int shareDeviceId = 0;//共享设备ID

    public static final int DEV_DISCONNECT = 0; //未连接
    public static final int DEV_CONNECTING = 1; //正在连接
    public static final int DEV_CONNECTED = 2; //已连接
    public static final int DEV_PWD_WRONG = 3; //密码错误
    public static final int DEV_VERIFY_PWD = 4; //验证密码中
    public static final int DEV_OVER_NUMBER = 5; //连接数量超出上限

    /**
     * Per-channel records; Vector synchronizes each individual method call.
     */
    public Vector<CameraMate> cameras = new Vector<>();//设备通道详细信息

    public String cloudStatus = "-2";//暂定值为 -2
    public String expiresTime; //云存储到期日
    public int ch = 0;
    public int power = 0;
    public String compose;
    public boolean isWrongPwd = false;
    public int devStoreTime = 0;

    public int bps = 0; //码流显示
    public int fps = 0; //帧率显示
    public int h = 0;
    public int s = 0;
    public int b = 0;
    public int contrast = 0;

    public boolean isSupportMonthFlag = false;
    public boolean isSupportPlanFlag = false;
    public int cloudSwitch = 1; //录像状态
    public boolean isResetFlag = false;
    public boolean isRulerViewFlag = false;
    public boolean isCloudRecordFlag = false;
    public int envMode = 0; //摄像头模式
    public int update;
    public int led_temp = 0;
    public int flg_show_menu = 0;
    public int guard = -1; //布防状态
    public int flg_position;
    public int workMode;

    /**
     * CameraMate.checkShareMode reads this as a one-, two- or five-character code, and treats null
     * or empty as no access for a shared device.
     */
    public String shareRecord;//共享权限记录
    public String platform = "ppcs";

    public NetMate(String net) {
        this.net = net;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses net only, so two records for the same device match even when every other
        // field differs.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NetMate netMate = (NetMate) o;
        return Objects.equals(net, netMate.net);
    }

    @Override
    public int hashCode() {

        // A null net hashes to 0, which matches Objects.equals treating two null nets as equal.
        return net != null ? net.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints only four fields, with type labelled dev_type.
        final StringBuilder sb = new StringBuilder("NetMate{");
        sb.append("guard=").append(guard);
        sb.append(", dev_type='").append(type).append('\'');
        sb.append(", flg_position=").append(flg_position);
        sb.append(", online=").append(online);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 共享设备时使用
     *
     */
    public NetMate(String net, int order, String type, String name, String pwd, Boolean share, String shareRecord, String remoteId, int shareDeviceId, int netMode,int workMode) {
        // share is a Boolean unboxed into isShare, so it must not be null. Fields not passed keep
        // their defaults, such as online 1, cloudStatus "-2", cloudSwitch 1 and an empty camera
        // list.
        this.net = net;
        this.order = order;
        this.type = type;
        this.name = name;
        this.pwd = pwd;
        this.isShare = share;
        this.shareRecord = shareRecord;
        this.remoteId = remoteId;
        this.shareDeviceId = shareDeviceId;
        this.workMode = workMode;
        this.netMode = netMode;
    }

    public static class NetsComparator implements Comparator<NetMate> {

        @Override
        public int compare(NetMate arg0, NetMate arg1) {
            // Sorts ascending by order; equal orders compare as 0, so a stable sort keeps their
            // existing relative order.
            return Integer.compare(arg0.order, arg1.order);
        }
    }

    /**
     * 初始化云存储的数据进行解析
     * 缺少 shareDeviceId shareMasterId 时默认值是0
     */
    public NetMate(CameraArray.Camera source, int order) {
        // uid and pwd are decrypted before they are stored; source.id must be non-null because
        // toString is called on it.
        this.net = AesCrypto.decrypt(source.uid);
        this.order = order;
        this.type = source.type;
        this.name = source.name;
        this.pwd = AesCrypto.decrypt(source.pwd);
        this.isShare = source.isShareDevice;
        this.shareRecord = source.shareAccess;
        this.remoteId = source.id.toString();

        //发现共享设备
        if (source.shareDeviceId != null) {
            this.shareDeviceId = source.shareDeviceId;
        }

        //主用户校验
        if (source.masterId != null) {
            this.shareMasterId = source.masterId;
        }
        // Optional cloud values are copied only when present; otherwise cloudStatus stays "-2" and
        // cloudSwitch stays 1.
        if (source.suitState != null) {
            this.cloudStatus = source.suitState;
        }
        if (source.recordSwitch != null) {
            this.cloudSwitch = source.recordSwitch;
        }
    }
}
