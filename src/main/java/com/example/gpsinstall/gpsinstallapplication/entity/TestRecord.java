/*
 * Maps one test result to a row of the local xUtils database table TestRecord: a time value, an
 * account, a device code and a result text. Each field is bound to a column of the same name and
 * is read and written through plain getters and setters.
 */
package com.example.gpsinstall.gpsinstallapplication.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TestRecord")
public class TestRecord implements Serializable {
    /**
     * id is the primary key and is generated by the database rather than chosen by callers; the
     * four-argument constructor leaves it at 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "date")
    private long date;//时间
    @Column(name = "account")
    private String account;//账户
    @Column(name = "gpsCode")
    private String gpsCode;//设备编码
    @Column(name = "result")
    private String result;//结果

    public TestRecord() {
    }

    public TestRecord(long date, String account, String gpsCode, String result) {
        this.date = date;
        this.account = account;
        this.gpsCode = gpsCode;
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGpsCode() {
        return gpsCode;
    }

    public void setGpsCode(String gpsCode) {
        this.gpsCode = gpsCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
