/*
 * Gson type token capturing ArrayList<Values> for generic list deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.Values

class ValuesListTypeToken: TypeToken<ArrayList<Values>>() {
}
