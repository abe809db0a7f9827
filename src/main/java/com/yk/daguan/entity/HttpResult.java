package com.yk.daguan.entity;

/**
 * The server's answer envelope: code 0 means done, msg says why not, data holds the answer.
 */
public class HttpResult {

    private int code;
    private String msg;
    /**
     * Typed as Object because each request answers with a different shape, so it is read back per
     * request.
     */
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
