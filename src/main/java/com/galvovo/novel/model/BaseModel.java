/*
 * Plain holder that reply entities such as AdvertEntity extend; callers compare code as a string,
 * as in "10000".equals(code).
 */
package com.galvovo.novel.model;

/**
 * Reply envelope shared by every endpoint: code "10000" is success, "10001" a failure whose
 * message the app shows.
 */
public class BaseModel {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
