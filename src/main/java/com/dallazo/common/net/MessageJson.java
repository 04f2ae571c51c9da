/*
 * Carries a request outcome, as ZMYXHttpUtils.httpGet fills it: status 0 with the body in root on
 * success, or status -1 with a reason text on failure.
 */
package com.dallazo.common.net;

public class MessageJson {
    public MessageJson(int status, String reason, Object root) {
        super();
        this.status = status;
        this.reason = reason;
        this.root = root;
    }

    public int status;
    public String reason;
    public Object root;

    public MessageJson() {
        super();
    }

    public void set(int status, String reason, Object root) {
        this.status = status;
        this.reason = reason;
        this.root = root;
    }
}
