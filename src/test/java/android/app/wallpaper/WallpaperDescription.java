// Host fix, tests only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which
// SDK 35 lacks, so WallpaperManager cannot load in the host without it. Nothing here uses it.
package android.app.wallpaper;

/**
 * Needs no members: the shadow only has to resolve the class name when it loads.
 */
public final class WallpaperDescription {
}
