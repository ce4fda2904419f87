/*
 * Builds OkHttp multipart form parts from files and text for upload requests.
 */
package com.galvovo.novel.network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartBuilder {

    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        // The list is sized to files.size(), so a null list throws NullPointerException, while an
        // empty one returns an empty list.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            // Every file is sent as image/png, and every part uses the field name file, whatever
            // the file holds.
            RequestBody reqBody = RequestBody.create(MediaType.parse("image/png"),file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), reqBody);
            parts.add(part);
        }
        return parts;
    }

      public static MultipartBody.Part toRequestBodyOfText(String key,String content){
            return MultipartBody.Part.createFormData(key,content);
        }

     public static MultipartBody.Part toRequestBodyOfImage(String key,File image){
          // Single-file variant that uses the caller's key and a generic binary type; the file
          // name becomes the part's filename.
          RequestBody requestBody=RequestBody.create(MediaType.parse("application/octet-stream"), image);
          return MultipartBody.Part.createFormData(key, image.getName(), requestBody);
     }
}
