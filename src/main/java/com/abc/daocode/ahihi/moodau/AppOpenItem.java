package com.abc.daocode.ahihi.moodau;

// one tracked app; durationOpen in seconds, timeLastOpen in milliseconds
public class AppOpenItem {
    private String appName;
    private String packageName;
    private int countOpen;
    private long durationOpen;
    private long timeLastOpen;
    private boolean lock;
    private boolean select;

    public void copyData(AppOpenItem item) {
        appName = item.appName;
        packageName = item.packageName;
        countOpen = item.countOpen;
        durationOpen = item.durationOpen;
        timeLastOpen = item.timeLastOpen;
        lock = item.lock;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getCountOpen() {
        return countOpen;
    }

    public void setCountOpen(int countOpen) {
        this.countOpen = countOpen;
    }

    public long getDurationOpen() {
        return durationOpen;
    }

    public void setDurationOpen(long durationOpen) {
        this.durationOpen = durationOpen;
    }

    public long getTimeLastOpen() {
        return timeLastOpen;
    }

    public void setTimeLastOpen(long timeLastOpen) {
        this.timeLastOpen = timeLastOpen;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
