/*
 * Supplies the settings a shared Retrofit is built from and creates API services on it.
 * createService builds that Retrofit once, lazily, with this class as its config. decodeBody turns
 * response bytes into text, routing bodies that start with four zero bytes through decrypt, which
 * unpacks a framed, DES-encrypted, gzipped payload.
 */
package app.network;

import android.util.Log;

import app.config.AppConstants;
import app.net.retrofit.config.NetworkConfig;

import app.common.android.support.ui.widget.util.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import retrofit2.Retrofit;

public class NetworkClient implements NetworkConfig {

    public static Retrofit retrofit;
    public static NetworkClient instance;

    //客户端公共参数
    public HashMap<String, String> commonParams() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("p", "android");//平台
        headers.put("v", AppConstants.versionName);//版本号
        headers.put("l", "en");//语言
        headers.put("country", "PH");//国家 两个大写字母
        return headers;
    }

    public static <T> T createService(Class<T> clazz) {
        // The second null check inside the lock keeps two threads that both saw null from each
        // building a Retrofit; the lottery.base.url system property overrides the default base
        // URL.
        if (retrofit == null) {
            synchronized (NetworkClient.class) {
                if (retrofit == null) {
                    instance = new NetworkClient();
                    retrofit = ToastUtils.createRetrofit(System.getProperty("lottery.base.url", "https://server.example/"), instance);
                }
            }
        }
        return retrofit.create(clazz);
    }

    public String getContentType() {
        return null;
    }

    public String decodeBody(byte[] data) {
        try {
            // Four leading zero bytes mark an encrypted body; they are also the high half of the
            // long that decrypt reads first. A body shorter than four bytes is treated as plain
            // text.
            boolean encoded = data.length >= 4 && data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 0;
            return encoded ? new String(decrypt(data), "utf-8") : new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getTimeout() {
        return 10 * 1000;
    }

    public void logRequest(String message) {
        Log.d("network", "net request:" + message);
    }

    public void logResponse(String message) {
        Log.d("network", "net response:" + message);
    }

    public static byte[] decrypt(byte[] data) {
        try {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            // Frame layout, big-endian: an 8-byte long whose decimal digits form the DES key, 2
            // bytes skipped, an unsigned 2-byte length plus that many bytes, then an 8-byte length
            // and the ciphertext.
            long mod = dis.readLong();
            dis.readShort();

            int keylen = dis.readUnsignedShort();
            byte[] key = new byte[keylen];
            dis.read(key, 0, keylen);
            int len = (int) dis.readLong();
            byte[] ret = new byte[len];
            dis.read(ret, 0, len);
            try {
                dis.close();
            } catch (IOException e) {
            }
            String skey = Long.toString(mod);
            Cipher cipher = Cipher.getInstance("DES");

            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            // The key text must be at least eight bytes: mod = 12345678 gives "12345678", which
            // works, while a shorter string makes DESKeySpec throw and decrypt returns an empty
            // array.
            Key sk = skf.generateSecret(new DESKeySpec(skey.getBytes()));
            cipher.init(Cipher.DECRYPT_MODE, sk);
            byte[] value = cipher.doFinal(ret);

            InputStream ins = new GZIPInputStream(new ByteArrayInputStream(value));
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer1 = new byte[1024];
                int n1 = 0;
                while ((n1 = ins.read(buffer1)) > 0) {
                    os.write(buffer1, 0, n1);
                }
                os.close();
                return os.toByteArray();
            } finally {
                ins.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller gets zero bytes, so decodeBody yields an empty string
            // rather than null.
            return new byte[0];
        }
    }
}
