package com.galvovo.novel.model;

/**
 * Request body of /js/customer/updateUserInfo (no caller reads or sets a member).
 */
public class EditCommitEntity {
}
