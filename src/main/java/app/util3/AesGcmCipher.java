/*
 * Encrypts and decrypts strings with AES-GCM, using a 128-bit key kept in the Android keystore
 * under one fixed alias. Plaintext becomes base64(iv)#base64(ciphertext), and decrypt reverses
 * this. A single lazily created instance holds the KeyStore; the constructor loads it, and
 * getSecretKey and encrypt reopen it when the field is null. encrypt generates the key the first
 * time the alias is missing, while decrypt only looks it up, so decrypting before any key exists
 * yields "". Checked exceptions are logged and, almost everywhere, answered with an empty string
 * rather than thrown.
 */
package app.util3;

import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class AesGcmCipher {
    /**
     * Only instance, created on the first getInstance call while holding the class lock.
     */
    private static AesGcmCipher instance;
    /**
     * Stays null if the keystore could not be obtained; getSecretKey and encrypt check for null
     * and try again before use.
     */
    private KeyStore keyStore = null;

    private AesGcmCipher() {
        // An AndroidKeyStore must be loaded before it can be queried, and it takes no stream or
        // password, hence load(null).
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            Logger2.error("AesGcmUtil", "initKeyStore KeyStoreException");
        }
        try {
            this.keyStore.load(null);
        } catch (IOException e) {
            Logger2.error("AesGcmUtil", "initKeyStore IOException");
        } catch (NoSuchAlgorithmException e) {
            Logger2.error("AesGcmUtil", "initKeyStore NoSuchAlgorithmException");
        } catch (CertificateException e) {
            Logger2.error("AesGcmUtil", "initKeyStore CertificateException");
        }
    }

    /**
     * Looks up the key under the fixed alias, reopening the keystore first if the field is null.
     * Returns null when the keystore cannot be opened, the alias is absent or the entry is not a
     * SecretKey. It never creates a key; only encrypt does that.
     */
    private SecretKey getSecretKey() {
        if (this.keyStore == null) {
            try {
                this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            } catch (KeyStoreException e) {
                Logger2.error("AesGcmUtil", "getSecretKey KeyStoreException");
                return null;
            }
            try {
                this.keyStore.load(null);
            } catch (IOException e) {
                Logger2.error("AesGcmUtil", "getSecretKey IOException");
                return null;
            } catch (NoSuchAlgorithmException e) {
                Logger2.error("AesGcmUtil", "getSecretKey NoSuchAlgorithmException");
                return null;
            } catch (CertificateException e) {
                Logger2.error("AesGcmUtil", "getSecretKey CertificateException");
                return null;
            }
        }
        try {
            // Entries in this keystore carry no password, so none is passed.
            Key key = this.keyStore.getKey("key_gcm128_alias", null);
            // A missing alias gives a null key, which fails instanceof and so returns null.
            if (key instanceof SecretKey) {
                return (SecretKey) key;
            }
            return null;
        } catch (KeyStoreException e) {
            Logger2.error("AesGcmUtil", "getSecretKey KeyStoreException");
            return null;
        } catch (NoSuchAlgorithmException e) {
            Logger2.error("AesGcmUtil", "getSecretKey NoSuchAlgorithmException");
            return null;
        } catch (UnrecoverableKeyException e) {
            Logger2.error("AesGcmUtil", "getSecretKey UnrecoverableKeyException");
            return null;
        }
    }

    /**
     * Splits the input at '#', base64-decodes the IV and the ciphertext, and decrypts them with
     * the stored key, returning "" on any failure. For "X#Y", X is the IV text and Y the
     * ciphertext text, and parts after a second '#' are ignored. The Base64 alphabet has no '#',
     * so in encrypt's output the first '#' is the boundary.
     */
    public final String decrypt(String cipherText) {
        String plainText;
        byte[] iv;
        byte[] cipherBytes;
        Cipher cipher;
        if (TextUtils.isEmpty(cipherText)) {
            Logger2.warn("AesGcmUtil", "decrypt cipherText is empty");
            return "";
        }
        SecretKey secretKey = getSecretKey();
        if (secretKey == null) {
            Logger2.warn("AesGcmUtil", "decrypt secretKey is null");
            return "";
        }
        // String.split drops trailing empty strings, so an input such as "abc#" gives one part and
        // is rejected, while "#abc" gives two parts with an empty IV text.
        String[] parts = cipherText.split("#");
        if (parts.length < 2) {
            Logger2.warn("AesGcmUtil", "decrypt cipherTexts size < 2");
            return "";
        }
        String ivText = parts[0];
        String cipherBody = parts[1];
        try {
            // Decoding with Base64.DEFAULT skips the line breaks that encrypt's DEFAULT encoding
            // adds.
            iv = Base64.decode(ivText.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            Logger2.error("AesGcmUtil", "decrypt UnsupportedEncodingException");
            return "";
        }
        try {
            cipherBytes = Base64.decode(cipherBody.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            Logger2.error("AesGcmUtil", "decrypt UnsupportedEncodingException");
            return "";
        }
        // If this fails, cipher stays null and the checks below fall through to the empty result.
        try {
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            Logger2.error("AesGcmUtil", "decrypt NoSuchAlgorithmException");
            cipher = null;
        } catch (NoSuchPaddingException e) {
            Logger2.error("AesGcmUtil", "decrypt NoSuchPaddingException");
            cipher = null;
        }
        // Starts empty so that a failed doFinal still decodes to "".
        byte[] decrypted = new byte[0];
        if (iv != null) {
            if (cipher != null) {
                if (cipherBytes != null) {
                    // GCM decryption must use the same IV as encryption; here the IV comes from
                    // the text before '#', and the authentication tag is 128 bits.
                    GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
                    try {
                        cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmParameterSpec);
                    } catch (InvalidKeyException e) {
                        Logger2.error("AesGcmUtil", "decrypt InvalidKeyException");
                        return "";
                    } catch (InvalidAlgorithmParameterException e) {
                        Logger2.error("AesGcmUtil", "decrypt InvalidAlgorithmParameterException");
                        return "";
                    }
                    try {
                        // A wrong key or altered data fails the GCM tag check (AEADBadTagException
                        // is a BadPaddingException); decrypted then stays empty and the result is "".
                        decrypted = cipher.doFinal(cipherBytes);
                    } catch (IllegalBlockSizeException e) {
                        Logger2.error("AesGcmUtil", "decrypt IllegalBlockSizeException");
                    } catch (BadPaddingException e) {
                        Logger2.error("AesGcmUtil", "decrypt BadPaddingException");
                    }
                    try {
                        plainText = new String(decrypted, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger2.error("AesGcmUtil", "decrypt UnsupportedEncodingException");
                        plainText = "";
                    }
                    return plainText;
                }
            }
        }
        // Reached when no Cipher could be created.
        plainText = "";
        return plainText;
    }

    // Result has the form base64(iv) + "#" + base64(cipherText)
    public final String encrypt(String plainText) {
        // hasKey chooses between reusing the stored key and generating a new one, and it stays
        // false on any keystore error.
        boolean hasKey = false;
        SecretKey secretKey;
        String ivText;
        String cipherText;
        if (TextUtils.isEmpty(plainText)) {
            Logger2.warn("AesGcmUtil", "encrypt plaintext is empty");
            return "";
        }
        try {
            // Any error here leaves hasKey false, and a new key is generated below.
            if (this.keyStore == null) {
                this.keyStore = KeyStore.getInstance("AndroidKeyStore");
                this.keyStore.load(null);
            }
            // Only checks that the alias exists; the key itself is fetched later by getSecretKey.
            hasKey = this.keyStore.containsAlias("key_gcm128_alias");
        } catch (KeyStoreException e) {
            Logger2.error("AesGcmUtil", "hasExistKey KeyStoreException");
        } catch (IOException e) {
            Logger2.error("AesGcmUtil", "hasExistKey IOException");
        } catch (NoSuchAlgorithmException e) {
            Logger2.error("AesGcmUtil", "hasExistKey NoSuchAlgorithmException");
        } catch (CertificateException e) {
            Logger2.error("AesGcmUtil", "hasExistKey CertificateException");
        }
        if (hasKey) {
            secretKey = getSecretKey();
        } else {
            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                // Purpose 3 is PURPOSE_ENCRYPT|PURPOSE_DECRYPT, so the key works in both
                // directions, and its block mode, padding and size match the AES/GCM/NoPadding
                // transformation used below. Randomized encryption stays required by default, so
                // the caller cannot supply an IV and the keystore picks one. Generating under the
                // alias also stores the key, so later getSecretKey calls find it.
                keyGenerator.init(new KeyGenParameterSpec.Builder("key_gcm128_alias", 3).setBlockModes("GCM").setKeySize(128).setEncryptionPaddings("NoPadding").build());
                secretKey = keyGenerator.generateKey();
            } catch (InvalidAlgorithmParameterException e) {
                Logger2.error("AesGcmUtil", "generateKey InvalidAlgorithmParameterException");
                secretKey = null;
            } catch (NoSuchAlgorithmException e) {
                Logger2.error("AesGcmUtil", "generateKey NoSuchAlgorithmException");
                secretKey = null;
            } catch (NoSuchProviderException e) {
                Logger2.error("AesGcmUtil", "generateKey NoSuchProviderException");
                secretKey = null;
            }
        }
        // Null here means that lookup or generation failed, so nothing is encrypted.
        if (secretKey == null) {
            Logger2.warn("AesGcmUtil", "encrypt secretKey is null");
            return "";
        }
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            Logger2.error("AesGcmUtil", "encrypt NoSuchAlgorithmException");
            return "";
        } catch (NoSuchPaddingException e) {
            Logger2.error("AesGcmUtil", "encrypt NoSuchPaddingException");
            return "";
        }
        byte[] cipherBytes = null;
        try {
            // No IV is passed, so the provider picks a fresh one, read back with getIV after
            // doFinal.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        } catch (InvalidKeyException e) {
            Logger2.error("AesGcmUtil", "encrypt InvalidKeyException");
            return "";
        }
        try {
            // doFinal returns the ciphertext with the 16-byte GCM tag appended, so a 5-byte UTF-8
            // plaintext yields 21 bytes.
            cipherBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
        } catch (IllegalBlockSizeException e) {
            Logger2.error("AesGcmUtil", "encrypt IllegalBlockSizeException");
            return "";
        } catch (BadPaddingException e) {
            Logger2.error("AesGcmUtil", "encrypt BadPaddingException");
            return "";
        } catch (UnsupportedEncodingException e) {
            Logger2.error("AesGcmUtil", "encrypt UnsupportedEncodingException");
            return "";
        }
        // The IV that the provider chose at init; decrypt needs it, so it travels as the prefix of
        // the result.
        byte[] iv = cipher.getIV();
        if (iv == null) {
            ivText = "";
        } else {
            try {
                // Base64.DEFAULT wraps long output and ends it with a newline, so the result holds
                // line breaks, which decrypt's DEFAULT decoding ignores.
                ivText = new String(Base64.encode(iv, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("AesGcmUtil", "gcmIv encrypt UnsupportedEncodingException");
                ivText = null;
            }
        }
        if (cipherBytes == null) {
            cipherText = "";
        } else {
            try {
                cipherText = new String(Base64.encode(cipherBytes, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("AesGcmUtil", "cipherText encrypt UnsupportedEncodingException");
                cipherText = "";
            }
        }
        // Joined with '#', the separator that decrypt splits on.
        return ivText + "#" + cipherText;
    }

    /**
     * The synchronized modifier and the block both lock AesGcmCipher.class, so concurrent first
     * calls still create only one instance.
     */
    public static synchronized AesGcmCipher getInstance() {
        AesGcmCipher aesGcmCipher;
        synchronized (AesGcmCipher.class) {
            if (instance == null) {
                instance = new AesGcmCipher();
            }
            aesGcmCipher = instance;
        }
        return aesGcmCipher;
    }
}
