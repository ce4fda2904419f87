/*
 * One-method callback carrying the invited friend's entry to its host.
 */
package com.galvovo.novel;

import com.galvovo.novel.model.FriendEntity;

/**
 * Tap on the claim button of an invited friend.
 */
public interface IFriendTasks {
    void friendTasks(FriendEntity.DataBean.FriendsArrBean model);
}
