/*
 * Keeps captured images as files under cache/ on external storage and tracks them by key. The
 * single instance loads a serialized key-to-filename map from cache/.cache when it is built, and
 * falls back to an empty map plus a fresh directory with .nomedia on any read failure.
 * saveCacheFile writes a bitmap as a time-named JPEG and records its path in DBSQLite, and for
 * face and document images also in SharedPreferences. It then updates both maps and rewrites the
 * map file. getCacheFile answers from the in-memory bitmap map first, then decodes the file named
 * by the persisted map. Two further methods store Base64 encodings of face and document bitmaps in
 * SharedPreferences.
 */
package com.nordatec.mpt.laokyc.simreg.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.nordatec.mpt.laokyc.simreg.sqlite.DBSQLite;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CacheStore {

    private static CacheStore INSTANCE;

    /**
     * Persisted key-to-file-name map; it stores only the name, and the cache directory is
     * prepended again when the file is read.
     */
    private HashMap<String, String> cacheMap;
    /**
     * Kept in memory only, so it is empty after a restart and refilled lazily by getCacheFile.
     */
    private HashMap<String, Bitmap> bitmapMap;

    private static final String CACHE_FILENAME = ".cache";
    private static final String cacheDir = "cache/";

    private CacheStore() {
        cacheMap = new HashMap<String, String>();
        bitmapMap = new HashMap<String, Bitmap>();

        // Without the directory no map file can exist, so the constructor starts clean and skips
        // reading.
        File dir = new File(Environment.getExternalStorageDirectory().toString(), CacheStore.cacheDir);
        if (!dir.exists()) {
            Log.i("CACHE", "Directory doesn't exist");
            cleanCacheStart();
            return;
        }

        String filename = CacheStore.CACHE_FILENAME;
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new BufferedInputStream(
                            new FileInputStream(new File(dir.toString(), filename))
                    )
            );

            cacheMap = (HashMap) ois.readObject();

            ois.close();
        } catch (StreamCorruptedException sce) {
            Log.i("CACHE", "Corrupted stream");
            cleanCacheStart();
        } catch (FileNotFoundException fnfe) {
            Log.i("CACHE", "File not found");
            cleanCacheStart();
        } catch (IOException ioe) {
            Log.i("CACHE", "Input/Output error");
            cleanCacheStart();
        } catch (ClassNotFoundException cnfe) {
            Log.i("CACHE", "Class not found");
            cleanCacheStart();
        }

    }

    /**
     * The .nomedia file keeps the Android media scanner from indexing the cached images.
     */
    private void cleanCacheStart() {
        cacheMap = new HashMap<String, String>();

        File dir = new File(Environment.getExternalStorageDirectory().toString(), CacheStore.cacheDir);
        dir.mkdirs();

        // Crear el .nomedia
        File f = new File(dir.toString(), ".nomedia");
        try {
            f.createNewFile();
            Log.i("CACHE", "Cache created");
        } catch (IOException e) {
            Log.i("CACHE", "Couldn't create .nomedia file");
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two threads passing the null check in getInstance still create a single
     * instance.
     */
    private static synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CacheStore();
        }
    }

    public static CacheStore getInstance() {
        if (INSTANCE == null) {
            CacheStore.createInstance();
        }
        return INSTANCE;
    }

    public void saveCacheFile(String cacheFileName, Bitmap bm, String TypeC , Context context) {
        File dir = new File(Environment.getExternalStorageDirectory().toString(), CacheStore.cacheDir);
        SimpleDateFormat df = new SimpleDateFormat("ddMMyyhhmmssSSS");
        String filename = df.format(new Date()) + ".JPG";
        File file = new File(dir.toString(), filename);

        // Any other TypeC value records no path anywhere, but the file is still written and
        // cached.
        if("Number".equals(TypeC)){
            // The path is recorded before the file is written, so a failed write leaves a stored
            // path with no file behind it.
            DBSQLite.saveImageUrlTextNumber(file.getPath());
        }else if("Face".equals(TypeC)){
            DBSQLite.saveURLFace(file.getPath());
            saveStringBase64Face(file.getPath(), context);
        }else if("Doc".equals(TypeC)){
            DBSQLite.saveURLDocment(file.getPath());
            saveStringBase64Doc(file.getPath(), context);
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The key maps to the bare file name; getCacheFile rebuilds the full path from
            // cacheDir.
            cacheMap.put(cacheFileName, filename);
            Log.i("CACHE", "Saved file " + dir + " (which is now " + file.toString() + ") correctly");

            // Ahora guardamos el bitmap en memoria.
            bitmapMap.put(cacheFileName, bm);

            // Tambien actualizamos el cache en filesystem
            ObjectOutputStream oos = new ObjectOutputStream(
                    new BufferedOutputStream(
                            new FileOutputStream(new File(dir.toString(), CacheStore.CACHE_FILENAME))
                    )
            );
            // The whole map is rewritten on every save, so the file always mirrors cacheMap after
            // a successful save.
            oos.writeObject(cacheMap);
            oos.close();

        } catch (FileNotFoundException fnfe) {
            Log.i("CACHE", "Error: File " + dir + " was not found!");
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            Log.i("CACHE", "Error: File could not be stuffed!");
            ioe.printStackTrace();
        }

    }

    public Bitmap getCacheFile(String cacheFileName) {
        Bitmap bm;

        // Preguntar primero en el Bitmap HashMap
        if (bitmapMap.containsKey(cacheFileName)) {
            bm = bitmapMap.get(cacheFileName);
            return bm;
        }

        // Si no, preguntar en el Cache HashMap
        if (!cacheMap.containsKey(cacheFileName)) {
            return null;
        }

        String filename = cacheMap.get(cacheFileName).toString();

        File dir = new File(Environment.getExternalStorageDirectory().toString(), CacheStore.cacheDir);
        File f = new File(dir.toString(), filename);

        // A file removed outside this class yields null, while its map entry stays in place.
        if (!f.exists()) {
            return null;
        }

        Log.i("CACHE", "File " + cacheFileName + " has been found in the Cache");
        // decodeFile returns null for an unreadable file, and that null is then cached, so later
        // calls hit bitmapMap and return null without retrying.
        bm = BitmapFactory.decodeFile(f.toString());

        bitmapMap.put(cacheFileName, bm);

        return bm;
    }
    /**
     * Stores the file path, not image data, under imagedoc in the doc preferences.
     */
    private void saveStringBase64Doc(String mypath, Context context){
        SharedPreferences.Editor ed = context.getSharedPreferences("doc", Context.MODE_PRIVATE).edit();
        ed.putString("imagedoc", mypath);
        ed.apply();
    }
    private void saveStringBase64Face(String mypath, Context context){
        SharedPreferences.Editor ed = context.getSharedPreferences("face", Context.MODE_PRIVATE).edit();
        ed.putString("imagefacefull", mypath);
        ed.apply();
    }
    public void saveBitmapToBase64Doc(Bitmap photoSource, Context context) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 70 has no effect here, unlike the JPEG quality of
        // 60 used for faces.
        photoSource.compress(Bitmap.CompressFormat.PNG, 70, baos);
        // Base64.DEFAULT wraps the output with line breaks, and readers of the stored string must
        // decode it with a compatible flag.
        String strBase = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        SharedPreferences.Editor ed = context.getSharedPreferences("basedoc", Context.MODE_PRIVATE).edit();
        ed.putString("doc", strBase);
        ed.apply();
    }
    public void saveBitmapToBase64Face(Bitmap photoSource, Context context) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photoSource.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        String strBase = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        SharedPreferences.Editor ed = context.getSharedPreferences("baseface", Context.MODE_PRIVATE).edit();
        ed.putString("face", strBase);
        ed.apply();
    }
}
