package sdk.proxy.component.provider

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encrypts a value with the public key in assets/ft_public_key.txt (Base64 X.509, RSA), as Base64
 * text, so that only the key's owner reads the stored ids.
 */
object RsaEncrypt {
    @JvmStatic
    fun encrypt(context: Context, value: String): String {
        val der = Base64.decode(context.assets.open("ft_public_key.txt").bufferedReader().use { it.readText() }, Base64.DEFAULT)
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(value.toByteArray()), Base64.NO_WRAP)
    }
}
