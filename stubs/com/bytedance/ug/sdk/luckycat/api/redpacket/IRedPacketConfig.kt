/*
 * Stand-in for the LuckyCat red-packet hooks of the Pangrowth reward SDK
 * (com.bytedance.ug.sdk.luckycat.api.redpacket).
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

enum class DialogType { NEW_USER }

enum class EndStatus { SUCCESS }

interface IRedPacketConfig {
    fun autoShowRedPacket(): Boolean
    fun onShow(dialogType: DialogType)
    fun onClick(dialogType: DialogType, dialogClickType: String)
    fun onCloseClick(dialogType: DialogType)
    fun onDismiss(dialogType: DialogType)
    fun onEnd(endStatus: EndStatus)
    fun onOpenClick()
}
