/*
 * Public fields mirror one page of messages; data starts as an empty list, so it is not null
 * unless replaced.
 */
package com.belsato.own.md.net;

import java.util.ArrayList;

/**
 * Reply of getMessage: one page of alarm messages.
 */
public class NewsArray extends Base {

    public ArrayList<News> data = new ArrayList<>();

    public static class News {

        public String dname;

        public String dsname;

        public String time;

        /**
         * 0 message, 1 "more" row, 2 bottom row.
         */
        public int type;
    }
}
