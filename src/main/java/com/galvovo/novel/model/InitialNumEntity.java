package com.galvovo.novel.model;

/**
 * Reply to api/getInitialNum (no member is read).
 */
public class InitialNumEntity extends BaseModel {
}
