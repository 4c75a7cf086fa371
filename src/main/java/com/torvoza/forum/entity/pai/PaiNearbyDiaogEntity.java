/*
 * Bundles three int filter values that are fixed at construction and exposed only through getters.
 */
package com.torvoza.forum.entity.pai;

/** 附近的人筛选条件：性别、时间、年龄 */
public class PaiNearbyDiaogEntity {
    private int sex_target;
    private int time_target;
    private int age_target;

    /**
     * All three parameters are ints, so a call with the arguments in the wrong order still
     * compiles. The order is sex, time, age.
     */
    public PaiNearbyDiaogEntity(int sex_target, int time_target, int age_target) {
        this.sex_target = sex_target;
        this.time_target = time_target;
        this.age_target = age_target;
    }

    public int getSex_target() {
        return sex_target;
    }

    public int getTime_target() {
        return time_target;
    }

    public int getAge_target() {
        return age_target;
    }
}
