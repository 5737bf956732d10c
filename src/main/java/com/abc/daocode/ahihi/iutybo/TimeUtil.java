package com.abc.daocode.ahihi.iutybo;

public class TimeUtil {
    // 3725 gives "1h 2m 5s", 125 gives "2m 5s", 59 gives "59s"
    public static String secondsToString(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m " + secs + "s";
        }
        if (minutes > 0) {
            return minutes + "m " + secs + "s";
        }
        return secs + "s";
    }
}
