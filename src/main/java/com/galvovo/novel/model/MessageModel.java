package com.galvovo.novel.model;

/**
 * Reply to /js/customer/updateUserInfo (no member is read).
 */
public class MessageModel extends BaseModel {
}
