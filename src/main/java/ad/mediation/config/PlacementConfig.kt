/*
 * One placement's load plan: the ids to request (each an AdPlacementInfo, in the server's order). The
 * server's ad config gives no more than the ids, so they are requested one at a time, each round cut
 * off after roundTimeout and the whole load after totalTimeout (ms), without rotation. idList hands
 * out a new list each time, since a load removes the ids it has requested.
 */
package ad.mediation.config

import java.util.LinkedList

class PlacementConfig(private val placement: String, private val ids: List<AdPlacementInfo>) {
    fun placement() = placement
    fun totalTimeout() = 8000
    fun roundTimeout() = 3000
    fun batchSize() = 1
    fun isRotation() = false
    fun idList() = LinkedList(ids)

    override fun toString() = "$placement ids=$ids"
}
