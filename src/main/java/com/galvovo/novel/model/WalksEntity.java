package com.galvovo.novel.model;

/**
 * Reply to api/getWalks (no member is read).
 */
public class WalksEntity extends BaseModel {
}
