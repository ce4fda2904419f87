/*
 * One-method callback carrying the tapped task's entry to its host.
 */
package com.galvovo.novel;

import com.galvovo.novel.model.TasksEntity;

/**
 * Tap on the button of a task.
 */
public interface ITasksChecked {
    void tasksChecked(TasksEntity.DataBean bean);
}
