/*
 * Nests specification data three levels deep: a list of TagsEntity, each with a name and a list of
 * TagInfo name and count pairs, with no accessors.
 */
package com.example.shoppinglibrary.entity;

import java.util.ArrayList;

/**
 * 层级包装：规格名称
 */
public class SpecificationsEntity {
    public ArrayList<TagsEntity> allTagsList;

    public class TagsEntity{

        public String tagsName;
        public ArrayList<TagInfo> tagInfoList;

        public class TagInfo{
            public String tagName;
            public int number;

        }
    }
}
