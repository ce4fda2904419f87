package com.galvovo.novel.model;

/**
 * Reply to api/getNewStatus (no member is read).
 */
public class NewStatusEntity extends BaseModel {
}
