package com.galvovo.novel.model;

/**
 * Reply to api/receiveWalks (no member is read).
 */
public class ReceiveWalksEntity extends BaseModel {
}
