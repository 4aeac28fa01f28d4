/*
 * Carries the fields of a push message as fastjson fills them.
 */
package com.belsato.own.md.mate;

/**
 * 推送内容。dev_name/dsindex/dev_type 是通知里的字段，devName/dsIndex/devType 是另一种推送格式
 * 里的同名字段（App 收到后转到前者）。fastjson 按字段名填充。
 */
public class Push {
    public String did;
    public String dsindex;
    public String dev_name;
    public String dev_type;
    public String mesg_type;
    public String sound;
    public String devName;
    public String dsIndex;
    public String devType;

    /**
     * fastjson needs this public no-argument constructor to create the object.
     */
    public Push() {
    }

    @Override
    public String toString() {
        // devName, dsIndex and devType are left out of the text.
        return "Push{did=" + did + ", dsindex=" + dsindex + ", dev_name=" + dev_name + ", dev_type=" + dev_type
                + ", mesg_type=" + mesg_type + ", sound=" + sound + "}";
    }
}
