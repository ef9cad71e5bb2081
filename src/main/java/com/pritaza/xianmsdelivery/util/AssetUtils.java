/*
 * Reads a whole asset file into a String by copying the stream into an in-memory buffer in
 * 1024-byte chunks, then decoding the bytes with the platform default charset. A failure to open
 * or read is printed and returns null instead of throwing, so callers must check for null.
 */
package com.pritaza.xianmsdelivery.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets目录下的文本文件
 */
public class AssetUtils {

    public static String readAssetText(Context context,String fileName){
       InputStream in = null;
       String result = null;
       try{
           in = context.getAssets().open(fileName);
           if(in!=null){
               byte[] buffer = new byte[1024];
               int len = -1;
               ByteArrayOutputStream bos = new ByteArrayOutputStream();
               // read returns how many bytes it actually filled, so only buffer[0..len) is copied,
               // and -1 marks the end of the stream.
               while((len=in.read(buffer))!=-1){
                   bos.write(buffer,0,len);
               }
               in.close();
               bos.close();
               result = new String(bos.toByteArray());
           }
       }catch(FileNotFoundException e){
           e.printStackTrace();
       }catch(IOException e){
           e.printStackTrace();
       }finally{
           if(in!=null){
               try {
                   in.close();
               } catch (IOException e) {
                   e.printStackTrace();
               }
           }
       }
        return result;
    }

}
