/*
 * Holds one page from the pages API as public fields with getters. level is a boxed Integer, so a
 * page without one reads as null rather than 0; parent is a string like id.
 */
package com.obbenix.app.network.response;

/** One page as the pages API returns it. */
public class GetAllPagesResponseList {
    public String id;
    public String title;
    public String status;
    public Integer level;
    public String parent;
    public String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public Integer getLevel() {
        return level;
    }

    public String getParent() {
        return parent;
    }

    public String getContent() {
        return content;
    }
}
