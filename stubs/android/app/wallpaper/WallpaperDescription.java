// Stand-in for the platform class android.app.wallpaper.WallpaperDescription (API 36). The SDK 35
// runtime of Robolectric 4.18.1 lacks it, yet that Robolectric's WallpaperManager shadow names it, so
// without it no WallpaperManager can be had there (BlurBitmapRelativeLayout asks for one).
package android.app.wallpaper;

public final class WallpaperDescription {
}
