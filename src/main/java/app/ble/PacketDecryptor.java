/*
 * Decrypts BLE packets and derives short codes from device names. decryptData strips a name
 * prefix, builds a 16-byte AES key from the rest of the name plus a two-character hardware
 * version, and decrypts bytes 2 to 17 of a 20-byte packet in place. deriveKey hashes the prefixed
 * name with SHA-256 and maps six digest bytes through toNibble into a six-digit string. The hex
 * helpers convert between byte arrays and hex text and share no state with the other methods.
 */
package app.ble;

import com.brirotro.sdk.common.utils.log.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PacketDecryptor {

    /**
     * Returns null on a wrong packet length, a bad version or a cipher failure; otherwise it
     * returns rawBytes itself, with bytes 0, 1, 18 and 19 untouched.
     */
    public static byte[] decryptData(byte[] rawBytes, String deviceName, String hwVersion){
        if(rawBytes.length != 20){
            LogUtils.e("Illegal decrypt raw data length ");
            return null;
        }

        if(hwVersion == null || hwVersion.length() != 2){
            LogUtils.e("Illegal decrypt HW version parameter");
            return null;
        }
        byte[] target = new byte[16];
        System.arraycopy(rawBytes,2,target,0,16);
        byte[] key = new byte[16];
        String tmpStr = null;
        if(deviceName.startsWith("Vitalscout_")){
            tmpStr = deviceName.replace("Vitalscout_","");
        }else{
            tmpStr = deviceName.replace("ECGRec_","");
        }
        int len = tmpStr.getBytes().length;
        // Short suffixes are zero-padded to 14 bytes so the version always lands at bytes 14 and
        // 15; for "ECGRec_AB12" the key is "AB12", ten zero bytes, then the version.
        if(len < 14){
            System.arraycopy(tmpStr.getBytes(),0,key,0,len);
            while(len < 14){
                key[len]= 0;
                len++;
            }
            System.arraycopy(hwVersion.getBytes(),0,key,14,2);
        }else if(tmpStr.length() == 14){
            key = (tmpStr + hwVersion).getBytes();
        }else{
            key = (tmpStr.substring(0,14)+ hwVersion).getBytes();
        }
        SecretKeySpec keyspec = null;
        Cipher cipher = null;
        byte[] result = new byte[16];
        try{
            keyspec = new SecretKeySpec(key,"AES");
            // ECB with no padding needs exactly one 16-byte block, which the copy into target
            // provides.
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE,keyspec);
            result = cipher.doFinal(target);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        // Writing back into rawBytes changes the caller's own array as well as the returned one.
        System.arraycopy(result,0,rawBytes,2,16);
        return rawBytes;
    }

    public static byte hexDigitValue(char a){
        String string = "0123456789ABCDEF";
        // Gives 0 to 15 for uppercase hex digits and -1 for any other character.
        return (byte)string.indexOf(a);
    }

    public static byte[] hexToBytes(String string){
        byte[] result = null;
        if(string != null && !string.equals("")){
            string = string.toUpperCase();
            // An odd-length string loses its last character because the halved length is
            // truncated.
            int length = string.length() / 2;
            char[] hexChars = string.toCharArray();
            result = new byte[length];
            for(int i = 0; i < length; ++i){
                int pos = i * 2;
                result[i] = (byte)(hexDigitValue(hexChars[pos]) << 4 | hexDigitValue(hexChars[pos + 1]));
            }
        }
        return result;
    }

    public static String bytesToHex(byte[] bytes){
        String string = "";
        StringBuilder stringBuilder = new StringBuilder(string);
        String tmpStr = null;
        if(bytes != null && bytes.length > 0){
            for(int i = 0; i < bytes.length; ++i){
                // Masking with 255 makes negative bytes print as two digits, so -1 becomes "ff";
                // single digits get a leading zero.
                tmpStr = Integer.toHexString(bytes[i] & 255);
                if(tmpStr.length() < 2){
                    stringBuilder.append(0);
                }
                stringBuilder.append(tmpStr);
            }
            return stringBuilder.toString();
        }else{
            return null;
        }
    }

    public static String deriveKey(String devName){
        String tmpStr = null;
        byte[] key = new byte[20];

        if(devName.startsWith("Vitalscout_")){
            // The six-character prefix leaves room for at most 14 bytes of the name suffix in the
            // 20-byte key.
            tmpStr = "123456" + devName.replace("Vitalscout_","");
        }else{
            tmpStr = "123456" + devName.replace("ECGRec_","");
        }
        int tmpLen = tmpStr.getBytes().length;
        if(tmpLen < 20){
            System.arraycopy(tmpStr.getBytes(),0,key,0,tmpLen);
            while(tmpLen < 20){
                // Padding uses the byte value 0, since hexDigitValue('0') is 0.
                key[tmpLen] = hexDigitValue('0');
                tmpLen++;
            }
        }else if(tmpLen ==20){
            key = tmpStr.getBytes();
        }else{
            key = tmpStr.substring(0,20).getBytes();
        }
        MessageDigest mdr = null;
        try{
            mdr = MessageDigest.getInstance("SHA-256");
        }catch(NoSuchAlgorithmException ne){
            ne.printStackTrace();
        }
        mdr.update(key);
        byte[] byteResult = mdr.digest();
        tmpStr = "";
        // Each of the first six digest bytes contributes one decimal digit, so the result is
        // always six digits long.
        for(int i = 0; i < 6; i++){
            int tmpCost = toNibble(byteResult[i]);
            tmpStr += String.valueOf(tmpCost);
        }
        return tmpStr;
    }

    public static int toNibble(Byte x){
        int z = x.byteValue() & 0x0F;
        if(z >= 10){
            // Low nibbles 10 to 15 fold to 5 down to 0, so 0x3C gives 12, then 3, and every value
            // stays a single decimal digit.
            z = 15 - z;
        }
        return z;
    }
}
