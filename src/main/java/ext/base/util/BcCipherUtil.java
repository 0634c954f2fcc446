package ext.base.util;

import ext.base.core.BcConstants;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 事前共有のシークレットキーによるデータの暗号化/複合化を行うユーティリティークラスです。
 * <hr>
 * Blowfishアルゴリズムを使用しています。
 * <hr>
 *
 */
public final class BcCipherUtil {


    /** 暗号化アルゴリズム */
    public static final String algorithm_Blowfish = "Blowfish";

    private BcCipherUtil() {;}

    /**
     * データを暗号化します。暗号化アルゴリズムはBlowfishを使用しています。
     * @param key シークレットキー
     * @param text 暗号化対象
     * @return 暗号化されたバイト配列
     * @throws java.lang.Exception 暗号化が失敗した場合
     * @throws java.security.NoSuchAlgorithmException key指定された暗号化が指定出来ない場合
     */
    public static byte[] encrypt(String key, String text) throws Exception {

        // SecretKeySpecオブジェクトを構築
        SecretKeySpec scretKeySpec = new SecretKeySpec(key.getBytes(), algorithm_Blowfish);

        // 暗号化アルゴリズムでの暗号カルーオブジェクトを生成
        Cipher cipher = Cipher.getInstance(algorithm_Blowfish);

        // 暗号モードで初期化 
        cipher.init( Cipher.ENCRYPT_MODE, scretKeySpec );

        // 暗号化された情報を取得 
        byte[] bytes = text.getBytes(BcConstants.charset);
        // The text is encoded with BcConstants.charset, but the key uses String.getBytes() with
        // the platform default charset. decrypt must get the same key bytes and charset.
        // Cipher.getInstance("Blowfish") uses the provider's default mode and padding, and encrypt
        // and decrypt use the same transformation string.
        return cipher.doFinal(bytes);
    }

    /**
     * データを暗号化します。暗号化アルゴリズムはBlowfishを使用しています。
     * @param key シークレットキー
     * @param text 暗号化対象
     * @return 暗号化された文字列(Base64)
     * @throws java.lang.Exception 暗号化が失敗した場合
     * @throws java.security.NoSuchAlgorithmException key指定された暗号化が指定出来ない場合
     */
    public static String encryptText(String key, String text) throws Exception {

        // 暗号化されたバイト配列を取得
        byte[] bytes = encrypt(key, text);

        // Base64エンコーダーを取得
        Base64.Encoder encoder = Base64.getEncoder();

        // 暗号化されたバイト配列の取得
        byte[] encryptBytes64 = encoder.encode(bytes);

        // 文字列に変換
        return new String(encryptBytes64, BcConstants.charset);
    }

    /**
     * データを復号化します。暗号化アルゴリズムはBlowfishを使用しています。
     * @param key シークレットキー
     * @param bytes 復号化対象
     * @return 復号化された文字列
     * @throws java.lang.Exception 復号化が失敗した場合
     * @throws java.security.NoSuchAlgorithmException key指定された暗号化が指定出来ない場合
     */
    public static String decrypt(String key, byte[] bytes) throws Exception {

        // SecretKeySpecオブジェクトを構築
        SecretKeySpec scretKeySpec = new SecretKeySpec( key.getBytes(), algorithm_Blowfish );

        // アルゴリズムを指定
        Cipher cipher = Cipher.getInstance(algorithm_Blowfish);

        // 復号モードで初期化
        cipher.init(Cipher.DECRYPT_MODE, scretKeySpec);

        // 復号された文字列をバイト配列に落とし込む
        byte[] decrypted = cipher.doFinal(bytes);

        // 復号された文字列の取得
        return new String(decrypted, BcConstants.charset);
    }

    /**
     * データを復号化します。暗号化アルゴリズムはBlowfishを使用しています。
     * @param key シークレットキー
     * @param encryptStr 復号化対象(Base64)
     * @return 復号化された文字列
     * @throws java.lang.Exception 復号化が失敗した場合
     * @throws java.security.NoSuchAlgorithmException key指定された暗号化が指定出来ない場合
     */
    public static String decrypt(String key, String encryptStr) throws Exception {

        // Base64デコーダーを取得
        Base64.Decoder decoder = java.util.Base64.getDecoder();

        // 暗号化されたバイト配列を取得 
        byte[] bytes = decoder.decode(encryptStr);
        // Expects standard Base64 as written by encryptText; malformed input makes decode throw
        // IllegalArgumentException before any decryption.
        return decrypt(key, bytes);
    }
}
