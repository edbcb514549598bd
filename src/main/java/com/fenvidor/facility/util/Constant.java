package com.fenvidor.facility.util;

/**
 * String keys shared across the app. The LOGIN_ keys use lowercase values, while the station and
 * shift keys equal their own constant names.
 */
public class Constant {
    public static final String LOGIN_USERNAME = "username";
    public static final String LOGIN_PASSWORD = "password";
    public static final String LOGIN_RESPONSE = "response";
    public static final String STATION_NAME = "STATION_NAME";
    public static final String STATION_ID = "STATION_ID";
    public static final String SHIFT_LIST = "SHIFT_LIST";

}
