/*
 * Public fields mirror the login reply; the account details sit in the nested Data, which is null
 * until filled.
 */
package com.belsato.own.md.net;

/**
 * Reply of login.html: the account and its login token.
 */
public class Login extends Base {

    public Data data;

    public static class Data {

        public String id;

        public String phone;

        public String email;

        /**
         * AES of the password, as stored by the server.
         */
        public String pwd;

        public String token;
    }
}
