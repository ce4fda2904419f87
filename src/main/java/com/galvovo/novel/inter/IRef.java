/*
 * A single-method callback with no arguments and no result.
 */
package com.galvovo.novel.inter;

/**
 * Asks the list screen to reload (after a book was added to the shelf).
 */
public interface IRef {
    void ref();
}
