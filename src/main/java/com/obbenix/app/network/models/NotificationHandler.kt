/*
 * Every field starts as an empty string, so a field the payload never sets reads as empty rather
 * than null.
 */
package com.obbenix.app.network.models

/**
 * The payload of a tapped push notification.
 */
class NotificationHandler {
    var item_title = ""
    var item_id = ""
    var slug = ""
    var item_type = ""
    var web_view_url = ""
    var post_type = ""
    var rest_base = ""
}
