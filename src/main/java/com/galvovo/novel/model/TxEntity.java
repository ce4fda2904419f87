package com.galvovo.novel.model;

/**
 * Reply to api/h5GetUserInfo (no member is read).
 */
public class TxEntity extends BaseModel {
}
