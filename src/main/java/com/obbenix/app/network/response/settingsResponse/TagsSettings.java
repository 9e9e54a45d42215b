/*
 * Holds the tags screen settings: showSearchInHeader as a boxed Integer, a layout name, and three
 * ColorObject colours whose app_data AppConfig parses. It mirrors CmsSettings, except that the
 * third colour is textBgColorObject rather than tileBackColorObject.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The tags screen settings: search, layout and colours. */
public class TagsSettings {
    public Integer showSearchInHeader;
    public String layout;
    public ColorObject backgroundColorObject;
    public ColorObject textColorObject;
    public ColorObject textBgColorObject;

    public Integer getShowSearchInHeader() {
        return showSearchInHeader;
    }

    public String getLayout() {
        return layout;
    }

    public ColorObject getBackgroundColorObject() {
        return backgroundColorObject;
    }

    public ColorObject getTextColorObject() {
        return textColorObject;
    }

    public ColorObject getTextBgColorObject() {
        return textBgColorObject;
    }
}
