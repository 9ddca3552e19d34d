/*
 * Holds one message string shown as a row of the dialog list.
 */
package com.garrerix.customview.view;

public class DialogBean {
    public  DialogBean(String  message){
        this.message= message;

    }
    public  String message;

}
