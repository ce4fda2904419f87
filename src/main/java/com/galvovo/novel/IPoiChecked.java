/*
 * One-method callback carrying only the label id to its host.
 */
package com.galvovo.novel;

/**
 * Asks the book city to show the tab with this label id.
 */
public interface IPoiChecked {
    void poiChecked(String id);
}
