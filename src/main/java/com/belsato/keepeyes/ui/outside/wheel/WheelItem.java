package com.belsato.keepeyes.ui.outside.wheel;

/**
 * wheel 子 item 接口
 */
public interface WheelItem {
    /**
     * 获取 item 的 label
     * @return
     */
    String getLabel();
}
