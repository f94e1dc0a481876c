/*
 * Holds the server endpoints the app requests, as string constants. Every one targets the same
 * script over HTTPS and differs only in its op query parameter, which selects the server action.
 * Adding an endpoint therefore means adding a constant with a new op value.
 */
package com.melnoza.bjghw.utils;

public class URLProtocol {

    /**
     * The constants carry only the op parameter, so any other query or form data has to be
     * supplied by the code making the request.
     */
    public static final String COMMENT_ORDER = "https://www.booking-service.example/bjghw.php?op=evaluate";
    public static final String BIG_HOS_LIST_URL = "https://www.booking-service.example/bjghw.php?op=hospitallist";
    //--------------------------------登录和注册--------------------------------------------------------------------------------------------------------------------
    public static final String LOGIN_REGISTER = "https://www.booking-service.example/bjghw.php?op=login";
    //一键注册登录
    public static final String LOGIN_ONE_REGISTER = "https://www.booking-service.example/bjghw.php?op=onelogin";

    public static final String INDEX = "https://www.booking-service.example/bjghw.php?op=index";

    public static final String LIST_TYPE="https://www.booking-service.example/bjghw.php?op=listtype";

    public static final String DOCTOR_LIST="https://www.booking-service.example/bjghw.php?op=doctorlist";

    public static final String ORDERS = "https://www.booking-service.example/bjghw.php?op=myorder";

    public static final String GET_DOCTOR_DUTY = "https://www.booking-service.example/bjghw.php?op=getdoctimexx";

    public static final String HOSPITAL_DOCTOR_DETAIL = "https://www.booking-service.example/bjghw.php?op=docshow";

    public static final String PATIENTS = "https://www.booking-service.example/bjghw.php?op=patient";

    public static final String FAV_DOCTOR_LIST = "https://www.booking-service.example/bjghw.php?op=collect";

    public static final String HOSPITAL_DOCTOR_COMMENT = "https://www.booking-service.example/bjghw.php?op=doceval";

    public static final String GET_CODE = "https://www.booking-service.example/bjghw.php?op=getcode";

    public static final String CREATE_ORDER_NEW = "https://www.booking-service.example/bjghw.php?op=createorder";

    public static final String CANCEL_ORDER = "https://www.booking-service.example/bjghw.php?op=cancelorder";
}
