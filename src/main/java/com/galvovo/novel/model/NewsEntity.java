package com.galvovo.novel.model;

/**
 * Element of the GET /data/jsonp list (no member is read).
 */
public class NewsEntity {
}
