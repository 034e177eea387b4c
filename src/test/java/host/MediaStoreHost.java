/*
 * Serves a fixed list of audio rows as the MediaStore provider. install registers an instance
 * under the MediaStore authority, so content queries there reach query. Each row holds a volume, a
 * display name and a path. query returns the rows whose volume equals the first path segment of
 * the requested URI, with the row index as _ID, and ignores the projection, selection and sort
 * order. Writes change nothing and return null or 0.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

/** The device's MediaStore audio provider, holding the given rows: volume, name, path. */
public class MediaStoreHost extends ContentProvider {
    private final String[][] rows;

    private MediaStoreHost(String[][] rows) {
        this.rows = rows;
    }

    public static void install(String[]... rows) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreHost(rows));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA });
        for (int i = 0; i < rows.length; i++) {
            if (rows[i][0].equals(uri.getPathSegments().get(0))) {
                // Using the index i as the id keeps ids distinct across volumes; for example, the
                // internal row gets id 2.
                cursor.addRow(new Object[] { i, rows[i][1], rows[i][2] });
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
