// Stand-in for the framework's child data answer: the user's children.
package com.anzogame.bean;

import java.util.List;

public class BusUserUgcBean extends BaseBean {
    private List<Child> data;

    public List<Child> getData() {
        return data;
    }

    public static class Child {
        private String id;
        private int sex;
        private String relation;
        private long birthday;
    }
}
