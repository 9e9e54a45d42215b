/*
 * Function object that Compose calls with a composer and change mask to render one category item
 * at the given position and selection state, passing flags with the lowest bit set.
 */
package app.category.compose

import androidx.compose.runtime.Composer
import com.appmysite.baselibrary.tagsCat.AMSCategoryComposeView

internal class CategoryComposeContent(private val categoryView: AMSCategoryComposeView, private val position: Int, private val selected: Boolean, private val flags: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        categoryView.CategoryItem(position, selected, composer, flags or 1)
    }
}
