/*
 * Result subclass holding a UserInfo payload plus its own status and msg fields, with hand-written
 * toString, equals and hashCode. equals and hashCode use only the three fields declared here. They
 * never call the Result versions, so any state held by Result is ignored.
 */
package com.melnoza.bjghw.bean;

public class UserResultData extends Result {
    private UserInfo obj;
    private int status;
    private String msg;

    @Override
    public String toString() {
        return "UserResultData(obj=" + this.getObj() + ", status=" + this.getStatus() + ", msg=" + this.getMsg() + ")";
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof UserResultData;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UserResultData)) return false;
        final UserResultData other = (UserResultData)o;
        if (!other.canEqual(this)) return false;
        // Null-safe: two null payloads count as equal, and a null against a non-null payload does
        // not.
        if (this.getObj() == null ? other.getObj() != null : !this.getObj().equals(other.getObj())) return false;
        if (this.getStatus() != other.getStatus()) return false;
        if (this.getMsg() == null ? other.getMsg() != null : !this.getMsg().equals(other.getMsg())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts at 1, multiplies by 59 for each field and adds 43 for a null field. For example,
        // obj and msg null with status 0 gives ((1*59+43)*59+0)*59+43 = 355105. Large values wrap
        // around silently in int arithmetic.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.getObj() == null ? 43 : this.getObj().hashCode());
        result = result * PRIME + this.getStatus();
        result = result * PRIME + (this.getMsg() == null ? 43 : this.getMsg().hashCode());
        return result;
    }

    public UserInfo getObj() {
        return obj;
    }

    public void setObj(UserInfo obj) {
        this.obj = obj;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
