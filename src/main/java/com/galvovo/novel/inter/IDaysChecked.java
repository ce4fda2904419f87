/*
 * A single-method callback that receives the calendar day that was tapped.
 */
package com.galvovo.novel.inter;

import com.galvovo.novel.model.DaysEntity;

/**
 * Tap on a day of the sign-in calendar.
 */
public interface IDaysChecked {
    void daysChecked(DaysEntity.DataBean.SignInListBean bean);
}
