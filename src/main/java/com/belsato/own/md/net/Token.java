/*
 * Reply bean adding a nested data object with the account's id, phone, email and pwd strings.
 */
package com.belsato.own.md.net;

/**
 * Reply of checktoken.html: the account the token belongs to.
 */
public class Token extends Base {

    public Data data;

    public static class Data {

        public String id;

        public String phone;

        public String email;

        public String pwd;
    }
}
