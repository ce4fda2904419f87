/*
 * Holds two public strings, an image and a url.
 */
package com.galvovo.novel.novelpackage.model;

/**
 * 图片模型
 */

public class ImageModel {
    public String image;
    public String url;
}
