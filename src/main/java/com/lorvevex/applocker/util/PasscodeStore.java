/*
 * Stores a passcode as Base64 text in a key file under the app's files directory and checks
 * entered passcodes against it. The file path is static and fixed by the first Context given to
 * getInstance. It also reads a stored length value from a separate private SharedPreferences file.
 */
package com.lorvevex.applocker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class PasscodeStore {
    private static File keyFile;
    private static PasscodeStore instance;
    private PasscodeStore(Context ctx) {
        if (keyFile == null) {
            String parentDirName = ctx.getFilesDir().getAbsolutePath();
            keyFile = new File(parentDirName, "passcode.key");
        }
    }
    private SharedPreferences prefs;
    public static String PREFS_NAME = "MY_PREFS";
    int mode = Context.MODE_PRIVATE;
    public static PasscodeStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PasscodeStore.class) {
                if (instance == null)
                    instance = new PasscodeStore(ctx);
            }
        }
        return instance;
    }

    public boolean hasPasscode() {
        return (keyFile != null && keyFile.exists() && keyFile.length() > 0);
    }

    public void deleteKey() {
        if (hasPasscode())
            keyFile.delete();
    }

    /**
     * The old key is deleted first so no earlier bytes remain past the new data; a null passcode
     * leaves an empty file, which hasPasscode reports as no passcode.
     */
    public void savePasscode(String passcode) {
        deleteKey();
        try {
            RandomAccessFile raf = new RandomAccessFile(keyFile, "rwd");
            if (passcode == null) {
                raf.setLength(0);
            } else {
                // Flag 0 is Base64.DEFAULT, and checkPasscode encodes with the same flag, so both
                // sides produce identical bytes for equal input.
                byte data[] = Base64.encode(passcode.getBytes(), 0);
                raf.write(data, 0, data.length);
            }
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // an unreadable or empty key file matches no passcode
    public boolean checkPasscode(String passcode) {
        boolean ok = false;
        try {
            RandomAccessFile raf = new RandomAccessFile(keyFile, "r");
            //creates random access file
            byte keydata[] = new byte[(int) raf.length()];
            int read = raf.read(keydata, 0, keydata.length);
            raf.close();
            if (read > 0) {
                ok = Arrays.equals(keydata, Base64.encode(passcode.getBytes(), 0));//compare the stored and the given passcode
            }
        } catch (IOException ioe) {
        }
        return ok;
    }


    /**
     * Returns the int stored under LENGTH in MY_PREFS, or 0 when none is stored; the prefs field
     * is refreshed from the given context on each call.
     */
    public int readLength(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME,mode);
        return prefs.getInt("LENGTH" , 0);
    }

}
