/*
 * AdItem is the name several files import BaseAd under.
 */
package ad.gromore.format

typealias AdItem = BaseAd
