/*
 * Holds one service entry's values with plain getters and setters and no checks or other logic.
 * Integer fields start at 0 and strings at null until set, and nothing is validated or derived.
 */
package com.belsato.own.md.old;

public class MoreServiceDetailBean {
    private int id;
    private String des;
    private String name;
    /**
     * Kept as a raw string; nothing here parses or checks its format.
     */
    private String vilidetime;
    private int price;
    private int left;
    /**
     * Public as well as behind isCheck() and setIsCheck, so a direct write and a setter call
     * change the same flag.
     */
    public boolean isCheck;
    private String mark;
    private String mesg;
    private String servicetype;
    private int mesgid;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVilidetime() {
        return vilidetime;
    }

    public void setVilidetime(String vilidetime) {
        this.vilidetime = vilidetime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    /**
     * This getter has the field's own name, returns the field as it is, and starts out false.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMesg() {
        return mesg;
    }

    public void setMesg(String mesg) {
        this.mesg = mesg;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public int getMesgid() {
        return mesgid;
    }

    public void setMesgid(int mesgid) {
        this.mesgid = mesgid;
    }
}
