package com.galvovo.novel.model;

/**
 * Reply to headlines/getGiftTasks (no member is read).
 */
public class GiftTasksEntity extends BaseModel {
}
