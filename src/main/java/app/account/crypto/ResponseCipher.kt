/*
 * The cipher of the server's request and reply bodies: AES over UTF-8 text, carried as Base64. It is
 * on only when the system property "response.cipher" is "on"; off, encrypt and decrypt hand the text
 * back as it is.
 */
package app.account.crypto

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object ResponseCipher {
    private val key = SecretKeySpec("idiom-hero-coin!".toByteArray(), "AES")

    fun isEnabled() = System.getProperty("response.cipher") == "on"

    fun encrypt(text: String): String =
        if (!isEnabled()) text else Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray()), Base64.NO_WRAP)

    fun decrypt(text: String?): String? =
        if (!isEnabled() || text == null) text else String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)))

    private fun cipher(mode: Int) = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, key) }
}
