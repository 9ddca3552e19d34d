/*
 * Holds the content, type and time text of one information row.
 */
package com.garrerix.main.mine.infomation.bean;

public class  AllInfomationBean {
    public String content;
    public String type;
    public String time;
    public long id;
}
