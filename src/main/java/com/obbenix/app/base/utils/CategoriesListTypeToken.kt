/*
 * Gson type token capturing ArrayList<Categories> for generic list deserialization.
 */
package com.obbenix.app.base.utils

import com.google.gson.reflect.TypeToken
import com.obbenix.app.network.response.Categories

class CategoriesListTypeToken:TypeToken<ArrayList<Categories>>() {
}
