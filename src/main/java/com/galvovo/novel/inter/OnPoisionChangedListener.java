/*
 * A single-method callback that receives the index of the tab to switch to.
 */
package com.galvovo.novel.inter;

/**
 * Asks the main screen to switch to the bottom tab at this position.
 */
public interface OnPoisionChangedListener {
    void OnPoisionChangedChanged(int position);
}
