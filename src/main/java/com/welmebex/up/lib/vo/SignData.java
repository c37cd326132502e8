/*
 * A serializable holder for one string, kt, and three string arrays, kcs, zfs and bvs. They are
 * set through the four-argument constructor or the setters. Getters return and setters store the
 * array references themselves, so the caller and this object share the same arrays.
 */
package com.welmebex.up.lib.vo;

import java.io.Serializable;

/**
 * 签名数据
 */
public class SignData implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized instances readable as long as the class's
     * fields stay compatible.
     */
    private static final long serialVersionUID = 8213428147428774731L;

    private String kt;

    private String[] kcs;

    private String[] zfs;
    private String[] bvs;

    public String[] getBvs() {
        return bvs;
    }

    public void setBvs(String[] bvs) {
        this.bvs = bvs;
    }

    public SignData() {
        super();
    }

    public SignData(String kt, String[] kcs, String[] zfs,
                    String[] bvs) {
        super();
        this.kt = kt;
        this.kcs = kcs;
        this.zfs = zfs;
        this.bvs = bvs;
    }

    public String getKt() {
        return kt;
    }

    public void setKt(String kt) {
        this.kt = kt;
    }

    public String[] getKcs() {
        return kcs;
    }

    public void setKcs(String[] kcs) {
        this.kcs = kcs;
    }

    public String[] getZfs() {
        return zfs;
    }

    public void setZfs(String[] zfs) {
        this.zfs = zfs;
    }

}
