/*
 * One-method callback carrying the section's label id and name together.
 */
package com.galvovo.novel;

/**
 * Tap on the "more" link of a mall section: the label id and name.
 */
public interface IMallPoiChecked {
    void poiMallChecked(String poiId, String poiName);
}
