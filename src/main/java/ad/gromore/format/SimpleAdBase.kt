/*
 * Abstract ad base that adds no members to BaseAd.
 */
package ad.gromore.format

import ad.mediation.config.AdPlacementInfo

abstract class SimpleAdBase(adConfig: AdPlacementInfo) : BaseAd(adConfig) {}
