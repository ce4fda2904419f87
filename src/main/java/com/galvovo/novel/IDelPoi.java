/*
 * One-method callback carrying only the book's id to its host.
 */
package com.galvovo.novel;

/**
 * Delete of the book with this id from a list.
 */
public interface IDelPoi {
    void delPoi(String id);
}
