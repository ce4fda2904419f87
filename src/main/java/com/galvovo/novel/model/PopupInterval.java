package com.galvovo.novel.model;

/**
 * Reply to api/getPopupInterval (only the envelope is read).
 */
public class PopupInterval extends BaseModel {
}
