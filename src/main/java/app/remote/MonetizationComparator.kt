package app.remote

import com.obbenix.app.network.response.settingsResponse.AppMonetizationData

/**
 * Orders ad entries: "app_open" ads first, then the rest by type name (no type last); entries
 * that compare equal keep their order, as sortedWith is stable.
 */
class MonetizationComparator : Comparator<AppMonetizationData> {

    override fun compare(a: AppMonetizationData, b: AppMonetizationData): Int {
        val byAppOpen = rank(a).compareTo(rank(b))
        if (byAppOpen != 0) {
            return byAppOpen
        }
        return nullsLast<String>().compare(a.type, b.type)
    }

    private fun rank(item: AppMonetizationData): Int = if (item.type == "app_open") 0 else 1
}
