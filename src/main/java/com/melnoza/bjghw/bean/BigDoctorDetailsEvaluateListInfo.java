/*
 * One review: reviewer nickname, answerdate and content text.
 */
package com.melnoza.bjghw.bean;

import lombok.Data;

@Data
public class BigDoctorDetailsEvaluateListInfo {
    private String nickname;
    private String answerdate;
    private String content;
}
