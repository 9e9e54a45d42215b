/*
 * Gson type token capturing FeaturedMedia for typed JSON deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.FeaturedMedia

class FeaturedMediaTypeToken: TypeToken<FeaturedMedia>() {
}
