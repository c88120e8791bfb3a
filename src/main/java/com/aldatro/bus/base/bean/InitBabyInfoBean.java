package com.aldatro.bus.base.bean;

import com.anzogame.bean.BaseBean;

/**
 * The backend's answer to saving the baby's profile: the sex and birthday (seconds) it stored.
 */
public class InitBabyInfoBean extends BaseBean {
    private BabyInfo data;

    public BabyInfo getData() {
        return data;
    }

    public static class BabyInfo {
        private int sex;
        private long birthTime;

        public int getSex() {
            return sex;
        }

        public long getBirthTime() {
            return birthTime;
        }
    }
}
