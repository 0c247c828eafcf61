/*
 * Converts bytes to Base64 text and back using the standard 64-character alphabet with '='
 * padding. encode packs every 3 bytes into a 24-bit value and emits four 6-bit alphabet entries,
 * adding a space after each 15 groups; decode reads four characters per group through decodeChar,
 * skipping whitespace before each group, and collects the bytes in memory.
 */
package com.nl.bmmc.util.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64编码类
 */
public class Base642 {

	
    private final static char[] alphabet="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    
/**
 * '=' maps to 0 so a padded group still combines; any character outside the alphabet throws
 * RuntimeException.
 */
private static int decodeChar(char c)
{
    if ((c >= 'A') && (c <= 'Z')) {
        return (c - 'A');
    }
    if ((c >= 'a') && (c <= 'z')) {
        return (c - 'a' + 26);
    }
    if ((c >='0') && (c <= '9')) {
        return (c - '0' + 26 + 26);
    }
     switch (c) {
        case '+':
            return 62;
        case '/':
            return 63;
        case '=':
            return 0;
        default:
            throw new RuntimeException("unexpected code: " + c);
    }
}

/**
 * base64
 */
public static String encode(byte[] d){
    int len=d.length;
    int line=0;
    StringBuffer sb=new StringBuffer(len* 3 / 2);
    int end=len- 3;
    int i=0;
    int n=0;

    //源串按每3字节（24bit）切分，每组换成4个base64字符；每输出15组插入一个空格
    while (i <=end) {
        // & 0xff stops negative bytes from sign-extending into the higher bits.
        n= ((d[i] & 0xff) << 16) | ((d[i + 1] & 0xff) << 8) | (d[i + 2] & 0xff);
        sb.append(alphabet[(n>> 18) & 0x3f]);
        sb.append(alphabet[(n>> 12) & 0x3f]);
        sb.append(alphabet[(n>> 6) & 0x3f]);
        sb.append(alphabet[n& 0x3f]);
        i += 3;
        // The 15th group sees line == 14, so a space follows every 60 characters.
        if (line++>= 14) {
            sb.append(" ");
            line=0;
        }
    }
    //处理不足3个字节的情况
    if (i== (len - 2)) {
        // E.g. bytes 0x4D 0x61 give 0x4D6100, split into 19, 22, 4, which encodes as "TWE=".
        n= ((d[i] & 0xff) << 16) | ((d[i + 1] & 0xff) << 8);
        sb.append(alphabet[(n>> 18) & 0x3f]);
        sb.append(alphabet[(n>> 12) & 0x3f]);
        sb.append(alphabet[(n>> 6) & 0x3f]);
        //剩余2个字节：输出3个字符，用一个'='补位
        sb.append("=");
    } else if (i == (len - 1)) {
        // An empty array skips both branches and yields "".
        n= ((d[i] & 0xff) << 16);
        sb.append(alphabet[(n>> 18) & 0x3f]);
        sb.append(alphabet[(n>> 12) & 0x3f]);
        sb.append("==");
    }
    return(sb.toString());
}

/**
 * 
 * @param s base64编码的内容
 * @param out OutPutStream 生产的数据
 * @throws IOException
 */
private static void decodeTo(String s, OutputStream out)
    throws IOException
{
    int shift;
    int len=s.length();
    for (int i=0;i< len; ) {
        // skip whitespace, then read four characters
        for (;i<len && s.charAt(i) <= ' ';i++);
        if (i== len) {
            break;
        }
        // Whitespace is skipped only before a group, so the four characters of a group must be
        // contiguous.
        shift= (decodeChar(s.charAt(i))<< 18)
                    + (decodeChar(s.charAt(i+1))<< 12)
                    + (decodeChar(s.charAt(i+2))<< 6)
                    + (decodeChar(s.charAt(i+3)));
        //write the decoded bytes
        out.write((shift>> 16) & 0xff);
        // Padding in third place means the group held one byte, in fourth place two; either ends
        // decoding, so any text after it is ignored.
        if (s.charAt(i+2)== '=') {
            break;
        }
        out.write((shift>> 8) & 0xff);
        if (s.charAt(i+3)== '=') {
            break;
        }
        out.write(shift&0xff);
        i+= 4;
    }
}

/**
 * base64解码
 * @param s base64编码的内容
 * @return 解码后的字节
 */
public static byte[] decode(String s)
{
    ByteArrayOutputStream bos=new ByteArrayOutputStream();
    try {
        decodeTo(s, bos);
    } catch (IOException e) {
        throw new RuntimeException();
    }
    byte[] decodedBytes= bos.toByteArray();
    try {
        bos.close();
    } catch (IOException ex) {
        System.err.println("Error while decoding BASE64: " + ex.toString());
    }
    return decodedBytes;
}
}
