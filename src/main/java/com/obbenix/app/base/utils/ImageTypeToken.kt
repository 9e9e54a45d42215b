/*
 * Gson type token capturing Image for typed JSON deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.Image

class ImageTypeToken: TypeToken<Image>() {
}
