package com.zalrezo.elfin.entity;

/**
 * 模板验证结果 status 1:下线 2:提示 3:通过
 */
public class TemplateStatus {

    /**
     * Gson fills these from the response keys status and remark, using the field names as written.
     */
    public String status;
    public String remark;
}
