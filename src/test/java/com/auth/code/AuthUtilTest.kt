package com.auth.code

import java.math.BigInteger
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Test

class AuthUtilTest {
    /** What the verify server computes: hex MD5 of the sorted k=v pairs, sign left out, then the secret */
    private fun serverSign(text: String) =
        String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

    @Test
    fun signIsTheMd5OfTheSortedPairsAndTheSecret() {
        val params = linkedMapOf("uid" to "u1", "appid" to "50128", "sign" to "old", "gdata" to null, "Zone" to "z")
        assertEquals(serverSign("Zone=zappid=50128gdata=uid=u1secret"), AuthUtil.getSign("secret", params))
        assertEquals(serverSign("secret"), AuthUtil.getSign("secret", mapOf("sign" to "x")))
    }
}
