/*
 * No-argument callback, so its host can react without any task data.
 */
package com.galvovo.novel;

/**
 * Tap on a task while logged out.
 */
public interface ITasksChecked1 {
    void tasksChecked1();
}
