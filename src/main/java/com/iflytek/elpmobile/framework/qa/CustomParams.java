/*
 * Plain serializable holder of eight public String fields, each null until assigned.
 */
package com.iflytek.elpmobile.framework.qa;

import java.io.Serializable;

public class CustomParams implements Serializable {
    public String first;
    public String grade;
    public String level;
    public String source;
    public String subject;
    public String userId;
    public String vip;
    public String vipDetail;
}
