// Stand-in for the framework's user bean: the fields the login and profile code set and read.
package com.anzogame.bean;

public class UserBaseBean {
    private String userId;
    private int sex;
    private String relation;
    private String relationName;
    private long birth;

    public String getUserId() {
        return userId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }
}
