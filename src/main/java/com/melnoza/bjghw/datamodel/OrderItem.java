/*
 * Holds one appointment order record as a flat, serializable bean. Every field is a String except
 * the int video-registration flag, and each field has a plain getter and setter with no checks,
 * conversion or defaults. Callers fill an item through setters or a deserializer and read it back
 * through getters. Nothing is computed in between, so any format rule for dates, money, sequence
 * numbers or flags is up to the caller.
 */
package com.melnoza.bjghw.datamodel;

import java.io.Serializable;

import lombok.Data;

@Data
public class OrderItem implements Serializable {
    //* 客件 订单id
    private String id;

    //* 客件 订单创建时间
    private String created_at;

    //* 客件 更新时间
    private String updated_at;

    //* 客件 删除时间
    private String deleted_at;

    //* 客件 客件用户信息id
    private String user_info_id;

    //* 客件 医院订单id
    private String order_id;

    //* 客件 医院编号id
    private String hospital_id;

    //* 客件 医院名
    private String hospital_name;

    //* 客件 科室id
    private String department_id;

    //科室名
    private String department_name;

    //医生头衔
    private String doctor_title;

    //* 客件 简介
    private String doctor_skill;

    //* 客件 出诊日期
    private String duty_date;

    //就诊时间
    private String duty_code;

    //1：上午 2：下午 3：全天
    private String ampm;

    //* 客件/医院 就诊人姓名（姓名）
    private String patient_name;

    //* 客件/医院 身份证号
    private String patient_id_no;

    //* 客件/医院 就诊卡号（病历号）
    private String recognition_code;

    //医疗费（门诊费）
    private String fee;

    /**
     * Held as unparsed text and null until a setter or deserializer fills it.
     */
    private String offer_time;

    private String offer_address;

    //* 客件 排序号（就诊序号）
    private String numerical_sequence;

    //* 客件 时间序号
    private String temporal_sequence;

    //* 客件 记录是否需要提交时间序号到医院 1：是 0：否
    private String need_ts;

    //* 客件 记录是否需要提交排序号到医院 1：是 0：否
    private String need_ns;

    //* 客件/医院 取号状态 0：未取号 1：已取号
    private String order_status;

    //  客件内部是否允许取消 1:可以取消，0:已经不能取消
    private String can_cancel;

    //客户内部挂号是否过期
    private String expired;

    //* 客件 判断是否是挂号的订单 0：否 1：是
    private String is_gua_hao;

    //* 客件 该订单是否已发送就诊提醒短信 0：否 1：是
    private String is_sms_send;

    /**
     * Stored as a String, like the commented 0/1 flags around it. Test such flags with
     * "1".equals(value), which returns false for an unset null field, whereas value.equals("1")
     * throws NullPointerException.
     */
    private String is_finish;

    //* 客件 是否已就诊 1：是 0：否
    private String is_done;

    //* 客件 是否处理完成 1：是 0：否
    private String is_handle;

    //* 客件 是否是预约提醒 1：是 0：否
    private String is_yy;

    //* 客件 是否是复诊提醒 1：是 0：否
    private String is_fu;

    //* 客件 是否是就诊提醒 1：是 0：否
    private String is_notify;

    //对应预约的用户id
    private String dengtauid;

    //二维码对应的id
    private String docid;

    private String userapp;

    private String disease;

    //* 记录客户是否针对本次就诊做过评论了
    private String commented;

    private String iosandroid;

    private String apptype;

    private String is_repeat;

    //* 取消预约原因
    private String cancel_reason;

    private String is_free;

    /**
     * Kept as text, so arithmetic needs parsing first. new BigDecimal(getMoney()) throws
     * NullPointerException when the field is unset and NumberFormatException on non-numeric text.
     */
    private String money;

    private String kdyuid;

    private String baidustatus;

    private String bdorderid;

    //医院地址
    private String hospital_address;

    //医生头像
    private String avatar;

    //就诊人手机号
    private String mobile;

    //是否是视频挂号 1代表是
    private int videoreg;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * This is the only primitive field, so an item that was never set reads 0 rather than null,
     * which differs from the 1 its note marks as video registration.
     */
    public int getVideoreg() {
        return videoreg;
    }

