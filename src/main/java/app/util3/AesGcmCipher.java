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

/**
 * Singleton that encrypts strings with an AES-GCM key in the Android keystore under alias
 * "key_gcm128_alias". Failures are logged and returned as "" rather than thrown.
 */
public final class AesGcmCipher {
    /**
     * Set once by getInstance; the constructor is private.
     */
    private static AesGcmCipher instance;
    private KeyStore keyStore = null;

    private AesGcmCipher() {
        try {
            this.keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException unused) {
            Logger2.error("AesGcmUtil", "initKeyStore KeyStoreException");
        }
        try {
            // load(null) opens the Android keystore, which takes no stream or password.
            this.keyStore.load(null);
        } catch (IOException unused2) {
            Logger2.error("AesGcmUtil", "initKeyStore IOException");
        } catch (NoSuchAlgorithmException unused3) {
            Logger2.error("AesGcmUtil", "initKeyStore NoSuchAlgorithmException");
        } catch (CertificateException unused4) {
            Logger2.error("AesGcmUtil", "initKeyStore CertificateException");
        }
    }

    /**
     * Returns the stored key, or null if the keystore can't be opened, the alias is absent or the
     * entry is no secret key. It never creates a key; only encrypt does.
     */
    private SecretKey getSecretKey() {
        // Opens the keystore again when the constructor left it null.
        if (this.keyStore == null) {
            try {
                this.keyStore = KeyStore.getInstance("AndroidKeyStore");
            } catch (KeyStoreException unused) {
                Logger2.error("AesGcmUtil", "getSecretKey KeyStoreException");
                return null;
            }
            try {
                this.keyStore.load(null);
            } catch (IOException unused2) {
                Logger2.error("AesGcmUtil", "getSecretKey IOException");
                return null;
            } catch (NoSuchAlgorithmException unused3) {
                Logger2.error("AesGcmUtil", "getSecretKey NoSuchAlgorithmException");
                return null;
            } catch (CertificateException unused4) {
                Logger2.error("AesGcmUtil", "getSecretKey CertificateException");
                return null;
            }
        }
        try {
            // Android keystore entries take no password, hence null.
            Key key = this.keyStore.getKey("key_gcm128_alias", null);
            if (key instanceof SecretKey) {
                return (SecretKey) key;
            }
            return null;
        } catch (KeyStoreException unused5) {
            Logger2.error("AesGcmUtil", "getSecretKey KeyStoreException");
            return null;
        } catch (NoSuchAlgorithmException unused6) {
            Logger2.error("AesGcmUtil", "getSecretKey NoSuchAlgorithmException");
            return null;
        } catch (UnrecoverableKeyException unused7) {
            Logger2.error("AesGcmUtil", "getSecretKey UnrecoverableKeyException");
            return null;
        }
    }

