/*
 * Holds the CMS page layout name and three colour settings. Each ColorObject keeps its colour in
 * app_data, which AppConfig's parse methods read into a ColorGroup.
 */
package com.obbenix.app.network.response.settingsResponse;

/** The CMS page settings: layout and colours. */
public class CmsSettings {
    public String layout;
    public ColorObject backgroundColorObject;
    public ColorObject textColorObject;
    public ColorObject tileBackColorObject;

    public String getLayout() {
        return layout;
    }

    public ColorObject getBackgroundColorObject() {
        return backgroundColorObject;
    }

    public ColorObject getTextColorObject() {
        return textColorObject;
    }

    public ColorObject getTileBackColorObject() {
        return tileBackColorObject;
    }
}