    /**
     * Any int is accepted. There is no check that the value is 0 or 1.
     */
    public void setVideoreg(int videoreg) {
        this.videoreg = videoreg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Timestamps are plain strings. Comparing them as strings orders them in time only when all
     * values share one fixed-width format.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getUser_info_id() {
        return user_info_id;
    }

    public void setUser_info_id(String user_info_id) {
        this.user_info_id = user_info_id;
    }

    /**
     * Bean introspection strips "get" and lowercases the first letter, so this pair maps to the
     * property order_id, matching the field name. Renaming an accessor also renames the property
     * seen by mappers that rely on this.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getDoctor_title() {
        return doctor_title;
    }

    public void setDoctor_title(String doctor_title) {
        this.doctor_title = doctor_title;
    }

    public String getDoctor_skill() {
        return doctor_skill;
    }

    public void setDoctor_skill(String doctor_skill) {
        this.doctor_skill = doctor_skill;
    }

    public String getDuty_date() {
        return duty_date;
    }

    public void setDuty_date(String duty_date) {
        this.duty_date = duty_date;
    }

    public String getDuty_code() {
        return duty_code;
    }

    public void setDuty_code(String duty_code) {
        this.duty_code = duty_code;
    }

    /**
     * Returns the raw code unchanged. Mapping "1", "2" or "3" to a half-day is left to callers,
     * and any other text passes through as is.
     */
    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_id_no() {
        return patient_id_no;
    }

    public void setPatient_id_no(String patient_id_no) {
        this.patient_id_no = patient_id_no;
    }

    public String getRecognition_code() {
        return recognition_code;
    }

    public void setRecognition_code(String recognition_code) {
        this.recognition_code = recognition_code;
    }

    /**
     * Like money, the fee is text, so summing fees requires parsing each value and handling null
     * or non-numeric entries.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOffer_time() {
        return offer_time;
    }

    public void setOffer_time(String offer_time) {
        this.offer_time = offer_time;
    }

    public String getOffer_address() {
        return offer_address;
    }

    public void setOffer_address(String offer_address) {
        this.offer_address = offer_address;
    }

    /**
     * Sequence numbers are strings, so sorting them as text puts "10" before "9". Parse them to
     * integers before ordering items by sequence.
     */
    public String getNumerical_sequence() {
        return numerical_sequence;
    }

    public void setNumerical_sequence(String numerical_sequence) {
        this.numerical_sequence = numerical_sequence;
    }

    /**
     * Same text ordering rule as the numerical sequence: compare parsed values, not the strings.
     */
    public String getTemporal_sequence() {
        return temporal_sequence;
    }

    public void setTemporal_sequence(String temporal_sequence) {
        this.temporal_sequence = temporal_sequence;
    }

    /**
     * Returns the stored flag text. Deciding whether to submit the time sequence needs a text
     * comparison against "1", and a null value means the flag was never set.
     */
    public String getNeed_ts() {
        return need_ts;
    }

    public void setNeed_ts(String need_ts) {
        this.need_ts = need_ts;
    }

    public String getNeed_ns() {
        return need_ns;
    }

    public void setNeed_ns(String need_ns) {
        this.need_ns = need_ns;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * Cancellation permission is only read here, never enforced. Code that cancels an order must
     * check this value itself.
     */
    public String getCan_cancel() {
        return can_cancel;
    }

    public void setCan_cancel(String can_cancel) {
        this.can_cancel = can_cancel;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getIs_gua_hao() {
        return is_gua_hao;
    }

    public void setIs_gua_hao(String is_gua_hao) {
        this.is_gua_hao = is_gua_hao;
    }

    public String getIs_sms_send() {
        return is_sms_send;
    }

    public void setIs_sms_send(String is_sms_send) {
        this.is_sms_send = is_sms_send;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getIs_done() {
        return is_done;
    }

    public void setIs_done(String is_done) {
        this.is_done = is_done;
    }

    public String getIs_handle() {
        return is_handle;
    }

    public void setIs_handle(String is_handle) {
        this.is_handle = is_handle;
    }

    public String getIs_yy() {
        return is_yy;
    }

    public void setIs_yy(String is_yy) {
        this.is_yy = is_yy;
    }

    public String getIs_fu() {
        return is_fu;
    }

    public void setIs_fu(String is_fu) {
        this.is_fu = is_fu;
    }

    public String getIs_notify() {
        return is_notify;
    }

    public void setIs_notify(String is_notify) {
        this.is_notify = is_notify;
    }

    public String getDengtauid() {
        return dengtauid;
    }

    public void setDengtauid(String dengtauid) {
        this.dengtauid = dengtauid;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getUserapp() {
        return userapp;
    }

    public void setUserapp(String userapp) {
        this.userapp = userapp;
    }

    public String getDisease() {
        return disease;
    }

    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getCommented() {
        return commented;
    }

    public void setCommented(String commented) {
        this.commented = commented;
    }

    public String getIosandroid() {
        return iosandroid;
    }

    public void setIosandroid(String iosandroid) {
        this.iosandroid = iosandroid;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    public String getIs_repeat() {
        return is_repeat;
    }

    public void setIs_repeat(String is_repeat) {
        this.is_repeat = is_repeat;
    }

    /**
     * Returns whatever text was set, with no length limit or null check, so an order that was
     * never cancelled normally reads null.
     */
    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getKdyuid() {
        return kdyuid;
    }

    public void setKdyuid(String kdyuid) {
        this.kdyuid = kdyuid;
    }

    public String getBaidustatus() {
        return baidustatus;
    }

    public void setBaidustatus(String baidustatus) {
        this.baidustatus = baidustatus;
    }

    public String getBdorderid() {
        return bdorderid;
    }

    public void setBdorderid(String bdorderid) {
        this.bdorderid = bdorderid;
    }

    /**
     * Address text is returned as given. Nothing here builds it from the hospital id or name, so
     * the fields can disagree if the setters are called with mismatched values.
     */
    public String getHospital_address() {
        return hospital_address;
    }

    public void setHospital_address(String hospital_address) {
        this.hospital_address = hospital_address;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Setters store the String reference directly. Because String is immutable, the caller cannot
     * change the stored value afterwards except by calling the setter again.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
