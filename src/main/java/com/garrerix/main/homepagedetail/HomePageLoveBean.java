/*
 * One rank row as shown by HomePageLoveAdapter: display name and count text.
 */
package com.garrerix.main.homepagedetail;

public class HomePageLoveBean {
    public String name;
    public String count;

    public HomePageLoveBean(String name,String count)
    {
        this.name = name;
        this.count=count;
    }
}
