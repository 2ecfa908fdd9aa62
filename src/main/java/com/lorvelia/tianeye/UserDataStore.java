/*
 * Keeps the current user's ID, city and registration ID in static fields, so each value is shared
 * across the process and the last setter call wins.
 */
package com.lorvelia.tianeye;

class UserDataStore {

    /* User Data */
    private static String userCity;

    private static String userID;

    /**
     * Registration ID; TianEye.setRegID writes the same value here and into DeviceInfo.
     */
    private static String regId;

    private static boolean initialized;

    /**
     * Overwrites any earlier ID; null is stored as given.
     */
    public static void setUserID (final String id) {
        userID = id;
    }

    /** gets the current user id for app */
    public static String getUserID () {
        return userID;
    }

    public static void setUserCity (final String city) {
        userCity = city;
    }

    public static String getUserCity() {
        return userCity;
    }

    public static void initStore() {
        if (initialized) {
            return;
        }

    }

    public static void setRegId(String regId) {
        UserDataStore.regId = regId;
    }

    public static String getRegId() {
        return UserDataStore.regId;
    }

    public static void setUserDataAndHash(Object args) {

    }

    public static String getHashedUserData() {
        return null;
    }

}
