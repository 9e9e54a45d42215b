/*
 * Checks that TagsListTypeToken gives Gson a list type whose elements are Tags, so each JSON
 * object is built as a Tags instance rather than as a generic map.
 */
package com.obbenix.app.base.utils

import com.google.gson.Gson
import com.obbenix.app.network.response.Tags
import org.junit.Assert.assertEquals
import org.junit.Test

class TypeTokenTest {

    @Test
    fun listTokenParsesElementsIntoTheirType() {
        val tags: ArrayList<Tags> = Gson().fromJson(
            """[{"id":"1","name":"news"},{"id":"2","name":"sport"}]""",
            TagsListTypeToken().type
        )
        // The element class is checked directly, because a list of maps would only fail later, on
        // a cast.
        assertEquals(Tags::class.java, tags[1].javaClass)
        assertEquals(listOf("news", "sport"), tags.map { it.name })
    }
}
