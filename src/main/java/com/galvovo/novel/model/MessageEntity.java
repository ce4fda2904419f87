package com.galvovo.novel.model;

/**
 * Reply to headlines/getMessage (no member is read).
 */
public class MessageEntity extends BaseModel {
}
