package com.galvovo.novel.novelpackage.constant;

/**
 * String values for a book's status: still being serialized, or finished.
 */
public class AboutChapterStatus {

    public final static String SERIALIZE="SERIALIZE";//连载
    public final static String END="END";//完结

}
