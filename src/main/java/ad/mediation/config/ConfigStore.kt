/*
 * The ad config by placement, kept in AdConfigStore. saveAdConfig takes the server's "detail" array,
 * whose items are AdPlacementInfo in JSON ({"adPlacement":"207008","expiredTime":30,"priority":1,
 * "adSource":"gm","id":"gm_207008","type":"50006","ttCount":1,"qqCount":0,"ksCount":0,"gmCount":1}),
 * and stores each placement's items together; getPlacementConfig reads them back as a fresh
 * PlacementConfig, or null when the placement has none.
 */
package ad.mediation.config

import org.json.JSONArray

object ConfigStore {
    fun saveAdConfig(detailJsonArray: String) {
        val items = JSONArray(detailJsonArray)
        val byPlacement = LinkedHashMap<String, JSONArray>()
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            byPlacement.getOrPut(item.getString("adPlacement")) { JSONArray() }.put(item)
        }
        byPlacement.forEach { (placement, ids) -> AdConfigStore.instance.setPlacementConfig(placement, ids.toString()) }
    }

    fun getPlacementConfig(adPlacement: String): PlacementConfig? {
        val json = AdConfigStore.instance.getPlacementConfig(adPlacement)
        if (json.isNullOrEmpty()) return null
        val ids = JSONArray(json)
        return PlacementConfig(adPlacement, (0 until ids.length()).map { i ->
            val id = ids.getJSONObject(i)
            AdPlacementInfo(
                adPlacement, id.optInt("expiredTime", 29), id.optInt("priority"), id.getString("adSource"),
                id.getString("id"), id.getString("type"), id.optInt("ttCount"), id.optInt("qqCount"),
                id.optInt("ksCount"), id.optInt("gmCount")
            )
        })
    }
}
