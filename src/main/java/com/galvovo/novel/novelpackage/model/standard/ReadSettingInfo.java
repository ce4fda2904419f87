/*
 * A mutable settings object whose field initializers are the defaults used when nothing is stored;
 * copy() gives an independent snapshot, so edits to one do not show in the other.
 */
package com.galvovo.novel.novelpackage.model.standard;

import com.galvovo.novel.novelpackage.constant.ConstantPageInfo;
import com.galvovo.novel.novelpackage.constant.ConstantSetting;
import com.galvovo.novel.novelpackage.widget.page.PageMode;

/**
 * The reader's settings, stored by EditSharedPreferences. The reader compares each field with
 * `!=`, so they are primitives or an enum.
 */
public class ReadSettingInfo {
    public int lightType = ConstantPageInfo.lightType;  //背景风格 ConstantSetting.LIGHTTYPE_1..5
    public int frontSize = ConstantSetting.frontSize;  //字体大小
    public PageMode pageAnimType = PageMode.SIMULATION;  //翻页动画
    public int lightValue = 0;  //亮度 1..UtilityBrightness.MAX_VALUE；0 跟随系统

    public ReadSettingInfo copy() {
        // A field-by-field copy is enough because every field is a primitive or an enum constant.
        ReadSettingInfo info = new ReadSettingInfo();
        info.lightType = lightType;
        info.frontSize = frontSize;
        info.pageAnimType = pageAnimType;
        info.lightValue = lightValue;
        return info;
    }
}
