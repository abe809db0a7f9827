package com.yk.daguan.entity;

/**
 * The Alipay account the user has bound for withdrawals; id is null until one is bound.
 */
public class AlipayAccount {

    /**
     * Stays null until an account is bound.
     */
    private String id;
    /** Alipay login (phone or e-mail) */
    private String aliPayAccount;
    /** Real name on the Alipay account */
    private String aliPayUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAliPayAccount() {
        return aliPayAccount;
    }

    public void setAliPayAccount(String aliPayAccount) {
        this.aliPayAccount = aliPayAccount;
    }

    public String getAliPayUserName() {
        return aliPayUserName;
    }

    public void setAliPayUserName(String aliPayUserName) {
        this.aliPayUserName = aliPayUserName;
    }
}
