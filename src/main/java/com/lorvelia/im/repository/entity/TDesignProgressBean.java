package com.lorvelia.im.repository.entity;

/**
 * The design progress of a house: data.first_plan_progress in percent.
 */
public class TDesignProgressBean {

    public Data data;

    public static class Data {
        /**
         * A percent as an int, so 40 means 40%. A null data holds no value.
         */
        public int first_plan_progress;
    }
}