    /**
     * Reverses encrypt on "base64(iv)#base64(cipherText)". Returns "" for empty input, a missing
     * key, no "#", or any cipher failure.
     */
    public final String decrypt(String str) {
        String str2;
        byte[] bArr;
        byte[] bArr2;
        Cipher cipher;
        if (TextUtils.isEmpty(str)) {
            Logger2.warn("AesGcmUtil", "decrypt cipherText is empty");
            return "";
        }
        SecretKey secretKey = getSecretKey();
        if (secretKey == null) {
            Logger2.warn("AesGcmUtil", "decrypt secretKey is null");
            return "";
        }
        // Trailing empty fields are dropped, so "abc#" gives one element and is rejected; fields
        // after the second are ignored.
        String[] split = str.split("#");
        if (split.length < 2) {
            Logger2.warn("AesGcmUtil", "decrypt cipherTexts size < 2");
            return "";
        }
        String str3 = split[0];
        String str4 = split[1];
        try {
            bArr = Base64.decode(str3.getBytes("UTF-8"), 0);
        } catch (UnsupportedEncodingException unused) {
            Logger2.error("AesGcmUtil", "decrypt UnsupportedEncodingException");
            return "";
        }
        try {
            bArr2 = Base64.decode(str4.getBytes("UTF-8"), 0);
        } catch (UnsupportedEncodingException unused2) {
            Logger2.error("AesGcmUtil", "decrypt UnsupportedEncodingException");
            return "";
        }
        try {
            // A failure here does not return at once; the null cipher falls through to the "" at
            // the end.
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (NoSuchAlgorithmException unused3) {
            Logger2.error("AesGcmUtil", "decrypt NoSuchAlgorithmException");
            cipher = null;
        } catch (NoSuchPaddingException unused4) {
            Logger2.error("AesGcmUtil", "decrypt NoSuchPaddingException");
            cipher = null;
        }
        byte[] bArr3 = new byte[0];
        if (bArr != null) {
            if (cipher != null) {
                if (bArr2 != null) {
                    // 128-bit tag; the IV is the first field.
                    GCMParameterSpec gCMParameterSpec = new GCMParameterSpec(128, bArr);
                    try {
                        // 2 is Cipher.DECRYPT_MODE.
                        cipher.init(2, secretKey, gCMParameterSpec);
                    } catch (InvalidKeyException unused5) {
                        Logger2.error("AesGcmUtil", "decrypt InvalidKeyException");
                        return "";
                    } catch (InvalidAlgorithmParameterException unused6) {
                        Logger2.error("AesGcmUtil", "decrypt InvalidAlgorithmParameterException");
                        return "";
                    }
                    try {
                        // A wrong key or altered data fails the GCM tag check (AEADBadTagException
                        // is a BadPaddingException); bArr3 then stays empty and the result is "".
                        bArr3 = cipher.doFinal(bArr2);
                    } catch (IllegalBlockSizeException unused7) {
                        Logger2.error("AesGcmUtil", "decrypt IllegalBlockSizeException");
                    } catch (BadPaddingException unused8) {
                        Logger2.error("AesGcmUtil", "decrypt BadPaddingException");
                    }
                    try {
                        str2 = new String(bArr3, "UTF-8");
                    } catch (UnsupportedEncodingException unused9) {
                        Logger2.error("AesGcmUtil", "decrypt UnsupportedEncodingException");
                        str2 = "";
                    }
                    return str2;
                }
            }
        }
        str2 = "";
        return str2;
    }

    // Result has the form base64(iv) + "#" + base64(cipherText)
    public final String encrypt(String str) {
        // Returns "" for empty input or any key or cipher failure.
        boolean z = false;
        Key key;
        SecretKey secretKey;
        String str2;
        String str3;
        if (TextUtils.isEmpty(str)) {
            Logger2.warn("AesGcmUtil", "encrypt plaintext is empty");
            return "";
        }
        try {
            // Any error here leaves z false, and a new key is generated below.
            if (this.keyStore == null) {
                this.keyStore = KeyStore.getInstance("AndroidKeyStore");
                this.keyStore.load(null);
            }
            z = this.keyStore.containsAlias("key_gcm128_alias");
        } catch (KeyStoreException unused) {
            Logger2.error("AesGcmUtil", "hasExistKey KeyStoreException");
        } catch (IOException unused2) {
            Logger2.error("AesGcmUtil", "hasExistKey IOException");
        } catch (NoSuchAlgorithmException unused3) {
            Logger2.error("AesGcmUtil", "hasExistKey NoSuchAlgorithmException");
        } catch (CertificateException unused4) {
            Logger2.error("AesGcmUtil", "hasExistKey CertificateException");
        }
        // A key is generated only when the alias is not found. Generating under the same alias
        // replaces the stored key, so older ciphertexts no longer decrypt.
        if (z) {
            secretKey = getSecretKey();
        } else {
            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                // Purpose 3 is ENCRYPT | DECRYPT (1 | 2); the 128-bit AES, GCM, no-padding
                // settings must match the cipher transformation.
                keyGenerator.init(new KeyGenParameterSpec.Builder("key_gcm128_alias", 3).setBlockModes("GCM").setKeySize(128).setEncryptionPaddings("NoPadding").build());
                key = keyGenerator.generateKey();
            } catch (InvalidAlgorithmParameterException unused5) {
                Logger2.error("AesGcmUtil", "generateKey InvalidAlgorithmParameterException");
                key = null;
            } catch (NoSuchAlgorithmException unused6) {
                Logger2.error("AesGcmUtil", "generateKey NoSuchAlgorithmException");
                key = null;
            } catch (NoSuchProviderException unused7) {
                Logger2.error("AesGcmUtil", "generateKey NoSuchProviderException");
                key = null;
            }
            secretKey = (SecretKey) key;
        }
        if (secretKey == null) {
            Logger2.warn("AesGcmUtil", "encrypt secretKey is null");
            return "";
        }
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (NoSuchAlgorithmException unused8) {
            Logger2.error("AesGcmUtil", "encrypt NoSuchAlgorithmException");
            return "";
        } catch (NoSuchPaddingException unused9) {
            Logger2.error("AesGcmUtil", "encrypt NoSuchPaddingException");
            return "";
        }
        byte[] bArr = null;
        try {
            // 1 is ENCRYPT_MODE. No IV is passed, so the provider picks a fresh one, read back
            // with getIV after doFinal.
            cipher.init(1, secretKey);
        } catch (InvalidKeyException unused10) {
            Logger2.error("AesGcmUtil", "encrypt InvalidKeyException");
            return "";
        }
        try {
            bArr = cipher.doFinal(str.getBytes("UTF-8"));
        } catch (IllegalBlockSizeException unused11) {
            Logger2.error("AesGcmUtil", "encrypt IllegalBlockSizeException");
            return "";
        } catch (BadPaddingException unused12) {
            Logger2.error("AesGcmUtil", "encrypt BadPaddingException");
            return "";
        } catch (UnsupportedEncodingException unused13) {
            Logger2.error("AesGcmUtil", "encrypt UnsupportedEncodingException");
            return "";
        }
        // decrypt needs this IV, so it travels in front of the ciphertext.
        byte[] iv = cipher.getIV();
        String str4 = "";
        if (iv == null) {
            str2 = "";
        } else {
            try {
                // Flag 0 (DEFAULT) wraps lines and adds a trailing newline. Neither contains "#",
                // so the split in decrypt still works.
                str2 = new String(Base64.encode(iv, 0), "UTF-8");
            } catch (UnsupportedEncodingException unused14) {
                Logger2.error("AesGcmUtil", "gcmIv encrypt UnsupportedEncodingException");
                str2 = null;
            }
        }
        if (bArr == null) {
            str3 = "";
        } else {
            byte[] encode = Base64.encode(bArr, 0);
            try {
                str4 = new String(encode, "UTF-8");
            } catch (UnsupportedEncodingException unused15) {
                Logger2.error("AesGcmUtil", "cipherText encrypt UnsupportedEncodingException");
            }
            str3 = str4;
        }
        return str2 + "#" + str3;
    }

    /**
     * Creates the instance on the first call; class-level locking keeps it a single instance
     * across threads.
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
