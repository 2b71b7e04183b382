/*
 * Abstract source of the directory where files for a named album are stored.
 */
package se.jalbemex.viltappen;

import java.io.File;

public abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
