package com.galvovo.novel.novelpackage.model;

import com.galvovo.novel.novelpackage.constant.ConstantPageInfo;

/**
 * 属性设置类
 */

public class ContentTextViewAttributeSet {

    //文字大小
    public float textSize = ConstantPageInfo.textSize;
    //字体颜色
    public int textColor = ConstantPageInfo.textColor;
    //行间距
    public int lineSpacingExtra;
}
