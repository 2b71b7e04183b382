package se.jalbemex.viltappen;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Keeps an album's pictures in the app's own pictures folder on external storage.
 */
public class AppAlbumDirFactory extends AlbumStorageDirFactory {

    private final Context context;

    public AppAlbumDirFactory(Context context) {
        this.context = context;
    }

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), albumName);
    }
}
