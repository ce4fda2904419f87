/*
 * Room entity holding a content string tagged by a type string, with an auto-assigned id.
 */
package com.galvovo.novel.novelpackage.database.tb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TbCache {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String cType;
    public String cContent;
}
