package brivazo.impl.thousandSunny;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's private files (the files directory, by file name) and its assets, read as UTF-8 text;
 * existence is checked by full path.
 */
public class FileService {

    private static FileService sInstance;

    private final Context mContext;

    public static synchronized FileService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileService(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private FileService(Context context) {
        mContext = context;
    }

    public boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public String readDateFile(String fileName) throws IOException {
        return readString(mContext.openFileInput(fileName));
    }

    /**
     * Writes data as the whole content of fileName in the files directory; mode as for
     * Context.openFileOutput.
     */
    public void writeDateFile(String fileName, byte[] data, int mode) throws IOException {
        FileOutputStream out = mContext.openFileOutput(fileName, mode);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public String readAssetsFile(String fileName) throws IOException {
        return readString(mContext.getAssets().open(fileName));
    }

    private static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
