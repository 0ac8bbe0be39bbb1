package apax.hamed.qbacdz.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked Uri into the path of a readable file.
 */
@SuppressWarnings("deprecation")
public class FilePathHelper {

    /**
     * A file: Uri's path, or a content Uri's data column; null when there is neither.
     */
    public String getPathnew(Uri uri, Context context) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        if ("content".equalsIgnoreCase(uri.getScheme()))
            return column(uri, context, MediaStore.MediaColumns.DATA);
        return null;
    }

    /**
     * Copies the Uri's content into the app's cache, under the name the provider gives, and
     * returns the copy's path.
     */
    public String getFilePathFromURI(Uri uri, Context context) {
        String name = column(uri, context, OpenableColumns.DISPLAY_NAME);
        if (name == null)
            name = "" + uri.getLastPathSegment();
        File copy = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copy.getAbsolutePath();
    }

    public String getPath(Uri uri, Context context) {
        String path = getPathnew(uri, context);
        return path != null ? path : getFilePathFromURI(uri, context);
    }

    private String column(Uri uri, Context context, String column) {
        String value = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && cursor.moveToFirst())
                value = cursor.getString(index);
            cursor.close();
        }
        return value;
    }
}
