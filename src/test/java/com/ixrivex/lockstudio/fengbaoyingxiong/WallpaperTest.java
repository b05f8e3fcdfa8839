package com.ixrivex.lockstudio.fengbaoyingxiong;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixrivex.lockstudio.fengbaoyingxiong.tools.Constants;
import com.ixrivex.lockstudio.fengbaoyingxiong.widget.ScreenSaverView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.ixrivex.lockstudio.fengbaoyingxiong.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The wallpaper chooser against the stub server, the gallery photo, and where the wallpaper shows. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Before
    public void setUp() throws Exception {
        useServer();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Opens the chooser and waits for the server's three wallpapers to be listed and downloaded. */
    static GridView chooser() throws Exception {
        Activity activity = Robolectric.buildActivity(WallPagerctivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.wallpagergrid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4
                && new File(Constants.downloadWallPager, "wall1").exists()
                && new File(Constants.downloadWallPager, "wall2").exists()
                && new File(Constants.downloadWallPager, "wall3").exists());
        return grid;
    }

    /** Taps a cell and returns the preview dialog it opens. */
    static Dialog preview(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.itemlayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static boolean circled(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.pagerflag).getBackground() != null;
    }

    static void writeImage(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
    }

    @Test
    public void chooserListsBundledThenServerWallpapersAndDownloadsThem() throws Exception {
        GridView grid = chooser();
        assertNull("the bundled one first", grid.getAdapter().getItem(0));
        assertEquals(View.GONE, ((Activity) grid.getContext()).findViewById(R.id.markicon).getVisibility());
        ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.wallpager);
        waitFor(() -> cell.getDrawable() != null);
    }

    @Test
    public void failedListRequestToasts() throws Exception {
        serverDown();
        Robolectric.buildActivity(WallPagerctivity.class).setup();
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void previewUsesStoredOrDownloadedServerImageOrTheBundledOne() throws Exception {
        GridView grid = chooser();
        Dialog dialog = preview(grid, 2);
        dialog.findViewById(R.id.useWallpager).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(Constants.wallpagerpath, "wall2").exists());
        assertTrue(circled(grid, 2));
        new File(Constants.downloadWallPager, "wall3").delete();
        preview(grid, 3).findViewById(R.id.useWallpager).performClick();
        waitFor(() -> new File(Constants.wallpagerpath, "wall3").exists());
        assertFalse(new File(Constants.wallpagerpath, "wall2").exists());
        preview(grid, 0).findViewById(R.id.useWallpager).performClick();
        assertEquals(0, new File(Constants.wallpagerpath).list().length);
        dialog = preview(grid, 1);
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryPhotoIsScaledDownPreviewedAndSaved() throws Exception {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 2560, 1440);
        Activity activity = Robolectric.buildActivity(WallPagerctivity.class).setup().get();
        activity.findViewById(R.id.choosewallpager).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap shown = ((BitmapDrawable) dialog.findViewById(R.id.wallpagerlayout).getBackground()).getBitmap();
        assertEquals(1280, shown.getWidth());
        assertEquals(720, shown.getHeight());
        dialog.findViewById(R.id.useWallpager).performClick();
        assertTrue(new File(Constants.wallpagerpath, "photopager.jpg").length() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.markicon).getVisibility());
    }

    @Test
    public void overlayAndNewsListShowTheChosenWallpaper() throws Exception {
        writeImage(new File(Constants.wallpagerpath, "photopager.jpg"), 400, 800);
        ScreenSaverView2 overlay = lock();
        ImageView origin = (ImageView) overlay.findViewById(R.id.activity_main_origin_img);
        ImageView blurred = (ImageView) overlay.findViewById(R.id.activity_main_blured_img);
        assertEquals(400, ((BitmapDrawable) origin.getDrawable()).getBitmap().getWidth());
        assertEquals(400 / 8, ((BitmapDrawable) blurred.getDrawable()).getBitmap().getWidth());
        Activity news = Robolectric.buildActivity(ZiXunListActivity.class).setup().get();
        assertEquals(400 / 8, ((BitmapDrawable) news.findViewById(R.id.rlayout).getBackground()).getBitmap().getWidth());
    }
}
