/*
 * Holds no logic: each setter stores its argument unchanged, so nothing here checks the length or
 * characters of access.
 */
package com.belsato.own.md.old;

/**
 * Plain getter and setter bean for one account a device is shared with. access is the 5-character
 * share permission: the role ('1' view, '2' control) followed by one '1'/'0' per camera channel.
 */
public class UserDto {
    /**
     * The shared user's id; null until the server list has filled it in.
     */
    private Integer id;
    /**
     * Primitive, so it reads 0 until set.
     */
    private int sharedId;
    private String phone;
    private String email;
    private String access;
    private String username;

    /**
     * May return null; unboxing that into an int throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Accepts null, which puts the field back in its unset state.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public int getSharedId() {
        return sharedId;
    }

    public void setSharedId(int sharedId) {
        this.sharedId = sharedId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
