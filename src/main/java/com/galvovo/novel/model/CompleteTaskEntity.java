package com.galvovo.novel.model;

/**
 * Reply to api/completeTask (envelope only).
 */
public class CompleteTaskEntity extends BaseModel {
}
