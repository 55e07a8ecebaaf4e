/*
 * Persists an unlock pattern on a 3x3 grid as the SHA-1 digest of its cell indices in a single
 * file under the app's files directory, and checks later patterns against it. Cells map to indices
 * 0 to 8 as row*3+column, both for hashing and for the string form made by patternToString and
 * read back by parsePattern. The file's path is static and fixed by the first Context passed to
 * getInstance.
 */
package com.lorvevex.applocker.util;

import android.content.Context;

import com.lorvevex.applocker.widget.LockPatternView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GestureStore {
    /**
     * Shared by all callers; a zero-length or missing file means no gesture is set.
     */
    private static File keyFile;
    private static GestureStore instance;
    private GestureStore(Context ctx) {
        if (keyFile == null) {
            String parentDirName = ctx.getFilesDir().getAbsolutePath();
            keyFile = new File(parentDirName, "gesture.key");
        }
    }

    public static GestureStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (GestureStore.class) {
                if (instance == null)
                    instance = new GestureStore(ctx);
            }
        }
        return instance;
    }

    public boolean hasGesture() {
        return (keyFile != null && keyFile.exists() && keyFile.length() > 0);
    }

    public void deleteKey() {
        if (hasGesture())
            keyFile.delete();
    }

    /**
     * Inverse of patternToString: each byte b becomes row b/3, column b%3, so byte 5 gives row 1,
     * column 2.
     */
    public static List<LockPatternView.Cell> parsePattern(String pattern) {
        List<LockPatternView.Cell> pat = new ArrayList<LockPatternView.Cell>();
        for (byte b : pattern.getBytes()) {
            pat.add(LockPatternView.Cell.of(b / 3, b % 3));
        }
        return pat;
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null)
            return "";
        int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            res[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        return new String(res);
    }

    /**
     * The old file is removed first so no bytes of the earlier key remain past the new data; a
     * null pattern leaves an empty file, which hasGesture treats as no gesture.
     */
    public void savePattern(List<LockPatternView.Cell> pattern) {
        deleteKey();
        byte[] data = hashPattern(pattern);
        try {
            //keyFile 是 File类型， 对应着(在/data/data/包名/files/目录下建立文件)
            //gesture.key是写入的文件名 ，"rwd" 以读 写方式打开 对基本文件系统进行的每个更改都必须同步写入到设备
            RandomAccessFile raf = new RandomAccessFile(keyFile, "rwd");
            if (pattern == null) {
                raf.setLength(0);
            } else {
                //读写文件（随机读写访问），从data得返回 写到
                raf.write(data, 0, data.length);
            }
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null pattern; otherwise the 20-byte SHA-1 digest of the cell indices, or
     * the raw indices if SHA-1 is unavailable.
     */
    private static byte[] hashPattern(List<LockPatternView.Cell> pattern) {
        byte[] res = null;
        if (pattern == null) {
            res = null;
        } else {
            int patternSize = pattern.size();

            byte[] patternGrid = new byte[patternSize];
            for (int i = 0; i < patternSize; i++) {
                LockPatternView.Cell cell = pattern.get(i);
                patternGrid[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
            }
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                res = messageDigest.digest(patternGrid);
            } catch (NoSuchAlgorithmException nsae) {
                // Should never get here.
                res = patternGrid;
            }
        }
        return res;
    }
    /**
     * Reads the whole key file and compares it byte for byte with the hash of the given pattern; a
     * missing file, an empty file or a null pattern all yield false.
     */
    public boolean checkPattern(List<LockPatternView.Cell> pattern) {
        boolean ok = false;
        try {
            RandomAccessFile raf = new RandomAccessFile(keyFile, "r");
            //creates random access file	
            byte keydata[] = new byte[(int) raf.length()];
            int read = raf.read(keydata, 0, keydata.length);
            raf.close();
            if (read > 0) {
                ok = Arrays.equals(keydata, hashPattern(pattern));
            }
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
        }
        return ok;
    }
}
