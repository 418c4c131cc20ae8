package com.velrito.jsq.model;

import java.io.Serializable;

/** A flash-screen ad as served and stored in the flash-screen table. */
public class FlashScreenModel implements Serializable {
    public int id;
    public String appName;
    public String appDownload;
    public int platform;
    public String createTime;
    public String title;
    public String name;
    public int showCount;
    public int pid;
    public String pic;
    public int prio;
}
